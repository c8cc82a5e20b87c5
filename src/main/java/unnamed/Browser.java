/*
 * Opens a URL in the system browser through AWT Desktop, logging the attempt, and logs any failure
 * instead of throwing.
 */
package unnamed;

import java.awt.Desktop;
import java.net.URI;

public class Browser {

    public static void open(String url) {
        Log.info("Opening " + url);
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch(Exception e) {
            Log.error("Can't open " + url + " in a browser: " + e);
        }
    }
}
