/*
 * Draws a rounded button whose text is a centered Swing label added to the window's content pane,
 * with a 30 pixel logo drawn right of the centre. The fill color follows the hovered, darkened and
 * selected flags. The label's visibility and bounds are set again on every paint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

public class LogoButton extends UiElement {

    public boolean darkened = false;
    public boolean selected = false;
    public int buttonId = 0;
    public JLabel label = new JLabel("");
    public Color color = null;
    public Color hoverColor = null;
    public BufferedImage logo = null;

    public LogoButton(int id, int x, int y, int width, int height, String text, Color color, Color hoverColor, String logo) {
        super(x, y, width, height);
        this.buttonId = id;
        this.color = color;
        this.hoverColor = hoverColor;
        try {
			this.logo = ImageIO.read(ImageCache.getResource(logo));
		} catch (Exception e) {}
        LauncherWindow.window.getContentPane().add(label);
        label.setText(text);
        label.setBounds(this.x, this.y, this.width, this.height);
        label.setFont(label.getFont().deriveFont(22f));
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setForeground(new Color(240, 240, 240));
        label.setDoubleBuffered(true);
    }

    @Override
    public void paint(Graphics2D g) {
        // This runs before the early return so that a hidden button also hides its label.
        label.setVisible(visible);
        label.setBounds(this.x, this.y, this.width-30, this.height);

        if (!this.visible) return;

        if (!hovered) {
            g.setColor(this.color);
        } else {
            g.setColor(this.hoverColor);
        }

        // Later checks override earlier ones: selected beats darkened, which beats hover.
        if (darkened) g.setColor(color.darker());
        if (selected) g.setColor(new Color(80, 80, 80));
        g.fillRoundRect(this.x, this.y, this.width, this.height, 16, 16);
        // The offsets centre the 30 pixel logo vertically (height/2-15) and start it 10 pixels
        // right of the midpoint.
        g.drawImage(logo, this.x+this.width/2+10, this.y+this.height/2-15, 30, 30, MainFrame.instance.getContentPane());
    }

    @Override
    public void onMousePressed(int mouseX, int mouseY) {
        if (selected) return;
    }
}
