/*
 * Gives each test a fresh temporary layout, clears PluginUpdate's static lists and version, and
 * starts a loopback HTTP server that answers from the served map. A test writes the plugins XML
 * with plugins, seeds folders with put or the map with content, then calls run, which invokes
 * PluginUpdate.main and returns the status properties file it wrote. stopSite frees the server's
 * port after every test.
 */
package zallaro;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/** Runs PluginUpdate.main on a plugins XML, an IDE folder with dropins, a local storage folder and a loopback download site. */
abstract class PluginRunFixture {

    @TempDir
    Path dir;
    Path ide, dropins, storage, xml;
    HttpServer site;
    final Map<String, byte[]> served = new HashMap<>();

    @BeforeEach
    void setUp() throws IOException {
        // PluginUpdate keeps these as statics, so without clearing them one test's lists and
        // version would carry into the next run in the same JVM.
        PluginUpdate.currentPlugins.clear();
        PluginUpdate.requiredPlugins.clear();
        PluginUpdate.PLUGINS_VERSION = null;
        ide = dir.resolve("ide");
        dropins = Files.createDirectories(ide.resolve("dropins"));
        storage = Files.createDirectories(dir.resolve("storage"));
        xml = dir.resolve("plugins.xml");
        // Port 0 lets the OS choose a free port; siteUrl reads the bound port back.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            // The request path minus its leading slash is the map key, so "/com.a_1.0.jar" looks
            // up "com.a_1.0.jar".
            byte[] body = served.get(exchange.getRequestURI().getPath().substring(1));
            // A length of -1 sends the 404 with no body; the 200 declares the exact byte count
            // written below.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        site.start();
    }

    @AfterEach
    void stopSite() {
        site.stop(0);
    }

    String siteUrl() {
        return "http://127.0.0.1:" + site.getAddress().getPort() + "/";
    }

    /**
     * Arguments are id, version pairs, so an odd count would index past the end; plugin names are
     * "p" plus the pair's even index, as p0, p2.
     */
    void plugins(String... idAndVersion) throws IOException {
        StringBuilder s = new StringBuilder("<plugins>\n");
        for (int i = 0; i < idAndVersion.length; i += 2) {
            s.append("  <pluginInfo plugin-id=\"").append(idAndVersion[i]).append("\" version-no=\"")
                    .append(idAndVersion[i + 1]).append("\" plugin-name=\"p").append(i).append("\"/>\n");
        }
        Files.writeString(xml, s.append("</plugins>\n").toString());
    }

    static void put(Path folder, String jar) throws IOException {
        Files.write(folder.resolve(jar), content(jar));
    }

    /**
     * The bytes spell out the jar's own name, so a byte comparison shows which jar landed where.
     */
    static byte[] content(String jar) {
        return ("jar " + jar).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Positional order: XML, local storage, site URL, remote storage URL, from-storage flag,
     * dropins folder name, IDE folder, output folder for the status file.
     */
    String run(String storageUrl, String fromStorageUrl) throws IOException {
        PluginUpdate.main(new String[] { xml.toString(), storage.toString(), siteUrl(), storageUrl, fromStorageUrl,
                "dropins", ide.toString(), dir.toString() });
        return Files.readString(dir.resolve("PLUGIN_DEPENDENCY_STATUS.properties"));
    }
}
