/*
 * Makes soft images with Java2D. blur shrinks the image to a quarter of its width and height with
 * bilinear scaling and then box-blurs the small copy. createShadow paints a one-colour silhouette
 * from the image's alpha and box-blurs that. boxBlur runs two separable sliding-window passes,
 * rows first and then columns, each reading the previous pass's output. Pixels beyond the edge
 * count as fully transparent black, so blurred edges fade out.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class BlurUtils {

    public static void setupGraphics(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    }

    /**
     * A blurred copy a quarter as wide and as high as the image.
     */
    public static BufferedImage blur(BufferedImage image, int radius) {
        // Integer division with a floor of 1 in each dimension: a 250x10 image becomes 62x2, and a
        // 3x3 image becomes 1x1.
        BufferedImage small = new BufferedImage(Math.max(1, image.getWidth() / 4), Math.max(1, image.getHeight() / 4), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = small.createGraphics();
        setupGraphics(g);
        // The scaling uses the bilinear hint set above, and the radius is then measured in
        // small-image pixels.
        g.drawImage(image, 0, 0, small.getWidth(), small.getHeight(), null);
        g.dispose();
        return boxBlur(small, radius);
    }

    /**
     * The image's shape filled with the colour, blurred over size pixels.
     */
    public static BufferedImage createShadow(BufferedImage image, int size, Color color, float opacity) {
        BufferedImage shape = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for(int y = 0; y < image.getHeight(); y++) {
            for(int x = 0; x < image.getWidth(); x++) {
                // Alpha is the source alpha times the colour's alpha times opacity. For example,
                // 255 * 255 / 255 * 0.5 = 127.5, which rounds to 128. The source's RGB is dropped
                // and the colour's RGB is used for every pixel.
                int alpha = Math.round((image.getRGB(x, y) >>> 24) * color.getAlpha() / 255f * opacity);
                shape.setRGB(x, y, alpha << 24 | (color.getRGB() & 0xFFFFFF));
            }
        }
        return boxBlur(shape, size);
    }

    private static BufferedImage boxBlur(BufferedImage image, int radius) {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        // step 1 with lineStep w walks along each row. The second pass swaps them to walk down
        // each column of the first pass's result.
        pixels = blurPass(pixels, w, h, radius, 1, w);
        pixels = blurPass(pixels, w, h, radius, w, 1);
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        result.setRGB(0, 0, w, h, pixels, 0, w);
        return result;
    }

    // Averages each channel over 2 * radius + 1 pixels along one axis; outside the image counts as
    // transparent.
    private static int[] blurPass(int[] pixels, int w, int h, int radius, int step, int lineStep) {
        int length = step == 1 ? w : h;
        int lines = step == 1 ? h : w;
        // The divisor stays the same at the edges. With radius 2 the first pixel sums only 3 real
        // pixels but divides by 5, which is what makes edges fade. Radius 0 gives count 1, a plain
        // copy.
        int count = 2 * radius + 1;
        int[] out = new int[pixels.length];

        for(int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int[] sum = new int[4];
            // Primes the window around index 0. Negative indices are ignored by add.
            for(int i = -radius; i <= radius; i++)
                add(sum, pixels, base, i, length, step, 1);

            for(int i = 0; i < length; i++) {
                // Each channel's sum is at most count * 255, so every quotient fits in 8 bits
                // before being packed back as ARGB.
                out[base + i * step] = (sum[0] / count) << 24 | (sum[1] / count) << 16 | (sum[2] / count) << 8 | sum[3] / count;
                // Slides the window from centre i to centre i + 1 by dropping i - radius and
                // adding i + radius + 1.
                add(sum, pixels, base, i - radius, length, step, -1);
                add(sum, pixels, base, i + radius + 1, length, step, 1);
            }
        }
        return out;
    }

    private static void add(int[] sum, int[] pixels, int base, int i, int length, int step, int sign) {
        // Indices outside the line add nothing, which is the transparent border.
        if(i < 0 || i >= length) return;

        int p = pixels[base + i * step];
        // The unsigned shift keeps alpha in 0..255 even when the sign bit is set. The other
        // channels are masked after shifting, since >> binds tighter than &.
        sum[0] += sign * (p >>> 24);
        sum[1] += sign * (p >> 16 & 0xFF);
        sum[2] += sign * (p >> 8 & 0xFF);
        sum[3] += sign * (p & 0xFF);
    }
}
