/*
 * Base class for drawn UI elements. It keeps a rectangle, visibility, enabled and hover state, a
 * cursor type and an optional callback, plus empty hooks for painting, mouse events and updates
 * that subclasses override. Its draw helpers paint a Swing component by moving the Graphics2D
 * origin and then undoing the move.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.util.concurrent.Callable;

import javax.swing.JComponent;

public class UiElement {
    public int scrollY = 0;
    public int elementId = 0;

    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;

    public boolean hovered = false;
    public boolean visible = true;
    public boolean enabled = true;

    public boolean absolute = false;

    public int cursor = Cursor.DEFAULT_CURSOR;

    public Callable<Object> event = null;

    public UiElement(int id, int x, int y, int width, int height) {
        elementId = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public UiElement(int x, int y, int width, int height) {
        this(0, x, y, width, height);
    }

    public void paint(Graphics2D g) {
        if(!visible) return;

    }

    public boolean updateHover(int mouseX, int mouseY) {
        // Edges are inclusive and y is shifted by scrollY. With x=10, width=100, y=50 and
        // scrollY=-20, the element is hovered for mouseX 10..110 and mouseY 30..130.
        hovered = mouseX >= x && mouseX <= x + width && mouseY >= y + scrollY && mouseY <= y + scrollY + height;
        return hovered;
    }

    public void onMousePressed(int mouseX, int mouseY) {

    }

    public void update() {

    }

    public void onMouseReleased(int mouseX, int mouseY) {

    }

    public void onHide() {

    }

    public void onMouseDragged(int mouseX, int mouseY) {

    }


    public void drawComponent(JComponent component, Graphics2D g) {
        drawComponentScaled(component, g, 1f);
    }

    public void drawComponentScaled(JComponent component, Graphics2D g, float scaleRate) {
        g.translate(component.getX(), component.getY());
        g.scale(scaleRate, scaleRate);
        component.paint(g);
        // Undoes the scale before the translation, the reverse of the order they were applied, so
        // the caller's transform is restored up to floating-point rounding.
        g.scale(1/scaleRate, 1/scaleRate);
        g.translate(-component.getX(), -component.getY());
    }

    //Draw a component from a other component location
    public void drawComponentOffset(JComponent drawn, Graphics2D g, int componentX, int componentY) {
        // Places the component relative to the given origin. A component at (120, 80) drawn with
        // origin (100, 50) appears at (20, 30).
        g.translate(drawn.getX() - componentX, drawn.getY() - componentY);
        drawn.paint(g);
        g.translate(-(drawn.getX() - componentX), -(drawn.getY() - componentY));
    }

    public void drawComponentAt(JComponent component, Graphics2D g, int x, int y) {
        g.translate(x, y);
        component.paint(g);
        g.translate(-x, -y);
    }

    public void attach(ElementPanel panel) {

    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public UiElement setAbsolute(boolean absolute) {
        this.absolute = absolute;
        return this;
    }

    public void setEvent(Callable<Object> event) {
        this.event = event;
    }


    @Override
    public UiElement clone() {
        // Copies the id, bounds, absolute, event, cursor, enabled and visible fields. scrollY and
        // hovered start at their defaults, and the event callback is shared.
        UiElement element = new UiElement(elementId, x, y, width, height);
        element.absolute = absolute;
        element.event = event;
        element.cursor = cursor;
        element.enabled = enabled;
        element.visible = visible;
        return element;
    }
}
