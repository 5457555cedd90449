/*
 * Brings a plugin folder under eclipseLocation in line with the plugin list in an XML file, then
 * records the outcome in a properties file. main reads eight positional arguments into static
 * fields. getCurrentPluginDetails turns the XML into jar names, and getRequiredPluginsList
 * compares them with the folder, deleting other versions and collecting missing jars in
 * requiredPlugins. Missing jars are fetched from a local storage folder, an HTTP download URL, or
 * an S3 location through the aws command-line tool. Each fetcher removes what it obtained from the
 * shared requiredPlugins list, so anything left at the end means failure. State passes only
 * through static fields, so the methods rely on the order main calls them in.
 */
package zallaro;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PluginUpdate {

    /**
     * Target folder, built as eclipseLocation + "/" + PLUGINS_FOLDER in getRequiredPluginsList and
     * again in downLoadPluginFiles; the URL download methods read it without setting it, so they
     * depend on one of those having run first.
     */
    public static String DropinsLocation;
    public static String eclipseLocation;
    /**
     * Jar names ("<plugin-id>_<version-no>.jar") taken from the XML; only ever appended to, so a
     * second parse in the same JVM would add duplicates.
     */
    public static ArrayList<String> currentPlugins = new ArrayList<String>();
    /**
     * Jars still missing from the target folder; getRequiredPluginsList replaces it, and every
     * download method removes the names it obtained, so its final emptiness decides the reported
     * status.
     */
    public static ArrayList<String> requiredPlugins = new ArrayList<String>();
    public static String PLUGINS_FILE;
    public static String STORAGE_LOCATION;
    public static String DOWNLOAD_URL;
    public static String STORAGE_URL;
    public static String fromStorageURL;
    public static String PLUGINS_FOLDER;
    public static String STATUS_FILE_PATH;
    /**
     * Cached os.name value, read once in getCurrentPluginDetails to decide between win64 and mac64
     * plugin ids.
     */
    private static String OS = null;
    /**
     * First five characters of the version of the plugin whose id starts with
     * com.pat.tool.keditor; stays null, and is written as "null", when no such plugin is listed.
     */
    public static String PLUGINS_VERSION;


	/**
	 * Arguments are positional in the order plugins file, storage folder, download URL, storage
	 * URL, fromStorageURL flag, plugins folder, eclipse location, status folder; fewer than eight
	 * throws before any work starts.
	 */
	public static void main(String[] args) {
		
		// Stays true when nothing needs downloading, because both download branches are skipped
		// while requiredPlugins is empty.
		boolean status = true;
		PLUGINS_FILE = args[0];
		STORAGE_LOCATION = args[1];
		DOWNLOAD_URL = args[2];
		STORAGE_URL = args[3];
		fromStorageURL = args[4];
		PLUGINS_FOLDER = args[5];
		eclipseLocation = args[6];
		STATUS_FILE_PATH = args[7];
		System.out.println("=====================================================");
		System.out.println("                 Loading the properties              ");
		System.out.println("=====================================================");
		System.out.println();
		System.out.println ("eclipseLocation--------> "+eclipseLocation);
        System.out.println ("STORAGE_LOCATION--------> "+STORAGE_LOCATION);
        System.out.println ("DOWNLOAD_URL--------> "+DOWNLOAD_URL);
        System.out.println ("PLUGINS_FOLDER--------> "+PLUGINS_FOLDER);
        System.out.println ("PLUGINS_FILE--------> "+PLUGINS_FILE);
        System.out.println ("STORAGE_URL--------> "+STORAGE_URL);
        System.out.println ("fromStorageURL--------> "+fromStorageURL);
        System.out.println ("STATUS_FILE_PATH--------> "+STATUS_FILE_PATH);
		System.out.println("==================================================================================");
		System.out.println ();
		
		if (getCurrentPluginDetails())
		{
			// With the flag "true" the S3 path is tried directly and the local storage folder is
			// skipped; otherwise downLoadPluginFiles tries the local folder first and falls back
			// to URLs.
			if ("true".equalsIgnoreCase(fromStorageURL)) {
				try {
					if (requiredPlugins.size() > 0) {
						System.out.println ("Download from StorageURL --------> "+STORAGE_URL);
						status = downLoadPluginFilesFromURL(true);
					}
				} catch (IOException e) {
					e.printStackTrace();
					status = false;
				}
			}
			else 
			{
				if (requiredPlugins.size() > 0) {
					status = downLoadPluginFiles();
				}
			}
		}
		else 
		{
			status = false;
		}
		System.out.println("==================================================================================");
		System.out.println("Completed Plugin Dependency Management and Updating the status");	
		try {
			
			// The status file is rewritten even after failures, so callers always find a
			// plugindependencystatus line; if the folder is missing, PrintWriter throws and only
			// the error is printed.
			File pluginStatusFile = new File (STATUS_FILE_PATH+"/PLUGIN_DEPENDENCY_STATUS.properties");
			System.out.println("Updating the status to the file --------> "+STATUS_FILE_PATH+"/PLUGIN_DEPENDENCY_STATUS.properties");
			PrintWriter pw = new PrintWriter(pluginStatusFile);
			System.out.println ("Updating the status --------> "+status+"  and PLUGINS_VERSION ::: "+PLUGINS_VERSION);
			pw.write("plugindependencystatus="+status+"\n"+"PLUGINS_VERSION="+PLUGINS_VERSION+"\n");	
			pw.close();      
		} catch(Exception e) {
			System.out.println("Error in updating the status");
			System.out.println("==================================================================================");
	    	System.out.println();
			e.printStackTrace();
		}	
		
		System.out.println("Updated the status to ---->"+STATUS_FILE_PATH+"/PLUGIN_DEPENDENCY_STATUS.properties");
		System.out.println("==================================================================================");
		System.out.println();
	}
	
	/**
	 * Returns false on any parse or attribute error; otherwise the result of
	 * getRequiredPluginsList, which needs currentPlugins filled first.
	 */
	private static boolean getCurrentPluginDetails() {
		try {
			File fXmlFile = new File(PLUGINS_FILE);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Together with the two features above, this keeps the parser from pulling in included
			// or entity-referenced content from outside the plugins file.
			dbFactory.setXIncludeAware(false);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(fXmlFile);
			System.out.println("==================================================================================");
			System.out.println("                 Getting plugininfo from konyplugins.xml file                     ");
			System.out.println("==================================================================================");
			System.out.println ();
			NodeList nodeList = doc.getElementsByTagName("pluginInfo");
			System.out.println ("Total plugins available in konyplugins.xml file are --------> "+nodeList.getLength());
			System.out.println ();
			
			if (OS == null) {
 				OS = System.getProperty("os.name");
			}
			// Ids missing the plugin-id attribute come back as an empty string, not null, and are
			// skipped with a message instead of producing a jar name.
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element item = (Element) nodeList.item(i);
				
				String pluginid = item.getAttribute("plugin-id");
				String ver = item.getAttribute("version-no");
				String plugininfo = "version-no: "+ver+"     plugin-id: "+pluginid+"    plugin-name: "+item.getAttribute("plugin-name");
				if (pluginid != null && !pluginid.isEmpty()) {
					// Platform ids are swapped to match the running system: for example "x.win64"
					// on a non-Windows OS becomes "x.mac64", so the jar "x.mac64_1.0.jar" is
					// looked for instead.
					if (pluginid.contains("win64")) {
						if (!OS.contains("Win")) 
						{
							pluginid = pluginid.replace("win64", "mac64");
						}
					}
					else if (pluginid.contains("mac64")) {
						if (OS.contains("Win")) 
						{
							pluginid = pluginid.replace("mac64", "win64");
						}
					}
					if (pluginid.startsWith("com.pat.tool.keditor")) {
						PLUGINS_VERSION = ver.substring(0,5);
						System.out.println ("Plugin version is --------> "+PLUGINS_VERSION);
					}
					
					String jarname = pluginid + "_" + ver + ".jar" ;
					// Rejects names that could point outside the target folder, since the name is
					// later joined onto folder paths for reading, writing and deleting.
					if (!isPlainFileName(jarname)) {
						System.out.println();
						System.out.println ("Plugin File Name is not a plain file name in konyplugins.xml file plugininfo ------> "+ plugininfo);
						System.out.println();
						continue;
					}
					System.out.println ("Plugin File Name derived from konyplugins.xml file --------> "+jarname);
					currentPlugins.add(jarname);
				}
				else 
				{
					System.out.println();
					System.out.println ("Plugin File Name is not available as pluginid is blank in konyplugins.xml file plugininfo ------> "+ plugininfo);
					System.out.println();
				}
			}
			System.out.println("==================================================================================");
			System.out.println();
		} catch (Exception e) {
			System.out.println("Error while getting plugininfo from konyplugins.xml file");
			System.out.println("==================================================================================");
			e.printStackTrace();
			return false;
		}
		
		return getRequiredPluginsList();
	}
	
	
	/**
	 * A name passes only if it holds no slash, backslash or platform separator, is not "." or
	 * "..", and File.getName returns it unchanged; "a/b_1.jar" fails on the slash.
	 */
	private static boolean isPlainFileName(String name) {
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(File.separatorChar) < 0
				&& !name.equals("..") && !name.equals(".")
				&& new File(name).getName().equals(name);
	}
	
	/**
	 * Any exception, such as the NPE when listFiles returns null because the folder does not
	 * exist, stops the scan and returns false, leaving requiredPlugins holding only the jars
	 * checked so far.
	 */
	private static boolean getRequiredPluginsList() {
		
		requiredPlugins = new ArrayList<String>();
		DropinsLocation =  eclipseLocation + "/" + PLUGINS_FOLDER;
		boolean status = true;
 		try{
			System.out.println();
			System.out.println("==================================================================================");
			System.out.println("             Check if the required plugin exists in Dropins location              ");
			System.out.println("==================================================================================");
			System.out.println ();
			// reading the current plugins
			for(Iterator<String> iterator = currentPlugins.iterator(); iterator.hasNext(); ) {
			    final  String pluginjar = iterator.next();
				// Index 0 is the plugin id; ids with underscores of their own would be cut short
				// here.
				final String[] fileName = pluginjar.split("_");
				boolean fileExist = false;
				System.out.println ();
				System.out.println ("Required plugin is -----> "+pluginjar);
				File pluginsFolder = new File(DropinsLocation);	
				// Create filter for .jar plugin file.  
				FilenameFilter pluginFilter = new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
				     		// The filter is broad on purpose: it accepts every jar starting with
				     		// the id, and the loop below narrows it by the exact part before the
				     		// first underscore.
				     		if (name.endsWith(".jar") && name.startsWith(fileName[0])) {
				         		return true;
		  					} else {
		    					return false;
		  					}
		  				}
				};
				
				File[] listentries = pluginsFolder.listFiles(pluginFilter);
				System.out.println ("Number of "+fileName[0]+" plugin files in dropins folder -----> "+listentries.length);
				
				// keep the matching version, remove the other versions of the same plugin
				for (int i=0; i<listentries.length; i++) {
					// For required "com.a_2.0.jar": "com.a_2.0.jar" is kept, "com.a_1.0.jar" is
					// deleted, and "com.a.b_1.0.jar" passes the filter but has prefix "com.a.b",
					// so it is left alone.
					if (listentries[i].isFile() && listentries[i].getName().equals(pluginjar))
					{
						System.out.println ("Required File already exists in DropinsLocation ---------> "+listentries[i].getName());
						fileExist=true;
					} else if (listentries[i].isFile() && listentries[i].getName().split("_")[0].equals(fileName[0]))
					{
						System.out.println();
						System.out.println ("Removing the plugin file with different version ---------> "+listentries[i].getName());
						System.out.println();
						listentries[i].delete();
					}
				}
				
				if (!fileExist) {
					System.out.println ("Required plugin not availble in Dropins Location -----> "+pluginjar);
					requiredPlugins.add(pluginjar);
					System.out.println ();
				}
			}
		} catch (Exception e) {
		  	System.out.println("Error occured while creating required plugins list");
			System.out.println("==================================================================================");
		  	e.printStackTrace();
		  	status = false;
		}

		System.out.println("==================================================================================");
		System.out.println ("Total number of Plugin Files to be downloaded --------> "+requiredPlugins.size());
		System.out.println("==================================================================================");
		System.out.println();	
		return status;
	}
	
	/**
	 * Copies required jars from STORAGE_LOCATION into the target folder, drops the copied names
	 * from requiredPlugins, and hands any remainder to downLoadPluginFilesFromURL; the final
	 * status comes from that call when it runs.
	 */
	private static boolean downLoadPluginFiles() {
		
		String matchedFiles = "";
		boolean status = true;
		try {
			
			System.out.println("==================================================================================");
			System.out.println("                   Download plugin files from Local Storage Location              ");
			System.out.println("==================================================================================");
			System.out.println ();
			DropinsLocation =  eclipseLocation + "/" + PLUGINS_FOLDER;
		    System.out.println ("STORAGE_LOCATION is ........................  " +STORAGE_LOCATION);
		    System.out.println ("Dropins Location is ........................  " +DropinsLocation);
		    System.out.println();
		    BufferedInputStream in = null;
		    File pluginsFolder = new File(STORAGE_LOCATION);
		    for(Iterator<String> iterator = requiredPlugins.iterator(); iterator.hasNext(); ) {
			    final String rPluginName = iterator.next();
				System.out.println ("Required Plugin File -------> "+rPluginName);
				// Filter for the required plugin file name.  
				FilenameFilter pluginFilter = new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
				     		// Matching ignores case, so a stored file named differently in case
				     		// still counts, and it is written into the target folder under the
				     		// exact required name.
				     		if (name.equalsIgnoreCase(rPluginName)) {
				         		return true;
		  					} else {
		    					return false;
		  					}
		  				}
				};
				
				File[] listentries = pluginsFolder.listFiles(pluginFilter);
				if (listentries.length > 0)
				{
				    System.out.println ("File exists in Storage Location ----------------> "+listentries[0].getName());
				    in = new BufferedInputStream(new FileInputStream(listentries[0]));
	
	        		File downloadedFile = new File(DropinsLocation + "/"+rPluginName);
	            	FileOutputStream out = new FileOutputStream(downloadedFile);
	            	byte[] buffer = new byte[1024];
	            	int len = in.read(buffer);
	            	while (len != -1) {
	            		out.write(buffer, 0, len);
	            		len = in.read(buffer);
	            		// Thread.interrupted also clears the interrupt flag; the thrown exception
	            		// ends the whole loop through the outer catch with status false.
	            		if (Thread.interrupted()) { 
	            			out.close();
	         				throw new InterruptedException(); 
	      				}
				    }
	
	            	out.close();
	            	in.close();
	            	// Names are collected in a '#'-joined string so that the list is not changed
	            	// while it is being iterated.
	            	matchedFiles = matchedFiles + "#" + rPluginName;
	            } 
	            else 
	            {
	            	System.out.println ("File not available in Storage Location ----------------> "+rPluginName);
	            }
		    }
		    System.out.println();
		    
		} catch (Exception e) {
			System.out.println("Error while checking the file exists in Storage");
			System.out.println("==================================================================================");
	    	System.out.println();
		    e.printStackTrace();
		    status = false;
		}
	
		// The string begins with '#', so index 0 is always empty: "#a.jar#b.jar" splits into "",
		// "a.jar", "b.jar", hence the loop from 1 and the count of length - 1 = 2; names copied
		// before an exception are still removed.
		String[] matchList = matchedFiles.split("#") ;
	    
		for (int i =1 ; i<matchList.length;i++) {
			requiredPlugins.remove(matchList[i]);
		}
		System.out.println("Total number of files downloaded from Storage Location ----> "+(matchList.length -1));
		System.out.println("==================================================================================");
		System.out.println();
		if (!requiredPlugins.isEmpty()) {
			try {
				if ("true".equalsIgnoreCase(fromStorageURL)) {
					status = downLoadPluginFilesFromURL(true);
				} else {
					status = downLoadPluginFilesFromURL(false);
				}
			} catch (IOException e) {
				System.out.println("Error while downloading the file from URL");
				System.out.println("==================================================================================");
		    	System.out.println();
			    e.printStackTrace();
			    status = false;
			}
		}
		return status;
	}
	
	/**
	 * Downloads the remaining jars either from S3 or from DOWNLOAD_URL, copying URL downloads into
	 * both the local storage folder and S3 as well; returns true only if requiredPlugins ends up
	 * empty.
	 */
	private static boolean downLoadPluginFilesFromURL(boolean fromStoreURL) throws IOException 
	{
		BufferedInputStream in =null;
		FileOutputStream fout = null;
		FileOutputStream fout1 = null;
		String rPluginName = "";
		
		String matchedFiles = "";
		boolean status = true;
		try {

			// A blank STORAGE_URL forces URL mode, and with a blank DOWNLOAD_URL as well there is
			// no source, so the method gives up at once.
			if (STORAGE_URL == null || "".equalsIgnoreCase(STORAGE_URL.trim())) {
				fromStoreURL = false;
				if (DOWNLOAD_URL == null || "".equalsIgnoreCase(DOWNLOAD_URL.trim())) 
				{
					return false;
				}
			}
			if (fromStoreURL) {
				System.out.println("==================================================================================");
				System.out.println("                       Downloading the files from STORAGE_URL                     ");
				System.out.println("==================================================================================");
				System.out.println();
			} else {
				System.out.println("==================================================================================");
				System.out.println("                       Downloading the files from DOWNLOAD_URL                    ");
				System.out.println("==================================================================================");
				System.out.println();
				if (DOWNLOAD_URL == null || "".equalsIgnoreCase(DOWNLOAD_URL.trim())) {
					return false;
				}
			}

			for (Iterator<String> iterator = requiredPlugins.iterator(); iterator.hasNext();) {
				rPluginName = iterator.next();
				try {
					if (fromStoreURL) {
						System.out.println("Downloading -----> " + rPluginName + " --- from ----> " + STORAGE_URL);
						// S3 mode never throws per file; a jar that is absent or fails either copy
						// simply stays in requiredPlugins for the URL retry below.
						if (getPluginsFromS3Locations(rPluginName)) {
							matchedFiles = matchedFiles + "#" + rPluginName;
						}
						continue;
					}
					in = new BufferedInputStream(new URL(DOWNLOAD_URL + rPluginName).openStream());
					System.out.println("Downloading -----> " + rPluginName + " --- from ----> " + DOWNLOAD_URL);
					fout = new FileOutputStream(DropinsLocation + "/" + rPluginName);
					byte data[] = new byte[1024];
					int count;
					while ((count = in.read(data, 0, 1024)) != -1) {
						fout.write(data, 0, count);
					}
					in.close();
					fout.close();
					matchedFiles = matchedFiles + "#" + rPluginName;
					System.out.println("File downloaded from the site -------------> " + rPluginName);
					try {
						fout1 = new FileOutputStream(STORAGE_LOCATION + "/" + rPluginName);
						// the download stream is consumed, so copy from the downloaded file
						FileInputStream downloaded = new FileInputStream(DropinsLocation + "/" + rPluginName);
						byte data1[] = new byte[1024];
						int count1;
						while ((count1 = downloaded.read(data1, 0, 1024)) != -1) {
							fout1.write(data1, 0, count1);
						}
						downloaded.close();
						fout1.close();
						System.out.println("Coping the file to S3 location");

						// S3 keys follow the layout <STORAGE_URL><plugin id>/<jar>, the same
						// layout getPluginsFromS3Locations reads from; the upload result is only
						// printed, never used for status.
						String fileName = STORAGE_URL + rPluginName.split("_")[0] + "/" + rPluginName;
						System.out.println("Check the required plugin file from S3 Location -------> " + fileName);
						String dFileName = DropinsLocation + "/" + rPluginName;
						copyFromS3Location(dFileName, fileName);
						System.out.println("Successfully copied the file to S3 location -------> " + isFileExists(fileName));
					} catch (FileNotFoundException fe) {
						System.out.println("Error in storing file to S3 location ---------------> " + rPluginName);
					}
				} catch (FileNotFoundException fe) {
					System.out.println("File not found in the site ---------------> " + rPluginName);
				}
			}

			// Unlike the loop in downLoadPluginFiles, the leading empty entry is passed to remove
			// too, which does nothing because no required name is empty.
			for (String match : matchedFiles.split("#")) {
				requiredPlugins.remove(match);
			}
			if (fromStoreURL) {
				if (!requiredPlugins.isEmpty()) {
					try {
						// The recursive URL pass removes its successes from the same shared list,
						// so its ignored return value does not matter: the emptiness check below
						// decides the status.
						downLoadPluginFilesFromURL(false);
					} catch (IOException e) {
						System.out.println("Error while downloading the file from URL ---------------------- ");
						e.printStackTrace();
					}
				}
			}
			if (!requiredPlugins.isEmpty()) {
				System.out.println("==================================================================================");
				System.out.println();
				status = false;
			}
			System.out.println("==================================================================================");
			System.out.println();
		} catch (Exception e) {
			System.out.println("Error in File download from the site ---------------> " + rPluginName);
			System.out.println("==================================================================================");
			System.out.println();
			e.printStackTrace();
			status = false;
		} finally {
			// close the buffered input stream
			if (in != null) {
				in.close();
			}
			// close the file writer
			if (fout != null) {
				fout.close();
			}
			if (fout1 != null) {
				fout1.close();
			}
		}
		return status;
	}
	
	/**
	 * Requires the object to exist first; it is then copied to the target folder and to the local
	 * storage folder, and true means both copies succeeded.
	 */
	private static boolean getPluginsFromS3Locations(String jarName) {
		boolean status = false;
		String pluginid = jarName.split("_")[0];
		String fileName = STORAGE_URL + pluginid + "/" + jarName;
		System.out.println("Check the required plugin file from S3 Location -------> " + fileName);
		String dFileName = DropinsLocation + "/" + jarName;
		String sFileName = STORAGE_LOCATION + "/" + jarName;
		if (isFileExists(fileName)) {
    	    System.out.println("Coping the file from S3 location to dropins location");
    	    status = copyFromS3Location(fileName, dFileName);
    	    System.out.println("Coping the file from S3 location to local storage location");
    	    // The copy is placed before && so that the local storage copy runs even when the first
    	    // copy failed.
    	    status = copyFromS3Location(fileName, sFileName) && status;
    	}
		return status;
	}
	
	/**
	 * Runs "aws s3 ls" on the key and treats any line on standard output as found; the exit code
	 * does not change the result, and a missing aws command or other exception gives false.
	 */
	private static boolean isFileExists(String fileName) {
		boolean status = false;
		ArrayList<String> names = new ArrayList<String>();
		String[] awsCliCommandWithArgs = { "aws", "s3", "ls", fileName };
		try {
			ProcessBuilder pb = new ProcessBuilder(awsCliCommandWithArgs);
			Process process = pb.start();

			// Standard output is drained fully before waitFor, so a long listing cannot block the
			// child process.
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = br.readLine();
			while (line != null) {
				System.out.println("File exists in S3 Location -----> "+line);
				names.add(line);
				line = br.readLine();
			}
			br.close();			
			int error = process.waitFor();
			if (error == 0) {
	        	process.destroy();
			}
			if (names != null && names.size() > 0) {
				status = true;
			} 
		} catch (Exception e) {
			status = false;
			e.printStackTrace();
		}		
		return status;
	}
	
	/**
	 * Runs "aws s3 cp", which takes S3 or local paths on either side, so the same method serves
	 * both downloads and uploads; success means exit code 0.
	 */
	private static boolean copyFromS3Location(String source, String destination) {
		boolean status = false;
		String[] awsCliCommandWithArgs = { "aws", "s3", "cp", source, destination };
		try {
			ProcessBuilder pb = new ProcessBuilder(awsCliCommandWithArgs);
			// Output is merged and discarded so that the child process never blocks on a full pipe
			// while waitFor is waiting.
			pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
			Process process = pb.start();
			
			int error = process.waitFor();
			System.out.println("Destroying the copy process");
			process.destroy();
			if (error == 0) {
				status = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = false;
		}		
		return status;
	}
}
