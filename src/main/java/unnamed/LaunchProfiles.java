/*
 * Assembles the JavaProcessConfig for a game profile. It takes the main class and arguments from
 * the version's GameType and swaps in the launch wrapper with one --tweakClass pair per tweak when
 * there are tweaks. The class path is every jar under the launcher and game library folders
 * followed by the main jar and the jar. VM arguments point the native library path at the natives
 * folder and set the heap from the "ram" setting.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class LaunchProfiles {

    public static JavaProcessConfig createProfile(GameProfile profile, FolderLayout folder, Session session) {
        File dir = profile.getGameDir();
        String mainClass = profile.getGameVersion().getGameType().getMainClass();
        ArrayList<String> args = profile.getGameVersion().getGameType().buildArguments(profile, folder, session);

        // Tweak pairs go after the standard game arguments.
        if(profile.getTweaks().length > 0) {
            mainClass = Tweak.LAUNCH_WRAPPER;
            for(Tweak tweak : profile.getTweaks()) {
                args.add("--tweakClass");
                args.add(tweak.tweakClass);
            }
        }

        ArrayList<String> classPath = new ArrayList<>();
        // Launcher libraries come first on the class path, so a class present in both copies loads
        // from the launcher's.
        for(String libs : new String[]{folder.getLauncherLibs(), folder.getLibs()}) {
            // listFilesRecursive also returns directories, hence the isFile filter. A missing
            // folder adds nothing.
            for(File file : DirectoryUtils.listFilesRecursive(new File(dir, libs))) {
                if(file.isFile() && file.getName().endsWith(".jar"))
                    classPath.add(file.getAbsolutePath());
            }
        }
        classPath.add(new File(dir, folder.getMainJar()).getAbsolutePath());
        classPath.add(new File(dir, folder.getJar()).getAbsolutePath());

        ArrayList<String> vmArgs = new ArrayList<>(Arrays.asList(
                "-Djava.library.path=" + new File(dir, folder.getNatives()).getAbsolutePath(),
                "-Xmx" + LauncherWindow.settings.getOrDefault("ram", Slider.DEFAULT_RAM) + "G"));

        // Class path entries are joined with File.pathSeparator, ';' on Windows and ':' elsewhere.
        return new JavaProcessConfig(mainClass, String.join(File.pathSeparator, classPath), vmArgs, args, true, profile.getName(), dir);
    }
}
