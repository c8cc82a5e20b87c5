/*
 * Runs the launcher end to end in a JVM of its own, against the stub server that Ui.startStubs
 * starts for a shared temporary home folder. Each test calls play, which runs PressPlay with a RAM
 * value in gigabytes, requires it to end within 90 seconds with status 0 and returns everything it
 * printed. The tests then check that output and the files under .Corvane/launcher. All tests share
 * one home folder, so its downloads and settings carry over from test to test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Play from the start, in a launcher of its own, against the stand-ins of stubs/.
 */
public class PlayTest {
    @TempDir
    static File home;
    static File root;

    @BeforeAll
    static void start() throws Exception {
        Ui.startStubs(home);
        root = new File(home, ".Corvane");
        // The last argument appends, so lines already in launcher.properties stay and these pick
        // the version, sub and image to play.
        FileUtils.writeStringToFile(Ui.settingsFile(home), "version=1.16.5\nsub=Aurora Client 4\nimage=nether_update\n", StandardCharsets.UTF_8, true);
    }

    static String play(String ram) throws Exception {
        File output = new File(home, "launcher-output.txt");
        Process launcher = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), "unnamed.PressPlay", ram)
                .redirectErrorStream(true).redirectOutput(output).start();
        boolean ended = launcher.waitFor(90, TimeUnit.SECONDS);
        // Kills a launcher that did not end in time, so that it does not outlive the test.
        launcher.destroyForcibly();
        String out = FileUtils.readFileToString(output, StandardCharsets.UTF_8);
        // Each assertion carries the launcher's output, so a failure shows what it printed; exit 2
        // or 3 comes from PressPlay on an exception or when the launcher did not exit after Play.
        assertTrue(ended, out);
        assertEquals(0, launcher.exitValue(), out);
        return out;
    }

    static File file(String path) {
        return new File(root, "launcher/" + path);
    }

    @Test
    void playUpdatesAndLaunchesTheGame() throws Exception {
        // Three gigabytes here is checked below as -Xmx3G in the game's JVM arguments.
        String out = play("3");

        assertTrue(out.contains("Start download...") && out.contains("Start unzip...") && out.contains("Update finished"), out);
        for(String path : new String[]{"versions/n_slw.jar", "versions/1.16.5/1.16.5.jar", "temp/extras.zip", "extras/readme.txt", "versions/1.16.5/client.json",
                "versions/1.16.5/libs/stub/lib/1.0/lib-1.0.jar", "versions/1.16.5/natives/libstub.so", "assets/indexes/1.16.json", "assets/objects/8c/8ca49307f28d18c9585643664b9b81f67abca5ee"})
            assertTrue(file(path).isFile(), path);
        // Natives must be unpacked without the jar's META-INF folder.
        assertFalse(file("versions/1.16.5/natives/META-INF").exists());

        // The digest PressPlay prints for each jar restored under assets/objects/35 and 36 must
        // equal the unpacked game jar's, so unpacking gives back the exact bytes.
        String game = DigestUtils.sha1Hex(FileUtils.readFileToByteArray(new File(home, "stub-data/stub-game.jar")));
        assertTrue(out.contains("restored 35 " + game) && out.contains("restored 36 " + game), out);

        String ran = FileUtils.readFileToString(new File(root, "stub-game-ran.txt"), StandardCharsets.UTF_8);
        assertTrue(ran.contains("args: --username DefaultPlayer --version 1.16.5 --gameDir " + root.getAbsolutePath() + " --assetsDir " + file("assets").getAbsolutePath() + " --assetIndex 1.16"), ran);
        assertTrue(ran.contains("-Xmx3G"), ran);
        assertTrue(ran.contains("classpath: " + file("versions/1.16.5/libs/stub/").getAbsolutePath()), ran);
        // The class path must hold entries from inside assets/objects/35.
        assertTrue(ran.contains(File.pathSeparator + file("assets/objects/35/").getAbsolutePath() + File.separator), ran);
        assertTrue(out.contains("Stand-in game: LWJGL is not loaded"), out);
        // The launcher hides its window once the game prints its lwjgl line.
        assertTrue(out.contains("window visible at exit: false"), out);
    }

    @Test
    void secondPlayDownloadsNothing() throws Exception {
        play("2");
        Map<File, Long> times = new LinkedHashMap<>();
        for(String path : new String[]{"versions/n_slw.jar", "versions/1.16.5/1.16.5.jar", "temp/extras.zip", "versions/1.16.5/libs/stub/lib/1.0/lib-1.0.jar", "assets/objects/8c/8ca49307f28d18c9585643664b9b81f67abca5ee"})
            times.put(file(path), file(path).lastModified());
        // Waits past one second so that a rewrite would change lastModified even where timestamps
        // have whole-second resolution.
        Thread.sleep(1100);
        play("2");
        for(Map.Entry<File, Long> entry : times.entrySet())
            assertEquals(entry.getValue(), entry.getKey().lastModified(), entry.getKey().getPath());
    }

    @Test
    void launchTweakStartsTheLaunchWrapper() throws Exception {
        new PropertiesFile(Ui.settingsFile(home)).set("launch_tweak", "forge");
        try {
            String out = play("2");
            assertTrue(out.contains("net.minecraft.launchwrapper.Launch"), out);
        } finally {
            // Written back in finally, so the other tests that share this settings file start the
            // game without the tweak.
            new PropertiesFile(Ui.settingsFile(home)).set("launch_tweak", "null");
        }
    }
}
