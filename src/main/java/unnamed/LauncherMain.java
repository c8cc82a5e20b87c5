/*
 * Prepares and starts the game for a chosen version. launchGame builds the launch profile and
 * restores two stored jars into runnable copies with restoreShuffledFile. It then either runs the
 * client main class inside this JVM, when LaunchEnvironment detects the in-process environment, or
 * spawns a child JVM, logs its output and exits when the child ends. restoreShuffledFile reverses
 * a seeded byte permutation and reports progress into LauncherState, with the first jar filling
 * 0–50% and the second 50–100%. launchGame reads launcherName and launcherRoot, which
 * initLauncherContext sets.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Random;

import org.apache.commons.io.FileUtils;

public class LauncherMain {

    public static String launcherName;
    public static GameEntry gameVersion;
    public static File launcherRoot;
    public static GameProfile launchContext;
    public static Session userSession;
    /**
     * Both flags are reset by launchGame; the wait loop there ends as soon as gameStarted becomes
     * true.
     */
    public static boolean gameCloseRequested = false;
    public static boolean gameStarted = false;

    /**
     * These three formats build the per-launch log file name as "logs of <MM-dd-yyyy> at
     * <HH>h<mm>.txt".
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
    public static final DateFormat hourFormat = new SimpleDateFormat("HH");
    public static final DateFormat minuteFormat = new SimpleDateFormat("mm");

    public static volatile boolean running = false;

    /**
     * Sets defaults that launchGame later replaces: a 1.8 entry, the game folder created for the
     * launcher name, and a profile with the "null" tweak.
     */
    public static void initLauncherContext() {
        launcherName = "Corvane";
        gameVersion = new GameEntry("1.8", GameType.resolveGameType("1.8+"));
        launcherRoot = GameDirectories.createGameDir(launcherName);
        launchContext = new GameProfile(launcherName, gameVersion, Tweak.byName("null"));
    }

    public static void setUserName(String userName) {
        // The other two session fields are the literal text "null".
        userSession = new Session(userName, "null", "null");
    }

    public static void launchGame(String version) throws Exception {
        LauncherState.setProgress("0", "Launching 0%");
        setUserName("DefaultPlayer");
        gameCloseRequested = false;
        gameStarted = false;
        // Only "1.7.10" gets its own game type; every other version string is treated as 1.8+.
        gameVersion = new GameEntry(version, GameType.resolveGameType(version.equals("1.7.10") ? "1.7.10" : "1.8+"));
        // The tweak comes from the launch_tweak setting, and is the text "null" when that setting
        // is unset.
        launchContext = new GameProfile(launcherName, launcherRoot, gameVersion, Tweak.byName(LauncherWindow.settings.getOrDefault("launch_tweak", "null")));
        String slw = "slw.jar";
        // Picks which stored main jar to restore; newer versions use the n_ variant.
        if(LaunchEnvironment.isVersion115OrLater()){
            slw = "n_slw.jar";
        }
        File mainJar = new File(launcherRoot, GameUpdater.versionsDir + File.separator + slw);
        File versionJar = new File(launcherRoot, GameUpdater.versionsDir + File.separator + version + "/" + version + ".jar");

        // The stale copy at the base name is deleted first so restoreShuffledFile can write to
        // that name instead of appending a numbered suffix; a failed delete is ignored and only
        // leads to a suffixed name.
        String mainOutput = GameUpdater.launcherDir + "assets" + File.separator + "objects" + File.separator + "35" + File.separator + Base64.getEncoder().encodeToString(version.getBytes());
        if (new File(launcherRoot, mainOutput).isFile()) {
            try {
                new File(launcherRoot, mainOutput).delete();
            } catch (Exception ignored) {
            }
        }
        // restoreShuffledFile returns only the file name it wrote, so the folder path is rebuilt
        // around it; offset 0 maps its progress to 0–50%.
        mainOutput = GameUpdater.launcherDir + "assets" + File.separator + "objects" + File.separator + "35" + File.separator + restoreShuffledFile(mainJar, new File(launcherRoot, mainOutput), 0);

        String output = GameUpdater.launcherDir + "assets" + File.separator + "objects" + File.separator + "36" + File.separator + Base64.getEncoder().encodeToString(version.getBytes());
        if (new File(launcherRoot, output).isFile()) {
            try {
                new File(launcherRoot, output).delete();
            } catch (Exception ignored) {
            }
        }
        // The version jar is restored the same way into folder 36 with offset 50, covering
        // 50–100%.
        output = GameUpdater.launcherDir + "assets" + File.separator + "objects" + File.separator + "36" + File.separator + restoreShuffledFile(versionJar, new File(launcherRoot, output), 50);

        String natives = GameUpdater.versionsDir + File.separator + version + "/natives";
        // On ARM a separate natives folder under the launcher directory is used instead of the
        // version's own.
        if (GameUpdater.isArmArchitecture()) {
            natives = GameUpdater.launcherDir + "natives" + version + "lwjgl2arm32";
        }

        FolderLayout gamefolder = new FolderLayout(GameUpdater.launcherDir + "assets", GameUpdater.launcherDir + "libs", GameUpdater.versionsDir + File.separator + version + "/libs", natives, mainOutput, output);
        if (LaunchEnvironment.isPojavLauncher()) { //run the game inside this JVM instead of a child process
            // The native path has to be set before the main class runs in this JVM, and user.dir
            // moves to the game folder so relative paths resolve there.
            LaunchEnvironment.setLibraryPath(new File(launcherRoot, natives).getAbsolutePath());
            LaunchEnvironment.setWorkingDirectory(launcherRoot.getAbsolutePath());

            ArrayList<String> args = gameVersion.getGameType().buildArguments(launchContext, gamefolder, userSession);
            // Extra arguments are appended after the standard ones; the last one carries the
            // version title shown in the panel.
            args.add("--salwyrr");
            args.add("salwyrr");
            args.add("--minecraftversion");
            args.add(VersionPanel.titleLabel.getText());
            LaunchConfig profile = new LaunchConfig("com.salwyrr.client.Main", args.toArray(new String[0]));
            // Classpath order: the two restored jars first, then the shared libs folder, then the
            // version's libs folder.
            profile.getClasspath().add(new File(launcherRoot, mainOutput));
            profile.getClasspath().add(new File(launcherRoot, output));
            profile.getClasspath().add(new File(new File(launcherRoot, GameUpdater.launcherDir), "libs"));
            profile.getClasspath().add(new File(new File(launcherRoot, GameUpdater.versionsDir + File.separator + version), "libs"));

            MainMethodLauncher internalLauncher = new MainMethodLauncher(profile);
            internalLauncher.launch();
            // Once launch returns, progress is set to 100, the window is hidden and the method
            // returns without exiting this JVM.
            LauncherState.setProgress("100", "Launching " + VersionPanel.titleLabel.getText());
            MainFrame.instance.setVisible(false);
            return;
        }
        JavaProcessConfig profile = LaunchProfiles.createProfile(launchContext, gamefolder, userSession);
        profile.getVmArgs().addAll(Arrays.asList(LaunchEnvironment.getJvmArgs())); //Add jvmArgs
        ProcessLauncher launcher = new ProcessLauncher(profile);

        LauncherState.setProgress("100", "Launching " + VersionPanel.titleLabel.getText());
        Process p = launcher.launch();
        // Child output goes to a per-launch log file through a reader thread started here.
        ProcessOutputReader outputReader = new ProcessOutputReader(p.getInputStream(), new File(launcherRoot, "logs/logs of " + dateFormat.format(new Date()) + " at " + hourFormat.format(new Date()) + "h" + minuteFormat.format(new Date()) + ".txt"));
        outputReader.start();

        try {
            // Polls every 50 ms until the game has started or the child process ends, then hides
            // the window and waits for the process.
            while (!gameStarted && p.isAlive()) {
                Thread.sleep(50);
            }
            MainFrame.instance.setVisible(false);
            // Whether the wait finishes or throws, the launcher exits with status 0, so nothing
            // after launchGame runs in the child-process case.
            p.waitFor();
            System.exit(0);
        } catch (Exception e) {
            System.exit(0);
        }
        System.exit(0);
    }

    /**
     * Big-endian: the first 8 bytes become the long, the first byte most significant; for example
     * {0,0,0,0,0,0,1,2} gives 258. At least 8 bytes are needed, and any further bytes are ignored.
     */
    public static long bytesToLong(byte[] bytes) {
        long result = 0;
        for (int i = 0; i < 8; i++) {
            result <<= 8;
            result |= (bytes[i] & 0xFF);
        }
        return result;
    }

    // input layout: 3-byte delimiter, key bytes, the delimiter again, then the shuffled payload
    public static String restoreShuffledFile(File input, File dest, int offset) throws IOException {
        System.gc();
        long progress = 0;
        long byt = 0;
        // The whole file is held in memory, and a second copy of the payload is made below, so
        // peak use is about twice the file size.
        byte[] fBytes = Files.readAllBytes(input.toPath());
        byte[] delimiter = new byte[]{fBytes[0], fBytes[1], fBytes[2]};
        int keyIndex = 0;
        // The search starts at 3 to skip the leading delimiter; keyIndex ends up at the start of
        // the delimiter's second copy.
        for (int i = 3; i < fBytes.length; i++) {
            if (fBytes[i] == delimiter[0] && fBytes[i + 1] == delimiter[1] && fBytes[i + 2] == delimiter[2]) {
                keyIndex = i;
                break;
            }
        }
        byte[] keyPart = new byte[keyIndex - 3];
        System.arraycopy(fBytes, 3, keyPart, 0, keyPart.length);

        // The seed is the first 8 key bytes read as a big-endian long, halved with integer
        // division.
        long seed = bytesToLong(keyPart) / 2;

        // The payload starts after both delimiters and the key, at keyIndex + 3.
        byte[] fileBytes = new byte[fBytes.length - keyPart.length - 6];
        System.arraycopy(fBytes, keyPart.length + 6, fileBytes, 0, fileBytes.length);
        fBytes = new byte[0]; //release the original buffer
        System.gc();
        // The payload is split into 10 blocks of division bytes, with the ecart leftover bytes at
        // the front. For example, 25 bytes give division 2 and ecart 5: the blocks cover indices
        // 5–6, 7–8, …, 23–24, and 0–4 are left for the final pass.
        int times = 10;
        int t = 0;
        int division = fileBytes.length / times;
        int ecart = fileBytes.length - (division * times);
        // total estimates the number of progress steps: the payload length for the swaps, plus
        // ecart + division*(d+1) random draws for each block d.
        long total = fileBytes.length;
        for (int d = times - 1; d >= 0; d--) {
            total += ecart + (division * d) + division;
        }

        // Blocks run from last to first. Each pass restarts Random with the same seed and draws
        // one value per index up to the end of the block, keeping only the draws inside it. That
        // makes steps[k] the value a single run would draw at index start+k, while only one
        // block's draws are held at a time.
        for (int d = times - 1; d >= 0; d--) {
            int[] steps = new int[division];
            Random rand = new Random(seed);
            System.gc();
            for (int i = 0; i < fileBytes.length; i++) {
                if (i >= ecart + (division * d) && i < ecart + (division * d) + steps.length) {
                    steps[i - (ecart + (division * d))] = rand.nextInt(fileBytes.length);
                    if (i - (ecart + (division * d)) + 1 >= steps.length) {
                        progress++;
                        break;
                    }
                } else {
                    rand.nextInt(fileBytes.length);
                }
                progress++;
                float p = (float) progress / (float) total * 100;
                // Progress is reported only when the rounded percentage changes; t/2 + offset
                // squeezes this file's 0–100 into a 50-point band.
                if (Math.round(p) != t) {
                    t = Math.round(p);
                    LauncherState.setProgress(t / 2 + offset + "", "Launching " + (t / 2 + offset) + "%");
                }
            }

            // Swaps run from the highest index down, undoing a forward pass that swapped each
            // index i with the i-th draw of nextInt(length); the reversed order is what makes the
            // swaps cancel.
            for (int i = steps.length - 1; i >= 0; i--) {
                int randomIndexToSwap = steps[i];
                byte temp = fileBytes[randomIndexToSwap];
                fileBytes[randomIndexToSwap] = fileBytes[i + ecart + (division * d)];
                fileBytes[i + ecart + (division * d)] = temp;
                progress++;
                byt++;
                float p = (float) progress / (float) total * 100;
                if (Math.round(p) != t) {
                    t = Math.round(p);
                    LauncherState.setProgress(t / 2 + offset + "", "Launching " + (t / 2 + offset) + "%");
                }
            }
        }
        // byt counts the 10*division swaps done above. When ecart is non-zero, the front ecart
        // indices still need undoing, using the first ecart draws of a fresh Random with the same
        // seed.
        if (byt < fileBytes.length) {
            int size = (int) (fileBytes.length - byt);
            Random rand = new Random(seed);
            int[] steps = new int[size];
            for (int i = 0; i < size; i++) {
                steps[i] = rand.nextInt(fileBytes.length);
            }
            for (int i = size - 1; i >= 0; i--) {
                int randomIndexToSwap = steps[i];
                byte temp = fileBytes[randomIndexToSwap];
                fileBytes[randomIndexToSwap] = fileBytes[i];
                fileBytes[i] = temp;
                progress++;
                float p = (float) progress / (float) total * 100;
                if (Math.round(p) != t) {
                    t = Math.round(p);
                    LauncherState.setProgress(t / 2 + offset + "", "Launching " + (t / 2 + offset) + "%");
                }
            }
        }

        String name = dest.getName();
        if (!dest.getParentFile().isDirectory()) {
            dest.getParentFile().mkdirs();
        }
        int n = 1;
        while (dest.exists()) {
            // While dest is taken, a Base64 suffix built from "0" plus a counter is appended to
            // the original name until a free name is found.
            dest = new File(dest.getParentFile(), name + Base64.getEncoder().encodeToString(("0" + n).getBytes()));
            n++;
        }

        // The restored bytes are written, made executable for all users and scheduled for deletion
        // when this JVM exits.
        FileUtils.writeByteArrayToFile(dest, fileBytes);

        dest.setExecutable(true, false);
        dest.deleteOnExit();
        return dest.getName();
    }

    public static String readFileText(File file) {
        try {
            // Reads with the platform default charset and returns an empty string on any
            // IOException, so a missing file and an empty one look the same.
            return FileUtils.readFileToString(file, Charset.defaultCharset());
        } catch (IOException ex) {
            return "";
        }
    }
}
