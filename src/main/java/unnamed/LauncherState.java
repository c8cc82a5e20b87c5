/*
 * Global launcher state: the launcher folder, a validation failure flag, and the current progress
 * fraction and caption.
 */
package unnamed;

import java.io.File;

public class LauncherState {
    public static File launcherDir;
    public static boolean validationFailed = false;

    public static float progress = 0F;
    public static String progressText = "";

    public static void setProgress(String value, String display) {
        // The percentage string becomes a fraction, e.g. "50" gives 0.5; non-numeric input throws
        // NumberFormatException.
        progress = Float.parseFloat(value) / 100F;
        progressText = display;

        if (LauncherWindow.getContentPane() == null) {
            System.out.println("#" + progressText + ": " + (int) (progress * 100F));
        }
    }
}
