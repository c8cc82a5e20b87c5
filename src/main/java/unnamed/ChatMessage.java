/*
 * Builds a chat message element by turning markdown-like message text into Swing HTML, swapping
 * emoji characters for bundled icon images and formatting an epoch-millisecond timestamp for the
 * current language. The text passes through a fixed chain of rewrites in the constructor, and the
 * order matters because later patterns see the tags produced by earlier ones. The element's height
 * ends up as the wrapped text label's preferred height plus a 20 px strip for the time label.
 * paint draws the time above the text. The static helpers turn an emoji string into dash-joined
 * hex code points, which name the icon files.
 */
package unnamed;

import com.vdurmont.emoji.EmojiParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.DateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

public class ChatMessage extends UiElement
{
    // Variables

    public JLabel textLabel = new JLabel();
    /**
     * Occupies the 20 px strip at y, while textLabel starts 20 px lower.
     */
    public JLabel timeLabel = new JLabel();

    // Constructors

    public ChatMessage(int x, int y, int width, int height, String text, String time, float size)
    {
        // The height passed here is replaced at the end by the measured text height plus 20.
        super(x, y, width, height);

        // Line breaks
        text = text.replace(":nn:", "<br>");

        // Blockquote
        String result = "";
        // A line starting with "> " loses the marker and gets a gray one-space bar instead. For
        // example, "> hi" becomes the bar, a non-breaking space, then "hi".
        for(String line : text.split("<br>"))
        {
            String str = line.replaceAll("^(> )(.*?)", "<span style='background-color: rgb(100, 100, 100);'>&nbsp;</span>&nbsp;$2");
            // <br> is inserted only between lines, so no break is added before the first line.
            if(!result.isEmpty())
                result += "<br>";
            result += str;
        }
        text = result;

        // Convert emoji codes to emojis
        text = EmojiParser.parseToUnicode(text);

        // Bold
        text = text.replaceAll("[*]{2}(.*?)[*]{2}", "<strong>$1</strong>");

        // Italic
        text = text.replaceAll("[*](.*?)[*]", "<i>$1</i>");
        // Double markers are handled before single ones (bold before *, underline before _).
        // Otherwise "__x__" would be split into two empty italic pairs.
        text = text.replaceAll("[_]{2}(.*?)[_]{2}", "<u>$1</u>");
        text = text.replaceAll("[_](.*?)[_]", "<i>$1</i>");

        // Strikethrough
        text = text.replaceAll("[~]{2}(.*?)[~]{2}", "<s>$1</s>");

        // Codeblocks & inline codes
        text = text.replaceAll("[`]{3}(.*?)[`]{3}", "<div style='width: " + Math.round(width / 1.3) + "px; padding: 5px; border: rgb(50, 50, 50) solid 1px; background-color: rgb(60, 60, 60)'>$1</div>");
        // Triple-backtick blocks are converted first. This pattern then takes runs of one or more
        // backticks as inline code. Code blocks use the same width / 1.3 as the label body.
        text = text.replaceAll("[`]+(.*?)[`]+", "<span style='background-color: rgb(60, 60, 60)'>$1</span>");

        // Spoilers
        text = text.replaceAll("[|]{2}(.*?)[|]{2}", "");

        // Spoilers were removed together with their contents just above; any unpaired "||" left
        // over is stripped here.
        text = text.replace("||", "");

        // Emoji modifiers
        text = text.replace("\uFE0F", "");

        // Trim
        while(text.replace(" ", "").startsWith("<br>"))
            text = text.replaceFirst("<br>", "");

        // Leading <br> tags (ignoring spaces) are removed first, then any leading spaces.
        while(text.startsWith(" "))
            text = text.replaceFirst(" ", "");

        // Links
        final String regex = "\\b((https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])";
        // Each URL becomes a blue, undecorated link whose visible text is the URL itself.
        text = text.replaceAll(regex, "<a style='color: rgb(10, 140, 250); text-decoration: none;' href='$1'>$1</a>");

        // Images: shrink those wider than the message
        Pattern pattern = Pattern.compile("<img src='(.*)'>");
        // The matcher keeps scanning the string it was created on, so rewriting text inside the
        // loop does not disturb the search.
        Matcher matcher = pattern.matcher(text);
        while (matcher.find())
        {
            // Any failure (unreadable image, or a URL that cannot map to a local File) is
            // swallowed, and the tag is left unchanged.
            try{
                // change 'text' here
                BufferedImage img = ImageIO.read(new URL(matcher.group(1)));
                if(img.getWidth() > Math.round(width))
                {
                    // The scaled copy overwrites the file behind the URL, and the height keeps the
                    // aspect ratio. For example, with width 300, a 600x400 image becomes 300x200.
                    ImageIO.write(ImageCache.scaleImage(img, Math.round(width), Math.round(img.getHeight() * ((float) Math.round(width) / (float) img.getWidth())), RenderingHints.VALUE_INTERPOLATION_BILINEAR, false), "png", new File(new URL(matcher.group(1)).toURI()));
                    text = text.replace("<img src='" + matcher.group(1) + "'>", "<img src='" + matcher.group(1) + "' style='image-rendering: smooth' width='" + Math.round(width) + "' alt=''>");
                }
            }catch(Exception ignored){}
        }

        // Emojis

        for(String emoji : EmojiParser.extractEmojis(text))
        {
            try{
                // The alias goes into alt and selects the sword or shield overrides below. The hex
                // code-point name selects the bundled PNG.
                String alias = EmojiParser.parseToAliases(emoji);
                String icon = emojiIconName(emoji);
                String imgPath = "/res/icon/emojis/" + icon + ".png";
                URL url = ImageCache.getResource(imgPath);
                if(alias.equalsIgnoreCase(":crossed_swords:"))
                    url = ImageCache.getResource("/res/icon/sword.png");
                if(alias.equalsIgnoreCase(":shield:"))
                    url = ImageCache.getResource("/res/icon/shield.png");
                // With no icon found, the emoji stays as a Unicode character in the text.
                if(url == null)
                    continue;
                // Every occurrence of this emoji becomes a square image sized to the font size,
                // followed by a space.
                text = text.replace(emoji, "<img src='" + url + "' width='" + Math.round(size) + "' height='" + Math.round(size) + "' alt='" + alias + "'>&nbsp;");
            }catch(Exception ignored){}
        }

        // Set text
        textLabel.setFont(textLabel.getFont().deriveFont(textLabel.getFont().getStyle() & ~Font.BOLD, size));
        // A fixed CSS body width makes the JLabel wrap the HTML, so the preferred height measured
        // next reflects the wrapped lines.
        textLabel.setText("<html><body style='margin: 0; padding: 0; width: " + width / 1.3 + "px'>" + text + "</body></html>");
        textLabel.setLocation(x, 20 + y);
        textLabel.setSize(width, textLabel.getPreferredSize().height);
        textLabel.setForeground(new Color(250, 250, 250));

        // Time
        timeLabel.setFont(timeLabel.getFont().deriveFont(timeLabel.getFont().getStyle() & ~Font.BOLD, size - 2));
        // US formatting is the default; only "fr_fr" switches to the French locale.
        Locale l = Locale.US;
        if(LanguageSelector.currentLang.equalsIgnoreCase("fr_fr"))
            l = Locale.FRANCE;
        else if(LanguageSelector.currentLang.equalsIgnoreCase("en_us"))
            l = Locale.US;
        DateFormat f = DateFormat.getDateInstance(DateFormat.LONG, l);
        DateFormat h = DateFormat.getTimeInstance(DateFormat.SHORT, l);
        // time must be decimal epoch milliseconds; otherwise parseLong throws and the exception
        // leaves the constructor.
        Date d = Date.from(Instant.ofEpochMilli(Long.parseLong(time)));
        timeLabel.setText(f.format(d) + " " + h.format(d));
        timeLabel.setLocation(x, y);
        timeLabel.setSize(width, 20);
        timeLabel.setForeground(new Color(200, 200, 200));

        // Height
        this.height = textLabel.getHeight() + 20;

    }

    // Inherited methods

    @Override
    public void paint(Graphics2D g)
    {
        // Invisible messages draw nothing, time label included.
        if(!visible)
            return;

        drawComponent(timeLabel, g);
        drawComponent(textLabel, g);
    }

    /**
     * Messages do not react to mouse input, so all three handlers are empty.
     */
    @Override
    public void onMousePressed(int mouseX, int mouseY) {

    }

    @Override
    public void onMouseReleased(int mouseX, int mouseY) {

    }

    @Override
    public void onMouseDragged(int mouseX, int mouseY) {

    }

    // Sub classes

    public static class Infos
    {
        /**
         * Holds the raw text and time strings in the same form the constructor expects.
         */
        public String text = "", time = "";

        public Infos(String text, String time)
        {
            this.text = text;
            this.time = time;
        }
    }


    // Converts UTF-16 text to its code points in hex, joined by the separator
    public static String toCodePointHex(String unicodeSurrogates, String sep)
    {
        ArrayList<String> r = new ArrayList<>();
        int c = 0;
        // p holds a pending high surrogate; while it is non-zero, the next char is combined with
        // it into a single code point.
        int p = 0;
        int i = 0;
        // A null separator defaults to "-".
        if(sep == null) sep = "-";
        while (i < unicodeSurrogates.length())
        {
            c = unicodeSurrogates.charAt(i++);
            if (p != 0)
            {
                // For example, D83D followed by DE00 gives 0x10000 + (0x3D << 10) + 0x200 =
                // 0x1F600, written as "1f600".
                r.add(Integer.toString((0x10000 + ((p - 0xD800) << 10) + (c - 0xDC00)), 16));
                p = 0;
            }else if (0xD800 <= c && c <= 0xDBFF)
                p = c;
            else
                r.add(Integer.toString(c, 16));
        }
        String result = "";
        for(String s : r)
        {
            // The separator goes only between entries; an empty input returns "".
            if(!result.isEmpty())
                result += sep;
            result += s;
        }
        return result;
    }

    public static String emojiIconName(String rawText)
    {
        // If the string does not contain a zero-width joiner, it means that there is only 1 emoji
        // -> remove every variation selector character because there is no joined emoji
        if (rawText.indexOf(8205) < 0)
            rawText = rawText.replace("\uFE0F", "");
        return toCodePointHex(rawText, null);
    }
}
