/*
 * Builds and paints a panel of changelog messages. `refresh` rebuilds only when the panel's size
 * has changed: it adds a header, then starts a background thread that adds one message per
 * changelog entry, newest first, stacked downward, and updates `scrollMin`. The shared
 * `loadGeneration` counter lets a newer rebuild make an older loader thread stop adding elements.
 * `paint` draws each non-label element shifted by the panel offsets and culls messages outside the
 * view given by `HomePanel.scrollOffset`.
 */
package unnamed;


import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class ChangelogPanel extends ElementPanel {
	public static final long serialVersionUID = 1L;
	public static int scrollMin = 0;
	public static LabelElement header = null;
	// Incremented on every rebuild so a running loader thread can tell it has been superseded
	public static int loadGeneration = 0;
	public static Dimension lastSize = new Dimension(0,0);
	@Override
	public void refresh() {
		// Since `lastSize` starts at 0 by 0, a panel still sized 0 by 0 is never built; any other
		// new size triggers a rebuild.
		if (lastSize.equals(this.getSize()))
			return;
		loadGeneration++;
		lastSize = this.getSize();
		elements.clear();
		this.removeAll();
		int left = 20;
		int top = 220;
		header = (LabelElement)addElement(new LabelElement(left,top,getWidth()/2,40,Translations.translate("tabs.changelogs"),30.0F));
		// The thread compares this captured value against the shared counter, so once `refresh`
		// runs again the older thread sees a mismatch and returns.
		int generation = loadGeneration;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (Main.changelogs.size() <= 0) {
					if (generation != loadGeneration)
						return;
					// With no changelog entries yet, a single placeholder message is shown, using
					// the current time in milliseconds as its time text.
					addElement(new ChatMessage(left+10,top+60,getWidth()/2-20,100,Translations.translate("changelogs.loading"),System.currentTimeMillis()+"",16.0F));
					return;
				} else {		
					int h = top+60;
					// Newest entries first
					for (int j = Main.changelogs.size()-1; j >= 0; j--) {
						ChatMessage.Infos news = Main.changelogs.get(j);
						if (generation != loadGeneration)
							return;
						ChatMessage e = (ChatMessage)addElement(new ChatMessage(left+10,h,getWidth()/2-20,100,news.text,news.time,16.0F));
						if (generation != loadGeneration) {
							// The message already added by a superseded thread is removed so it
							// does not mix with the newer rebuild's elements.
							elements.remove(e);
							return;
						}
						int he = 0;
						if (generation != loadGeneration) {
							elements.remove(e);
							return;
						}
						e.y -= he;
						if (generation != loadGeneration) {
							elements.remove(e);
							return;
						}
						e.textLabel.setLocation(e.textLabel.getX(),e.textLabel.getY()-he);
						if (generation != loadGeneration) {
							elements.remove(e);
							return;
						}
						e.timeLabel.setLocation(e.timeLabel.getX(),e.timeLabel.getY()-he);
						if (generation != loadGeneration) {
							elements.remove(e);
							return;
						}
						if (generation != loadGeneration) {
							elements.remove(e);
							return;
						}
						// The next message starts 30 pixels below this one's bottom; for example,
						// y 280 and height 100 give 410.
						h = e.y+e.height+30;
						if (generation != loadGeneration) {
							elements.remove(e);
							return;
						}
						// For example, with h 410 and a panel height of 600, `scrollMin` becomes
						// -410 + 530 = 120.
						scrollMin = -Math.abs(h)+(getHeight()-70);
						if (generation != loadGeneration) {
							elements.remove(e);
							return;
						}
						if (generation != loadGeneration) {
							elements.remove(e);
							return;
						}
					}
				}
				if (generation != loadGeneration)
					return;
				addElement(new LabelElement(left,top,getWidth()/2,40,Translations.translate("tabs.news"),30.0F));
			}
		}).start();
	}
	@Override
	public void paint(Graphics g) {
		Graphics2D offg2 = (Graphics2D) g;
		offg2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int scroll = HomePanel.scrollOffset;
		offg2.translate(offsetX, offsetY);
		for (UiElement element : elements) {
			// Absolute elements undo the offset translation before drawing and restore it
			// afterward, so they ignore `offsetX` and `offsetY`.
			if (element.absolute) offg2.translate(-offsetX, -offsetY);
			if (element instanceof LabelElement) {
				continue;
			}
			if (element instanceof ChatMessage) {
				// Skip messages scrolled out of view
				if (element.y - scroll > getHeight() || element.y+element.height+20-scroll < 0) {
					if (element.absolute) offg2.translate(offsetX, offsetY);
					continue;
				}
				// The shadow and the rounded background extend past the element's bounds, so they
				// are drawn before the element paints on top.
				ShadowRenderer.drawShadow(offg2,null,element.x-15,element.y-15,element.width+25,element.height+25,20,ColorPalette.shadowBlack40,3);
				offg2.setColor(ColorPalette.gray40Alt);
				offg2.fillRoundRect(element.x-10,element.y-10,element.width+20,element.height+20,15,15);
			}
			element.paint(offg2);
			if (element.absolute) offg2.translate(offsetX, offsetY);
		}
		// This undoes the initial translation, leaving the `Graphics` transform as it was
		// received.
		offg2.translate(-offsetX, -offsetY);
	}
}
