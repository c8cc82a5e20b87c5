/*
 * Removes files left by older launcher layouts and reports cleaning progress. clear first passes
 * each known legacy path through accumulateSize, which adds its size to totalBytes and tells
 * whether it exists, and only then deletes it. deleteFile passes each removed file's length to
 * reportProgress, which adds it to cleanedBytes and turns the two counters into a percentage. Both
 * counters are static and never reset, so repeated runs keep adding to them. Some folders are
 * renamed rather than deleted, one is removed on a background thread, and loose files in the
 * launcher folder are deleted unless listed in keepFiles.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LegacyCleaner {
    public static long totalBytes = 0;
    public static long cleanedBytes = 0;
    /**
     * Names are compared in lower case, so every entry here must be lower case to match.
     */
    public static List<String> keepFiles = Arrays.asList(
            "salwyrrclient.properties",
            "client.properties",
            "custom-crosshair.txt",
            "options.txt",
            "optionsof.txt",
            "servers.dat",
            "usercache.json"
    );

    public static void clear() {
        // launcherDir must be set before this runs; a null value turns the prefix into "null" plus
        // the separator.
        String dir = LauncherState.launcherDir + File.separator;
        String separator = System.getProperty("file.separator");

        File oldAssets = new File(dir + "assets");
        File oldLibs = new File(dir + "libs");
        File oldNatives = new File(dir + "natives");
        File oldTmp = new File(dir + "tmp");
        File oldMusique = new File(dir + "musique");
        File launcher = new File(dir + "Launcher");
        File skins = new File(dir + "launcher/assets/skins");

        /* launcher v3 files */
        File oldTmpV3 = new File(LauncherMain.launcherRoot, GameUpdater.launcherDir + "tmp");
        File oldVersionV3 = new File(LauncherMain.launcherRoot, GameUpdater.launcherDir + "version");
        File oldSmiley = new File(LauncherMain.launcherRoot, GameUpdater.launcherDir + "assets" + separator + "smiley");
        File oldLibs188 = new File(LauncherMain.launcherRoot, GameUpdater.launcherDir + "libs" + separator + "1.8.8");
        File oldLibs194 = new File(LauncherMain.launcherRoot, GameUpdater.launcherDir + "libs" + separator + "1.9.4");
        File oldNatives188 = new File(LauncherMain.launcherRoot, GameUpdater.launcherDir + "natives" + separator + "1.8.8");
        File oldNatives194 = new File(LauncherMain.launcherRoot, GameUpdater.launcherDir + "natives" + separator + "1.9.4");
        File net = new File(dir + "net");
        File oldAssetsZip = new File(LauncherMain.launcherRoot, GameUpdater.launcherDir + "versions/assets");

        /* add each existing entry to the total size, then remove it */
        if (accumulateSize(oldAssets)) {
            deleteRecursive(oldAssets, true);
        }

        if (accumulateSize(oldLibs)) {
            deleteRecursive(oldLibs, true);
        }

        if (accumulateSize(oldNatives)) {
            deleteRecursive(oldNatives, true);
        }

        if (accumulateSize(oldTmp)) {
            deleteRecursive(oldTmp, true);
        }

        if (accumulateSize(oldTmpV3)) {
            deleteRecursive(oldTmpV3, true);
        }

        if (accumulateSize(oldVersionV3)) {
            deleteRecursive(oldVersionV3, true);
        }

        if (accumulateSize(oldSmiley)) {
            deleteRecursive(oldSmiley, true);
        }

        if (accumulateSize(oldMusique)) {
            // Renamed rather than deleted, so its size is counted in totalBytes but adds nothing
            // to cleanedBytes.
            oldMusique.renameTo(new File(dir + "music"));
        }

        // Uses exists() instead of accumulateSize, so this folder adds nothing to totalBytes.
        if (launcher.exists()) {
            launcher.renameTo(new File(dir + "launcher"));
        }

        if (accumulateSize(skins)) {
            deleteRecursive(skins, true);
        }

        if (accumulateSize(oldLibs188)) {
            deleteRecursive(oldLibs188, true);
        }

        if (accumulateSize(oldLibs194)) {
            deleteRecursive(oldLibs194, true);
        }

        if (accumulateSize(oldNatives188)) {
            deleteRecursive(oldNatives188, true);
        }

        if (accumulateSize(oldNatives194)) {
            deleteRecursive(oldNatives194, true);
        }

        if (accumulateSize(net)) {
            deleteRecursive(net, true);
        }

        // This folder is deleted on its own thread, so clear may return before it is gone; its
        // size joins totalBytes only once the thread runs.
        new Thread(() -> {
            try {
                if (accumulateSize(oldAssetsZip)) {
                    deleteRecursive(oldAssetsZip, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

        /* delete loose files that are not in the keep list */
        for (File file : new File(dir).listFiles()) {
            // Only files directly in the launcher folder are checked; subfolders are skipped.
            if (file.isDirectory() || keepFiles.contains(file.getName().toLowerCase())) {
                continue;
            }

            file.delete();
        }
    }

    public static void deleteFile(File file) {
        // Length is read before deleting, since a deleted file reports 0.
        long size = file.length();

        file.delete();
        reportProgress(size);
    }

    public static void deleteRecursive(File dir, boolean recursive) {
        // Files are deleted first, then the listed folders, then dir itself, because File.delete
        // only removes folders that are already empty.
        ArrayList<File> entries = new FileScanner(recursive).listFiles(dir.getPath());

        for (File file : entries) {
            if (file.isDirectory()) {
                continue;
            }

            deleteFile(file);
        }

        for (File folder : entries) {
            folder.delete();
        }

        dir.delete();
    }

    public static void reportProgress(long progress) {
        cleanedBytes += progress;
        // E.g. 30 of 120 bytes cleaned gives 25; anything above 100 is clamped below.
        float p = (float) cleanedBytes / (float) totalBytes * 100.0F;

        if (p > 100.0F) {
            p = 100F;
        }

        LauncherState.setProgress(p + "", Translations.translate("clean", "Cleaning " + Math.round(p) + "%"));
    }

    public static boolean accumulateSize(File file) {
        if (!file.exists()) {
            return false;
        }

        // A plain file counts its own length; for a folder this is replaced by the scanner's
        // totalSize from a recursive listing.
        long size = file.length();

        if (file.isDirectory()) {
            FileScanner files = new FileScanner(true);

            files.listFiles(file);
            size = files.totalSize;
        }

        totalBytes += size;
        return true;
    }

}
