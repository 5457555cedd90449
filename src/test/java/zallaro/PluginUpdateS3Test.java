/*
 * Runs the remote storage cases against one moto_server started per class on the port named in
 * AWS_ENDPOINT_URL. startMoto polls the port until the server accepts connections, makeBucket
 * creates a new bucket before each test, and aws drives the aws CLI to seed or read back objects.
 * Each test then passes the bucket URL to run, and objects sit under "<id>/<jar>" keys. stopMoto
 * ends the server after all tests.
 */
package zallaro;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The S3 jobs against moto_server, a local S3 on loopback, at the AWS_ENDPOINT_URL that the build hands to this JVM;
 * the program's own `aws` calls reach it.
 */
class PluginUpdateS3Test extends PluginRunFixture {

    /**
     * Shared by every test in the class and only stopped by stopMoto.
     */
    static Process moto;
    /**
     * Static so the count carries across tests and each test gets an unused bucket.
     */
    static int bucket;
    String storageUrl;

    @BeforeAll
    static void startMoto() throws Exception {
        int port = URI.create(System.getenv("AWS_ENDPOINT_URL")).getPort();
        moto = new ProcessBuilder("moto_server", "-H", "127.0.0.1", "-p", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Up to about 300 retries of 100 ms, roughly 30 seconds, and it gives up early if the
        // process has already exited.
        for (int i = 0;; i++) {
            // A successful connect is the readiness signal; the socket closes at once.
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                if (i == 300 || !moto.isAlive()) {
                    throw new IllegalStateException("moto_server did not start on port " + port, e);
                }
                Thread.sleep(100);
            }
        }
    }

    @AfterAll
    static void stopMoto() throws InterruptedException {
        moto.destroy();
        moto.waitFor();
    }

    @BeforeEach
    void makeBucket() throws Exception {
        storageUrl = "s3://plugins" + ++bucket + "/";
        aws("mb", storageUrl);
    }

    static void aws(String... args) throws Exception {
        String[] command = new String[args.length + 2];
        command[0] = "aws";
        command[1] = "s3";
        System.arraycopy(args, 0, command, 2, args.length);
        // inheritIO sends the CLI's output to the build log.
        Process p = new ProcessBuilder(command).inheritIO().start();
        assertEquals(0, p.waitFor(), String.join(" ", command));
    }

    @Test
    void fetchesMissingJarsFromS3ThenFromTheSite() throws Exception {
        // com.s exists only in the bucket, com.w only on the site and com.n nowhere.
        plugins("com.s", "1.0", "com.w", "1.0", "com.n", "1.0");
        put(dir, "com.s_1.0.jar");
        aws("cp", dir.resolve("com.s_1.0.jar").toString(), storageUrl + "com.s/com.s_1.0.jar");
        served.put("com.w_1.0.jar", content("com.w_1.0.jar"));

        // The "true" flag lets the run read the bucket; the test expects com.s in both dropins and
        // local storage, com.w from the site, and only com.n still required.
        assertTrue(run(storageUrl, "true").startsWith("plugindependencystatus=false\n"), "com.n is nowhere");
        assertArrayEquals(content("com.s_1.0.jar"), Files.readAllBytes(dropins.resolve("com.s_1.0.jar")));
        assertArrayEquals(content("com.s_1.0.jar"), Files.readAllBytes(storage.resolve("com.s_1.0.jar")));
        assertArrayEquals(content("com.w_1.0.jar"), Files.readAllBytes(dropins.resolve("com.w_1.0.jar")));
        assertEquals(List.of("com.n_1.0.jar"), PluginUpdate.requiredPlugins);
    }

    @Test
    void uploadsDownloadedJarsToS3() throws Exception {
        plugins("com.u", "1.0");
        served.put("com.u_1.0.jar", content("com.u_1.0.jar"));

        // With "false" the bucket is not read, yet the test expects the site download to be
        // uploaded under com.u/ in it.
        assertTrue(run(storageUrl, "false").startsWith("plugindependencystatus=true\n"));
        Path back = dir.resolve("back.jar");
        aws("cp", storageUrl + "com.u/com.u_1.0.jar", back.toString());
        assertArrayEquals(content("com.u_1.0.jar"), Files.readAllBytes(back));
    }
}
