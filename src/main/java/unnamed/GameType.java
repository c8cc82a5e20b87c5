/*
 * Maps a version name to a game type and builds the client's command-line arguments from the
 * profile, folder layout and session. Only the exact name "1.7.10" selects V1_7_10, whose
 * arguments end with an empty "--userProperties" pair.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The game's type: its main class and its standard command-line arguments. 1.7.10 still needs
 * the user properties argument, which later versions have as optional.
 */
public enum GameType {
    V1_7_10(true),
    V1_8_HIGHER(false);

    public final boolean needsUserProperties;

    GameType(boolean needsUserProperties) {
        this.needsUserProperties = needsUserProperties;
    }

    public static GameType resolveGameType(String name) {
        // This is an exact match, so "1.7.2" or "1.7.10-pre" count as V1_8_HIGHER.
        return name.equals("1.7.10") ? V1_7_10 : V1_8_HIGHER;
    }

    public String getMainClass() {
        return "net.minecraft.client.main.Main";
    }

    public ArrayList<String> buildArguments(GameProfile profile, FolderLayout folder, Session session) {
        String[] version = profile.getGameVersion().getName().split("\\.");
        // The asset index is the major.minor part of the name: "1.8.9" gives "1.8", "1.12" stays
        // "1.12", and a name without a dot is used whole.
        String assetIndex = version.length < 2 ? version[0] : version[0] + "." + version[1];

        ArrayList<String> args = new ArrayList<>(Arrays.asList(
                "--username", session.getUsername(),
                "--version", profile.getGameVersion().getName(),
                "--gameDir", profile.getGameDir().getAbsolutePath(),
                "--assetsDir", new File(profile.getGameDir(), folder.getAssets()).getAbsolutePath(),
                "--assetIndex", assetIndex,
                "--uuid", session.getUuid(),
                "--accessToken", session.getAccessToken()));
        if(needsUserProperties) {
            args.add("--userProperties");
            args.add("{}");
        }
        return args;
    }
}
