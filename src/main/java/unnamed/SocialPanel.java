/*
 * Builds and paints a settings view on the right half of the panel. refresh places two headings,
 * two clickable icons that open web pages, a slider and a language selector in panel coordinates.
 * paint draws two shadowed rounded cards behind them, then paints every element. Both the cards
 * and the elements follow HomePanel.scrollOffset, clamped so they rise at most 200 px.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class SocialPanel extends ElementPanel {
	public static final long serialVersionUID = 1L;

	@Override
	public void refresh() {
		// The cards' left edge and centre: for a panel 1000 wide, 540 and 750.
		int left = getWidth() / 2 + 40;
		int center = getWidth() / 2 + 40 + (getWidth() / 2 - 80) / 2;
		int top = 220;

		// The second heading is 220 px below the first, the same step as between the two card tops
		// in paint (a 200 px card plus a 20 px gap).
		addElement(new LabelElement(left, top, getWidth() / 2 - 80, 60, Translations.translate("settings"), 30f));
		addElement(new LabelElement(left, top + 220, getWidth() / 2 - 80, 60, "Social networks", 30f));

		// The two 40 px icons sit at center-50 and center+10, so they stay centred with a 20 px gap.
		ImageElement image = (ImageElement) addElement(new ImageElement(center - 50, 500, 40, 40, ImageCache.getImage("twitter")));
		image.cursor = Cursor.HAND_CURSOR;
		image.setEvent(() -> {
			Browser.open("https://social.example/aurora");
			return null;
		});

		image = (ImageElement) addElement(new ImageElement(center + 10, 500, 40, 40, ImageCache.getImage("discord")));
		image.cursor = Cursor.HAND_CURSOR;
		image.setEvent(() -> {
			Browser.open("https://chat.example/aurora");
			return null;
		});

		// The slider and selector are 300 wide and start at center-150, so both are centred on the
		// card's middle column.
		addElement(new Slider(center - 150, top + 150, 300, 30, 1, 10));
		addElement(new LanguageSelector(center - 150, top + 80, 300, 30));
	}

	@Override
	public void paint(Graphics g) {
		int left = getWidth() / 2 + 40;
		// The card top follows the scroll until it reaches its floor. With scrollOffset 0 it is
		// 223, at 150 it is 73, and from 200 upward it stays at 23.
		int cardTop = 23 + Math.max(200 - HomePanel.scrollOffset, 0);

		Graphics2D offg2 = (Graphics2D) g;
		offg2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// The shadow box starts 10 px left of and above the card and is 10 px wider, so the blur
		// shows around the card's edges.
		ShadowRenderer.drawShadow(offg2, null, left - 10, cardTop - 10, getWidth() / 2 - 80 + 10, 210, 35, ColorPalette.shadowBlack40, 5);
		offg2.setColor(ColorPalette.gray40Alt);
		offg2.fillRoundRect(left, cardTop, getWidth() / 2 - 80, 200, 30, 30);

		ShadowRenderer.drawShadow(offg2, null, left - 10, cardTop + 200 + 20 - 10, getWidth() / 2 - 80 + 10, 120, 35, ColorPalette.shadowBlack40, 5);
		offg2.setColor(ColorPalette.gray40Alt);
		offg2.fillRoundRect(left, cardTop + 200 + 20, getWidth() / 2 - 80, 110, 30, 30);

		offg2.translate(offsetX, offsetY);
		// Each element is shifted by the same clamped scroll (0 down to -200) as the cards. The
		// shift is undone after each paint so it never builds up across elements.
		for (UiElement element : elements) {
			element.scrollY = Math.max(-HomePanel.scrollOffset, -200);
			offg2.translate(0, Math.max(-HomePanel.scrollOffset, -200));

			// Absolute elements drop the panel offset for their own paint but still take the
			// scroll shift.
			if (element.absolute)
				offg2.translate(-offsetX, -offsetY);

			element.paint(offg2);

			if (element.absolute)
				offg2.translate(offsetX, offsetY);

			offg2.translate(0, -Math.max(-HomePanel.scrollOffset, -200));
		}
		offg2.translate(-offsetX, -offsetY);
	}
}
