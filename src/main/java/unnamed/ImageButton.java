/*
 * A 30-pixel-wide button drawn from one of four images chosen by state: disabled first, then
 * clicked, hovered and normal. The images are loaded from classpath resources when it is
 * constructed.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

public class ImageButton extends UiElement {
	public boolean clicked = false;
	public boolean disabled = false;
	public int id = 0;
	
	public BufferedImage normalImage = null;
	public BufferedImage hoveredImage = null;
	public BufferedImage clickedImage = null;
	public BufferedImage disabledImage = null;

	public ImageButton(int id, int x, int y, String normal, String hovered, String clicked, String disabled) {
		super(x, y, 30, 0);
		
		this.id = id;
		
		// Load errors are swallowed: the failing image and every one after it stay null, and
		// height is taken from the normal image only when that image loads.
		try {
			this.normalImage = ImageIO.read(ImageCache.getResource(normal));
			this.height = normalImage.getHeight();
			this.hoveredImage = ImageIO.read(ImageCache.getResource(hovered));
			this.clickedImage = ImageIO.read(ImageCache.getResource(clicked));
			this.disabledImage = ImageIO.read(ImageCache.getResource(disabled));
		} catch(Exception e) {
		}
	}
	
	@Override
	public void paint(Graphics2D g) {
		if(!this.visible) return;
		
		// Each state copies source columns 166 to 196 into a 30-wide box; disabled and clicked
		// take rows 0 to 60 and draw them 2 pixels lower, so the button looks pressed, while
		// hovered and normal take rows 0 to 62 at y.
		if(this.disabled) {
			g.drawImage(this.disabledImage, this.x, this.y + 2, this.x + 30, this.y + 62, 166, 0, 196, 60, MainFrame.instance.getContentPane());
		} else if(this.clicked) {
			g.drawImage(this.clickedImage, this.x, this.y + 2, this.x + 30, this.y + 62, 166, 0, 196, 60, MainFrame.instance.getContentPane());
		} else if(this.hovered) {
			g.drawImage(this.hoveredImage, this.x, this.y, this.x + 30, this.y + 62, 166, 0, 196, 62, MainFrame.instance.getContentPane());
		} else {
			g.drawImage(this.normalImage, this.x, this.y, this.x + 30, this.y + 62, 166, 0, 196, 62, MainFrame.instance.getContentPane());
		}
	}

	@Override
	public void onMousePressed(int x, int y) {
		if(disabled) return;
	}
}
