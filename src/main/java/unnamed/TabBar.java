/*
 * Draws a horizontal row of equal-width tabs and turns clicks into actions on the content pane.
 * The constructor makes one centered label per tab text, replacing emoji in the text with 20x20
 * icons where an image exists. paint fills each tab's background according to hover and selection
 * and draws its label, and onMousePressed finds the tab under the cursor's column. Each tab is
 * identified by the digits of elementId followed by its 1-based position, and selectedTab is
 * compared against that combined number.
 */
package unnamed;

import com.vdurmont.emoji.EmojiParser;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class TabBar extends UiElement {
    public ArrayList<JLabel> tabLabels = new ArrayList<JLabel>();
    /**
     * Holds a combined tab id (elementId digits, then position), not a list index.
     */
    public int selectedTab = 0;

    public TabBar(int id, int x, int y, int width, int height, int selected, String... tabs) {
        super(id, x, y, width, height);
        int i = 0;
        for (String tab : tabs) {
            JLabel label = new JLabel();
            label.setFont(label.getFont().deriveFont(14.0F));
            List<String> emojis = EmojiParser.extractEmojis(tab);
            // Each emoji found in the text is handled in turn; when no image is found for it, it
            // stays in the text.
            for (String emoji : emojis) {
                try {
                    String alias = EmojiParser.parseToAliases(emoji);
                    String icon = ChatMessage.emojiIconName(emoji);

                    String imgPath = "/res/icon/emojis/" + icon + ".png";
                    URL url = ImageCache.getResource(imgPath);

                    // Two aliases use dedicated icons instead of the emoji image set.
                    if (alias.equalsIgnoreCase(":crossed_swords:")) {
                        url = ImageCache.getResource("/res/icon/sword.png");
                    }

                    if (alias.equalsIgnoreCase(":shield:")) {
                        url = ImageCache.getResource("/res/icon/shield.png");
                    }

                    if (url == null) {
                        continue;
                    }

                    // When several emojis have images, each is stripped from the text, but only
                    // the last one's icon stays on the label.
                    tab = tab.replace(emoji, "");
                    BufferedImage img = ImageIO.read(url);
                    if (img != null) {
                        ImageIcon imgIcon = new ImageIcon(ImageCache.scaleImage(img, 20, 20, RenderingHints.VALUE_INTERPOLATION_BICUBIC, true));
                        label.setIcon(imgIcon);
                    } else {
                        // An unreadable image ends the constructor at once, so later tabs are not
                        // added and selectedTab and cursor keep their defaults.
                        return;
                    }
                } catch (Exception ignored) {
                }

            }

            label.setText(tab);
            // Tabs share the width by integer division; for example, width 301 over 3 tabs gives
            // 100-pixel tabs at x, x+100 and x+200.
            label.setBounds(this.x + this.width / tabs.length * i, this.y, this.width / tabs.length, this.height);
            label.setForeground(new Color(250, 250, 250));
            label.setHorizontalAlignment(JLabel.CENTER);
            tabLabels.add(label);
            i++;
        }
        selectedTab = selected;
        cursor = Cursor.HAND_CURSOR;
    }

    @Override
    public void paint(Graphics2D g) {
        if (!visible) {
            return;
        }
        g.setColor(ColorPalette.gray40Alt);
        int i = 0;
        for (JLabel tab : tabLabels) {
            g.setColor(ColorPalette.gray40Alt);
            if (hovered) {
                // The hovered tab is found from mouse x alone within its column; the bounds are
                // strict, so a pointer exactly on a border highlights no tab.
                if (MouseHandler.mouseX > x + (width / tabLabels.size()) * i && MouseHandler.mouseX < x + (width / tabLabels.size()) * (i + 1)) {
                    g.setColor(ColorPalette.gray50Alt);
                }
            }

            // For example, elementId 4 and the second tab give the text "42", parsed to 42; the
            // selection colour takes precedence over the hover colour.
            int id = Integer.parseInt(elementId + "" + (i + 1));
            if (id == selectedTab) {
                g.setColor(ColorPalette.accentOrange);
            }
            g.fillRoundRect(tab.getX(), tab.getY(), tab.getWidth(), height, 15, 15);
            // The rounded rect rounds every corner, and the extra square fill squares off the
            // inner edges so neighbouring tabs join. The first tab keeps its left corners round
            // and the last its right ones, middle tabs become plain rectangles, and a lone tab
            // stays fully rounded.
            if (i == 0 && i < tabLabels.size() - 1) {
                g.fillRect(tab.getX() + 10, tab.getY(), tab.getWidth() - 10, height);
            } else if (i == tabLabels.size() - 1 && i > 0) {
                g.fillRect(tab.getX(), tab.getY(), tab.getWidth() - 10, height);
            } else if (i > 0 && i < tabLabels.size() - 1) {
                g.fillRect(tab.getX(), tab.getY(), tab.getWidth(), height);
            }
            drawComponent(tab, g);
            i++;
        }
    }

    @Override
    public void onMousePressed(int mouseX, int mouseY) {
        int i = 0;
        for (JLabel ignored : tabLabels) {
            // Uses the shared MouseHandler.mouseX rather than the mouseX argument; clicking the
            // tab that is already selected does nothing, and selectedTab is not changed here.
            if (MouseHandler.mouseX > x + (width / tabLabels.size()) * i && MouseHandler.mouseX < x + (width / tabLabels.size()) * (i + 1)) {
                int id = Integer.parseInt(elementId + "" + (i + 1));
                if (id != selectedTab) {
                    LauncherWindow.getContentPane().onAction(id);
                    break;
                }
            }
            i++;
        }
    }

    @Override
    public void onMouseReleased(int mouseX, int mouseY) {

    }

    @Override
    public void onMouseDragged(int mouseX, int mouseY) {
        // Dragging only refreshes the hover state, and release does nothing.
        updateHover(mouseX, mouseY);
    }

    @Override
    public void attach(ElementPanel panel) {
    }

}
