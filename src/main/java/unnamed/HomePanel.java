/*
 * Builds and draws the launcher's home screen: a logo, a tab bar that picks the news or changelog
 * panel, a social overlay, a play button, a version selector, and a bottom progress bar. refresh()
 * rebuilds the element list from the updater state and the saved settings, and paint() renders
 * everything into a static off-screen frame buffer before copying it to the screen. While the
 * version selector's blur is active, a quarter-size blurred copy of that buffer is faded in over
 * the frame and mouse actions are ignored. Scroll position, blur state and the current version
 * button are static, so they are shared with VersionPanel, MainFrame and every HomePanel instance.
 */
package unnamed;


import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/*
 * The default home panel that contains the play button and the tab bar.
 */
public class HomePanel extends ElementPanel {

    public static final long serialVersionUID = 1L;

    /**
     * Stays set after a refresh so the next refresh can carry the chosen version's title, subtitle
     * and image over into the rebuilt button; paint() reads it without a null check, so refresh()
     * must run before the first paint.
     */
    public static VersionPanel versionButton = null;
    /**
     * Starts with zero duration and value 1, which keeps the progress bar fully transparent until
     * the first play click replaces it.
     */
    public Animation fadeAnim = new Animation(0L, 1f, 1f);
    public Animation slideAnim = new Animation(0L, 1f, 1f);

    /**
     * 1 selects the news panel and 2 the changelog panel; any other value leaves activePanel null
     * and only the bottom bar and overlay are drawn.
     */
    public int selectedTab = 1;
    public ElementPanel activePanel = null;
    public NewsPanel newsPanel = null;
    public ChangelogPanel changelogPanel = null;
    public SocialPanel overlayPanel = null;

    /**
     * Kept within 0 to |maxScrollOffset| by both onAction and onMouseWheel.
     */
    public static int scrollOffset = 0;
    public static int maxScrollOffset = 0;

    public static VerticalSlider scrollBar;

    /**
     * Height in pixels of the banner area; the background image is scaled so that its bottom edge
     * sits on this line.
     */
    private static final int TOP_OFFSET = 200;
    /**
     * The 1x1 images are replaced on the first paint, because their size never matches the
     * panel's.
     */
    public static BufferedImage frameBuffer = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    public static BufferedImage blurredFrame = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    public static BufferedImage blurBuffer = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    /**
     * When true, the next blurred paint rebuilds blurredFrame from frameBuffer; when false, the
     * existing copy is reused.
     */
    public static boolean blurDirty = true;
    public static boolean blurEnabled = false;

    /**
     * Fade of the blur overlay; isBlurActive stays true until a fade-out on it finishes.
     */
    public static Animation blurAnim = new Animation(300L, 0f, 1f, Animation.Type.CUBIC_EASE_IN_OUT);

    public HomePanel() {
        // Runs from 1 to 0 over 500 ms, so paint moves elements 100 px off their places at first
        // and then slides them in.
        this.slideAnim = new Animation(500L, 1f, 0f, Animation.Type.CUBIC_EASE_IN_OUT);
        this.newsPanel = new NewsPanel();
        this.changelogPanel = new ChangelogPanel();
        this.overlayPanel = new SocialPanel();
    }

    /**
     * Swing children are never painted here; paint() draws each UiElement itself through the frame
     * buffer.
     */
    @Override
    public void paintChildren(Graphics g) {

        // Bypass all children drawing logic

    }

    /**
     * Initializes home panel.
     */
    @Override
    public void refresh() {
        // On Windows with a 64-bit Java the panel shows only the logo and a download button
        // (action 100), and returns before the normal layout is built.
        boolean windowsNotice = OperatingSystem.isWindows() && GameUpdater.getJavaBitness() == 64;

        if(windowsNotice) {
            this.addElement(new ImageElement(this.getWidth() / 2 - 364 / 2, this.getHeight() / 2 - (150 + 112), 364, 112, ImageCache.getImage("salwyrr")));
            this.addElement(new TextButton(100, this.getWidth() / 2 - 150, this.getHeight() / 2 + 112 + 150 - 40, 300, 40, new JLabel("Download on launcher-site.example")));
            return;
        }

        // Add logo image
        this.addElement(new ImageElement(this.getWidth() / 2 - 364 / 2, 45 - 12, 364, 112, ImageCache.getImage("salwyrr")));

        // The id built from "4" and the selected tab, for example 41 for tab 1, is the same number
        // that onAction turns back into a tab by subtracting 40.
        TabBar tabs = new TabBar(4, 20, 223, this.getWidth() / 2, 34, Integer.parseInt("4" + this.selectedTab), "🔔" + Translations.translate("tabs.news"), "📋" + Translations.translate("tabs.changelogs"));
        this.addElement(tabs);

        // Create and add play button
        JLabel label;
        if(GameUpdater.active) {
            // Show loading icon
            ImageIcon imgIcon = new ImageIcon(ImageCache.getResource("/res/load_50.gif"));
            label = new JLabel(imgIcon);
        } else {
            // Show "play" text
            label = new JLabel(Translations.translate("play"));
        }
        // Action id 1 is the play button, anchored 10 px from the bottom-right corner.
        TextButton play = (TextButton) this.addElement(new TextButton(1, this.getWidth() - 300 - 10, this.getHeight() - 60 - 10, 300, 60, label));

        // Create and add version button
        String vers = LauncherWindow.settings.getOrDefault("version", Translations.translate("play.select"));
        String sub = LauncherWindow.settings.getOrDefault("sub", Translations.translate("play.version"));
        String image = LauncherWindow.settings.getOrDefault("image", "craft");
        LauncherWindow.settings.getOrDefault("url", "");
        // An existing button means this is a rebuild, so the label texts are taken over instead of
        // the saved settings and the selection survives a reload.
        if(HomePanel.versionButton != null) {
            vers = VersionPanel.titleLabel.getText();
            sub = VersionPanel.subtitleLabel.getText();
            image = VersionPanel.imageName;
        }
        // The x passed in is replaced on the next line, so the button's right edge is placed 320
        // px from the panel's right edge whatever its width.
        VersionPanel version = (VersionPanel) this.addElement(new VersionPanel(2, this.getWidth() - 320 - 200, this.getHeight() - 70, 150, 60, vers, sub, image));
        version.x = this.getWidth() - 320 - version.width;
        VersionPanel.titleLabel.setText(vers);
        VersionPanel.subtitleLabel.setText(sub);
        HomePanel.versionButton = version;

        // Disable play and version buttons while the game is launching or the updater is busy
        if(GameUpdater.active || !GameUpdater.enabled) {
            // While an update or launch is running, the version button is both disabled and
            // hidden.
            play.setEnabled(false);
            version.setEnabled(false);
            version.visible = false;
        }

        if(!GameUpdater.enabled) {
            // Create cancel/update button
            JLabel jlabel;
            if(!GameUpdater.active) {
                // Show loading icon
                ImageIcon imgIcon = new ImageIcon(ImageCache.getResource("/res/load_25.gif"));
                jlabel = new JLabel(imgIcon);
            } else {
                // Show "cancel" text
                jlabel = new JLabel(Translations.translate("play.cancel"));
            }
            this.addElement(new TextButton(2, this.getWidth() - 310 - 200 - 10, this.getHeight() - 35, 200, 25, jlabel));
        }

        /**
         * Create and add the active panel.
         */
        this.activePanel = null;
        // Only the chosen panel is resized and reloaded, and it is the only one that paint() draws
        // and getElements() exposes.
        switch(this.selectedTab) {
            case 1: // Home/News tab
                this.activePanel = this.newsPanel; // Apply panel to interface
                break;
            case 2: // Changelogs tab
                this.activePanel = this.changelogPanel; // Apply panel to interface
                break;
        }

        if(this.activePanel != null) {
            this.activePanel.setSize(this.getWidth(), this.getHeight());
            this.activePanel.reload();
        }

        if(this.overlayPanel != null) {
            this.overlayPanel.setSize(this.getWidth(), this.getHeight());
            this.overlayPanel.reload();
        }

        // Action id 4 comes back to onAction, which reads the slider value into scrollOffset; max
        // is then set to the panel height here and recalculated on every paint.
        HomePanel.scrollBar = (VerticalSlider) this.addElement(new VerticalSlider(4, this.getWidth() - 15, 20, 20, this.getHeight() - 120, 0, HomePanel.maxScrollOffset, HomePanel.scrollOffset, this));
        HomePanel.scrollBar.setValue(HomePanel.scrollOffset);
        HomePanel.scrollBar.max = this.getHeight();
    }

    /**
     * Draws home panel.
     */
    @SuppressWarnings("all")
    public void paint(Graphics g) {

        BlurUtils.setupGraphics((Graphics2D) g);

        // Notice mode draws three centered text lines with fresh JLabels on every paint, then the
        // logo and download button, with no frame buffer and no blur.
        boolean windowsNotice = OperatingSystem.isWindows() && GameUpdater.getJavaBitness() == 64;

        if(windowsNotice) {
            Graphics2D offg2 = (Graphics2D) g;
            offg2.setColor(this.getBackground());
            offg2.fillRect(0, 0, this.getWidth(), this.getHeight());

            JLabel label = new JLabel("A new launcher is available for Windows!");
            label.setBounds(0, -30, this.getWidth(), this.getHeight() - 30);
            label.setForeground(new Color(227, 165, 7));
            label.setFont(label.getFont().deriveFont(30f));
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.paint(g);

            label = new JLabel("New design, and a new monetization system");
            label.setBounds(0, 150 - 20, this.getWidth(), this.getHeight() + 130);
            label.setForeground(new Color(250, 250, 250));
            label.setFont(label.getFont().deriveFont(Font.PLAIN, 26f));
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.paint(g);

            label = new JLabel("to support the development of future projects!");
            label.setBounds(0, 190, this.getWidth(), this.getHeight() + 190);
            label.setForeground(new Color(250, 250, 250));
            label.setFont(label.getFont().deriveFont(Font.PLAIN, 26f));
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.paint(g);

            offg2.translate(this.offsetX, this.offsetY);

            for(UiElement element : this.elements) {
                // The tab bar and any image element without an event scroll with the content,
                // while the other elements stay fixed on screen.
                boolean doScroll = element instanceof TabBar || element instanceof ImageElement && element.event == null;
                if(element instanceof TabBar)
                    element.y = 223 - HomePanel.scrollOffset;
                if(doScroll) offg2.translate(0, -HomePanel.scrollOffset);
                element.paint(offg2);
                if(doScroll) offg2.translate(0, HomePanel.scrollOffset);
            }

            offg2.translate(-this.offsetX, -this.offsetY);

            return;
        }

        // Set when the buffers were just reallocated, so the frame is redrawn even while the blur
        // is still fading.
        boolean invalidated = false;
        // Update frame buffer if window has resized.
        if(HomePanel.frameBuffer.getWidth() != this.getWidth() || HomePanel.frameBuffer.getHeight() != this.getHeight()) {
            invalidated = true;
            HomePanel.frameBuffer = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
            // The blur buffer is a quarter of the panel's size in each direction and is scaled
            // back up when drawn.
            HomePanel.blurBuffer = new BufferedImage(this.getWidth() / 4, this.getHeight() / 4, BufferedImage.TYPE_INT_ARGB);
            VersionPanel.infoImage = null;
        }

        // Once a fade-in has ended at 0 and no update is running, the fade is reversed, so the
        // progress bar fades out again after the work ends.
        if(this.fadeAnim.duration > 0L && this.fadeAnim.isFinished() && this.fadeAnim.getValue() == 0f && !GameUpdater.active)
            this.fadeAnim.reverse();

        // Increase fps when animating.
        Main.unlimitedFPS = !this.slideAnim.isFinished() || !this.fadeAnim.isFinished() || !HomePanel.versionButton.animation.isFinished();

        // Scroll range derived from the active panel's negative scrollMin: for example, scrollMin
        // -1500 gives 1510, which is then raised to at least the panel height.
        int maxScroll = 0;

        if(this.activePanel != null) {
            if(this.activePanel instanceof NewsPanel)
                maxScroll -= NewsPanel.scrollMin - 10;
            if(this.activePanel instanceof ChangelogPanel)
                maxScroll -= ChangelogPanel.scrollMin - 10;
        }

        maxScroll = Math.max(maxScroll, this.getHeight());

        HomePanel.maxScrollOffset = maxScroll;
        HomePanel.scrollBar.max = maxScroll;

        /* Calculate final image size. */

        int initX = this.getBackgroundImage().getWidth();
        int initY = this.getBackgroundImage().getHeight();
        int w = this.getWidth();
        int h = TOP_OFFSET;

        // Scales the background to a height of 200 px first; for example, a 1920x1080 image on a
        // 1600 px wide panel gives a width of 357, which is too narrow, so the width coefficient
        // 0.833 is used instead and the image becomes 1601x901.
        float coef = (float) h / (float) initY; // Height size coefficient
        int x = (int) (initX * coef) + 1;

        if(x < w) { // Width is smaller than parent width.
            coef = (float) w / (float) initX; // Set width size coefficient.
        }

        // Recomputed with whichever coefficient was chosen; the +1 covers the pixel lost when
        // truncating.
        x = (int) (initX * coef) + 1;
        int y = (int) (initY * coef) + 1;

        HomePanel.versionButton.x = this.getWidth() - 320 - HomePanel.versionButton.width;

        // Redraw the frame buffer unless the blur is shown and still animating
        if(invalidated || !HomePanel.blurEnabled || HomePanel.blurAnim.isFinished()) {

            // While the blur is enabled and still animating, the old frame buffer is reused, so
            // the blurred background stays still during the fade.
            Graphics2D offg2 = HomePanel.frameBuffer.createGraphics();
            BlurUtils.setupGraphics(offg2);
            offg2.setColor(this.getBackground());
            offg2.fillRect(0, 0, this.getWidth(), this.getHeight());

            /* Draw main image */

            offg2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            offg2.drawImage(this.getBackgroundImage(), this.getWidth() / 2 - x / 2, TOP_OFFSET - y - HomePanel.scrollOffset, x, y, this); // Draw background with calculated size & position.

            offg2.setColor(ColorPalette.gray20);
            // Fills the content area below the banner, starting at the top edge once the banner
            // has scrolled out of view.
            offg2.fillRect(0, Math.max(TOP_OFFSET - HomePanel.scrollOffset, 0), this.getWidth(), this.getHeight());

            // The block strip is tiled in 400 px wide pieces along the banner's bottom edge, and
            // only while some of the banner is still visible.
            if(TOP_OFFSET - HomePanel.scrollOffset > 0) {
                float ratio = 0.10183875F;
                int wid = 400;
                for(int width = 0; width < this.getWidth(); width += wid)
                    offg2.drawImage(ImageCache.getImage("blocks"), width, TOP_OFFSET - Math.round(wid * ratio) - HomePanel.scrollOffset, wid, Math.round(wid * ratio), this);
            }

            // The active panel is drawn scrolled; the translation is undone before the overlay,
            // which stays in place.
            offg2.translate(0, -HomePanel.scrollOffset);

            if(this.activePanel != null) {
                this.activePanel.paint(offg2);
            }

            // Restores the unscrolled origin so the overlay and the bottom bar below keep fixed
            // screen positions.
            offg2.translate(0, HomePanel.scrollOffset);

            if(this.overlayPanel != null) {
                this.overlayPanel.paint(offg2);
            }

            // Draw the bottom bar

            offg2.translate(0, 100 * this.slideAnim.getValue());

            HomePanel.versionButton.drawNodeShadows(offg2);
            ShadowRenderer.drawShadow(offg2, null, -10, this.getHeight() - 90, this.getWidth() + 20, 80, 0, ColorPalette.overlayBlack100, 5);

            // Draw the progress bar
            int opacity = Math.round(0xFF * (1f - this.fadeAnim.getValue()));
            // opacity maps fadeAnim 1 to 0 and 0 to 255, so the bar and its text fade in as the
            // animation runs toward 0.
            offg2.setColor(ColorPalette.panelGray35);
            offg2.fillRoundRect(0, this.getHeight() - 80, this.getWidth(), 80, 0, 0);

            offg2.setColor(ColorPalette.withAlpha(ColorPalette.gray50Alt, opacity));
            offg2.fillRoundRect(10, this.getHeight() - 70, this.getWidth() - 20 - 310, 30, 16, 16);
            offg2.setColor(ColorPalette.withAlpha(ColorPalette.accentOrange, opacity));
            // The orange fill width is LauncherState.progress times the inner track width.
            offg2.fillRoundRect(11, this.getHeight() - 70 + 1, Math.round((this.getWidth() - 2 - 20 - 310) * LauncherState.progress), 28, 15, 15);

            JLabel display = new JLabel(LauncherState.progressText);
            display.setFont(display.getFont().deriveFont(18.0F));
            display.setBounds(10, this.getHeight() - 40, this.getWidth(), 30);
            display.setForeground(new Color(250, 250, 250, opacity));
            new UiElement(0, 0, 0, 0).drawComponent(display, offg2);

            offg2.translate(this.offsetX, this.offsetY);

            // Each element's translations are undone right after it is painted, so offg2 returns
            // to the same origin for the next element.
            for(UiElement element : this.elements) {
                boolean doScroll = element instanceof TabBar || element instanceof ImageElement && element.event == null;
                if(element instanceof TabBar)
                    element.y = 223 - HomePanel.scrollOffset;
                if(doScroll) offg2.translate(0, -HomePanel.scrollOffset);
                // Elements in the upper half slide in from above and the others from below, each
                // by 100 times slideAnim.
                if(element.y < this.getHeight() / 2)
                    offg2.translate(0, -100 * this.slideAnim.getValue());
                else
                    offg2.translate(0, 100 * this.slideAnim.getValue());
                element.paint(offg2);
                if(element.y < this.getHeight() / 2)
                    offg2.translate(0, 100 * this.slideAnim.getValue());
                else
                    offg2.translate(0, -100 * this.slideAnim.getValue());
                if(doScroll) offg2.translate(0, HomePanel.scrollOffset);
            }

            offg2.translate(-this.offsetX, -this.offsetY);

            offg2.translate(0, 100 * this.slideAnim.getValue());
            offg2.setColor(ColorPalette.panelGray35);
            offg2.fillRect(HomePanel.versionButton.x, this.getHeight() - 10, HomePanel.versionButton.x + HomePanel.versionButton.width, 20);
            offg2.translate(0, -100 * this.slideAnim.getValue());

            offg2.dispose();
        }

        Graphics2D offg2 = (Graphics2D) g;

        // Always copied to the screen, whether it was just redrawn or reused.
        offg2.drawImage(HomePanel.frameBuffer, 0, 0, null);

        // Render blur

        if(this.isBlurActive()) {

            // Copy already drawn frames to apply blur to background
            offg2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
            // The blurred copy is rebuilt only when marked dirty or when its size no longer
            // matches a quarter of the panel.
            if(HomePanel.blurDirty || HomePanel.blurredFrame.getWidth() != this.getWidth() / 4 || HomePanel.blurredFrame.getHeight() != this.getHeight() / 4) {
                HomePanel.blurredFrame = BlurUtils.blur(HomePanel.frameBuffer, 10);
                HomePanel.blurDirty = false;
            }

            // Drawing with the SRC composite at the blurAnim alpha replaces the buffer's pixels
            // instead of blending, so the fade level never builds up from earlier frames.
            Graphics2D g2 = HomePanel.blurBuffer.createGraphics();
            BlurUtils.setupGraphics(g2);
            // blurAnim's value sets the blurred copy's opacity, so the overlay fades with the
            // animation.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, HomePanel.blurAnim.getValue()));
            g2.drawImage(HomePanel.blurredFrame, 0, 0, null);
            g2.dispose();

            // Scales the quarter-size blur back up to cover the whole panel.
            offg2.drawImage(HomePanel.blurBuffer, 0, 0, this.getWidth(), this.getHeight(), null);

            // The version button is painted again above the blur, with skipFrame set first.
            VersionPanel.skipFrame = true;
            HomePanel.versionButton.paint(offg2);
        }
    }

    @Override
    public void onAction(int id) {

        // Ignore events while the blur is active
        if(this.isBlurActive())
            return;

        switch(id) {
            case 1: // Play button
                if(GameUpdater.active || !GameUpdater.enabled)
                    return;

                // A title without a dot is not taken as a chosen version, so the click opens the
                // version selector instead of launching.
                if(!VersionPanel.titleLabel.getText().contains(".")) {
                    HomePanel.versionButton.onMousePressed(MouseHandler.mouseX, MouseHandler.mouseY);
                    return;
                }

                /** Start updating and launching the game. **/
                if(this.fadeAnim.duration == 0L)
                    this.fadeAnim = new Animation(250L, 1f, 0f, Animation.Type.CUBIC_EASE_IN_OUT);
                else
                    this.fadeAnim.reverse();

                // Updating and launching run on a new thread; the enabled flag blocks further play
                // clicks until the updater returns.
                new Thread(() -> {

                    // Make sure we don't break/block anything before updating.
                    GameUpdater.enabled = false;

                    // Download/update game files
                    new GameUpdater();

                    // Progress is reset and the panel rebuilt after the updater finishes, before
                    // checking whether the cancel button cleared active.
                    DownloadProgress.reset();
                    GameUpdater.enabled = true;
                    this.reload();

                    // Stop here if the launch was cancelled
                    if(!GameUpdater.active)
                        return;

                    // Try/catch game launch.
                    try {
                        // A launch exception is printed and clears active so the next reload
                        // re-enables the play button.
                        LauncherMain.launchGame(VersionPanel.titleLabel.getText());
                    } catch(Exception e) {
                        e.printStackTrace();
                        GameUpdater.active = false;
                    }

                    this.reload();
                }).start();

                break;
            case 2: // Cancel button
                GameUpdater.active = false;
                this.reload();
                break;
            case 3:
                LauncherWindow.profile.saveProfile("", "", true);
                LauncherWindow.window.setPanel(new SocialPanel());
                break;
            case 4:
                // Scroll action
                if(HomePanel.scrollBar == null) return;

                // The slider value is clamped to 0..|maxScrollOffset| and written back so the
                // thumb matches the clamped offset.
                HomePanel.scrollOffset = HomePanel.scrollBar.getValue();
                HomePanel.scrollOffset = Math.min(Math.abs(HomePanel.maxScrollOffset), HomePanel.scrollOffset);
                HomePanel.scrollOffset = Math.max(0, HomePanel.scrollOffset);

                HomePanel.scrollBar.setValue(HomePanel.scrollOffset);
                break;
            case 41: // Selects the home tab, this region is offset by 40
            case 42: // Selects the changelogs tab
            case 43: // Selects the third tab
                // Ids 41 to 43 become tabs 1 to 3; tab 3 has no panel in refresh, so only the
                // header and bottom bar show.
                this.selectedTab = id - 40;
                this.reload();
                break;
            case 100:
                // Open download page
                Browser.open("https://www.launcher-site.example/download?direct=windows");
                break;
        }
    }

    @Override
    public void onMouseWheel(MouseWheelEvent event) {
        // With the blur hidden, each wheel notch moves the page 30 px; for example, a rotation of
        // 2 from offset 0 gives 60, then it is clamped.
        if(!HomePanel.isBlurActive()) { // Scroll the home panel while the blur is hidden
            if(HomePanel.scrollBar == null) return;

            // A negative rotation scrolls up, and the clamp on the next lines stops it at 0.
            HomePanel.scrollOffset += event.getWheelRotation() * 30;
            HomePanel.scrollOffset = Math.min(Math.abs(HomePanel.maxScrollOffset), HomePanel.scrollOffset);
            HomePanel.scrollOffset = Math.max(0, HomePanel.scrollOffset);

            HomePanel.scrollBar.setValue(HomePanel.scrollOffset);
        } else {
            if(VersionPanel.versionScroll == null) return;

            // With the blur shown, the left half scrolls the version list and the right half
            // scrolls the info box, 40 px per notch, each clamped to its own slider range.
            if(VersionPanel.infoBox == null || event.getX() < this.getWidth() / 2) { // Scroll the version list unless the mouse is over the info box
                int scroll = VersionPanel.versionScroll.getValue() + event.getWheelRotation() * 40;
                scroll = Math.min(Math.abs(VersionPanel.versionScroll.max), scroll);
                scroll = Math.max(0, scroll);
                VersionPanel.versionScroll.setValue(scroll);
            } else {
                int scroll = VersionPanel.infoScroll.getValue() + event.getWheelRotation() * 40;
                scroll = Math.min(Math.abs(VersionPanel.infoScroll.max), scroll);
                scroll = Math.max(0, scroll);
                VersionPanel.infoScroll.setValue(scroll);
            }
        }
    }

    @Override
    public CopyOnWriteArrayList<UiElement> getElements() {
        // Returns a new list of the active panel's elements, then the overlay's, then this panel's
        // own elements.
        CopyOnWriteArrayList<UiElement> list = new CopyOnWriteArrayList<UiElement>();
        if(this.activePanel != null)
            list.addAll(this.activePanel.elements);
        // The overlay's elements are left out while the blur is active.
        if(this.overlayPanel != null && !this.isBlurActive())
            list.addAll(this.overlayPanel.elements);
        list.addAll(this.elements);
        return list;
    }

    public static void setBlurEnabled(boolean showBlur) {

        // Repeated calls with the same value do nothing, so a running fade is not restarted.
        if(HomePanel.blurEnabled == showBlur)
            return;

        HomePanel.blurEnabled = showBlur;

        // Showing starts a new 0 to 1 fade; hiding reverses a fade that was heading to 1, or else
        // starts a new 1 to 0 fade.
        if(showBlur)
            HomePanel.blurAnim = new Animation(300L, 0f, 1f, Animation.Type.CUBIC_EASE_IN_OUT);
        else if(HomePanel.blurAnim.end == 1f)
            HomePanel.blurAnim.reverse();
        else
            HomePanel.blurAnim = new Animation(300L, 1f, 0f, Animation.Type.CUBIC_EASE_IN_OUT);

        // Only showing marks the blurred copy for a rebuild; when hiding, the last blurred frame
        // is reused for the fade-out.
        HomePanel.blurDirty = showBlur;
    }

    public static boolean isBlurActive() {
        // Stays true through the fade-out after disabling, so input is still blocked until the
        // blur has fully disappeared.
        return HomePanel.blurEnabled || !HomePanel.blurAnim.isFinished();
    }
}
