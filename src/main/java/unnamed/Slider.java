/*
 * Paints a track, an orange filled part and a round knob for a value in [min, max], with the "N
 * GB" label beside it. Presses and drags map the mouse x back to a value and store it. The
 * starting value is read from settings and clamped. On a non-64-bit JVM it shows a translated
 * error instead and is disabled.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * The RAM slider: a press or drag picks a whole number of GB, saved under "ram".
 */
public class Slider extends UiElement {

    /**
     * LaunchProfiles uses the same default for -Xmx, so the two stay in step.
     */
    public static final String DEFAULT_RAM = "2";

    public int min;
    public int max;
    public int value;
    public JLabel label = new JLabel();

    public Slider(int x, int y, int width, int height, int min, int max) {
        super(x, y, width, height);
        this.min = min;
        this.max = max;
        // A stored "16" with max 8 starts at 8. A non-numeric setting makes parseInt throw.
        this.value = Math.max(min, Math.min(max, Integer.parseInt(LauncherWindow.settings.getOrDefault("ram", DEFAULT_RAM))));
        this.label.setFont(this.label.getFont().deriveFont(16f));
        this.label.setForeground(new Color(250, 250, 250));
        this.cursor = Cursor.HAND_CURSOR;

        // Disabled here, the error label is widened over the slider's area, and paint draws only
        // the label.
        if(GameUpdater.getJavaBitness() != 64) {
            this.label.setText(Translations.translate("ram.error"));
            this.label.setBounds(this.x, this.y - 10, this.width + 80, this.height + 20);
            this.enabled = false;
        } else {
            this.label.setText(this.value + " GB");
            this.label.setBounds(this.x + this.width + 10, this.y, 70, this.height);
        }
    }

    @Override
    public void paint(Graphics2D g) {
        if(!this.visible) return;

        if(this.enabled) {
            // With value 4, range 1..8 and width 140, pos is x + round(3/7 * 140) = x + 60.
            int pos = this.x + Math.round((float) (this.value - this.min) / (this.max - this.min) * this.width);
            g.setColor(ColorPalette.gray50);
            g.fillRoundRect(this.x, this.y + this.height / 2 - 3, this.width, 6, 6, 6);
            g.setColor(ColorPalette.accentOrange);
            g.fillRoundRect(this.x, this.y + this.height / 2 - 3, pos - this.x, 6, 6, 6);
            g.setColor(this.hovered ? ColorPalette.white250 : ColorPalette.light210);
            // The knob is centred on pos, with a diameter of half the height.
            g.fillOval(pos - this.height / 4, this.y + this.height / 4, this.height / 2, this.height / 2);
        }

        this.drawComponent(this.label, g);
    }

    @Override
    public void onMousePressed(int mouseX, int mouseY) {
        // This is the inverse of paint's mapping: mouseX = x + 70 gives round(0.5 * 7) = 4, so 1 +
        // 4 = 5. Clamping keeps drags beyond the track inside [min, max].
        int picked = this.min + Math.round((float) (mouseX - this.x) / this.width * (this.max - this.min));
        picked = Math.max(this.min, Math.min(this.max, picked));
        // Returning early avoids rewriting the setting on every drag event that lands on the same
        // value.
        if(picked == this.value) return;

        this.value = picked;
        this.label.setText(this.value + " GB");
        LauncherWindow.settings.set("ram", this.value + "");
    }

    @Override
    public void onMouseDragged(int mouseX, int mouseY) {
        // A drag is treated exactly as a press at the new point.
        this.onMousePressed(mouseX, mouseY);
    }
}
