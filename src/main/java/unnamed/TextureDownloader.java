/*
 * Fetches an image over HTTP on a background daemon thread, saves it to a cache file, decodes it
 * and stores it in AvatarCache under the given uuid. Each call starts a new thread, numbered by a
 * counter shared by all instances, and downloadThread keeps only the latest one.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;

public class TextureDownloader {
    public static final AtomicInteger threadCounter = new AtomicInteger(0);
    public Thread downloadThread;
    public Boolean downloaded = null;
    public boolean downloading = false;

    public void downloadTexture(String uuid, File cacheFile, String imageUrl) {
        downloadThread = new Thread("Texture Downloader #" + threadCounter.incrementAndGet()) {
            @Override
            public void run() {
                HttpURLConnection connection = null;

                try {
                    connection = (HttpURLConnection)(new URL(imageUrl)).openConnection();
                    connection.setDoInput(true);
                    connection.setDoOutput(false);
                    connection.connect();

                    // Integer division accepts any 2xx status: 200 / 100 is 2, while 302 or 404
                    // give 3 or 4, and then nothing is saved.
                    if (connection.getResponseCode() / 100 == 2) {
                        if (cacheFile != null) {
                            FileUtils.copyInputStreamToFile(connection.getInputStream(), cacheFile);
                            // ImageIO.read returns null for bytes it cannot decode, and that null
                            // is passed on to the cache.
                            BufferedImage image = ImageIO.read(cacheFile);

                            AvatarCache.setAvatar(uuid, image);
                        }
                    }
                }
                catch (Exception exception) {
                    return;
                }
                finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        };

        downloadThread.setDaemon(true);
        downloadThread.start();
    }
}
