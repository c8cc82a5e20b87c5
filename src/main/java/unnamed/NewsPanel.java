/*
 * Builds the news column whenever the panel's size changes. refresh clears the elements, adds a
 * heading label and starts a thread that stacks one ChatMessage per entry of Main.news, from the
 * last entry to the first, and updates scrollMin as it goes. loadGeneration is bumped by each
 * rebuild, and a loader that sees a newer value stops and removes the message it just added. paint
 * skips labels and culls messages that are outside the view at HomePanel.scrollOffset, drawing a
 * shadow and a rounded backing behind each visible message.
 */
package unnamed;


import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class NewsPanel extends ElementPanel {
   public static final long serialVersionUID = 1L;
   /**
    * Static fields are shared by every NewsPanel instance.
    */
   public static int scrollMin = 0;
   public static LabelElement newsTab = null;
   public static int loadGeneration = 0;
   /**
    * Starts at 0x0, so the first refresh at any other size builds; a panel still sized 0x0 returns
    * at once.
    */
   public static Dimension lastSize = new Dimension(0, 0);

   @Override
   public void refresh() {
      // Since reload does not clear a NewsPanel, an unchanged size leaves the existing messages in
      // place.
      if (lastSize.equals(this.getSize())) {
         return;
      }
      // Bumped before the loader captures it, so any loader still running now sees a mismatch.
      loadGeneration++;
      lastSize = this.getSize();
      this.elements.clear();
      this.removeAll();
      int left = 20;
      int top = 220;
      newsTab = (LabelElement)this.addElement(new LabelElement(left, top, this.getWidth() / 2, 40, Translations.translate("tabs.news"), 30.0f));
      // a newer refresh bumps loadGeneration; this loader then stops
      int generation = loadGeneration;
      new Thread(new Runnable(){

         @Override
         public void run() {
            int i;
            // With no news yet, one placeholder message is added, with the current millis as its
            // time; it is only replaced when the size changes and refresh runs again.
            if (Main.news.size() <= 0) {
               if (generation != loadGeneration) {
                  return;
               }
               ChatMessage news = new ChatMessage(left + 10, top + 60, NewsPanel.this.getWidth() / 2 - 20, 100, Translations.translate("news.loading"), System.currentTimeMillis() + "", 16.0f);
               NewsPanel.this.addElement(news);
               return;
            }
            // h is the y of the next message, 60 below the heading.
            int h = top + 60;
            for (i = Main.news.size() - 1; i >= 0; --i) {
               ChatMessage.Infos data = Main.news.get(i);
               // After each step a stale loader removes its own message from the list and stops,
               // so a newer rebuild never shows entries from an old one.
               if (generation != loadGeneration) {
                  return;
               }
               ChatMessage e = (ChatMessage)NewsPanel.this.addElement(new ChatMessage(left + 10, h, NewsPanel.this.getWidth() / 2 - 20, 100, data.text, data.time, 16.0f));
               if (generation != loadGeneration) {
                  NewsPanel.this.elements.remove(e);
                  return;
               }
               // heigh is 0, so the shifts below leave the message and its labels where they are.
               int heigh = 0;
               if (generation != loadGeneration) {
                  NewsPanel.this.elements.remove(e);
                  return;
               }
               e.y -= heigh;
               if (generation != loadGeneration) {
                  NewsPanel.this.elements.remove(e);
                  return;
               }
               e.textLabel.setLocation(e.textLabel.getX(), e.textLabel.getY() - heigh);
               if (generation != loadGeneration) {
                  NewsPanel.this.elements.remove(e);
                  return;
               }
               e.timeLabel.setLocation(e.timeLabel.getX(), e.timeLabel.getY() - heigh);
               if (generation != loadGeneration) {
                  NewsPanel.this.elements.remove(e);
                  return;
               }
               if (generation != loadGeneration) {
                  NewsPanel.this.elements.remove(e);
                  return;
               }
               // Example: a message at y 280 with height 100 puts the next one at 410, leaving a
               // 30px gap.
               h = e.y + e.height + 30;
               if (generation != loadGeneration) {
                  NewsPanel.this.elements.remove(e);
                  return;
               }
               // Example: h 410 and panel height 600 give -410 + 530 = 120; the value is
               // recomputed after each message.
               scrollMin = -Math.abs(h) + (NewsPanel.this.getHeight() - 70);
               if (generation != loadGeneration) {
                  NewsPanel.this.elements.remove(e);
                  return;
               }
               if (generation == loadGeneration) continue;
               NewsPanel.this.elements.remove(e);
               return;
            }
            if (generation != loadGeneration) {
               return;
            }
            // A second heading label is added after the messages; like every LabelElement, this
            // panel's paint skips it.
            NewsPanel.this.addElement(new LabelElement(left, top, NewsPanel.this.getWidth() / 2, 40, Translations.translate("tabs.news"), 30.0f));
         }
      }).start();
   }

   @Override
   public void paint(Graphics g) {
      Graphics2D offg2 = (Graphics2D)g;
      offg2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // The scroll value is read from HomePanel and used only for culling.
      int scroll = HomePanel.scrollOffset;
      offg2.translate(this.offsetX, this.offsetY);
      for (UiElement element : this.elements) {
         if (element.absolute) {
            offg2.translate(-this.offsetX, -this.offsetY);
         }
         if (element instanceof LabelElement) continue;
         if (element instanceof ChatMessage) {
            // Example at height 600 and scroll 0: a message at y 650 is below the view, and one at
            // y -200 with height 100 ends at -80, above it; both are skipped.
            if (element.y - scroll > this.getHeight() || element.y + element.height + 20 - scroll < 0) {
               if (!element.absolute) continue;
               offg2.translate(this.offsetX, this.offsetY);
               continue;
            }
            // The backing rectangle reaches 10px past each edge of the message, and the shadow
            // sits slightly outside it.
            ShadowRenderer.drawShadow(offg2, null, element.x - 15, element.y - 15, element.width + 25, element.height + 25, 25, ColorPalette.shadowBlack40, 3);
            offg2.setColor(ColorPalette.gray40Alt);
            offg2.fillRoundRect(element.x - 10, element.y - 10, element.width + 20, element.height + 20, 15, 15);
         }
         element.paint(offg2);
         if (!element.absolute) continue;
         offg2.translate(this.offsetX, this.offsetY);
      }
      offg2.translate(-this.offsetX, -this.offsetY);
   }
}
