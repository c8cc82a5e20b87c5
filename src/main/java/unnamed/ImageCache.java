/*
 * Keeps a static name-to-image map that loadImages fills from classpath resources, rounding the
 * corners of the version pictures on the way in; getImage reads from it and returns null for names
 * never stored. roundCorners always returns a new image, and scaleImage returns a new image or,
 * for a non-positive size, the source. Resource names beginning with a slash resolve from the
 * classpath root.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class ImageCache {
	public static HashMap<String, BufferedImage> imageCache = new HashMap<>();
	
	public static void loadImages() {
		// All puts share one try block, so the first resource that is missing or unreadable stops
		// every later entry from loading; ImageIO.read throws for a null URL, and only the stack
		// trace is printed.
		try {
			imageCache.put("icon", ImageIO.read(getResource("/res/icon.png")));
			imageCache.put("background", ImageIO.read(getResource(isWinter() ? "/res/background.png" : "/res/background.png")));
			imageCache.put("blocks", ImageIO.read(getResource("/res/blocks.png")));
			imageCache.put("craft", ImageIO.read(getResource("/res/craft.png")));
			imageCache.put("down", ImageIO.read(getResource("/res/down.png")));
			imageCache.put("salwyrr", ImageIO.read(getResource("/res/salwyrr.png")));
			
			imageCache.put("twitter", ImageIO.read(getResource("/res/icon/twitter.png")));
			imageCache.put("discord", ImageIO.read(getResource("/res/icon/discord.png")));
			imageCache.put("bow", ImageIO.read(getResource("/res/icon/bow.png")));
			imageCache.put("dague", ImageIO.read(getResource("/res/icon/dague.png")));
			imageCache.put("forbidden", ImageIO.read(getResource("/res/icon/forbidden.png")));
			imageCache.put("sword", ImageIO.read(getResource("/res/icon/diorite.png")));
			imageCache.put("warning", ImageIO.read(getResource("/res/icon/warning.png")));
			
			// An arc size of 20 gives corners with a 10-pixel radius, since RoundRectangle2D takes
			// the arc's full width and height.
			imageCache.put("bountiful_update", roundCorners(ImageIO.read(getResource("/res/versions/bountiful_update.png")), 20));
			imageCache.put("combat_update", roundCorners(ImageIO.read(getResource("/res/versions/combat_update.png")), 20));
			imageCache.put("frostburn_update", roundCorners(ImageIO.read(getResource("/res/versions/frostburn_update.png")), 20));
			imageCache.put("exploration_update", roundCorners(ImageIO.read(getResource("/res/versions/exploration_update.png")), 20));
			imageCache.put("world_of_color_update", roundCorners(ImageIO.read(getResource("/res/versions/world_of_color_update.png")), 20));
			imageCache.put("nether_update", roundCorners(ImageIO.read(getResource("/res/versions/nether_update.png")), 20));
			imageCache.put("caves_and_cliffs_1_update", roundCorners(ImageIO.read(getResource("/res/versions/caves_and_cliffs_1_update.png")), 20));
			imageCache.put("caves_and_cliffs_2_update", roundCorners(ImageIO.read(getResource("/res/versions/caves_and_cliffs_2_update.png")), 20));
			imageCache.put("wild_update", roundCorners(ImageIO.read(getResource("/res/versions/wild_update.png")), 20));
			imageCache.put("vanilla", ImageIO.read(getResource("/res/mc.png")));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	// December or January
	public static boolean isWinter() {
		// Date.getMonth counts from 0, so 11 and 0 are the two months matched, in the default time
		// zone.
		return new Date().getMonth() >= 11 || new Date().getMonth() <= 0;
	}
	
	public static BufferedImage getImage(String image) {
		if(!imageCache.containsKey(image)) return null;
		
		return imageCache.get(image);
	}
	
	public static BufferedImage roundCorners(BufferedImage image, int cornerRadius) {
		BufferedImage output = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = output.createGraphics();
	 
		// Src writes the dark rounded shape at full alpha and leaves the corners transparent;
		// SrcAtop then paints the picture only where alpha is present, so the corners stay clear.
		g2.setComposite(AlphaComposite.Src);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(new Color(20, 20, 20));
		g2.fill(new RoundRectangle2D.Float(0, 0, image.getWidth(), image.getHeight(), cornerRadius, cornerRadius));
	 
		g2.setComposite(AlphaComposite.SrcAtop);
		// The observer is null until initWindow runs, which drawImage accepts.
		g2.drawImage(image, 0, 0, image.getWidth(), image.getHeight(), LauncherWindow.getContentPane());
		g2.dispose();
	 
		return output;
	}
	
	public static BufferedImage scaleImage(BufferedImage img, int targetWidth, int targetHeight, Object hint, boolean higherQuality) {
		// Opaque sources scale into RGB and anything with transparency into ARGB, so alpha
		// survives each pass.
		int type = (img.getTransparency() == BufferedImage.OPAQUE) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		BufferedImage ret = img;
		int w, h;
		
		// Higher quality halves a larger image step by step; a smaller one is scaled in one step.
		if (higherQuality) {
			w = Math.max(img.getWidth(), targetWidth);
			h = Math.max(img.getHeight(), targetHeight);
		} else {
			w = targetWidth;
			h = targetHeight;
		}
		
		// Example: 800x600 to 150x100 with higher quality runs w through 400, 200, 150 and h
		// through 300, 150, 100, three passes; without it, one pass at the target size ends the
		// loop.
		do {
			if (higherQuality && w > targetWidth) {
				w /= 2;
				if (w < targetWidth) w = targetWidth;
			}
			
			if (higherQuality && h > targetHeight) {
				h /= 2;
				if (h < targetHeight) h = targetHeight;
			}
			
			// A zero or negative target returns the source unchanged.
			if(w <= 0 || h <= 0) return img;
			
			BufferedImage tmp = new BufferedImage(w, h, type);
			Graphics2D g2 = tmp.createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
			g2.drawImage(ret, 0, 0, w, h, null);
			g2.dispose();
			ret = tmp;
		} while (w != targetWidth || h != targetHeight);
		
	    return ret;
	}
	
	public static InputStream getResourceStream(String name) {
		return ImageCache.class.getResourceAsStream(name);
	}
	
	public static URL getResource(String name) {
		return ImageCache.class.getResource(name);
	}
}
