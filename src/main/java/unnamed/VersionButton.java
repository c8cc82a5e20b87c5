/*
 * A button drawn from one of four state images at their natural size, with a 28-point title label
 * and an 18-point version label added to the main window's content pane. Construction therefore
 * needs LauncherWindow.window to be set already.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class VersionButton extends UiElement {
	public boolean clicked = false;
	public boolean disabled = false;
	public int id = 0;
	public JLabel titleLabel = new JLabel("");
	public JLabel versionLabel = new JLabel("");
	
	public BufferedImage normalImage = null;
	public BufferedImage hoveredImage = null;
	public BufferedImage clickedImage = null;
	public BufferedImage disabledImage = null;

	public VersionButton(int id, int x, int y, String title, String version, String normal, String hovered, String clicked, String disabled) {
		super(x, y, 0, 0);
		
		this.id = id;
		
		// Image load errors are swallowed; width and height come from the normal image only when
		// it loads, and otherwise stay as super set them.
		try {
			this.normalImage = ImageIO.read(ImageCache.getResource(normal));
			this.width = normalImage.getWidth();
			this.height = normalImage.getHeight();
			this.hoveredImage = ImageIO.read(ImageCache.getResource(hovered));
			this.clickedImage = ImageIO.read(ImageCache.getResource(clicked));
			this.disabledImage = ImageIO.read(ImageCache.getResource(disabled));
		} catch(Exception e) {
		}
		
		LauncherWindow.window.getContentPane().add(titleLabel);
		titleLabel.setText(title);
		titleLabel.setFont(titleLabel.getFont().deriveFont(28.0F));
		titleLabel.setHorizontalAlignment(JTextField.LEFT);
		titleLabel.setForeground(new Color(240, 240, 240));
		
		LauncherWindow.window.getContentPane().add(versionLabel);
		versionLabel.setText(version);
		versionLabel.setFont(versionLabel.getFont().deriveFont(18.0F));
		versionLabel.setHorizontalAlignment(JTextField.LEFT);
		versionLabel.setForeground(new Color(240, 240, 240));
	}
	
	@Override
	public void paint(Graphics2D g) {
		// Label visibility is synced before the early return, so hiding the button also hides its
		// labels, which are Swing components on the content pane and are not drawn by this method.
		titleLabel.setVisible(this.visible);
		// The labels sit 80 pixels right of the image, the title 15 above y and the version 12
		// below, and each moves 2 pixels down when the button is disabled or clicked, in step with
		// the pressed states.
		titleLabel.setBounds(this.x + 80, this.y - 15 + (!disabled && !clicked ? 0 : 2), this.width, this.height);
		
		versionLabel.setVisible(this.visible);
		versionLabel.setBounds(this.x + 80, this.y + 12 + (!disabled && !clicked ? 0 : 2), this.width, this.height);
		
		if(!this.visible) return;
		
		if(this.disabled) {
			g.drawImage(this.disabledImage, this.x, this.y, MainFrame.instance.getContentPane());
		} else if(this.clicked) {
			g.drawImage(this.clickedImage, this.x, this.y, MainFrame.instance.getContentPane());
		} else if(this.hovered) {
			g.drawImage(this.hoveredImage, this.x, this.y, MainFrame.instance.getContentPane());
		} else {
			g.drawImage(this.normalImage, this.x, this.y, MainFrame.instance.getContentPane());
		}
	}

	@Override
	public void onMousePressed(int x, int y) {
		if(disabled) return;
	}
}
