/*
 * Shows a picture fitted inside the element's bounds with its aspect ratio kept, scaled once when
 * built and drawn at its fitted size on each paint. It brightens a rounded area behind the picture
 * on hover, but only when an event is set.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class ImageElement extends UiElement {

	public BufferedImage image = null;
	
	public ImageElement(int x, int y, int width, int height, BufferedImage image) {
		super(x, y, width, height);
		
		// With a null image the field stays null and paint draws nothing.
		if(image == null) {
			return;
		}
		
		// Fit the image into the given bounds while keeping its aspect ratio
		int w = width;
		// Fit to the full width first, then to the height if needed. For example, a 100x200 image
		// in 50x50 bounds gives h=100, which is over 50, so h=50 and w=25.
		int h = Math.round(image.getHeight() * ((float)w / (float)image.getWidth()));
		if(h > height) {
			h = height;
			w = Math.round(image.getWidth() * ((float)h / (float)image.getHeight()));
		}

		if(w > width) {
			w = width;
			h = height;
		}

		// A zero size from rounding keeps the unscaled image.
		if(w > 0 && h > 0) {
			this.image = ImageCache.scaleImage(image, w, h, RenderingHints.VALUE_INTERPOLATION_BILINEAR, false);
		}else {
			this.image = image;
		}
	}

	@Override
	public void paint(Graphics2D g) {
		if(!this.visible || this.image == null) {return;}
		
		int w = this.width;
		// Repeats the constructor's fitting so the stored image is drawn within the bounds.
		int h = Math.round(this.image.getHeight() * ((float)w / (float)this.image.getWidth()));
		if(h > this.height) {
			h = this.height;
			w = Math.round(this.image.getWidth() * ((float)h / (float)this.image.getHeight()));
		}

		if(w > this.width) {
			w = this.width;
			h = this.height;
		}

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		if(this.event != null && this.hovered) {
			g.setColor(new Color(250, 250, 250, 50));
			g.fillRoundRect(this.x-5, this.y-5, w+10, h+10, 15, 15);
		}
		
		g.drawImage(this.image, this.x, this.y, w, h, LauncherWindow.getContentPane());
	}
	
	@Override
	public UiElement clone() {
		// The stored, already scaled image is passed in and fitted again by the constructor.
		ImageElement element = new ImageElement(this.x, this.y, this.width, this.height, this.image);
		element.absolute = this.absolute;
		element.event = this.event;
		element.cursor = this.cursor;
		element.enabled = this.enabled;
		element.visible = this.visible;
		return element;
	}
}
