/*
 * Swing-painted progress bar with a centred label placed 27 pixels above it. paint draws a grey
 * rounded track, then fills it with the colour in proportion to progress, read on a 0 to 100
 * scale. When animated, the fill's alpha follows a one-second cubic ease that restarts whenever it
 * finishes, so the bar pulses.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ProgressBar extends UiElement {
    public float progress = 0F;
    public JLabel label = new JLabel("");
    public Color color;
    public Animation animation = new Animation(0L, -1F, -1F);
    public boolean animated = false;

    public ProgressBar(int x, int y, int width, int height, Color color) {
        super(x, y, width, height);

        this.color = color;

        LauncherWindow.window.getContentPane().add(label);

        label.setBounds(this.x, this.y - 27, this.width, this.height);
        label.setFont(label.getFont().deriveFont(18F));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setForeground(new Color(240, 240, 240));
    }

    @Override
    public void paint(Graphics2D g) {
        if (animated) {
            // A negative value marks the placeholder animation built in the field, which is
            // replaced by the real one on the first animated paint.
            if (animation.getValue() < 0F) {
                animation = new Animation(1000L, 1F, 0F, Animation.Type.CUBIC_EASE_IN_OUT);
            }
            if (animation.isFinished()) {
                animation.reset();
            }
        }

        label.setVisible(visible);

        if (!visible) {
            return;
        }

        g.setColor(new Color(100, 100, 100));

        g.fillRoundRect(x, y, width, height, 8, 8);

        g.setColor(color);
        if (animated) {
            g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.round(255F * animation.getValue())));
        }
        // E.g. a width of 200 and progress 25 fills 50 pixels.
        g.fillRoundRect(x, y, Math.round(width * (progress / 100F)), height, 8, 8);
    }

    public void setProgress(float value) {
        progress = value;
    }
}
