/*
 * Draws a single text or icon label as a UI element. The JLabel takes the element's bounds, is
 * painted translated to them, and ignores mouse input.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class LabelElement extends UiElement {
    public JLabel label = new JLabel();

    public LabelElement(int x, int y, int width, int height, String text, float size) {
        super(x, y, width, height);

        label.setFont(label.getFont().deriveFont(size));
        label.setText(text);
        // Uses the fields the super constructor has just set, so the label sits exactly on the
        // element's rectangle.
        label.setBounds(this.x, this.y, this.width, this.height);
        label.setForeground(new Color(250, 250, 250));
        label.setHorizontalAlignment(SwingConstants.CENTER);
    }

    public LabelElement(int x, int y, int width, int height, Icon icon, float size) {
        super(x, y, width, height);

        // Replaces the label created at field initialization, so all styling has to come after
        // this line.
        label = new JLabel(icon);
        label.setFont(label.getFont().deriveFont(size));
        label.setBounds(this.x, this.y, this.width, this.height);
        label.setForeground(new Color(250, 250, 250));
        label.setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public void paint(Graphics2D g) {
        if(!visible) return;

        drawComponent(label, g);
    }

    /**
     * These empty handlers keep the label inert to presses, releases and drags.
     */
    @Override
    public void onMousePressed(int mouseX, int mouseY) {

    }

    @Override
    public void onMouseReleased(int mouseX, int mouseY) {

    }

    @Override
    public void onMouseDragged(int mouseX, int mouseY) {

    }
}
