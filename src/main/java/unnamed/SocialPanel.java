package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Draws the right-half settings and social cards. The cards and their elements rise together as
 * the home panel scrolls.
 */
public class SocialPanel extends ElementPanel {
	public static final long serialVersionUID = 1L;

	@Override
	public void refresh() {
		// m is the left edge of the cards and t their centre. For a panel 1000 wide, m = 540 and t
		// = 750.
		int m = getWidth() / 2 + 40;
		int t = getWidth() / 2 + 40 + (getWidth() / 2 - 80) / 2;
		int n = 220;

		addElement(new LabelElement(m, n, getWidth() / 2 - 80, 60, Translations.translate("settings"), 30f));
		addElement(new LabelElement(m, n + 220, getWidth() / 2 - 80, 60, "Social networks", 30f));

		// The two 40 px icons sit at t-50 and t+10, so they stay centred on t with a 20 px gap.
		ImageElement image = (ImageElement) addElement(new ImageElement(t - 50, 500, 40, 40, ImageCache.getImage("twitter")));
		image.cursor = Cursor.HAND_CURSOR;
		image.setEvent(() -> {
			Browser.open("https://social.example/aurora");
			return null;
		});

		image = (ImageElement) addElement(new ImageElement(t + 10, 500, 40, 40, ImageCache.getImage("discord")));
		image.cursor = Cursor.HAND_CURSOR;
		image.setEvent(() -> {
			Browser.open("https://chat.example/aurora");
			return null;
		});

		addElement(new Slider(t - 150, n + 150, 300, 30, 1, 10));
		addElement(new LanguageSelector(t - 150, n + 80, 300, 30));
	}

	@Override
	public void paint(Graphics g) {
		int m = getWidth() / 2 + 40;
		// The cards start at 223 and move up with scroll until the offset reaches 200, then stay
		// at 23.
		int s = 23 + Math.max(200 - HomePanel.scrollOffset, 0);

		Graphics2D offg2 = (Graphics2D) g;
		offg2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		ShadowRenderer.drawShadow(offg2, null, m - 10, s - 10, getWidth() / 2 - 80 + 10, 210, 35, ColorPalette.shadowBlack40, 5);
		offg2.setColor(ColorPalette.gray40Alt);
		offg2.fillRoundRect(m, s, getWidth() / 2 - 80, 200, 30, 30);

		ShadowRenderer.drawShadow(offg2, null, m - 10, s + 200 + 20 - 10, getWidth() / 2 - 80 + 10, 120, 35, ColorPalette.shadowBlack40, 5);
		offg2.setColor(ColorPalette.gray40Alt);
		offg2.fillRoundRect(m, s + 200 + 20, getWidth() / 2 - 80, 110, 30, 30);

		offg2.translate(offsetX, offsetY);
		for (UiElement element : elements) {
			// Elements use the same 200 px cap, so they stay aligned with the cards. Each
			// translate is undone before the next element.
			element.scrollY = Math.max(-HomePanel.scrollOffset, -200);
			offg2.translate(0, Math.max(-HomePanel.scrollOffset, -200));

			// Absolute elements drop the panel offset but still follow the scroll.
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
