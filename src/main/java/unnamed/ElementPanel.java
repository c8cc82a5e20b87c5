/*
 * A Swing panel that draws its UiElement list itself instead of through Swing children, shifting
 * scrolled elements by offsetX/offsetY and drawing absolute ones unshifted. Subclasses fill the
 * list by overriding refresh, which reload runs under a lock shared by every panel; addElement
 * appends an element and attaches it to this panel.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

public class ElementPanel extends JPanel {
   public static final long serialVersionUID = 1L;
   public BufferedImage background;
   /**
    * A CopyOnWriteArrayList lets paint iterate over a snapshot while another thread, such as
    * NewsPanel's loader, adds or removes elements.
    */
   public CopyOnWriteArrayList<UiElement> elements = new CopyOnWriteArrayList<>();
   public int offsetY = 0;
   public int offsetX = 0;
   /**
    * Static, so reloads of different panels also run one at a time.
    */
   public static final Object lock = new Object();

   public ElementPanel() {
      this.background = ImageCache.getImage("background");
      this.setDoubleBuffered(true);
      this.setBackground(new Color(20, 20, 20));
   }

   public final void reload() {
      synchronized (lock) {
         // These two subclasses keep their elements here, so their own refresh decides what to
         // clear.
         if (!(this instanceof NewsPanel) && !(this instanceof ChangelogPanel)) {
            this.elements.clear();
            this.removeAll();
         }
         this.refresh();
      }
   }

   public void refresh() {
   }

   @Override
   public void paintChildren(Graphics g) {
   }

   @Override
   public void paint(Graphics g) {
      Graphics2D offg2 = (Graphics2D)g;
      // Example with offsetY -100: a scrolled element at y 150 lands at 50, while an absolute one
      // is drawn at 150 because the shift is undone around it.
      offg2.translate(this.offsetX, this.offsetY);
      for (UiElement element : this.elements) {
         if (element.absolute) {
            offg2.translate(-this.offsetX, -this.offsetY);
         }
         element.paint(offg2);
         if (!element.absolute) continue;
         offg2.translate(this.offsetX, this.offsetY);
      }
      offg2.translate(-this.offsetX, -this.offsetY);
   }

   public BufferedImage getBackgroundImage() {
      return this.background;
   }

   public UiElement addElement(UiElement element) {
      this.elements.add(element);
      element.attach(this);
      return element;
   }

   public void onAction(int id) {
   }

   public CopyOnWriteArrayList<UiElement> getElements() {
      return this.elements;
   }

   public void onMouseWheel(MouseWheelEvent event) {
   }

}
