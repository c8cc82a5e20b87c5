/*
 * Draws blurred shadows and caches each rendered shadow image in a static map. The key is built
 * from the size, blur size and color, plus either the source image or the corner radius. This
 * method only adds an entry when the key is absent, so later calls with the same parameters reuse
 * the first rendering.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;

public class ShadowRenderer
{

	public static HashMap<String, BufferedImage> shadowCache = new HashMap<String, BufferedImage>();

	public static void drawShadow(Graphics2D g, BufferedImage image, int x, int y, int width, int height, int round, Color color, int size)
	{

		// Non-positive sizes are skipped, since a BufferedImage cannot be created with zero width
		// or height.
		if (width <= 0 || height <= 0)
			return;
		String imageKey = "shadow_image_" + width + "_" + height + "_" + size + "_" + color.getRGB();
		String rectKey = "shadow_rect_" + width + "_" + height + "_" + round + "_" + size + "_" + color.getRGB();

		if (image != null)
		{
			imageKey += "_" + image;
			if (!shadowCache.containsKey(imageKey))
			{
				try
				{
					shadowCache.put(imageKey, BlurUtils.createShadow(image, size, color, 1f));
				}
				catch (Exception e)
				{
				}
			}
		}

		else
		{
			if (!shadowCache.containsKey(rectKey))
			{
				// Without a source image, an opaque white rounded rectangle is rendered as the
				// shape to blur.
				BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				Graphics2D graphics = img.createGraphics();
				graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

				graphics.setColor(new Color(255, 255, 255, 255));
				graphics.fillRoundRect(0, 0, width, height, round, round);

				graphics.dispose();
				shadowCache.put(rectKey, BlurUtils.createShadow(img, size, color, 1f));
				img = null;
			}
		}
		g.drawImage(image != null ? shadowCache.get(imageKey) : shadowCache.get(rectKey), x, y, null);
	}

}
