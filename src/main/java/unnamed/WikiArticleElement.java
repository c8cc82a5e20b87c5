/*
 * Turns a wiki article's markup into HTML for a Swing label and paints it with a small source line
 * underneath. The constructor runs a fixed sequence of regex replacements, then sizes the text
 * label to its wrapped height and sets the element height to that plus 20 pixels for the source
 * line. The static helpers turn a string's UTF-16 chars into hyphen-joined hexadecimal code
 * points.
 */
package unnamed;

import com.vdurmont.emoji.EmojiParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JLabel;

public class WikiArticleElement extends UiElement {
    public final String rawText;

    public JLabel textLabel = new JLabel();
    public JLabel sourceLabel = new JLabel();

    public static String toHexCodePoints(String unicodeSurrogates, String sep) {
        ArrayList<String> r=new ArrayList<>();
        int c=0, p=0, i=0;
        if(sep==null) sep="-";
        // A high surrogate (D800..DBFF) is held in p and combined with the next char. D83D
        // followed by DE00 gives 0x10000 + (0x3D << 10) + 0x200 = 0x1F600, which is output as
        // 1f600.
        while (i<unicodeSurrogates.length()) {
            c=unicodeSurrogates.charAt(i++);
            if (p!=0) {
                r.add(Integer.toString(0x10000+((p-0xD800)<<10)+(c-0xDC00),16));
                p=0;
            } else if (0xD800<=c && c<=0xDBFF)
                p=c;
            else
                r.add(Integer.toString(c,16));
        }
        // Joins the parts with sep, which defaults to "-". "A" followed by that pair gives
        // "41-1f600", and empty input gives an empty string.
        String result = "";
        for (String s : r) {
            if(!result.isEmpty())
                result += sep;
            result += s;
        }
        return result;
    }

    //Send an emoji but in the hex format
    public static String encodeEmoji(String rawText) {
        // Drops every U+FE0F only when the text contains no U+200D; otherwise the text is
        // converted as it is.
        String toParse = rawText.indexOf(0x200D) < 0 ? rawText.replace("\uFE0F", "") : rawText;
        return toHexCodePoints(toParse, null);
    }

    public WikiArticleElement(int x, int y, int width, int height, String text, String time, float size) {
        super(x, y, width, height);

        rawText = text;

        //Emojis
        text = EmojiParser.parseToUnicode(text);

        //<br>; TEXT
        text = text.replaceAll("<br>[;](.*?)<br>", "<br><br><strong>$1</strong><br><br>");

        //Lists
        text = text.replaceAll("[*]{3}(.*?)<br>", "<div style='margin-left: 70px'>\u00b7 $1</div>");
        // Runs after the *** rule and before the * rule, because the single-asterisk pattern would
        // otherwise match the first star of a longer marker and leave the rest in the item text.
        text = text.replaceAll("[*]{2}(.*?)<br>", "<div style='margin-left: 40px'>\u00b7 $1</div>");
        text = text.replaceAll("[*](.*?)<br>", "<div style='margin-left: 14px'>\u00b7 $1</div>");

        //{{cmd}}
        text = text.replaceAll("[{]{2}cmd\\|(.*?)[}]{2}", "<code>/$1</code>");

        //{{BiomeLink}}
        text = text.replaceAll("[{]{2}BiomeLink\\|(.*?)[}]{2}", "$1");

        //{{Textanchor}}
        text = text.replaceAll("[{]{2}Text anchor\\|(.*?)[}]{2}", "$1");

        //{{}} just anything
        text = text.replaceAll("[{]{2}(.*?)[}]{2}", "");

        //Links
        text = text.replaceAll("[\\[]{2}([^|\\[\\]]*?)[|]([^|\\[\\]]*?)[]]{2}", "$2");
        // Runs after the piped form, so [[a|b]] has already become b; here [[a]] keeps a.
        text = text.replaceAll("[\\[]{2}([^|\\[\\]]*?)[]]{2}", "$1");
        // A single-bracket link keeps the text after its first space, so [target Some text]
        // becomes Some text.
        text = text.replaceAll("[\\[](.*?) (.*?)[]]", "$2");

        //Bold
        text = text.replaceAll("[']{3}(.*?)[']{3}", "<strong>$1</strong>");

        //Italic
        text = text.replaceAll("[']{2}(.*?)[']{2}", "<i>$1</i>");

        //Title
        text = text.replaceAll("[=]{3}(.*?)[=]{3}", "<strong style='font-size: 24px'>$1</strong>");
        // Triple markers are handled first, just as bold comes before italic, so === headings are
        // not read as == with stray signs.
        text = text.replaceAll("[=]{2}(.*?)[=]{2}", "<strong style='font-size: 30px'>$1</strong>");

        //Remove <ref> tags
        text = text.replaceAll("<ref>(.*?)</ref>", "");

        //Recolor styling
        text = text.replace("<code>", "<code style='font-size: 14px; background-color: rgb(16, 16, 16);'>");

        //Link
        String regex = "\\b((https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])";
        text = text.replaceAll(regex, "<a style='color: rgb(10, 140, 250); text-decoration: none;' href='$1'>$1</a>");

        textLabel.setFont(textLabel.getFont().deriveFont(textLabel.getFont().getStyle() & ~Font.BOLD, 20));
        // The body width is a double, so a width of 520 gives 400.0px. Wrapping at this width sets
        // the preferred height that is read next.
        textLabel.setText("<html><body style='margin: 0; padding: 0; width: "+(width/1.3)+"px'>"+text+"</body></html>");
        textLabel.setLocation(x, y);
        textLabel.setSize(width, textLabel.getPreferredSize().height);
        textLabel.setForeground(new Color(250, 250, 250));

        sourceLabel.setFont(sourceLabel.getFont().deriveFont(sourceLabel.getFont().getStyle() & ~Font.BOLD, 16));
        sourceLabel.setText("Source: minecraft.fandom.com");
        sourceLabel.setSize(width, 20);
        sourceLabel.setForeground(new Color(200, 200, 200));

        this.height = textLabel.getHeight()+20;
    }

    @Override
    public void paint(Graphics2D g) {
        if(!visible) return;

        drawComponent(textLabel, g);
        // Placed on each paint: right-aligned 5 pixels inside the text label's right edge and
        // directly below it, using the source text's measured width.
        sourceLabel.setLocation(textLabel.getX() + textLabel.getWidth() - (sourceLabel.getFontMetrics(sourceLabel.getFont()).stringWidth(sourceLabel.getText())) - 5, textLabel.getY() + textLabel.getHeight());
        drawComponent(sourceLabel, g);
    }

    @Override
    public void onMousePressed(int mouseX, int mouseY) {}
    @Override
    public void onMouseReleased(int mouseX, int mouseY) {}
    @Override
    public void onMouseDragged(int mouseX, int mouseY) {}
}
