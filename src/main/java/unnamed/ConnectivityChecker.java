/*
 * Checks for network access by trying three public web hosts in turn. isOnline stops at the first
 * host whose connection opens.
 */
package unnamed;

import java.net.URL;
import java.net.URLConnection;

public class ConnectivityChecker {
    public static boolean isOnline() {
        return canReach("http://www.google.com") || canReach("http://www.apple.com") || canReach("https://www.amazon.com");
    }

    public static boolean canReach(String urlStr) {
        try {
            final URL url = new URL(urlStr);
            final URLConnection conn = url.openConnection();
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            // Any exception, such as a malformed URL, a refused connection or the 2000 ms timeout,
            // counts as unreachable.
            conn.connect();
            return true;
        } catch (Exception e) {
            //Failed
            return false;
        }
    }
}
