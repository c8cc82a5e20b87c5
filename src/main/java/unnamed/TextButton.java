/*
 * A clickable rounded button drawn behind a centred white label. Each press flips its active state
 * and reports its elementId to the content pane's onAction.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;

import javax.swing.JLabel;

public class TextButton extends UiElement {

	public JLabel label = new JLabel();
	public boolean active = false;
	
	public TextButton(int id, int x, int y, int width, int height, JLabel text) {
		super(id, x, y, width, height);
		this.label = text;
		// The passed-in label is restyled in place to 20 pt, centred and given the button's
		// bounds.
		this.label.setFont(this.label.getFont().deriveFont(20f));
		this.label.setBounds(this.x, this.y, this.width, this.height);
		this.label.setForeground(new Color(250, 250, 250));
		this.label.setHorizontalAlignment(JLabel.CENTER);
		this.cursor = Cursor.HAND_CURSOR;
	}

	@Override
	public void paint(Graphics2D g) {
		if(!this.visible) {return;}
		if(this.hovered) {g.setColor(new Color(40, 40, 40));}else {g.setColor(new Color(30, 30, 30));}
		// The active shade overrides the hover shade.
		if(this.active) {g.setColor(new Color(50, 50, 50));}
		g.fillRoundRect(this.x, this.y, this.width, this.height, 10, 10);
		this.drawComponentScaled(this.label, g, 1f);
	}

	@Override
	public void onMousePressed(int mouseX, int mouseY) {
		// Active is flipped, not set, so a second press makes the button inactive again.
		this.active = !this.active;
		LauncherWindow.getContentPane().onAction(this.elementId);
	}

	@Override
	public void onMouseReleased(int mouseX, int mouseY) {}

	@Override
	public void onMouseDragged(int mouseX, int mouseY) {}

	@Override
	public void attach(ElementPanel panel) {panel.add(this.label);}

}
