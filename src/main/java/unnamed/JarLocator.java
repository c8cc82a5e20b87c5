/*
 * Finds the location a class was loaded from and converts such a URL to a File.
 */
package unnamed;

import java.io.File;
import java.net.URL;

public class JarLocator {

    public static URL getLocation(Class<?> type) {
        return type.getProtectionDomain().getCodeSource().getLocation();
    }

    public static File toFile(URL url) {
        try {
            return new File(url.toURI());
        } catch(Exception e) {
            // If the URL can't become a URI, the raw path is used, in which percent escapes such
            // as %20 stay undecoded.
            return new File(url.getPath());
        }
    }
}
