/*
 * A two-option switch drawn as a dark rounded bar split into left and right halves, each with a
 * centered label. leftSelected picks which half is filled orange. A press sets the side from the
 * click's x, and when the side changes it calls onAction on the content pane with this element's
 * id. While hovered, the half under MouseHandler.mouseX gets a lighter shade.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;

import javax.swing.JLabel;

public class ToggleButton extends UiElement {
   /**
    * The labels' bounds are set once from x, y, width and height in the constructor, so moving the
    * element later does not move them.
    */
   public JLabel mojangLabel = new JLabel();
   public JLabel freeLabel = new JLabel();
   public boolean leftSelected = true;

   public ToggleButton(int id, int x, int y, int width, int height, String mojang, String free, boolean premium) {
      super(id, x, y, width, height);
      this.mojangLabel.setFont(this.mojangLabel.getFont().deriveFont(14.0f));
      this.mojangLabel.setText(mojang);
      this.mojangLabel.setBounds(this.x, this.y, this.width / 2, this.height);
      this.mojangLabel.setForeground(new Color(250, 250, 250));
      this.mojangLabel.setHorizontalAlignment(JLabel.CENTER);
      this.freeLabel.setFont(this.freeLabel.getFont().deriveFont(14.0f));
      this.freeLabel.setText(free);
      this.freeLabel.setBounds(this.x + this.width / 2, this.y, this.width / 2, this.height);
      this.freeLabel.setForeground(new Color(250, 250, 250));
      this.freeLabel.setHorizontalAlignment(JLabel.CENTER);
      // true starts with the left half selected.
      this.leftSelected = premium;
      this.cursor = Cursor.HAND_CURSOR;
   }

   @Override
   public void paint(Graphics2D g) {
      if (!this.visible) {
         return;
      }
      g.setColor(new Color(20, 20, 20));
      g.fillRoundRect(this.x, this.y, this.width, this.height, 5, 5);
      g.setColor(new Color(25, 25, 25));
      if (this.hovered) {
         // Example with x 100 and width 200: the split is at 200, so mouseX 150 shades the left
         // half.
         if (MouseHandler.mouseX < this.x + this.width / 2) {
            g.fillRoundRect(this.x, this.y, this.width / 2, this.height, 5, 5);
            // The rounded rectangle rounds every corner; this plain rectangle covers its inner
            // corners, leaving the middle edge square; the right half mirrors it.
            g.fillRect(this.x + 10, this.y, this.width / 2 - 10, this.height);
         } else {
            g.fillRect(this.x + 1 + this.width / 2, this.y, this.width / 2 - 10, this.height);
            g.fillRoundRect(this.x + this.width / 2 + 10, this.y, this.width / 2 - 10, this.height, 5, 5);
         }
      }
      g.setColor(new Color(250, 160, 10));
      if (this.leftSelected) {
         g.fillRoundRect(this.x, this.y, this.width / 2, this.height, 5, 5);
         g.fillRect(this.x + 10, this.y, this.width / 2 - 10, this.height);
      } else {
         g.fillRect(this.x + 1 + this.width / 2, this.y, this.width / 2 - 10, this.height);
         g.fillRoundRect(this.x + this.width / 2 + 10, this.y, this.width / 2 - 10, this.height, 5, 5);
      }
      // The labels are drawn here over the fills rather than as Swing children, which is why
      // attach adds nothing to the panel.
      this.drawComponent(this.mojangLabel, g);
      this.drawComponent(this.freeLabel, g);
   }

   @Override
   public void attach(ElementPanel panel) {
   }

   @Override
   public void onMousePressed(int mouseX, int mouseY) {
      boolean before = this.leftSelected;
      // Example with x 100 and width 200: mouseX 199 selects left and 200 selects right.
      this.leftSelected = mouseX < this.x + this.width / 2;
      // Pressing the side that is already selected fires no action.
      if (before != this.leftSelected) {
         LauncherWindow.getContentPane().onAction(this.elementId);
      }
   }

   @Override
   public void onMouseReleased(int mouseX, int mouseY) {
   }

   @Override
   public void onMouseDragged(int mouseX, int mouseY) {
      // Keeps the hover state and the half shading following the pointer while it is dragged.
      this.updateHover(mouseX, mouseY);
   }
}
