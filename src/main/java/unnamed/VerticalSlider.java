/*
 * Vertical scrollbar-style slider that stores its position as a ratio from 0 to 1 over the integer
 * range min to max. Pressing or dragging sets the ratio freely from the pointer's y position.
 * Releasing snaps it to the nearest whole step. Every change notifies the parent panel through
 * onAction with this element's id.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;

public class VerticalSlider extends UiElement
{
    public float ratio = 0f;
    public ElementPanel parent;
    public int min = 0, max = 1;

    public VerticalSlider(int id, int x, int y, int width, int height, int minVal, int maxVal, int value, ElementPanel parent)
    {
        super(id, x, y, width, height);
        min = minVal;
        max = maxVal;
        float plage = max - min;
        // The value is clamped into the range and then normalised. For example, with min 0, max 10
        // and value 15, the ratio is 1.
        ratio = Math.min(max - min, Math.max(0, value - min));
        ratio *= 1f / plage;
        this.parent = parent;
        cursor = Cursor.HAND_CURSOR;
    }



    @Override
    public void paint(Graphics2D g)
    {
        if(!visible)
            return;
        int w = x + width / 2;
        // Thumb length shrinks as max grows relative to the parent's height. For example, height
        // 200 with max 300 and parent height 300 gives 100.
        int size = Math.round(height / (1f + ((float) max / (float) parent.getHeight())));
        int pos = Math.round((height - size) * ratio);
        g.setColor(new Color(50, 50, 50));
        g.fillRoundRect(w - 4, y, 4, height, 4, 4);
        g.setColor(new Color(220, 160, 10));
        g.fillRoundRect(w - 4, y + pos, 4, size, 4, 4);
    }

    public void setValue(int value)
    {
        float plage = max - min;
        ratio = Math.min(max - min, Math.max(0, value - min));
        ratio *= 1f / plage;
    }

    @Override
    public void onMousePressed(int mouseX, int mouseY)
    {
        // No snapping happens while dragging; the ratio can take any value between steps.
        ratio = Math.max(0f, Math.min(1f, (float)(mouseY - y) / (float)height));
        parent.onAction(elementId);
    }

    public int getValue()
    {
        float plage = max - min;
        return min + Math.round(ratio * plage);
    }

    @Override
    public void onMouseReleased(int mouseX, int mouseY)
    {
        float plage = max - min;
        // Snaps to the nearest step. For example, with range 10, a ratio of 0.37 gives 3.7, which
        // rounds to 4, so the ratio becomes 0.4.
        ratio = Math.round(ratio / (1f / plage));
        ratio *= 1f / plage;
        parent.onAction(elementId);
    }

    @Override
    public void onMouseDragged(int mouseX, int mouseY)
    {
        onMousePressed(mouseX, mouseY);
    }

    @Override
    public boolean updateHover(int mouseX, int mouseY)
    {
        // The hover band extends 10 px above and below the track.
        hovered = mouseX >= x && mouseX <= x + width && mouseY >= y - 10 && mouseY <= y + height + 10;
        return hovered;
    }
}
