/*
 * When run, sends the parameters as a request body to the URL and streams the response bytes into
 * the destination file, creating its parent folders first; any I/O failure escapes run() as an
 * UncheckedIOException.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class FileDownloader implements Runnable {
   public URL url;
   public File destination;
   public HashMap<String, String> parameters;

   public FileDownloader(URL url, File destination, HashMap<String, String> parameters) {
      this.url = url;
      this.destination = destination;
      this.parameters = parameters;
   }

   @Override
   public void run() {
      // A bare file name has no parent, so mkdirs runs only for a path with a folder part.
      if(destination.getParentFile() != null) {
         destination.getParentFile().mkdirs();
      }

      try {
         HttpURLConnection connection = (HttpURLConnection)url.openConnection();
         connection.setConnectTimeout(15000);
         connection.setReadTimeout(45000);
         connection.setInstanceFollowRedirects(true);
         connection.setUseCaches(false);
         connection.setDoInput(true);
         // Enabling output and then opening the output stream makes HttpURLConnection send a POST;
         // writeBytes keeps only the low byte of each char, so the query must be ASCII.
         connection.setDoOutput(true);
         DataOutputStream out = new DataOutputStream(connection.getOutputStream());
         out.writeBytes(UrlUtils.buildQuery(parameters));
         out.flush();
         out.close();
         try(DataInputStream input = new DataInputStream(connection.getInputStream());
             FileOutputStream output = new FileOutputStream(destination)) {
            byte[] buffer = new byte[4096];
            int length;

            while((length = input.read(buffer)) != -1) {
               output.write(buffer, 0, length);
            }
         }
      } catch(IOException e) {
         throw new UncheckedIOException(e);
      }
   }
}
