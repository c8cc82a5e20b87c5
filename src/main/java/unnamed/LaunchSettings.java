/*
 * Holds the version name, the version folder that VersionPreparer and VersionResources use for
 * client.json, libraries and natives, and the launcher folder that holds the assets.
 */
package unnamed;

import java.io.File;

public class LaunchSettings {
    public String version;
    public File versionDir;
    public File launcherDir;

    public LaunchSettings(String version, File versionDir, File launcherDir) {
        this.version = version;
        this.versionDir = versionDir;
        this.launcherDir = launcherDir;
    }
}
