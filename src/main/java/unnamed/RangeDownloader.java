/*
 * run opens one HTTP connection, adds a Range header only for a set end, and streams the body into
 * destination in 4096-byte chunks, reporting each chunk's length to DownloadProgress.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the URL, or one byte range of it, into destination, overwriting the file. A failed
 * download throws UncheckedIOException.
 */
public class RangeDownloader
implements Runnable {
    public URL url;
    public File destination;
    public long rangeStart;
    /**
     * -1 means the whole body with no Range header; otherwise HTTP ranges are inclusive, so 0 to
     * 1023 asks for 1024 bytes.
     */
    public long rangeEnd;

    public RangeDownloader(URL url, File destination, long rangeStart, long rangeEnd) {
        this.url = url;
        this.destination = destination;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    @Override
    public void run() {
        // Parent directories are made first so the FileOutputStream below can create the file.
        this.destination.getParentFile().mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection)this.url.openConnection();
            // 15 seconds to connect and 45 seconds for each read before a SocketTimeoutException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(45000);
            connection.setInstanceFollowRedirects(true);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(false);
            if (this.rangeEnd != -1L) {
                connection.setRequestProperty("Range", "bytes=" + this.rangeStart + "-" + this.rangeEnd);
            }
            // A file already there is updated; opening the stream below creates a new one.
            boolean update = this.destination.isFile();
            // getInputStream runs before the file is opened, so an HTTP error status of 400 or
            // more throws before the destination is truncated; both streams are closed on every
            // path.
            try (DataInputStream d = new DataInputStream(connection.getInputStream());
                 FileOutputStream f = new FileOutputStream(this.destination)) {
                byte[] buffer = new byte[4096];
                int length;
                while ((length = d.read(buffer)) != -1) {
                    f.write(buffer, 0, length);
                    DownloadProgress.addProgress(length, update);
                }
            }
        }
        catch (IOException e) {
            // run cannot throw a checked exception, so the failure is wrapped and thrown on.
            throw new UncheckedIOException(e);
        }
    }
}
