/*
 * A drop-down that shows the current language name and, when expanded, a list of three language
 * rows below it. Its static currentLang is read by every row on each paint to mark the selected
 * one. A press toggles the list and, if a row is under the pointer, stores that language in the
 * settings and reloads the translations and the content pane. The news and changelogs are
 * refreshed only when the language really changes, and update() closes the list.
 */
package unnamed;


import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JLabel;

public class LanguageSelector extends UiElement {

	public JLabel label = new JLabel();
	public boolean expanded = false;
	/**
	 * Static, so it is shared by all instances, and each constructor overwrites it from the "lang"
	 * setting.
	 */
	public static String currentLang = "en_us";
	public ArrayList<Lang> languages = new ArrayList<Lang>();

	public LanguageSelector(int x, int y, int width, int height) {
		super(x, y, width, height);
		this.label = new JLabel(LauncherWindow.settings.getOrDefault("lang.name", "English"));
		this.label.setFont(this.label.getFont().deriveFont(16f));
		this.label.setBounds(this.x+15, this.y, this.width-30, this.height);
		this.label.setForeground(new Color(250, 250, 250));
		this.cursor = Cursor.HAND_CURSOR;
		currentLang = LauncherWindow.settings.getOrDefault("lang", "en_us");
		// Rows stack from 10 px below the button, each one height tall: with y=100 and height=40
		// they sit at 150, 190 and 230.
		this.languages.add(new Lang("English", "en_us", this.x, this.y+this.height+10, this.width, this.height));
		this.languages.add(new Lang("Fran\u00e7ais", "fr_fr", this.x, this.y+this.height+10+this.height*1, this.width, this.height));
		this.languages.add(new Lang("Portugu\u00eas", "pt_br", this.x, this.y+this.height+10+this.height*2, this.width, this.height));
	}

	@Override
	public void paint(Graphics2D g) {
		if(!this.visible) {return;}
		ShadowRenderer.drawShadow(g, null, this.x-10, this.y-10, this.width+10, this.height+10, 25, ColorPalette.shadowBlack40, 5);
		g.setColor(ColorPalette.gray40);
		if(this.hovered) {g.setColor(ColorPalette.gray65);}
		if(this.expanded) {g.setColor(ColorPalette.gray65);}
		g.fillRoundRect(this.x-1, this.y-1, this.width+2, this.height+2, 16, 16);
		if(this.hovered) {g.setColor(ColorPalette.gray50);}else {g.setColor(ColorPalette.panelGray25);}
		if(this.expanded) {g.setColor(ColorPalette.gray40);}
		g.fillRoundRect(this.x, this.y, this.width, this.height, 15, 15);
		if(this.expanded) {
			g.setColor(ColorPalette.gray40);
			// The list background is one rounded block sized to the row count, with a 1 px wider
			// border block behind it.
			g.fillRoundRect(this.x-1, this.y+this.height+10-1, this.width+2, this.height*languages.size()+2, 15, 15);
			g.setColor(ColorPalette.panelGray25);
			g.fillRoundRect(this.x, this.y+this.height+10, this.width, this.height*languages.size(), 15, 15);
		}
		for(Lang lang : this.languages) {
			// Rows get their scroll offset, selected flag and visibility again on every paint, so
			// closing the list hides them on the next paint.
			lang.scrollY = this.scrollY;
			lang.selected = lang.code.equalsIgnoreCase(LanguageSelector.currentLang);
			lang.visible = this.expanded;
			lang.paint(g);
		}
		this.drawComponentScaled(this.label, g, 1f);
		// Display the drop down icon
		int w = 1479;
		int h = 892;
	    // The icon is drawn at the right end, (height-15) wide and scaled by h/w: with height 40
	    // it is 25x15.
	    g.drawImage(ImageCache.getImage("down"), this.x+this.width-this.height+4, this.y+12, this.height-15, Math.round((this.height-15) * ((float)h / (float)w)), LauncherWindow.getContentPane());
	}

	@Override
	public void onMousePressed(int mouseX, int mouseY) {
		// The toggle comes first, so a press on a row both closes the list and picks that row;
		// break stops at the first hovered row.
		this.expanded = !this.expanded;
		for(Lang lang : this.languages) {
			if(lang.updateHover(mouseX, mouseY)) {
				String old = currentLang;
				currentLang = lang.code;
				this.label.setText(lang.label.getText());
				LauncherWindow.settings.set("lang", lang.code);
				// The shown name is saved so the constructor can show it without looking up the
				// code.
				LauncherWindow.settings.set("lang.name", this.label.getText());
				LauncherWindow.settings.save();
				// Reload translations
				Translations.loadTranslations();
				// Picking the language already in use skips the news and changelog refresh but
				// still reloads the translations and the pane.
				if(!old.equalsIgnoreCase(lang.code)) {Main.update("news"); Main.update("changelogs");}
				LauncherWindow.getContentPane().reload();
				break;
			}
		}
	}

	@Override
	public void onMouseReleased(int mouseX, int mouseY) {}

	@Override
	public void onMouseDragged(int mouseX, int mouseY) {}

	@Override
	public void update() {
		this.expanded = false;
	}

	@Override
	public void attach(ElementPanel panel) {
		// Only the selector's own label is added to the panel, while the row labels are drawn
		// through drawComponent in Lang.paint.
		panel.add(this.label);
	}

	@Override
	public boolean updateHover(int mouseX, int mouseY) {
		boolean hover = false;
		// While the list is open, every row's updateHover is called, and any hit counts as hover
		// for the whole selector.
		if(this.expanded) {
			for(Lang lang : this.languages) {
				if(lang.updateHover(mouseX, mouseY)) {hover = true;}
			}
		}
		return hover || super.updateHover(mouseX, mouseY);
	}

	/**
	 * One row of the list, holding its display label and language code; it starts hidden and its
	 * selected flag is set by the parent's paint.
	 */
	public static class Lang extends UiElement {

		public JLabel label = null;
		public String code = null;
		public boolean selected = false;

		public Lang(String name, String code, int x, int y, int width, int height) {
			super(x, y, width, height);
			this.label = new JLabel(name);
			this.label.setFont(this.label.getFont().deriveFont(16f));
			this.label.setBounds(this.x+15, this.y, this.width-30, this.height);
			this.label.setForeground(new Color(250, 250, 250));
			this.code = code;
			this.visible = false;
		}

		@Override
		public void paint(Graphics2D g) {
			if(!this.visible) {return;}
			if(this.hovered) {g.setColor(ColorPalette.gray50);}else {g.setColor(ColorPalette.panelGray25);}
			// The selected row is orange whether or not it is hovered.
			if(this.selected) {g.setColor(ColorPalette.accentOrange);}
			g.fillRoundRect(this.x, this.y, this.width, this.height, 15, 15);
			this.drawComponent(this.label, g);
		}
	}

}
