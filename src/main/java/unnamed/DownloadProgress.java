/*
 * Tracks download progress in static fields. A caller sets the expected byte total, then reports
 * chunks through addProgress. addProgress sends a bar value and a label to LauncherState only when
 * the reading, counted in tenths of a percent, changes. reset restores the starting values.
 */
package unnamed;

import java.util.HashMap;
import java.util.Random;

public class DownloadProgress {

    public static long totalBytes = 0L;
    public static long estimatedBytes = 0L;
    public static long downloadedBytes = 0L;
    public static int lastPercent = -1;
    public static HashMap<Long, Long> samples;

    public static void setTotalBytes(long t) {
        totalBytes = t;
        // The displayed size is randomly shifted by up to about 1/12 of the real total
        estimatedBytes = t + (t > 100 ? (new Random()).nextInt((int)(t / 6.0f)) - (int)(t / 12.0f) : 0);
    }

    public static void addProgress(int value, boolean update) {
        downloadedBytes += value;

        // lastPercent counts tenths of a percent, so 47.3% is 473; the label is redrawn only when
        // that value changes.
        if(lastPercent < (int) (getPercent() * 10) || lastPercent > (int) (getPercent() * 10)) {
            lastPercent = (int) (getPercent() * 10);

            String p = "" + lastPercent / 10.0f;
            if(!p.contains(".")) p += ".0";
            // Keeps only the whole-number part: 473 gives "47.3", and cutting the last two
            // characters leaves "47".
            String display = p.substring(0, p.length() - 2);

            String text = Translations.translate("download", "Download");
            if(update) text = "Update";

            LauncherState.setProgress("" + (float) downloadedBytes / totalBytes * 100, text + " " + ByteSizeFormatter.formatSize(estimatedBytes) + " - " + display + "%");
        }
    }

    public static float getPercent() {
        if(totalBytes <= 0) return 0.0f;

        return (float) downloadedBytes / totalBytes * 100;
    }

    public static void reset() {
        totalBytes = 0;
        estimatedBytes = 0;
        downloadedBytes = 0;
        lastPercent = -1;
    }

}
