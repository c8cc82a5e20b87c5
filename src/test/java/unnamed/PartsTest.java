/*
 * Exercises helpers that other code calls directly: split-archive joining, the POST downloader,
 * file validation, the reachability check, running a main method in this JVM, the encrypted
 * launcher profile, the recursive file scanner, version placeholders and zip handling. Local HTTP
 * servers from Ui.serve supply answers, and archives come from LaunchRulesTest.zip, whose entries
 * contain their own names.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.ZipException;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/**
 * The public parts that callers use.
 */
public class PartsTest {
    @TempDir
    File dir;

    /**
     * Filled by main below, so MainMethodLauncher's call into this class can be checked.
     */
    static String[] received;

    public static void main(String[] args) {
        received = args;
    }

    @Test
    void splitArchiveIsAssembledSizedAndUnpacked() throws Exception {
        byte[] zip = Files.readAllBytes(LaunchRulesTest.zip(new File(dir, "whole.zip"), "a.txt", "b/c.txt").toPath());
        File parts = new File(dir, "parts");
        parts.mkdirs();
        // Cutting at byte 60 splits the zip across two numbered parts that must be rejoined in
        // order.
        Files.write(new File(parts, "x.zip.001").toPath(), Arrays.copyOfRange(zip, 0, 60));
        Files.write(new File(parts, "x.zip.002").toPath(), Arrays.copyOfRange(zip, 60, zip.length));

        File assembled = SplitArchive.concatenateParts(parts.getPath(), "x.zip.001");
        assertEquals(new File(parts, "assembled_x.zip"), assembled);
        assertArrayEquals(zip, Files.readAllBytes(assembled.toPath()));
        // The uncompressed size is the sum of the entry names: "a.txt" is 5 and "b/c.txt" is 7,
        // giving 12.
        assertEquals(12, SplitArchive.concatenatePartsSize(parts.getPath(), "x.zip.001"));
        SplitArchive.extractSplitArchive(parts.getPath(), "x.zip.001", new File(dir, "out").getPath());
        assertEquals("b/c.txt", FileUtils.readFileToString(new File(dir, "out/b/c.txt"), StandardCharsets.UTF_8));
    }

    @Test
    void fileDownloaderPostsItsParametersAndSavesTheAnswer() throws Exception {
        HttpServer server = Ui.serve(200, "got {request}");
        try {
            HashMap<String, String> parameters = new HashMap<>();
            // A space and an ampersand check that parameters are form-encoded.
            parameters.put("user", "a b&c");
            File destination = new File(dir, "new/folder/answer.txt");
            new FileDownloader(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/post"), destination, parameters).run();
            // The answer shows a POST whose body encodes the space as + and & as %26. Saving into
            // new/folder shows missing parent folders are created.
            assertEquals("got POST user=a+b%26c", FileUtils.readFileToString(destination, StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
        HttpServer error = Ui.serve(500, "");
        try {
            FileDownloader failing = new FileDownloader(new URL("http://127.0.0.1:" + error.getAddress().getPort() + "/post"), new File(dir, "error.txt"), new HashMap<>());
            assertThrows(UncheckedIOException.class, failing::run);
        } finally {
            error.stop(0);
        }
    }

    @Test
    void fileValidatorFailsWhenTheListCannotBeFetched() throws Exception {
        // The class location resolves to the build output folder, the base the validator works
        // from.
        assertEquals(new File("target/classes").getAbsoluteFile(), JarLocator.toFile(JarLocator.getLocation(FileValidator.class)));
        LauncherState.validationFailed = false;
        new FileValidator();
        assertTrue(LauncherState.validationFailed);
    }

    @Test
    void connectivityCheckerReachesOnlyAnAnsweringServer() throws Exception {
        HttpServer server = Ui.serve(200, "");
        try {
            assertTrue(ConnectivityChecker.canReach("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
        } finally {
            server.stop(0);
        }
        assertFalse(ConnectivityChecker.canReach("http://127.0.0.1:" + Ui.freePort() + "/"));
    }

    @Test
    void mainMethodLauncherRunsAMainInThisJvm() throws Exception {
        // The arguments reach main unchanged, showing it ran in this JVM.
        new MainMethodLauncher(new LaunchConfig("unnamed.PartsTest", new String[]{"--a", "b"})).launch();
        assertArrayEquals(new String[]{"--a", "b"}, received);

        LaunchConfig withJars = new LaunchConfig("unnamed.PartsTest", new String[]{"--jars"});
        withJars.getClasspath().add(LaunchRulesTest.zip(new File(dir, "game.jar"), "a.txt"));
        new MainMethodLauncher(withJars).launch();
        assertArrayEquals(new String[]{"--jars"}, received);

        // A missing class gives null instead of throwing.
        assertNull(new MainMethodLauncher(new LaunchConfig("unnamed.Missing")).launch());
        // Naming a method this class lacks also gives null.
        assertNull(new MainMethodLauncher(new LaunchConfig("unnamed.PartsTest", "start", new Object[0], new Class[0])).launch());
    }

    @Test
    void launcherProfileIsSavedEncryptedAndLoadedBack() throws Exception {
        LauncherState.launcherDir = dir;
        new File(dir, GameUpdater.launcherDir).mkdirs();
        LauncherProfile profile = new LauncherProfile();
        // The profile folder under the launcher directory must exist before saving.
        profile.saveProfile("player", "secret", false);
        assertArrayEquals(new String[]{"player", "secret", "false"}, profile.loadProfile());
        String saved = FileUtils.readFileToString(profile.profileFile, StandardCharsets.UTF_8);
        // Neither the name nor the password may appear as plain text in the file.
        assertFalse(saved.contains("player") || saved.contains("secret"));

        // Another installation has a key of its own.
        LauncherState.launcherDir = new File(dir, "other");
        new File(LauncherState.launcherDir, GameUpdater.launcherDir).mkdirs();
        LauncherProfile other = new LauncherProfile();
        other.saveProfile("player", "secret", false);
        assertArrayEquals(new String[]{"player", "secret", "false"}, other.loadProfile());
        // Same inputs, different saved text, so the key depends on the launcher directory.
        assertNotEquals(saved, FileUtils.readFileToString(other.profileFile, StandardCharsets.UTF_8));
    }

    @Test
    void fileScannerCountsEveryFolderAndSkipsOnesItCannotList() throws Exception {
        for(String path : new String[]{"scan/a.txt", "scan/sub/b.txt", "scan/sub/deeper/c.txt", "scan/d.txt"})
            FileUtils.touch(new File(dir, path));
        FileScanner scanner = new FileScanner(true);
        // Six entries: the four files plus the sub and deeper folders, without the root. fileCount
        // counts files only.
        assertEquals(6, scanner.listFiles(new File(dir, "scan")).size());
        assertEquals(4, scanner.fileCount);
        assertTrue(scanner.listFiles(new File(dir, "missing")).isEmpty());
    }

    @Test
    void versionedConstantsResolveTheVersion() {
        // The {version} placeholder is replaced with the given version. LIBS_DIR has none, so it
        // stays as is.
        assertEquals("versions/1.8/client.json", new VersionedConstant("versions/{version}/client.json").resolve("1.8"));
        assertEquals("libs", LauncherConstants.LIBS_DIR.resolve("1.8"));
    }

    @Test
    void zipUtilsUnpacksCountsAndRefusesEntriesOutside() throws Exception {
        File zip = LaunchRulesTest.zip(new File(dir, "a.zip"), "one.txt", "two/three.txt");
        // Entries hold their names, so 7 + 13 bytes give 20.
        assertEquals(20, ZipUtils.zipUncompressedSize(zip.getPath()));
        ZipUtils.unzip(zip.getPath(), new File(dir, "out").getPath());
        assertEquals("two/three.txt", FileUtils.readFileToString(new File(dir, "out/two/three.txt"), StandardCharsets.UTF_8));

        // An entry that climbs out with ../ must throw ZipException before anything is written
        // outside the target.
        File evil = LaunchRulesTest.zip(new File(dir, "evil.zip"), "../evil.txt");
        assertThrows(ZipException.class, () -> ZipUtils.unzip(evil.getPath(), new File(dir, "out").getPath()));
        assertFalse(new File(dir, "evil.txt").exists());
    }
}
