/*
 * Downloads a URL's body as text lines over HTTP with 15 s connect and 45 s read timeouts,
 * following redirects and bypassing caches. Any failure, from a bad URL to a dropped connection,
 * yields an empty list rather than an exception.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class RemoteLines {

    /**
     * The lines of the body; an empty list when the server can't be reached or answers an error.
     */
    public static ArrayList<String> fetchLines(String url) {
        ArrayList<String> lines = new ArrayList<>();

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(45000);
            connection.setInstanceFollowRedirects(true);
            connection.setUseCaches(false);

            // Error statuses return before the body is read; getInputStream would throw for them
            // anyway.
            if(connection.getResponseCode() >= 400) return lines;

            // The body is decoded as UTF-8 whatever charset the server declares.
            try(BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while((line = reader.readLine()) != null)
                    lines.add(line);
            }
        } catch(Exception e) {
            // Lines read before a failure are discarded so callers never see a partial body.
            lines.clear();
        }

        return lines;
    }
}
