/*
 * Works out how to start the game JVM on this machine: which runtime binary to run, which extra
 * JVM flags to pass, and how to point the current JVM at native libraries and a working directory
 * for in-process launches. The version choice comes from the version panel's title text, read by
 * isVersion115OrLater, so getJvmArgs and getJavaExecutablePath follow whatever version is shown
 * when they are called. Runtime lookup tries a launcher-bundled runtime first, then on macOS a
 * second known runtime folder, then falls back to the runtime running this code.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

public class LaunchEnvironment {
    /**
     * Prefixing "" turns a missing java.home into the text "null" instead of throwing, so the
     * check then simply returns false.
     */
    public static boolean isPojavLauncher() {
        return ("" + System.getProperty("java.home")).toLowerCase(Locale.ROOT).contains("pojavlaunch");
    }

    /**
     * Newer versions get only the adaptive-size flag; older ones also get the concurrent
     * mark-sweep collector flag.
     */
    public static String[] getJvmArgs() {
        if (LaunchEnvironment.isVersion115OrLater()) {
            return new String[]{"-XX:-UseAdaptiveSizePolicy"};
        } else {
            return new String[]{"-XX:-UseAdaptiveSizePolicy", "-XX:+UseConcMarkSweepGC"};
        }
    }

    public static String macDockNameArg(String name) {
        return "-Xdock:name=" + name;
    }

    // does the selected version need the runtime packed in java-runtime-alpha?
    public static boolean isVersion115OrLater() {
        // Matches by substring on the label text, so a title such as "1.16.5" counts, while a
        // title holding none of these seven strings, such as 1.8 or 1.7.10, gives false.
        return (

                VersionPanel.titleLabel.getText().contains("1.15")
                        || VersionPanel.titleLabel.getText().contains("1.16")
                        || VersionPanel.titleLabel.getText().contains("1.17")
                        || VersionPanel.titleLabel.getText().contains("1.18")
                        || VersionPanel.titleLabel.getText().contains("1.19")
                        || VersionPanel.titleLabel.getText().contains("1.20")
                        || VersionPanel.titleLabel.getText().contains("1.21")
        );
    }
    public static String getJavaExecutablePath() {
        String windowsName = "jre";
        String macOsName = "jre-legacy/mac-os/jre-legacy";

        // Newer versions switch both folder names to the newer runtime folder, so every check
        // below looks there instead.
        if (isVersion115OrLater()) {
            windowsName = "java-runtime-alpha";
            macOsName = "java-runtime-alpha";
        }
        String s = System.getProperty("file.separator");
        // Windows and Linux use the bundled runtime only if its folder exists under the launcher
        // directory; otherwise control falls through to the macOS check and then to the current
        // runtime.
        if ((OperatingSystem.isWindows() || OperatingSystem.isLinux()) && new File(GameUpdater.getLauncherDirectory(), windowsName).isDirectory()) {
            //use the bundled runtime on windows and linux
            String bin = new File(GameUpdater.getLauncherDirectory(), windowsName).getAbsolutePath() + s + "bin" + s;
            String lib = new File(GameUpdater.getLauncherDirectory(), windowsName).getAbsolutePath() + s + "lib" + s;
            // Marking java and the optional jspawnhelper as executable is best effort: a failure
            // is printed and the path is still returned.
            try {
                new File(bin + "java").setExecutable(true);
                if (new File(lib + "jspawnhelper").isFile()) {
                    new File(lib + "jspawnhelper").setExecutable(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bin + "java";

        } else {
            //on mac os, look for a bundled runtime and mark its binaries executable
            if (OperatingSystem.isMac()) {
                // On macOS the launcher's own runtime folder under the user's Application Support
                // is tried first and wins over the fallback below.
                if (new File(System.getProperty("user.home") + "/Library/Application Support/Corvane/launcher/" + macOsName + "/jre.bundle/Contents/Home/bin/").isDirectory()) {
                    String bin = new File(System.getProperty("user.home") + "/Library/Application Support/Corvane/launcher/" + macOsName + "/jre.bundle/Contents/Home/bin/").getAbsolutePath();
                    String lib = new File(System.getProperty("user.home") + "/Library/Application Support/Corvane/launcher/" + macOsName + "/jre.bundle/Contents/Home/lib/").getAbsolutePath();
                    new File(bin + "/java").setExecutable(true);
                    if (new File(lib + "/jspawnhelper").isFile()) {
                        new File(lib + "/jspawnhelper").setExecutable(true);
                    }
                    return bin + "/java";
                }
                if (new File(System.getProperty("user.home") + "/Library/Application Support/minecraft/runtime/jre-legacy/mac-os/jre-legacy/jre.bundle/Contents/Home/bin/").isDirectory()){
                    //fall back to the runtime installed by the Minecraft launcher
                    String bin = new File(System.getProperty("user.home") + "/Library/Application Support/minecraft/runtime/jre-legacy/mac-os/jre-legacy/jre.bundle/Contents/Home/bin/").getAbsolutePath();
                    String lib = new File(System.getProperty("user.home") + "/Library/Application Support/minecraft/runtime/jre-legacy/mac-os/jre-legacy/jre.bundle/Contents/Home/lib/").getAbsolutePath();
                    new File(bin + "/java").setExecutable(true);
                    if (new File(lib + "/jspawnhelper").isFile()) {
                        new File(lib + "/jspawnhelper").setExecutable(true);
                    }
                    return bin + "/java";
                }
            }
        }


        // Last resort is the JVM running this code; bin and lib end with a separator so file names
        // can be appended directly.
        String bin = System.getProperty("java.home") + s + "bin" + s;
        String lib = System.getProperty("java.home") + s + "lib" + s;

        if (OperatingSystem.isWindows()) {
            // On Windows the returned path is wrapped in double quotes and has no .exe suffix;
            // javaw is preferred when javaw.exe exists, otherwise java.
            if (new File(System.getProperty("java.home") + "\\bin\\javaw.exe").isFile()) {
                return "\"" + System.getProperty("java.home") + "\\bin\\javaw\"";
            } else {
                return "\"" + System.getProperty("java.home") + "\\bin\\java\"";
            }
        } else {
            // Other systems get the unquoted path after the same best-effort chmod, with any
            // failure ignored silently.
            try {
                new File(bin + "java").setExecutable(true);
                if (new File(lib + "jspawnhelper").isFile()) {
                    new File(lib + "jspawnhelper").setExecutable(true);
                }
            } catch (Exception e) {
            }
            return bin + "java";
        }
    }

    /**
     * Used before running the game inside this JVM, so that native libraries load from the given
     * folder.
     */
    public static void setLibraryPath(String path) throws Exception {
        System.setProperty("java.library.path", path);

        //set sys_paths to null so that java.library.path will be re-evaluated next time it is needed
        final Field sysPathsField = ClassLoader.class.getDeclaredField("sys_paths");
        // Reflection into a private ClassLoader field; getDeclaredField throws
        // NoSuchFieldException when the running JDK lacks the field, and that exception reaches
        // the caller.
        sysPathsField.setAccessible(true);
        sysPathsField.set(null, null);
    }

    /**
     * Creates the folder when it is missing and points user.dir at its absolute path.
     */
    public static boolean setWorkingDirectory(String directory_name) {
        boolean result = false;    // Boolean indicating whether directory was set
        File directory;    // Desired current working directory

        directory = new File(directory_name).getAbsoluteFile();

        if (directory.exists() || directory.mkdirs()) {
            // System.setProperty returns the previous value, so the result is true only when
            // user.dir already had a value; a folder that neither exists nor can be created leaves
            // user.dir untouched and returns false.
            result = (System.setProperty("user.dir", directory.getAbsolutePath()) != null);
        }

        return result;
    }
}
