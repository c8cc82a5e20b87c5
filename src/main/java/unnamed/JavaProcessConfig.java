/*
 * Holds the settings for starting a separate Java process: the main class, the class path, JVM and
 * program arguments, stream merging, the macOS dock name and the working directory. The shorter
 * constructors pass on to the seven-argument one, and the plain getters and setters read and
 * replace the fields.
 */
package unnamed;

import java.io.File;
import java.util.List;

public class JavaProcessConfig {

    public String mainClass;
    public String classPath;
    public List<String> vmArgs;
    public List<String> args;
    /**
     * The true initializer never takes effect through a constructor, because each one ends in the
     * full constructor, and the shorter ones pass false.
     */
    public boolean redirectErrorStream = true;
    public String macDockName;
    public File directory;


    public JavaProcessConfig(String mainClass, String classPath) {
        // The argument lists, the dock name and the directory all stay null.
        this(mainClass, classPath, null, null);
    }

    public JavaProcessConfig(String mainClass, String classPath, List<String> vmArgs, List<String> args) {
        // Passes false for stream merging and null for the dock name and the directory.
        this(mainClass, classPath, vmArgs, args, false, null, null);
    }

    public JavaProcessConfig(String mainClass, String classPath, List<String> vmArgs, List<String> args, boolean redirectErrorStream, String macDockName, File directory) {
        this.mainClass = mainClass;
        this.classPath = classPath;
        this.vmArgs = vmArgs;
        this.args = args;
        this.redirectErrorStream = redirectErrorStream;
        this.macDockName = macDockName;
        this.directory = directory;
    }

    public String getMainClass() {
        return mainClass;
    }

    public void setMainClass(String mainClass) {
        this.mainClass = mainClass;
    }

    public String getClassPath() {
        return classPath;
    }

    public void setClassPath(String classPath) {
        this.classPath = classPath;
    }

    public List<String> getVmArgs() {
        return vmArgs;
    }

    public void setVmArgs(List<String> vmArgs) {
        this.vmArgs = vmArgs;
    }

    public List<String> getArgs() {
        return args;
    }

    public void setArgs(List<String> args) {
        this.args = args;
    }

    public boolean isRedirectErrorStream() {
        return redirectErrorStream;
    }

    public void setRedirectErrorStream(boolean redirectErrorStream) {
        this.redirectErrorStream = redirectErrorStream;
    }

    public String getMacDockName() {
        return macDockName;
    }

    public void setMacDockName(String macDockName) {
        this.macDockName = macDockName;
    }

    public File getDirectory() {
        return directory;
    }

    public void setDirectory(File directory) {
        this.directory = directory;
    }

}
