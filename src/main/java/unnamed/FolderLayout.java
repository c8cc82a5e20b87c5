/*
 * Immutable set of folder and file names for a game install. DEFAULT names assets, libs, natives
 * and minecraft.jar, and leaves launcherLibs and jar empty.
 */
package unnamed;

public class FolderLayout {
    public static final FolderLayout DEFAULT = new FolderLayout(
            "assets",
            "",
            "libs",
            "natives",
            "minecraft.jar",
            ""
    );

    public final String assets;
    public final String launcherLibs;
    public final String libs;
    public final String natives;
    public final String mainJar;
    public final String jar;

    /**
     * Arguments are stored as given, with no null or empty checks, in the order assets,
     * launcherLibs, libs, natives, mainJar, jar.
     */
    public FolderLayout(String assets, String launcherLibs, String libs, String natives, String mainJar, String jar) {
        this.assets = assets;
        this.launcherLibs = launcherLibs;
        this.libs = libs;
        this.natives = natives;
        this.mainJar = mainJar;
        this.jar = jar;
    }

    public String getAssets() { return assets; }
    public String getLauncherLibs() { return launcherLibs; }
    public String getLibs() { return libs; }
    public String getNatives() { return natives; }
    public String getMainJar() { return mainJar; }
    public String getJar() { return jar; }
}
