/*
 * Caches player avatar images keyed by uuid. On a miss it stores and returns a placeholder image,
 * then starts downloading the real avatar into the launcher's avatar folder. setAvatar later swaps
 * in an image and reloads the content pane.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

public class AvatarCache {
    public static HashMap<String, BufferedImage> avatars = new HashMap<>();

    public static BufferedImage getAvatar(String uuid) {
        // A key mapped to null counts as a miss, so the placeholder is written over it below.
        if (avatars.containsKey(uuid) && avatars.get(uuid) != null) {
            return avatars.get(uuid);
        }

        if (avatars.containsKey(uuid)) {
            avatars.replace(uuid, ImageCache.getImage("steve"));
        } else {
            avatars.put(uuid, ImageCache.getImage("steve"));
        }

        String url = "https://minotar.net/avatar/" + uuid + "/16";

        new TextureDownloader().downloadTexture(uuid,
                new File(LauncherMain.launcherRoot, GameUpdater.launcherDir + "avatar/" + uuid),
                url);

        return ImageCache.getImage("steve");
    }

    public static void setAvatar(String uuid, BufferedImage image) {
        if (avatars.containsKey(uuid)) {
            avatars.replace(uuid, image);
        } else {
            avatars.put(uuid, image);
        }

        LauncherWindow.getContentPane().reload();
    }
}
