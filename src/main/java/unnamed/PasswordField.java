/*
 * A password input drawn as a rounded dark box with a caption above it. The constructor takes a
 * caller's JPasswordField and positions it over the box. A focus listener updates focused, and
 * paint uses it to draw a lighter outline. attach adds only the Swing field to the panel, while
 * paint draws the label itself.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

public class PasswordField extends UiElement {

    public JLabel label = new JLabel();
    public JPasswordField passwordField = new JPasswordField();

    public boolean focused = false;

    public PasswordField(int x, int y, int width, int height, String text, JPasswordField field, boolean hide) {
        super(x, y, width, height);

        label.setFont(label.getFont().deriveFont(14.0f));
        label.setText(text);
        // The caption sits 25 pixels above the box.
        label.setBounds(this.x, this.y - 25, this.width, this.height);
        label.setForeground(new Color(250, 250, 250));

        cursor = Cursor.TEXT_CURSOR;

        // The field created in the initializer is replaced by the caller's field, so the listener
        // and the styling apply to the caller's instance.
        passwordField = field;
        passwordField.setFont(label.getFont().deriveFont(14.0f));
        // Window coordinates add the content pane offsets, and a 10-pixel inset on each side keeps
        // the text inside the rounded box.
        passwordField.setBounds(LauncherWindow.getContentPane().offsetX + this.x + 10, LauncherWindow.getContentPane().offsetY + this.y, this.width - 20, this.height);
        passwordField.setForeground(new Color(250, 250, 250));
        passwordField.setCaretColor(new Color(250, 250, 250));

        passwordField.setOpaque(false);
        passwordField.setBorder(null);

        passwordField.setFocusable(true);
        passwordField.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                focused = true;
            }

            @Override
            public void focusLost(FocusEvent e) {
                focused = false;
            }
        });

        // An echo char of 0 makes Swing show the typed characters as plain text.
        if(!hide) passwordField.setEchoChar((char) 0);
    }

    @Override
    public void paint(Graphics2D g) {
        if(!visible) return;

        // The outline is drawn first and one pixel larger on each side, so the dark box covers its
        // centre and leaves a one-pixel rim.
        if(focused) {
            g.setColor(new Color(100, 100, 100));
            g.fillRoundRect(x - 1, y - 1, width + 2, height + 2, 6, 6);
        }

        g.setColor(new Color(20, 20, 20));
        g.fillRoundRect(x, y, width, height, 5, 5);

        drawComponent(label, g);
        drawComponentAt(passwordField, g, x + 10, y);
    }

    @Override
    public void attach(ElementPanel panel) {
        panel.add(passwordField);
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);

        passwordField.setEnabled(enable);
        label.setEnabled(enable);
    }

}
