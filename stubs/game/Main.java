/*
 * Stand-in for the game. It prints its arguments, its JVM arguments and class path, and a line
 * that names lwjgl (the launcher hides its window on that line), writes them to
 * stub-game-ran.txt in its working folder to show that it ran, and exits.
 */
package net.minecraft.client.main;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Main {

    public static void main(String[] args) throws Exception {
        String report = "args: " + String.join(" ", args) + "\n"
                + "jvm: " + String.join(" ", ManagementFactory.getRuntimeMXBean().getInputArguments()) + "\n"
                + "classpath: " + System.getProperty("java.class.path") + "\n";
        System.out.print(report);
        System.out.println("Stand-in game: LWJGL is not loaded, the game ends here");
        Files.write(Paths.get("stub-game-ran.txt"), report.getBytes("UTF-8"));
    }
}
