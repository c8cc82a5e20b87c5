/*
 * Turns a JavaProcessConfig into a command and starts it in the config's directory. The order is
 * java executable, the macOS dock-name option, VM arguments, -cp with the class path, the main
 * class, then program arguments. JVM options must precede the main class, because everything after
 * it goes to the program.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public class ProcessLauncher {

    public JavaProcessConfig profile;

    public ProcessLauncher(JavaProcessConfig profile) {
        this.profile = profile;
    }

    public Process launch() throws IOException {
        ArrayList<String> command = new ArrayList<>();
        command.add(LaunchEnvironment.getJavaExecutablePath());
        if(OperatingSystem.isMac())
            command.add(LaunchEnvironment.macDockNameArg(profile.getMacDockName()));
        command.addAll(profile.getVmArgs());
        command.add("-cp");
        command.add(profile.getClassPath());
        command.add(profile.getMainClass());
        command.addAll(profile.getArgs());

        ProcessBuilder builder = new ProcessBuilder(command);
        builder.directory(profile.getDirectory());
        // When set, stderr is merged into stdout so the caller reads a single stream.
        builder.redirectErrorStream(profile.isRedirectErrorStream());
        return builder.start();
    }
}
