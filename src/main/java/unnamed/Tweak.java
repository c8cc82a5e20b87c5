package unnamed;

/**
 * A tweak that the game's launch wrapper loads, by its tweak class.
 */
public enum Tweak {
    FORGE("net.minecraftforge.fml.common.launcher.FMLTweaker"),
    OPTIFINE("optifine.OptiFineTweaker"),
    SHADERS("shadersmod.launch.SMCTweaker");

    public static final String LAUNCH_WRAPPER = "net.minecraft.launchwrapper.Launch";

    public final String tweakClass;

    Tweak(String tweakClass) {
        this.tweakClass = tweakClass;
    }

    /**
     * The named tweak, or none for "null" or an unknown name.
     */
    public static Tweak[] byName(String name) {
        for(Tweak tweak : values()) {
            if(tweak.name().equalsIgnoreCase(name))
                return new Tweak[]{tweak};
        }
        return new Tweak[0];
    }
}
