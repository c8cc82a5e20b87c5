/*
 * Shared constants: the version manifest and asset download endpoints, path separators, a Gson
 * instance for reading and writing JSON, and versioned names for the libs, natives, assets and
 * client.json locations.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;

public class LauncherConstants {
    public static final String MANIFEST_URL = "https://launchermeta.mojang.com/mc/game/version_manifest_v2.json";
    public static final String ASSETS_URL = "https://resources.download.minecraft.net";
    public static final String SLASH = "/";
    public static final String FILE_SEPARATOR = File.separator;
    /**
     * Output is indented, and characters such as < and > are written as-is rather than escaped.
     */
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    public static final VersionedConstant LIBS_DIR = new VersionedConstant("libs");
    public static final VersionedConstant NATIVES_DIR = new VersionedConstant("natives");
    public static final VersionedConstant ASSETS_DIR = new VersionedConstant("assets");
    public static final VersionedConstant CLIENT_JSON = new VersionedConstant("client.json");
}
