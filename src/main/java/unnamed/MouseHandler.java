/*
 * Routes mouse events to the UiElements of the launcher's content pane. Each handler turns the
 * event position into the pane's scrolled coordinates by subtracting offsetX/offsetY, adding them
 * back for absolute elements just as ElementPanel.paint draws them. The element list is cloned and
 * walked from last to first, so the element painted last, on top, is tested first. mouseMoved sets
 * hover state and the cursor, pressed and released go to the first enabled element under the
 * pointer, and the static mouseX/mouseY keep the latest scrolled position for painting code.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.MouseInputAdapter;

public class MouseHandler
extends MouseInputAdapter {
    /**
     * Scrolled coordinates, without the absolute-element correction; ToggleButton reads mouseX to
     * shade the half under the pointer.
     */
    public static int mouseX = 0;
    public static int mouseY = 0;

    @Override
    public void mouseMoved(MouseEvent event) {
        int i;
        // Events that arrive before a content pane exists are ignored.
        if (LauncherWindow.getContentPane() == null) {
            return;
        }
        int x = event.getX() - LauncherWindow.getContentPane().offsetX;
        int y = event.getY() - LauncherWindow.getContentPane().offsetY;
        mouseX = x;
        mouseY = y;
        boolean hoveredSomething = false;
        // The clone is this handler's own copy, so elements added or removed while it loops do not
        // change the walk.
        CopyOnWriteArrayList<UiElement> elements = (CopyOnWriteArrayList)LauncherWindow.window.getContentPane().getElements().clone();
        for (i = elements.size() - 1; i >= 0; --i) {
            UiElement element = elements.get(i);
            if (element == null) continue;
            // Once one element is hit, every element after it in the walk is un-hovered without a
            // hit test, so at most one element is hovered.
            if (hoveredSomething) {
                element.hovered = false;
                continue;
            }
            int mx = x;
            int my = y;
            // Example with offsetY -100 and event y 50: scrolled elements are tested at y 150,
            // absolute ones at 50.
            if (element.absolute) {
                mx += LauncherWindow.getContentPane().offsetX;
                my += LauncherWindow.getContentPane().offsetY;
            }
            // A disabled element is skipped before updateHover, so its hover flag is left as it
            // was.
            if (!element.enabled || !element.updateHover(mx, my)) continue;
            if (!HomePanel.isBlurActive()) {
                // The element's cursor is shown while it is hovered. The cursor is left alone
                // while blur is active.
                LauncherWindow.getContentPane().setCursor(Cursor.getPredefinedCursor(element.cursor));
            }
            hoveredSomething = true;
            break;
        }
        if (!hoveredSomething && !HomePanel.isBlurActive()) {
            // No element is hovered, so the cursor goes back to the default.
            LauncherWindow.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        if (LauncherWindow.getContentPane() == null) {
            return;
        }
        int x = event.getX() - LauncherWindow.getContentPane().offsetX;
        int y = event.getY() - LauncherWindow.getContentPane().offsetY;
        CopyOnWriteArrayList<UiElement> elements = (CopyOnWriteArrayList)LauncherWindow.window.getContentPane().getElements().clone();
        for (int i = elements.size() - 1; i >= 0; --i) {
            UiElement element = elements.get(i);
            if (element == null) continue;
            // Drag goes to the first enabled element whose hovered flag is already set, with no
            // new hit test, and then stops.
            int mx = element.absolute ? x + LauncherWindow.getContentPane().offsetX : x;
            int my = element.absolute ? y + LauncherWindow.getContentPane().offsetY : y;
            if (!element.enabled || !element.hovered) continue;
            element.onMouseDragged(mx, my);
            return;
        }
    }

    @Override
    public void mousePressed(MouseEvent event) {
        int i;
        if (LauncherWindow.getContentPane() == null) {
            return;
        }
        int x = event.getX() - LauncherWindow.getContentPane().offsetX;
        int y = event.getY() - LauncherWindow.getContentPane().offsetY;
        boolean hoveredSomething = false;
        CopyOnWriteArrayList<UiElement> elements = (CopyOnWriteArrayList)LauncherWindow.window.getContentPane().getElements().clone();
        for (i = elements.size() - 1; i >= 0; --i) {
            UiElement element = elements.get(i);
            if (element == null) continue;
            int mx = element.absolute ? x + LauncherWindow.getContentPane().offsetX : x;
            int my = element.absolute ? y + LauncherWindow.getContentPane().offsetY : y;
            // The loop does not stop at a hit: the first enabled element under the pointer gets
            // onMousePressed and its event, and every other element gets update().
            if (hoveredSomething || !(element.enabled && element.updateHover(mx, my))) {
                element.update();
                continue;
            }
            element.onMousePressed(mx, my);
            if (element.event != null) {
                try {
                    // A failing event callback is printed and swallowed so the remaining elements
                    // still get update().
                    element.event.call();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            hoveredSomething = true;
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (LauncherWindow.getContentPane() == null) {
            return;
        }
        int x = event.getX() - LauncherWindow.getContentPane().offsetX;
        int y = event.getY() - LauncherWindow.getContentPane().offsetY;
        boolean hoveredSomething = false;
        CopyOnWriteArrayList<UiElement> elements = (CopyOnWriteArrayList)LauncherWindow.window.getContentPane().getElements().clone();
        for (int i = elements.size() - 1; i >= 0; --i) {
            UiElement element = elements.get(i);
            if (element == null) continue;
            int mx = element.absolute ? x + LauncherWindow.getContentPane().offsetX : x;
            int my = element.absolute ? y + LauncherWindow.getContentPane().offsetY : y;
            // Uses the hovered flag from earlier moves, not a new hit test; the first enabled
            // hovered element gets the release and every other element gets onHide().
            if (hoveredSomething || !(element.enabled && element.hovered)) {
                element.onHide();
                continue;
            }
            element.onMouseReleased(mx, my);
            hoveredSomething = true;
        }
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (LauncherWindow.getContentPane() == null) {
            return;
        }
        // The wheel event is passed on unchanged; ElementPanel's default onMouseWheel ignores it.
        LauncherWindow.getContentPane().onMouseWheel(e);
    }
}
