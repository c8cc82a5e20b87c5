/*
 * Compares a remote list of file stamps against the files found in the launcher's own folder. The
 * constructor does all the work: it fetches the remote lines, parses each into a FileSnapshot
 * keyed by lowercase name, builds the same map for local files, then looks for any remote name
 * that is missing locally or differs. An empty remote list sets the validation-failed flag and
 * returns early. A mismatch is only logged.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;

public class FileValidator {
    public ArrayList<String> remoteEntries;
    public HashMap<String, FileSnapshot> remoteStamps = new HashMap<>();
    public HashMap<String, FileSnapshot> localStamps = new HashMap<>();

    public FileValidator() {
        LauncherState.setProgress("0", "Waiting for validation...");

        // The code location may be the jar itself, in which case its parent folder is scanned
        // instead.
        File LAUNCHER_DIR = JarLocator.toFile(JarLocator.getLocation(getClass()));
        if (LAUNCHER_DIR.isFile()) {
            LAUNCHER_DIR = LAUNCHER_DIR.getParentFile();
        }

        remoteEntries = RemoteLines.fetchLines(new String(Base64.getDecoder().decode("aHR0cHM6Ly93d3cuc2Fsd3lyci5mci9sYXVuY2hlci9ib290c3RyYXA=")));
        if (remoteEntries.size() == 0) {
            LauncherState.validationFailed = true;
            return;
        }

        FileScanner explorer = new FileScanner(false);
        ArrayList<File> ls = explorer.listFiles(LAUNCHER_DIR.getPath());

        /* each entry is name:timestampSeconds:size */
        for (String file : remoteEntries) {
            String[] args = file.split(":");

            if (args.length < 3) {
                continue;
            }

            long time, size;

            try {
                // Appending "000" turns seconds into milliseconds to match File.lastModified, e.g.
                // "12" becomes 12000.
                time = Long.parseLong(args[1] + "000");
            } catch (Exception e) {
                continue;
            }

            try {
                size = Long.parseLong(args[2]);
            } catch (Exception e) {
                continue;
            }

            remoteStamps.put(args[0].toLowerCase(), new FileSnapshot(time, size));
        }

        for (File file : ls) {
            localStamps.put(file.getName().toLowerCase(), new FileSnapshot(file.lastModified(), file.length()));
        }

        boolean needUpdate = false;
        // Stops at the first mismatch; local files absent from the remote list are never looked
        // at.
        for (String name : remoteStamps.keySet()) {
            if (needUpdate) {
                break;
            }

            needUpdate = !localStamps.containsKey(name) || localStamps.get(name).isDifferentFrom(remoteStamps.get(name));
        }

        if (needUpdate) {
            Log.info("http 404");
        }

        LauncherState.setProgress("100", "Waiting for validation...");
    }
}
