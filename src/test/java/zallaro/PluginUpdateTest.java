/*
 * Covers the local paths: each test writes the plugins XML, seeds dropins, local storage or the
 * served map, and calls run with an empty remote storage URL and "false". It then checks the
 * status file text, the folder contents and PluginUpdate's static lists.
 */
package zallaro;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The local jobs: the plugins XML, the dropins folder, local storage, the download site and the status file. */
class PluginUpdateTest extends PluginRunFixture {

    @Test
    void readsPluginsXmlIntoJarNames() throws IOException {
        // The empty id and the id containing "/../" are expected to be left out of currentPlugins,
        // and the win64 entry is expected under its mac64 jar name, which the dropins file
        // matches.
        plugins("com.pat.tool.keditor", "8.4.5.1234", "com.x.win64.tools", "2.0", "", "1.0", "com.y/../evil", "1.0");
        put(dropins, "com.pat.tool.keditor_8.4.5.1234.jar");
        put(dropins, "com.x.mac64.tools_2.0.jar");

        // The expected PLUGINS_VERSION is the first three parts of the keditor version, 8.4.5.1234
        // giving 8.4.5.
        assertEquals("plugindependencystatus=true\nPLUGINS_VERSION=8.4.5\n", run("", "false"));
        assertEquals(List.of("com.pat.tool.keditor_8.4.5.1234.jar", "com.x.mac64.tools_2.0.jar"),
                PluginUpdate.currentPlugins);
    }

    @Test
    void bringsDropinsInStep() throws IOException {
        plugins("com.a", "1.0", "com.b", "2.0");
        put(dropins, "com.a_1.0.jar");
        put(dropins, "com.b_1.0.jar");
        // com.bb shares the text "com.b" but not "com.b_", so it must not be taken for an old
        // com.b.
        put(dropins, "com.bb_1.0.jar");

        // False because com.b_2.0 is in neither storage nor on the site, while the stale com.b_1.0
        // is expected to be removed.
        assertTrue(run("", "false").startsWith("plugindependencystatus=false\n"));
        assertTrue(Files.exists(dropins.resolve("com.a_1.0.jar")));
        assertFalse(Files.exists(dropins.resolve("com.b_1.0.jar")));
        assertTrue(Files.exists(dropins.resolve("com.bb_1.0.jar")), "another plugin sharing the prefix stays");
        assertEquals(List.of("com.b_2.0.jar"), PluginUpdate.requiredPlugins);
    }

    @Test
    void missingDropinsFolderOrXmlGivesStatusFalse() throws IOException {
        plugins("com.a", "1.0");
        // Two cases in one test; dropins is recreated before the second so only the missing XML
        // differs, and the version stays unset, written as null.
        Files.delete(dropins);
        assertEquals("plugindependencystatus=false\nPLUGINS_VERSION=null\n", run("", "false"));

        Files.createDirectories(dropins);
        Files.delete(xml);
        assertEquals("plugindependencystatus=false\nPLUGINS_VERSION=null\n", run("", "false"));
    }

    @Test
    void copiesMissingJarsFromLocalStorage() throws IOException {
        plugins("com.a", "1.0");
        put(storage, "com.a_1.0.jar");

        assertTrue(run("", "false").startsWith("plugindependencystatus=true\n"));
        assertArrayEquals(content("com.a_1.0.jar"), Files.readAllBytes(dropins.resolve("com.a_1.0.jar")));
    }

    @Test
    void downloadsTheRestFromTheSite() throws IOException {
        plugins("com.a", "1.0", "com.b", "1.0");
        served.put("com.a_1.0.jar", content("com.a_1.0.jar"));

        // com.a is expected in dropins and copied into local storage; com.b stays in
        // requiredPlugins.
        assertTrue(run("", "false").startsWith("plugindependencystatus=false\n"), "com.b is on no site");
        assertArrayEquals(content("com.a_1.0.jar"), Files.readAllBytes(dropins.resolve("com.a_1.0.jar")));
        assertArrayEquals(content("com.a_1.0.jar"), Files.readAllBytes(storage.resolve("com.a_1.0.jar")));
        assertEquals(List.of("com.b_1.0.jar"), PluginUpdate.requiredPlugins);
    }
}
