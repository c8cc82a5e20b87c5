/*
 * Draws an account tile: a rounded dark box with a square avatar at the left, the account name
 * beside it and a logout label below the name. The avatar is loaded and corner-clipped once in the
 * constructor, and a failed load leaves it null. Each paint widens the tile to fit the name. A
 * press on the logout label passes elementId to the content pane's onAction.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

public class AccountButton extends UiElement
{

	public JLabel label = new JLabel();
	public BufferedImage avatar = null;
	public TextLabel logoutButton = null;

	public AccountButton(int id, int x, int y, int width, int height, String text, String uuid)
	{

		super(id, x, y, width, height);
		label.setFont(label.getFont().deriveFont(18f));
		label.setText(text);
		// The label starts after the avatar square, which is height pixels wide, plus a 10 pixel
		// gap. The logout label below uses the same left edge.
		label.setBounds(this.x + this.height + 10, this.y, this.width - this.height - 5, 25);
		label.setForeground(new Color(250, 250, 250));
		logoutButton = new TextLabel(3, this.x + this.height + 10, this.y + 25, 80, 25, Translations.translate("play.logout"), 16f);
		try
		{
			avatar = roundCorners(AvatarCache.getAvatar(uuid), 5);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void paint(Graphics2D g)
	{

		if (!this.visible)
			return;

		// Width only grows. For example, height 50 and a 100 pixel name give at least
		// 50+20+100=170.
		this.width = Math.max(this.width, this.height + 20 + g.getFontMetrics(label.getFont()).stringWidth(label.getText()));
		label.setBounds(this.x + this.height + 10, this.y, this.width - this.height - 5, 25);
		g.setColor(new Color(60, 60, 60));
		g.fillRoundRect(this.x, this.y, width, height, 5, 5);
		g.drawImage(avatar, this.x, this.y, this.height, this.height, LauncherWindow.getContentPane());
		logoutButton.paint(g);
		drawComponent(label, g);

	}

	@Override
	public void onMousePressed(int mouseX, int mouseY)
	{
		if (logoutButton.updateHover(mouseX, mouseY))
		{
			LauncherWindow.getContentPane().onAction(elementId);
		}
	}

	@Override
	public void onMouseReleased(int mouseX, int mouseY)
	{
	}

	@Override
	public void onMouseDragged(int mouseX, int mouseY)
	{
	}

	@Override
	public boolean updateHover(int mouseX, int mouseY)
	{
		if (logoutButton.updateHover(mouseX, mouseY))
		{
			// The cursor is set before the base hover check: a hand while over the logout label,
			// otherwise the default.
			this.cursor = Cursor.HAND_CURSOR;
		}
		else
		{
			this.cursor = Cursor.DEFAULT_CURSOR;
		}
		return super.updateHover(mouseX, mouseY);
	}

	public BufferedImage roundCorners(BufferedImage image, int cornerRadius)
	{
		int w = this.height, h = this.height;
		BufferedImage output = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = output.createGraphics();
		// A white rounded square is written with Src, then SrcAtop keeps image pixels only where
		// that square is opaque, so the corners stay transparent. The image is scaled to height by
		// height whatever its own size.
		g2.setComposite(AlphaComposite.Src);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.WHITE);
		g2.fill(new RoundRectangle2D.Float(0, 0, w, h, cornerRadius, cornerRadius));
		g2.setComposite(AlphaComposite.SrcAtop);
		g2.drawImage(image, 0, 0, w, h, LauncherWindow.getContentPane());
		g2.dispose();

		return output;
	}

	@Override
	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		this.label.setEnabled(enable);
	}

}
