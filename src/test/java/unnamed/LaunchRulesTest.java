/*
 * Checks what Play builds and installs, without a window: game-type arguments, tweaks by name, the
 * Java launch profile, installing a version from file-URL manifests, download progress text,
 * spotting game start in its output and restoring packed jars. The profile helper picks the game
 * type and tweak, and the zip and artifact helpers create the archives and library JSON that the
 * install test and PartsTest reuse. Each test gets fresh settings in its own temp folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/**
 * The rules under Play: game types, tweaks, the launch profile, installing a version, the packed
 * jars.
 */
public class LaunchRulesTest {
    @TempDir
    File dir;

    /**
     * The settings are static and shared, so each test points them at a new file in its own
     * folder.
     */
    @BeforeEach
    void settings() {
        LauncherWindow.settings = new PropertiesFile(new File(dir, "launcher.properties"));
    }

    /**
     * Only 1.7.10 maps to its own game type, and every other version uses the 1.8+ type.
     */
    GameProfile profile(String version, String tweak) {
        return new GameProfile("Corvane", dir, new GameEntry(version, GameType.resolveGameType(version.equals("1.7.10") ? "1.7.10" : "1.8+")), Tweak.byName(tweak));
    }

    @Test
    void gameTypesGiveTheStandardArguments() {
        Session session = new Session("Steve", "token", "id");
        FolderLayout folder = new FolderLayout("launcher/assets", "", "", "", "", "");
        // The asset index is the version's first two parts: 1.16.5 gives 1.16. The asset folder is
        // resolved under the game folder.
        assertEquals(Arrays.asList("--username", "Steve", "--version", "1.16.5", "--gameDir", dir.getAbsolutePath(), "--assetsDir", new File(dir, "launcher/assets").getAbsolutePath(),
                "--assetIndex", "1.16", "--uuid", "id", "--accessToken", "token"), GameType.resolveGameType("1.8+").buildArguments(profile("1.16.5", "null"), folder, session));
        // The older type gives index 1.7 for 1.7.10 and also passes an empty user-properties
        // object.
        assertTrue(GameType.resolveGameType("1.7.10").buildArguments(profile("1.7.10", "null"), folder, session).containsAll(Arrays.asList("--assetIndex", "1.7", "--userProperties", "{}")));
    }

    @Test
    void tweaksByName() {
        assertArrayEquals(new Tweak[]{Tweak.OPTIFINE}, Tweak.byName("optifine"));
        // Both the literal "null" and an unknown name give an empty array rather than an error.
        assertEquals(0, Tweak.byName("null").length);
        assertEquals(0, Tweak.byName("unknown").length);
    }

    @Test
    void launchProfileUsesTheWrapperForTweaksAndListsTheJars() throws Exception {
        // b.jar sits in a subfolder and readme.txt is not a jar, so the class path must search
        // folders recursively and keep only jars.
        for(String jar : new String[]{"launcher/libs/a.jar", "launcher/libs/sub/b.jar", "launcher/libs/readme.txt", "v/libs/c.jar"})
            FileUtils.touch(new File(dir, jar));
        LauncherWindow.settings.set("ram", "7");
        FolderLayout folder = new FolderLayout("launcher/assets", "launcher/libs", "v/libs", "v/natives", "main.jar", "version.jar");

        JavaProcessConfig plain = LaunchProfiles.createProfile(profile("1.16.5", "null"), folder, new Session("Steve", "t", "u"));
        assertEquals("net.minecraft.client.main.Main", plain.getMainClass());
        // RAM 7 from the settings becomes -Xmx7G, after the native library path.
        assertEquals(Arrays.asList("-Djava.library.path=" + new File(dir, "v/natives").getAbsolutePath(), "-Xmx7G"), plain.getVmArgs());
        String[] classPath = plain.getClassPath().split(File.pathSeparator);
        // Five entries: the two launcher libs in either order, then the version lib, the main jar
        // and the version jar in that order.
        assertEquals(5, classPath.length);
        assertTrue(Arrays.asList(classPath).subList(0, 2).containsAll(Arrays.asList(new File(dir, "launcher/libs/a.jar").getAbsolutePath(), new File(dir, "launcher/libs/sub/b.jar").getAbsolutePath())));
        assertEquals(Arrays.asList(new File(dir, "v/libs/c.jar").getAbsolutePath(), new File(dir, "main.jar").getAbsolutePath(), new File(dir, "version.jar").getAbsolutePath()), Arrays.asList(classPath).subList(2, 5));
        assertEquals(dir, plain.getDirectory());
        assertTrue(plain.isRedirectErrorStream());

        // A tweak switches to the wrapper main class and ends the arguments with the tweak class.
        JavaProcessConfig forge = LaunchProfiles.createProfile(profile("1.16.5", "forge"), folder, new Session("Steve", "t", "u"));
        assertEquals("net.minecraft.launchwrapper.Launch", forge.getMainClass());
        assertTrue(String.join(" ", forge.getArgs()).endsWith("--tweakClass net.minecraftforge.fml.common.launcher.FMLTweaker"));
    }

    /**
     * Each entry's content is its own name, so sizes follow from names: "a.txt" holds 5 bytes.
     */
    static File zip(File file, String... entries) throws IOException {
        try(ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(file.toPath()))) {
            for(String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    /**
     * Builds one library artifact JSON with a file URI and the real size, so the installer can
     * fetch it without a network.
     */
    static String artifact(File file, String path) {
        return "{\"path\":\"" + path + "\",\"url\":\"" + file.toURI() + "\",\"size\":" + file.length() + "}";
    }

    @Test
    void versionInstallFollowsRulesExcludesAndKeepsWhatIsThere() throws Exception {
        File server = new File(dir, "server");
        server.mkdirs();
        // The natives jar holds a native library plus a META-INF entry that the extract rule below
        // should exclude.
        File lib = zip(new File(server, "lib.jar"), "lib.txt");
        File natives = zip(new File(server, "natives.jar"), "libgame.so", "META-INF/MANIFEST.MF");
        File object = new File(server, "object");
        FileUtils.writeStringToFile(object, "asset", StandardCharsets.UTF_8);
        String hash = DigestUtils.sha1Hex("asset");
        // Objects are stored under a folder named by the first two hex characters of their SHA-1,
        // mirroring the layout the assets URL serves.
        FileUtils.copyFile(object, new File(server, "objects/" + hash.substring(0, 2) + "/" + hash));
        File index = new File(server, "index.json");
        FileUtils.writeStringToFile(index, "{\"objects\":{\"a\":{\"hash\":\"" + hash + "\",\"size\":5}}}", StandardCharsets.UTF_8);
        String os = OperatingSystem.isWindows() ? "windows" : OperatingSystem.isMac() ? "osx" : "linux";
        File client = new File(server, "client.json");
        // Three libraries: one with no rules, one allowed but then disallowed for this system so
        // it must be skipped, and one natives classifier for this system with META-INF/ excluded
        // on extract.
        FileUtils.writeStringToFile(client, "{\"assetIndex\":{\"id\":\"1.16\",\"url\":\"" + index.toURI() + "\"},\"libraries\":["
                + "{\"downloads\":{\"artifact\":" + artifact(lib, "a/lib.jar") + "}},"
                + "{\"rules\":[{\"action\":\"allow\"},{\"action\":\"disallow\",\"os\":{\"name\":\"" + os + "\"}}],\"downloads\":{\"artifact\":" + artifact(lib, "b/other.jar") + "}},"
                + "{\"natives\":{\"" + os + "\":\"natives-" + os + "\"},\"extract\":{\"exclude\":[\"META-INF/\"]},\"downloads\":{\"classifiers\":{\"natives-" + os + "\":" + artifact(natives, "c/natives.jar") + "}}}]}", StandardCharsets.UTF_8);
        File manifest = new File(server, "manifest.json");
        FileUtils.writeStringToFile(manifest, "{\"versions\":[{\"id\":\"1.16.5\",\"url\":\"" + client.toURI() + "\"}]}", StandardCharsets.UTF_8);
        // The manifest, client JSON, index and objects are all file URIs, so the whole install
        // runs from disk.
        LauncherWindow.settings.set("manifest_url", manifest.toURI().toString());
        LauncherWindow.settings.set("assets_url", new File(server, "objects").toURI().toString());

        File versionDir = new File(dir, "launcher/versions/1.16.5");
        LaunchSettings settings = new LaunchSettings("1.16.5", versionDir, new File(dir, "launcher"));
        VersionPreparer.prepare(settings);
        // Prepare fetches the version JSON before install reads it, so it must come first.
        VersionResources.install(settings, false);

        assertTrue(new File(versionDir, "client.json").isFile());
        assertTrue(new File(versionDir, "libs/a/lib.jar").isFile());
        assertFalse(new File(versionDir, "libs/b/other.jar").exists());
        assertTrue(new File(versionDir, "natives/libgame.so").isFile());
        assertFalse(new File(versionDir, "natives/META-INF").exists());
        File asset = new File(dir, "launcher/assets/objects/" + hash.substring(0, 2) + "/" + hash);
        assertEquals("asset", FileUtils.readFileToString(asset, StandardCharsets.UTF_8));

        // A changed asset survives an install with false and is overwritten again with true.
        FileUtils.writeStringToFile(asset, "ASSET", StandardCharsets.UTF_8);
        VersionResources.install(settings, false);
        assertEquals("ASSET", FileUtils.readFileToString(asset, StandardCharsets.UTF_8));
        VersionResources.install(settings, true);
        assertEquals("asset", FileUtils.readFileToString(asset, StandardCharsets.UTF_8));

        // A version absent from the manifest fails with IOException.
        assertThrows(IOException.class, () -> VersionPreparer.prepare(new LaunchSettings("9.9", versionDir, dir)));
    }

    @Test
    void newFilesShowAsADownloadAndOldOnesAsAnUpdate() throws Exception {
        HttpServer server = Ui.serve(200, "0123456789");
        File file = new File(dir, "new/file.bin");
        try {
            // The first run finds no file and reports Download. The second finds the file written
            // by the first and reports Update.
            for(String shown : new String[]{"Download ", "Update "}) {
                DownloadProgress.reset();
                DownloadProgress.setTotalBytes(10);
                new RangeDownloader(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/"), file, 0L, 10L).run();
                assertTrue(LauncherState.progressText.startsWith(shown), LauncherState.progressText);
            }
        } finally {
            server.stop(0);
        }
        HttpServer missing = Ui.serve(404, "");
        try {
            // A 404 surfaces as an unchecked IOException from run.
            RangeDownloader failing = new RangeDownloader(new URL("http://127.0.0.1:" + missing.getAddress().getPort() + "/"), new File(dir, "missing.bin"), 0L, 10L);
            assertThrows(UncheckedIOException.class, failing::run);
        } finally {
            missing.stop(0);
        }
    }

    @Test
    void gameOutputNamingLwjglMarksTheGameStarted() {
        LauncherMain.gameStarted = false;
        LauncherMain.gameCloseRequested = false;
        // Only the second line carries the bracketed library tag. It marks the game started
        // without asking it to close.
        new ProcessOutputReader(new ByteArrayInputStream("Loading\n[LWJGL] Version 3.2.2\n".getBytes(StandardCharsets.UTF_8))).run();
        assertTrue(LauncherMain.gameStarted);
        assertFalse(LauncherMain.gameCloseRequested);
    }

    @Test
    void packedJarsAreRestoredExactly() throws Exception {
        // Sizes from tiny to past 4 KiB, each filled from a Random seeded with the size, so each
        // case is repeatable.
        for(int size : new int[]{7, 105, 4099}) {
            byte[] original = new byte[size];
            new Random(size).nextBytes(original);
            File jar = new File(dir, size + ".jar");
            Files.write(jar.toPath(), original);
            File packed = new File(dir, size + ".packed");
            // Runs the packer from source in a separate java process, with a path relative to the
            // working folder, and requires exit code 0.
            Process packer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Packer.java", jar.getPath(), packed.getPath()).inheritIO().start();
            assertEquals(0, packer.waitFor());

            // Restore returns the name of the file it wrote, which is then compared byte for byte
            // with the original.
            String name = LauncherMain.restoreShuffledFile(packed, new File(dir, "out/" + size), 0);
            assertArrayEquals(original, Files.readAllBytes(new File(dir, "out/" + name).toPath()));
        }
    }
}
