/*
 * Chooses a per-OS data directory for a name, and createGameDir also creates it on disk.
 */
package unnamed;

import java.io.File;

public class GameDirectories {

    /**
     * %APPDATA%\.name on Windows, ~/Library/Application Support/name on macOS, ~/.name elsewhere.
     */
    public static File getGameDirectory(String name) {
        String home = System.getProperty("user.home");

        if(OperatingSystem.isWindows())
            return new File(System.getenv("APPDATA"), "." + name);
        if(OperatingSystem.isMac())
            return new File(home, "Library/Application Support/" + name);
        return new File(home, "." + name);
    }

    public static File createGameDir(String name) {
        File dir = getGameDirectory(name);
        // The result of mkdirs is ignored. The directory is returned whether it was created,
        // already existed or could not be made.
        dir.mkdirs();
        return dir;
    }
}
