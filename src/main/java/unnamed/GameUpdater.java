/*
 * Runs a full game update inside the constructor. It cleans old data and copies options and server
 * lists from the game folder. It then fetches a manifest of remote files with their hashes and
 * sizes, hashes the local files, and downloads each file that is missing or differs. Finally it
 * unpacks the zips in temp. The static active flag blocks a second run and is checked between
 * steps, so clearing it ends the run at the next check. DownloadProgress receives the byte total
 * of the pending downloads, and LauncherState shows each phase.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.digest.DigestUtils;

public class GameUpdater {

    public ArrayList<String> downloadList;
    public HashMap<String, FileChecksum> remoteFiles = new HashMap<>();
    public HashMap<String, FileChecksum> localFiles = new HashMap<>();

    /**
     * The uncompressed total of the zips in temp, and a counter kept beside it; both are set to
     * zero before each unzip phase.
     */
    public static long totalZipSize = 0L, zipBytesDone = 0L;

    public static String launcherDir = "launcher/",
            tempDir = launcherDir + "temp",
            versionsDir = launcherDir + "versions",
            assembledPrefix = "assembled_",
            filesUrl = "http://203.0.113.10/files-4/";

    public static boolean updating = true, active = false, enabled = true;

    public static File getLauncherDirectory() {
        return new File(LauncherMain.launcherRoot, launcherDir);
    }

    /**
     * Checks PROCESSOR_ARCHITECTURE, then PROCESSOR_ARCHITEW6432, and falls back to the os.arch
     * property when neither is set; any value containing "arm" counts.
     */
    public static boolean isArmArchitecture() {
        String arch = "PROCESSOR_ARCHITECTURE";
        if(System.getenv("PROCESSOR_ARCHITECTURE") == null)
            arch = "PROCESSOR_ARCHITEW6432";
        if(System.getenv(arch) == null) {
            System.out.println("os.arch -> " + System.getProperty("os.arch"));
            return System.getProperty("os.arch").toLowerCase().contains("arm");
        } else {
            System.out.println(arch + " -> " + System.getenv("PROCESSOR_ARCHITECTURE"));
            return System.getenv(arch).toLowerCase().contains("arm");
        }
    }

    /**
     * The ProgramFiles(X86) variable exists only on 64-bit Windows, so its presence means 64;
     * otherwise an os.arch such as "amd64" gives 64 and "x86" gives 32.
     */
    public static int getJavaBitness() {
        String s = System.getenv("ProgramFiles(X86)");
        if(s != null) return 64;

        s = System.getProperty("os.arch");
        return s.contains("64") ? 64 : 32;
    }

    public GameUpdater() {
        // Only one update runs at a time: building a second updater while active is set returns at
        // once.
        if(active) return;
        active = true;

        if(LauncherWindow.getContentPane() != null)
            LauncherWindow.getContentPane().reload();

        long start = System.currentTimeMillis();

        LauncherState.setProgress("0", Translations.translate("clean", "Cleaning"));
        Log.info("Cleaning");

        try {
            LegacyCleaner.clear();
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            File minecraft = GameDirectories.getGameDirectory("minecraft");

            File salwyrr_options = new File(LauncherMain.launcherRoot, "options.txt");
            File minecraft_options = new File(minecraft, "options.txt");

            File salwyrr_servers = new File(LauncherMain.launcherRoot, "servers.dat");
            File minecraft_servers = new File(minecraft, "servers.dat");

            File salwyrr_server_packs = new File(LauncherMain.launcherRoot, "server-resource-packs");
            salwyrr_server_packs.mkdir();

            // Copies only when the launcher has no copy yet, so existing launcher settings are
            // never replaced.
            if(!salwyrr_options.isFile() && minecraft_options.isFile())    Files.copy(minecraft_options.toPath(), salwyrr_options.toPath());
            if(!salwyrr_servers.isFile() && minecraft_servers.isFile())    Files.copy(minecraft_servers.toPath(), salwyrr_servers.toPath());
        } catch(IOException e) {
            e.printStackTrace();
        }

        String url = LauncherWindow.settings.getOrDefault("files_url", filesUrl);

        String version = VersionPanel.titleLabel.getText();

        // The version needs at least two dot-separated parts; "1.8.9" gives the assets index
        // "1.8".
        if(version.split("\\.").length < 2) return;
        String assetsIndex = version.split("\\.")[0] + "." + version.split("\\.")[1];

        if(!active) return;
        LauncherState.setProgress("0", Translations.translate("verif", "Checking..."));
        Log.info("Get update files");

        String cef = "";

        if(OperatingSystem.isWindows()) cef = "win" + getJavaBitness();
        else if(OperatingSystem.isLinux()) cef = "linux" + getJavaBitness();

        // On Windows with 64 bits the query is bits=64&cef=win64, on Linux
        // bits=Linux64&cef=linux64, and on Mac bits=Mac, each with the version.
        if(OperatingSystem.isWindows())
            downloadList = RemoteLines.fetchLines(url + "updater.php?bits=" + getJavaBitness() + "&cef=" + cef + "&v=" + version);
        else if(OperatingSystem.isMac())
            downloadList = RemoteLines.fetchLines(url + "updater.php?bits=Mac&v=" + version);
        else if(OperatingSystem.isLinux())
            downloadList = RemoteLines.fetchLines(url + "updater.php?bits=Linux" + getJavaBitness() + "&cef=" + cef + "&v=" + version);
        else if(!cef.isEmpty())
            downloadList = RemoteLines.fetchLines(url + "updater.php?cef=" + cef + "&v=" + version);
        else
            downloadList = RemoteLines.fetchLines(url + "updater.php?v=" + version);

        if(!active) return;
        LauncherState.setProgress("25", Translations.translate("verif", "Checking..."));
        Log.info("Get local files");

        if(!active) return;

        new File(LauncherMain.launcherRoot, tempDir).mkdirs();
        new File(LauncherMain.launcherRoot, versionsDir + "/" + version).mkdirs();
        new File(LauncherMain.launcherRoot, versionsDir + "/" + version + "/libs").mkdirs();
        new File(LauncherMain.launcherRoot, versionsDir + "/" + version + "/natives").mkdirs();
        new File(LauncherMain.launcherRoot, versionsDir + "/" + version + "/data").mkdirs();

        // The local inventory covers the launcher folder, temp, versions, and this version's
        // folder with its libs, natives and data folders, one level deep each.
        FileList fl = DirectoryLocation.fromFile(new File(LauncherMain.launcherRoot, launcherDir)).listEntries();
        fl.addAll(DirectoryLocation.fromFile(new File(LauncherMain.launcherRoot, launcherDir)).subDirectory("temp/").listEntries().getFiles());
        fl.addAll(DirectoryLocation.fromFile(new File(LauncherMain.launcherRoot, launcherDir)).subDirectory("versions/").listEntries().getFiles());
        fl.addAll(DirectoryLocation.fromFile(new File(LauncherMain.launcherRoot, launcherDir)).subDirectory("versions/" + version).listEntries().getFiles());
        fl.addAll(DirectoryLocation.fromFile(new File(LauncherMain.launcherRoot, launcherDir)).subDirectory("versions/" + version + "/libs/").listEntries().getFiles());
        fl.addAll(DirectoryLocation.fromFile(new File(LauncherMain.launcherRoot, launcherDir)).subDirectory("versions/" + version + "/natives/").listEntries().getFiles());
        fl.addAll(DirectoryLocation.fromFile(new File(LauncherMain.launcherRoot, launcherDir)).subDirectory("versions/" + version + "/data/").listEntries().getFiles());
        List<File> ls = fl.getFiles();

        LauncherState.setProgress("50", Translations.translate("verif", "Checking..."));
        Log.info("Checking download files...");

        // Each manifest line reads name:md5:size; lines with fewer than three fields are skipped,
        // and so are lines whose size is not a number.
        for(String file : downloadList) {
            String[] args = file.split(":");

            if(args.length < 3) continue;

            String md5 = args[1];

            long size;

            try {
                size = Long.parseLong(args[2]);
            } catch(Exception e) {
                Log.logException(e);
                continue;
            }

            remoteFiles.put(args[0], new FileChecksum(md5, size));
        }

        if(!active) return;
        LauncherState.setProgress("75", Translations.translate("verif", "Checking..."));
        Log.info("Checking local files...");

        for(File file : ls) {
            if(file.isDirectory()) continue;

            // An unreadable file still gets an entry, with an empty hash.
            String md5 = "";
            try {
                try (InputStream is = Files.newInputStream(file.toPath())) {
                    md5 = DigestUtils.md5Hex(is);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            // Local entries are keyed by bare file name, so remote paths are reduced with getName
            // before lookup, and only one entry per name is kept.
            localFiles.put(file.getName(), new FileChecksum(md5, file.length()));
        }

        for(String name : remoteFiles.keySet()) {
            // JRE archives are skipped under Pojav here and again in the download loop, so the
            // byte total and the downloads stay in step.
            if((name.toLowerCase().contains("jre.zip") || name.toLowerCase().contains("jre16.zip")) && LaunchEnvironment.isPojavLauncher()) continue;

            if(!localFiles.containsKey(new File(name).getName()) || localFiles.get(new File(name).getName()).differsFrom(remoteFiles.get(name))) {
                // Each pending file adds its size to the running total, which also draws a new
                // estimated size.
                DownloadProgress.setTotalBytes(DownloadProgress.totalBytes + remoteFiles.get(name).size);

                updating = true;
            }
        }

        LauncherState.setProgress("100", Translations.translate("verif", "Checking..."));
        if(!active) return;

        // Preparation and resource installation run before any download; an exception from either
        // clears active and ends the update.
        LaunchSettings settings = new LaunchSettings(version, new File(LauncherMain.launcherRoot, versionsDir + "/" + version), new File(LauncherMain.launcherRoot, launcherDir));
        try {
            VersionPreparer.prepare(settings);
            if(!active) return;
            VersionResources.install(settings, false);
            if(!active) return;
        } catch (Exception e) {
            e.printStackTrace();
            active = false;
            return;
        }

        Log.info("Start download...");

        for(String name : remoteFiles.keySet()) {
            if(!active) return;

            String folder = "";

            // Later matches replace earlier ones, so the order matters: "versions/1.8/libs/a.jar"
            // lands in libs, "x/assets.zip" in the assets folder for this index, and a name
            // matching none lands in the launcher root.
            if(name.toLowerCase().contains(".zip")) folder = tempDir;
            if(name.toLowerCase().contains("versions/")) folder = versionsDir + "/" + version;
            if(name.toLowerCase().contains("libs/")) folder = versionsDir + "/" + version + "/libs";
            if(name.toLowerCase().contains("natives/")) folder = versionsDir + "/" + version + "/natives";
            if(name.toLowerCase().contains("data/")) folder = versionsDir + "/" + version + "/data";
            if(name.toLowerCase().contains("/assets.zip")) folder = versionsDir + "/assets/" + assetsIndex;
            if(name.toLowerCase().contains("slw.jar")) folder = versionsDir;

            if((name.toLowerCase().contains("jre.zip") || name.toLowerCase().contains("jre16.zip")) && LaunchEnvironment.isPojavLauncher()) continue;

            // Uses the same test as the size tally, so exactly the counted files are fetched.
            boolean update = !localFiles.containsKey(new File(name).getName()) || localFiles.get(new File(name).getName()).differsFrom(remoteFiles.get(name));

            if(update) {
                try {
                    // One worker fetches the whole range from 0 to the manifest size into the
                    // final path; any exception clears active and stops the remaining downloads.
                    int threads = 1;

                    File finalFile = new File(LauncherMain.launcherRoot, folder + "/" + new File(name).getName());

                    ExecutorService executorService = Executors.newFixedThreadPool(threads);
                    List<Future<?>> downloads = new ArrayList<>();
                    for(int i = 0; i < threads; i++)
                        downloads.add(executorService.submit( new RangeDownloader(new URL(url + "files/" + name), finalFile, 0L, remoteFiles.get(name).size)));
                    executorService.shutdown();
                    executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
                    // A failed download throws here and ends the update.
                    for(Future<?> download : downloads)
                        download.get();
                } catch (Exception e) {
                    Log.logException(e);
                    active = false;
                    return;
                }
            }
        }

        if(!active) return;

        totalZipSize = 0L;
        zipBytesDone = 0L;

        // Only the temp folder is listed again, so just the downloaded zips are measured and
        // unpacked.
        fl = DirectoryLocation.fromFile(new File(LauncherMain.launcherRoot, launcherDir)).subDirectory("temp/").listEntries();
        ls = fl.getFiles();

        Log.info("Get zip size...");
        for(File file : ls) {
            if(!active) return;

            String name = file.getName().toLowerCase();
            if(!isZipFile(name)) continue;

            try {
                // Names are lowercased before this test, and files with the assembled prefix are
                // left out both when measuring and when unpacking.
                if(name.startsWith(assembledPrefix)) continue;
                totalZipSize += ZipUtils.zipUncompressedSize(file.getAbsolutePath());
            } catch(Exception e) {
                Log.logException(e);
            }
        }

        if(!active) return;
        Log.info("-> Total zip size: " + ByteSizeFormatter.formatSize(totalZipSize));
        LauncherState.setProgress("0", Translations.translate("preparation", "Loading") + " 0%");

        Log.info("Start unzip...");

        for(File file : ls) {
            if(!active) return;

            String name = file.getName().toLowerCase();
            if(!isZipFile(name)) continue;

            try {
                if(name.startsWith(assembledPrefix)) {
                    continue;
                } else {
                    // JRE archives and all other zips are unpacked under the launcher folder; an
                    // error on one zip is logged and the loop moves on to the next.
                    ZipUtils.unzip(file.getPath(), ((name.startsWith("jre.") || name.startsWith("jre16.")) ? getLauncherDirectory() : new File(LauncherMain.launcherRoot, launcherDir)).getAbsolutePath());
                }
            } catch(Exception e) {
                Log.logException(e);
            }
        }

        if(!active) return;

        Log.info("Update finished in " + (float) (System.currentTimeMillis() - start) / 1000 + " seconds");
        LauncherState.setProgress("100", Translations.translate("ready", "Ready to play !"));
        // Cleared only when every step has finished.
        updating = false;
    }

    // Also matches names where ".zip" is followed by a 4- or 5-character suffix
    public static boolean isZipFile(String name) {
        // For example "a.zip.part" passes, because cutting ".part" leaves "a.zip"; the length
        // check keeps both substrings in range.
        return name.endsWith(".zip") || name.length() > 5 && (name.substring(0, name.length() - 4).endsWith(".zip") || name.substring(0, name.length() - 5).endsWith(".zip"));
    }

}
