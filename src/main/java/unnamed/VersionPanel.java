/*
 * Shows a collapsed tile with the chosen version's title and image. A press on the tile toggles an
 * animated overlay listing release groups (Node) in a scrollable column. While expanded, update
 * acts on the hovered entry: choosing a node loads its text resource into a side info box and
 * lists its Version entries in a second column, and choosing a version copies its name and image
 * into the tile and saves them to LauncherWindow.settings. Most state is static and shared with
 * the nested classes (labels, selection indices, info box, cached info image, both scroll
 * sliders), so each new instance replaces it. paint draws either the overlay, when skipFrame is
 * set, which it then clears, or the collapsed tile.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class VersionPanel extends UiElement {
	/**
	 * These are static so Version.onMousePressed can retitle the tile. Each constructor call
	 * overwrites them.
	 */
	public static JLabel titleLabel = new JLabel();
	public static JLabel subtitleLabel = new JLabel();
	public static String imageName = "craft";

	public ArrayList<Node> nodes = new ArrayList<>();
	public boolean expanded = false;

	/**
	 * A zero-duration placeholder. onMousePressed checks duration == 0 to know it must create the
	 * real animation on first use.
	 */
	public Animation animation = new Animation(0L, 1, 1);
	public static boolean skipFrame = false;
	public static VerticalSlider versionScroll;
	/**
	 * Holds a Node.index value, or -1 while no node has been chosen.
	 */
	public static int selectedIndex = -1;
	public static int selectedVersion = 0;

	public static String heading = "";
	public static WikiArticleElement infoBox = null;
	public static BufferedImage infoImage = null;
	public static VerticalSlider infoScroll;

	public VersionPanel(int id, int x, int y, int width, int height, String text, String sub, String image) {
		super(id, x, y, width, height);

		titleLabel = new JLabel(text);
		// Titles longer than 7 characters get a smaller font so they fit the tile. For example,
		// "1.12.2" (6 characters) stays at 40.
		if (text.length() > 7)
			titleLabel.setFont(titleLabel.getFont().deriveFont(25f));
		else
			titleLabel.setFont(titleLabel.getFont().deriveFont(40f));
		titleLabel.setBounds(this.x, this.y, this.width, this.height);
		titleLabel.setHorizontalAlignment(JLabel.CENTER);
		titleLabel.setForeground(new Color(250, 250, 250));

		subtitleLabel = new JLabel(sub);
		subtitleLabel.setFont(titleLabel.getFont().deriveFont(16f));
		subtitleLabel.setBounds(this.x + this.height + 10, this.y + this.height / 2 - 1, this.width, this.height / 2);
		subtitleLabel.setForeground(new Color(250, 250, 250));

		imageName = image;

		cursor = Cursor.HAND_CURSOR;

		// Nodes are added with pos from 9 down to 1, so the first node in the list has the largest
		// index and lies lowest, and the last one sits at the top.
		addNode("1.8", "bountiful_update", 9)
				.addVersion("1.8.9", 0, "OptiFine");

		addNode("1.9", "combat_update", 8)
				.addVersion("1.9.4", 0, "OptiFine")
				.addVersion("1.9.2", 1, "OptiFine")
				.addVersion("1.9", 2, "OptiFine");

		addNode("1.10", "frostburn_update", 7)
				.addVersion("1.10.2", 0, "OptiFine")
				.addVersion("1.10", 1, "OptiFine");

		addNode("1.11", "exploration_update", 6)
				.addVersion("1.11.2", 2, "OptiFine")
				.addVersion("1.11.1", 1, "OptiFine")
				.addVersion("1.11", 0, "OptiFine");

		addNode("1.12", "world_of_color_update", 5)
				.addVersion("1.12.2", 0, "OptiFine")
				.addVersion("1.12.1", 1, "OptiFine")
				.addVersion("1.12", 2, "OptiFine");

		addNode("1.16", "nether_update", 4)
				.addVersion("1.16.5", 0, "OptiFine");

		addNode("1.17", "caves_and_cliffs_1_update", 3)
				.addVersion("1.17.1", 0, "OptiFine");

		addNode("1.18", "caves_and_cliffs_2_update", 2)
				.addVersion("1.18.2", 0, "OptiFine")
				.addVersion("1.18.1", 1, "OptiFine")
				.addVersion("1.18", 2, "OptiFine");

		addNode("1.19", "wild_update", 1)
				.addVersion("1.19.2", 0, "OptiFine")
				.addVersion("1.19.1", 1, "OptiFine")
				.addVersion("1.19", 2, "OptiFine");

		HomePanel.setBlurEnabled(false);
		// The maximum is how far the node column overflows the visible area. With 9 nodes and a
		// content height of 700: 30 + 8*130 - 10 - 560 = 500.
		versionScroll = new VerticalSlider(4, 5, 20, 10, LauncherWindow.getContentPane().getHeight() - 40, 0,
				Math.max(0, 30 + (nodes.size() - 1) * 130 - 10 - (LauncherWindow.getContentPane().getHeight() - 140)), 0, LauncherWindow.getContentPane());

		infoScroll = new VerticalSlider(5, 5, 20, 10, LauncherWindow.getContentPane().getHeight() - 40, 0,
				0, 0, LauncherWindow.getContentPane());
	}

	public Node addNode(String version, String image, int pos) {
		// pos is 1-based and becomes y = 20 + 130*(pos-1) and index pos-1. Rows are 120 high with
		// a 10 px gap.
		Node node = new Node(this, version, image, 20, 20 + 130 * (pos - 1), 300, 120, pos - 1);
		nodes.add(node);
		return node;
	}

	public void drawNodeShadows(Graphics2D g) {
		if (nodes == null || nodes.isEmpty())
			return;

		// Shifts the shadows down by the panel height times the node count, scaled by the
		// animation progress.
		float value = height * nodes.size() * animation.getProgress();
		g.translate(0, value);

		for (Node node : nodes) {
			if (!node.hovered)
				continue;

			// The shadow starts at the y of the node's last listed version and spans the height of
			// all its versions plus 10.
			ShadowRenderer.drawShadow(g, null, x + width - 10, (node.versions.get(node.versions.size() - 1).y - 10), width + 10, node.height * node.versions.size() + 10, 30, new Color(0, 0, 0, 0.3f), 5);
		}

		g.translate(0, -value);
	}

	@Override
	public void paint(Graphics2D g) {
		if (!visible)
			return;

		// The article is rendered once into an ARGB image after update clears infoImage. Later
		// frames only copy a scrolled window of it. The image is 20 px taller than the label.
		if (infoBox != null && infoImage == null) {
			infoBox = new WikiArticleElement(0, 0, Math.min(LauncherWindow.getContentPane().getWidth() / 2, LauncherWindow.getContentPane().getWidth() - 680) - 35, 0, infoBox.rawText, "1", 10);
			infoImage = new BufferedImage(infoBox.textLabel.getSize().width, infoBox.textLabel.getSize().height + 20, BufferedImage.TYPE_INT_ARGB);

			Graphics2D g2 = infoImage.createGraphics();
			BlurUtils.setupGraphics(g2);

			infoBox.x = 0;
			infoBox.y = 0;
			infoBox.textLabel.setHorizontalAlignment(SwingConstants.LEFT);
			infoBox.textLabel.setVerticalAlignment(SwingConstants.TOP);
			infoBox.textLabel.setFont(infoBox.textLabel.getFont().deriveFont(20f));
			infoBox.paint(g2);

			g2.dispose();
		}

		// The title is resized every frame because Version.onMousePressed can change its text
		// after construction.
		if (titleLabel.getText().length() > 7)
			titleLabel.setFont(titleLabel.getFont().deriveFont(20f));
		else
			titleLabel.setFont(titleLabel.getFont().deriveFont(40f));

		// As progress moves between 0 and 1, the node and version columns slide horizontally by up
		// to 640 px.
		float value = -640 * animation.getProgress();

		String hover = "";
		// When several nodes report hover, the last one wins. Every other node is then disabled so
		// only the hovered group looks active.
		for (Node node : nodes) {
			if (node.hovered)
				hover = node.titleLabel.getText();
		}

		for (Node node : nodes) {
			if (!hover.isEmpty()) {
				node.setEnabled(node.titleLabel.getText().equalsIgnoreCase(hover));
				continue;
			}

			node.setEnabled(true);
		}

		// The overlay is drawn while it is open or still animating closed, and only on frames
		// where skipFrame is set.
		if ((expanded || !animation.isFinished()) && VersionPanel.skipFrame) {
			g.translate(value, 0);

			versionScroll.paint(g);
			// Nodes are drawn in scrolled space. The translation is undone before the versions, so
			// the version column does not scroll.
			g.translate(0, -versionScroll.getValue());

			for (Node node : nodes) {
				node.paint(g);
			}

			g.translate(0, versionScroll.getValue());

			if (selectedIndex != -1) {
				int y = 20;

				// selectedIndex is a Node.index, and the list is in reverse index order, so
				// size-1-index finds the node. For example, index 0 maps to list position 8, the
				// top node.
				for (Version version : nodes.get(nodes.size() - 1 - selectedIndex).versions) {
					// Versions are laid out again every frame in a column at x 340, each one 10 px
					// below the last, which replaces the positions given by addVersion.
					version.width = 300;
					version.x = 340;
					version.y = y;
					version.nameLabel.setBounds(340, y, 300, 120);
					version.nameLabel.setHorizontalAlignment(JLabel.CENTER);
					version.moduleLabel.setBounds(350, y + 38, 300, 120);
					version.moduleLabel.setHorizontalAlignment(JLabel.LEFT);
					version.paint(g);
					y += version.height + 10;
				}
			}

			g.translate(-value, 0);

			if (infoBox != null) {
				infoBox.height = LauncherWindow.getContentPane().getHeight() - 40;
				// The box is half the content width, capped so it starts at least 680 px from the
				// left. At width 1400 it is 700 wide at x 680.
				infoBox.width = Math.min(LauncherWindow.getContentPane().getWidth() / 2, LauncherWindow.getContentPane().getWidth() - 680);
				infoBox.x = LauncherWindow.getContentPane().getWidth() - infoBox.width - 20;
				infoBox.y = 20;

				// The info box slides out to the right by up to its own width as the animation
				// progresses.
				value = -infoBox.width * animation.getProgress();
				g.translate(-value, 0);

				g.setColor(new Color(25, 25, 25, 240));
				g.fillRoundRect(infoBox.x, infoBox.y, infoBox.width, infoBox.height, 20, 20);

				JLabel label = new JLabel(heading);
				label.setBounds(infoBox.x + 10, infoBox.y + 10, infoBox.width - 20, 40);
				label.setForeground(new Color(227, 165, 7));
				label.setFont(label.getFont().deriveFont(30f));
				label.setHorizontalAlignment(JLabel.CENTER);
				drawComponent(label, g);

				// draw the visible, scrolled part of the pre-rendered article
				int x = infoBox.x + 10;
				int y = infoBox.y + 55;
				int w = infoBox.width - 20;
				int h = infoBox.height - 65;
				// Copies the strip of the cached image starting infoScroll.getValue() px down and
				// h px tall, scaled 1:1 into the box.
				g.drawImage(infoImage, x, y, x + w, y + h, 0, infoScroll.getValue(), w, infoScroll.getValue() + h, null);
				infoScroll.x = LauncherWindow.getContentPane().getWidth() - 10;
				// The scroll range is the amount of rendered article that does not fit in the box.
				infoScroll.max = infoImage.getHeight() - h;
				infoScroll.paint(g);

				g.translate(value, 0);
			}
		}

		// A skipped frame ends here, so the collapsed tile is not painted over the overlay.
		if (VersionPanel.skipFrame) {
			VersionPanel.skipFrame = false;
			return;
		}

		g.setColor(ColorPalette.panelGray35);
		g.fillRoundRect(x, y + 10, width, height - 10, 0, 0);

		g.setColor(ColorPalette.gray50Alt);
		if (hovered)
			g.setColor(ColorPalette.gray60);
		g.fillRoundRect(x, y, width, height, 20, 20);
		// The tile image is drawn at a fixed 150x60, then darkened by a translucent overlay so the
		// white title stays readable.
		g.drawImage(ImageCache.getImage(imageName), this.x, this.y, 150, 60, LauncherWindow.getContentPane());
		g.setColor(new Color(0, 0, 0, 150));
		g.fillRoundRect(x + 1, y + 1, width - 2, height - 2, 10, 10);

		titleLabel.setBounds(this.x, this.y, width, height);
		drawComponent(titleLabel, g);
	}

	@Override
	public void onMousePressed(int mouseX, int mouseY) {
		// While the overlay is open or animating, a press on the scrollbar is forwarded to it
		// before the overlay is toggled.
		if (expanded || !animation.isFinished()) {
			if (versionScroll.hovered) {
				versionScroll.onMousePressed(mouseX, mouseY);
			}

			mouseY += versionScroll.getValue();
		}

		expanded = !expanded;
		HomePanel.setBlurEnabled(expanded);

		// Later presses reverse the running animation in place instead of restarting it.
		if (animation.duration == 0)
			animation = new Animation(250L, 1, 0, Animation.Type.CUBIC_EASE_IN_OUT);
		else
			animation.reverse();
	}

	@Override
	public void update() {
		// This acts only while the overlay is open. When collapsed, opening is handled by
		// onMousePressed.
		if (!expanded) {
			return;
		}

		boolean hover = false;
		// i counts down while the list is walked forward, so it equals each node's index (the
		// first node in the list has index 8).
		int i = nodes.size() - 1;
		for (Node node : nodes) {
			if (node.hovered) {
				// Choosing the node that is already selected changes nothing and keeps the overlay
				// open.
				if (i == selectedIndex)
					return;

				// turn the image key into a heading: "_x" becomes " X", "_1" becomes " Part 1"
				heading = Character.toUpperCase(node.imageName.charAt(0)) + node.imageName.substring(1);
				for (int c = 'a'; c <= 'z'; c++) {
					heading = heading.replace("_" + (char)c, " " + Character.toUpperCase((char)c));
				}
				for (int c = 0; c <= 10; c++) {
					heading = heading.replace("_" + c, " Part " + c);
				}

				infoScroll.setValue(0);
				StringBuilder txt = new StringBuilder();
				// Lines are joined with <br> separators. Any exception while opening or reading
				// keeps whatever text was read so far, possibly none.
				try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ImageCache.getResourceStream("/res/versions/" + node.imageName + ".txt"), StandardCharsets.UTF_8))) {
					String line;
					while ((line = bufferedReader.readLine()) != null) {
						txt.append(line).append("<br>");
					}
				} catch (Exception ignored) {}

				// Clearing infoImage makes the next paint render the new article.
				infoImage = null;
				selectedIndex = i;
				selectedVersion = 0;
				infoBox = new WikiArticleElement(0, 0, LauncherWindow.getContentPane().getWidth() - 700, 0, txt.toString(), "1", 10);
				// Choosing a node also applies its first version at once, updating the tile and
				// the saved settings.
				if (node.versions.size() > 0) {
					node.versions.get(0).onMousePressed(0, 0);
				}

				return;
			}

			i--;
		}

		// A hovered version in the selected group is applied and becomes selectedVersion.
		if (selectedIndex != -1) {
			int j = 0;
			for (Version version : nodes.get(nodes.size() - 1 - selectedIndex).versions) {
				if (version.hovered) {
					selectedVersion = j;
					version.onMousePressed(0, 0);
				}

				j++;
			}
		}

		if (HomePanel.isBlurActive() && versionScroll.hovered) {
			versionScroll.onMousePressed(MouseHandler.mouseX, MouseHandler.mouseY);
		}

		// Reaching this point means no new node was chosen. The overlay closes unless the blur is
		// active and the scrollbar is hovered, and this also happens after a version was applied
		// above.
		if (hover || HomePanel.isBlurActive() && versionScroll.hovered)
			return;

		expanded = false;
		HomePanel.setBlurEnabled(false);
		animation.reverse();
	}

	/**
	 * Closes the overlay the same way update does, and does nothing if it is already closed.
	 */
	public void hide() {
		if (!expanded) {
			return;
		}

		expanded = false;
		HomePanel.setBlurEnabled(false);
		animation.reverse();
	}

	@Override
	public void onMouseReleased(int mouseX, int mouseY) {
		// Scrollbar releases and drags are forwarded only while the overlay is open or animating.
		if (!expanded && animation.isFinished()) {
			return;
		}

		if (versionScroll.hovered) {
			versionScroll.onMouseReleased(mouseX, mouseY);
		}
	}

	@Override
	public void onMouseDragged(int mouseX, int mouseY) {
		if (!expanded && animation.isFinished()) {
			return;
		}

		if (versionScroll.hovered) {
			versionScroll.onMouseDragged(mouseX, mouseY);
		}
	}

	@Override
	public boolean updateHover(int mouseX, int mouseY) {
		// While fully collapsed the tile hovers like a plain element. Otherwise the cursor is
		// reset first and then set to a hand only if something in the overlay is hovered.
		if (!expanded && animation.isFinished())
			return super.updateHover(mouseX, mouseY);

		LauncherWindow.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		versionScroll.updateHover(mouseX, mouseY);

		// While the overlay is closing, only the tile's own hover is tracked.
		if (!expanded)
			return super.updateHover(mouseX, mouseY);

		boolean hover = false;

		// Nodes are tested in scrolled coordinates, matching how paint draws them. Once one node
		// is hovered, the rest are cleared so at most one node stays hovered.
		mouseY += versionScroll.getValue();
		for (Node node : nodes) {
			if (!hover) {
				hover = node.updateHover(mouseX, mouseY);
				continue;
			}

			node.hovered = false;
		}
		// Versions are tested without the scroll offset because paint draws them outside the
		// scrolled translation.
		mouseY -= versionScroll.getValue();

		if (selectedIndex != -1) {
			for (Version version : nodes.get(nodes.size() - 1 - selectedIndex).versions) {
				if (!hover) {
					hover = version.updateHover(mouseX, mouseY);
					continue;
				}

				version.hovered = false;
			}
		}

		if (hover || versionScroll.hovered) {
			LauncherWindow.getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}

		return super.updateHover(mouseX, mouseY);
	}

	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);

		titleLabel.setEnabled(enable);
		subtitleLabel.setEnabled(enable);
	}

	@Override
	public void attach(ElementPanel panel) {
		// Only the tile labels and node titles are added to the panel. Version labels are drawn
		// only through drawComponent.
		panel.add(titleLabel);
		panel.add(subtitleLabel);

		for (Node node : nodes) {
			panel.add(node.titleLabel);
		}
	}

	public static class Node extends UiElement {
		public int index;
		public JLabel titleLabel;
		public JLabel shadowLabel;
		public UiElement parent;

		public ArrayList<Version> versions = new ArrayList<>();
		public String imageName;

		public Node(UiElement parent, String text, String image, int x, int y, int width, int height, int index) {
			super(x, y, width, height);
			this.parent = parent;

			titleLabel = new JLabel(text);
			titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 60f));
			titleLabel.setBounds(x, y, width, height);
			titleLabel.setForeground(new Color(250, 250, 250));
			titleLabel.setHorizontalAlignment(JLabel.CENTER);

			shadowLabel = new JLabel(text);
			shadowLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 60f));
			shadowLabel.setBounds(x, y + 3, width, height);
			shadowLabel.setForeground(new Color(80, 80, 80));
			shadowLabel.setHorizontalAlignment(JLabel.CENTER);

			imageName = image;

			cursor = Cursor.HAND_CURSOR;

			this.index = index;
		}

		public Node addVersion(String version, int pos, String module) {
			// Each version is placed right of the node and raised by pos node-heights. paint
			// replaces this position once the group is selected.
			versions.add(new Version(this, version, x + width, y - height * pos, width, height, module));
			return this;
		}

		@Override
		public void paint(Graphics2D g) {
			g.drawImage(ImageCache.getImage(imageName), x, y, width, height, LauncherWindow.getContentPane());
			// Nodes are dimmed with alpha 150, and the hovered or selected node gets a lighter
			// alpha 50, which highlights it.
			if (!hovered && VersionPanel.selectedIndex != index)
				g.setColor(new Color(0, 0, 0, 150));
			else
				g.setColor(new Color(0, 0, 0, 50));

			g.fillRoundRect(x + 1, y + 1, width - 2, height - 2, 20, 20);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));

			// The gray copy is drawn 3 px below and before the title, so it shows as a drop
			// shadow.
			parent.drawComponent(shadowLabel, g);
			parent.drawComponent(titleLabel, g);
		}

		@Override
		public boolean updateHover(int mouseX, int mouseY) {
			// The top edge is exclusive and the other edges inclusive. The result is stored in
			// hovered as well as returned.
			return hovered = mouseX >= x && mouseX <= x + width && mouseY > y && mouseY <= y + height;
		}
	}

	public static class Version extends UiElement {
		public JLabel nameLabel;
		public JLabel moduleLabel;
		public UiElement parent;

		public Version(UiElement parent, String text, int x, int y, int width, int height, String module) {
			super(x, y, width, height);
			this.parent = parent;

			nameLabel = new JLabel(text);
			nameLabel.setFont(nameLabel.getFont().deriveFont(40f));
			// The name sits 10 px up and the module 10 px down from the box, both 10 px in from
			// the left.
			nameLabel.setBounds(x + 10, y - 10, width, height);
			nameLabel.setForeground(new Color(250, 250, 250));

			moduleLabel = new JLabel(module);
			moduleLabel.setFont(nameLabel.getFont().deriveFont(20f));
			moduleLabel.setBounds(x + 10, y + 10, width, height);
			moduleLabel.setForeground(new Color(154, 154, 154));
		}

		@Override
		public void paint(Graphics2D g) {
			g.setColor(new Color(20, 20, 20));
			if (hovered)
				g.setColor(new Color(50, 50, 50));
			g.fillRoundRect(x, y, width, height, 20, 20);

			parent.drawComponent(nameLabel, g);
			parent.drawComponent(moduleLabel, g);
		}

		@Override
		public boolean updateHover(int mouseX, int mouseY) {
			return hovered = mouseX >= x && mouseX <= x + width && mouseY > y && mouseY <= y + height;
		}

		@Override
		public void onMousePressed(int mouseX, int mouseY) {
			String version = nameLabel.getText();
			// parent is the Node that created this version through addVersion, so the cast holds
			// for versions built that way.
			String image = ((Node)parent).imageName;

			titleLabel.setText(version);
			subtitleLabel.setText("Aurora Client 4");
			imageName = image;

			// The chosen version, the fixed subtitle and the node image are written to settings
			// and saved straight away.
			LauncherWindow.settings.set("version", version);
			LauncherWindow.settings.set("sub", "Aurora Client 4");
			LauncherWindow.settings.set("image", image);
			LauncherWindow.settings.save();
		}
	}
}
