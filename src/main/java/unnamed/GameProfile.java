package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * Fields are public and mutable, so the Forge filtering below only holds for what the constructor
 * set.
 */
public class GameProfile {
    public String name;
    public File gameDir;
    public Tweak[] tweaks;
    public GameEntry gameVersion;

    /**
     * Creates a new game profile
     *
     * @param name filename-friendly name of the profile
     * @param gameVersion game version used by the profile
     * @param tweaks tweaks used by the profile
     */
    public GameProfile(String name, GameEntry gameVersion, Tweak[] tweaks) {
        this(name, GameDirectories.getGameDirectory(name), gameVersion, tweaks);
    }

    /**
     * Creates a new game profile
     *
     * @param name filename-friendly name of the profile
     * @param gameDir game directory of the profile
     * @param gameVersion game version used by the profile
     * @param tweaks tweaks used by the profile
     */
    public GameProfile(String name, File gameDir, GameEntry gameVersion, Tweak[] tweaks) {
        this.name = name;
        this.gameDir = gameDir;
        this.gameVersion = gameVersion;
        this.tweaks = tweaks;
        // With null tweaks no filtering happens, but hasTweak then throws a NullPointerException,
        // so pass an empty array instead.
        if (tweaks != null) {
            // Shaders and OptiFine are dropped when used together with Forge
            boolean forge = false;
            boolean shaderOrOptifine = false;

            for (Tweak tweak : tweaks) {
                // Every element must be non-null, because equals is called on it.
                if (tweak.equals(Tweak.FORGE)) {
                    forge = true;
                } else if (tweak.equals(Tweak.SHADERS) || tweak.equals(Tweak.OPTIFINE)) {
                    shaderOrOptifine = true;
                }
            }

            // For example, {FORGE, OPTIFINE, SHADERS} becomes {FORGE}, and the remaining order is
            // kept. Without Forge, the passed array itself is stored.
            if (shaderOrOptifine && forge) {
                ArrayList<Tweak> tweakList = new ArrayList<>();
                for (Tweak tweak : tweaks) {
                    if (!tweak.equals(Tweak.SHADERS) && !tweak.equals(Tweak.OPTIFINE)) {
                        tweakList.add(tweak);
                    }
                }
                this.tweaks = tweakList.toArray(new Tweak[tweakList.size()]);
            }
        }
    }

    /**
     * Gets the name of the profile
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the game directory
     *
     * @return the game directory
     */
    public File getGameDir() {
        return gameDir;
    }

    /**
     * Gets the game version used by this profile
     *
     * @return the version
     */
    public GameEntry getGameVersion() {
        return gameVersion;
    }

    /**
     * Gets an array of the tweaks used by this profile
     *
     * @return tweak array
     */
    public Tweak[] getTweaks() {
        return tweaks;
    }

    /**
     * Linear scan. Requires tweaks to be non-null.
     */
    public boolean hasTweak(Tweak tweak)
    {
    	for(Tweak gameTweak: tweaks)
    	{
    		if(gameTweak.equals(tweak))
    		{
    			return true;
    		}
    	}
    	return false;
    }
}
