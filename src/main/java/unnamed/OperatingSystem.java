package unnamed;

public class OperatingSystem {

    //Fetch the operating system name
    public static String osName = System.getProperty("os.name").toLowerCase();
    
    //Return true if the operating system is Windows
    public static boolean isWindows() {
        return (osName.indexOf("win") >= 0);
    }
   
    //Return true if the operating system is MacOS
    public static boolean isMac() {
        return (osName.indexOf("mac") >= 0);
    }
   
    //Return true if the operating system is Unix-like (Linux, Unix, AIX)
    public static boolean isLinux() {
        // These are substring tests, so more than one check can be true for a single name.
        return (osName.indexOf("nix") >= 0 || osName.indexOf("nux") >= 0 || osName.indexOf("aix") >= 0 );
    }
    
    public static boolean isSunOs() {
        return (osName.indexOf("sunos") >= 0);
    }

}
