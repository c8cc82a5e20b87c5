/*
 * Formats a signed byte count as a short readable string, choosing a unit from B up to EB by the
 * count's magnitude while keeping the sign of the input.
 */
package unnamed;

public class ByteSizeFormatter
{

    public static String formatSize(long bytes)
    {
        // Long.MIN_VALUE has no positive absolute value, so it is mapped to Long.MAX_VALUE and
        // falls into the EB branch.
        long b = bytes == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(bytes);

        return b < 1024L ? bytes + " B"
            : b <= 1048524L ? String.format("%.0f kB", bytes / 1024.0)
            : b <= 1073689395L ? String.format("%.1f MB", bytes / 1048576.0)
            : b <= 1099457940684L ? String.format("%.2f GB", bytes / 1073741824.0)
            : b <= 1125844931261235L ? String.format("%.3f TB", bytes / 1099511627776.0)
            : b <= 1152865209611504844L ? String.format("%.3f PB", (bytes >> 10) / 1099511627776.0)
            : String.format("%.3f EB", (bytes >> 20) / 1099511627776.0);
    }

}
