/*
 * A clickable text label, drawn through a Swing JLabel, that reports presses to the content pane's
 * onAction with its elementId and shows a grey rounded background while hovered.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class TextLabel extends UiElement {
	public JLabel label;
	
	public TextLabel(int id, int x, int y, int width, int height, String name, float size) {
		super(id, x, y, width, height);
		
		this.label = new JLabel();
		this.label.setFont(this.label.getFont().deriveFont(size));
		this.label.setText(name);
		this.label.setBounds(this.x, this.y, this.width, this.height);
		this.label.setForeground(new Color(25, 178, 255));
		this.label.setHorizontalAlignment(JTextField.CENTER);
		this.cursor = Cursor.HAND_CURSOR;
	}
	
	@Override
	public void paint(Graphics2D g) {
		if(!this.visible) return;
		
		// Width is recomputed on every paint as the text width plus 10 pixels, so the bounds
		// follow text changes; a 90-pixel string gives a width of 100, overriding the
		// constructor's width.
		this.width = 10 + g.getFontMetrics(label.getFont()).stringWidth(label.getText());
		this.label.setBounds(this.x, this.y, this.width, this.height);
	
		if(this.hovered) {
			g.setColor(new Color(100, 100, 100));
			g.fillRoundRect(this.x, this.y, this.width, this.height, 5, 5);
		}
		
		drawComponent(this.label, g);
	}
	
	@Override
	public void onMousePressed(int x, int y) {
		LauncherWindow.getContentPane().onAction(this.elementId);
	}
	
	@Override
	public void onMouseReleased(int x, int y) {
	}
	
	@Override
	public void onMouseDragged(int x, int y) {
	}
}
