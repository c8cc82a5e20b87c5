/*
 * Starts the launcher once in a temporary home and drives controls directly. The first test
 * presses the account button's logout area and checks that the saved profile is cleared and the
 * social panel is shown. The second adds each control to a panel that records action ids and
 * paints it onto an off-screen image. It then checks layout values the painting sets, presses two
 * controls, and checks the ids the panel received.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPasswordField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The controls that no screen places yet, in the started launcher.
 */
public class ControlsTest {
    @TempDir
    static File home;

    @BeforeAll
    static void start() throws Exception {
        Ui.startLauncher(home);
    }

    @Test
    void logoutLabelClearsTheProfileAndShowsTheSocialPanel() {
        Ui.onEdt(() -> LauncherWindow.window.setPanel(new HomePanel()));
        Ui.waitForHome();
        LauncherWindow.profile.saveProfile("player", "secret", false);
        // An 8x8 image is cached under the same uuid the button is given below.
        AvatarCache.avatars.put("uuid", new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
        AccountButton account = new AccountButton(3, 20, 20, 200, 50, "player", "uuid");

        // The press lands 5 px inside the logout button's corner.
        Ui.onEdt(() -> account.onMousePressed(account.logoutButton.x + 5, account.logoutButton.y + 5));

        // After logout the stored profile reads back as two empty strings and "true".
        assertArrayEquals(new String[]{"", "", "true"}, LauncherWindow.profile.loadProfile());
        assertTrue(LauncherWindow.getContentPane() instanceof SocialPanel);
    }

    @Test
    void controlsPaintAndReportPressesToThePanel() {
        List<Integer> actions = new ArrayList<>();
        // The panel records each reported id in order, for the final assertion.
        ElementPanel panel = new ElementPanel() {
            @Override
            public void onAction(int id) {
                actions.add(id);
            }
        };
        Ui.onEdt(() -> LauncherWindow.window.setPanel(panel));

        ToggleButton toggle = new ToggleButton(7, 0, 0, 200, 30, "Left", "Right", true);
        TextLabel text = new TextLabel(8, 0, 40, 80, 25, "Label", 16f);
        ProgressBar bar = new ProgressBar(0, 300, 200, 10, Color.ORANGE);
        bar.animated = true;
        VersionButton version = new VersionButton(10, 0, 200, "Title", "1.8.9", "/res/icon.png", "/res/icon.png", "/res/icon.png", "/res/icon.png");
        WikiArticleElement article = new WikiArticleElement(40, 300, 300, 0, "Text", "1", 10);
        UiElement[] controls = {toggle, text, bar, new PasswordField(0, 80, 200, 30, "PASSWORD", new JPasswordField(), true),
                new ImageButton(9, 0, 120, "/res/icon.png", "/res/icon.png", "/res/icon.png", "/res/icon.png"), version,
                new LogoButton(11, 0, 250, 200, 40, "Logo", Color.GRAY, Color.LIGHT_GRAY, "/res/icon.png"), article};
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // Each control is added to the panel before painting; the version label's parent is
        // asserted below.
        for(UiElement control : controls) {
            panel.addElement(control);
            control.paint(g);
        }
        g.dispose();
        // The bar was marked animated before painting, and after painting its animation must last
        // 1000 ms.
        assertEquals(1000L, bar.animation.duration);
        // The text control's width is 10 plus the pixel width of its text.
        assertEquals(10 + text.label.getFontMetrics(text.label.getFont()).stringWidth("Label"), text.width);
        assertEquals(panel, version.versionLabel.getParent());
        assertEquals(article.textLabel.getY() + article.textLabel.getHeight(), article.sourceLabel.getY());
        // The source label's text must end 5 px left of the article's right edge: 40 + 300 - 5 =
        // 335.
        assertEquals(40 + 300 - 5, article.sourceLabel.getX() + article.sourceLabel.getFontMetrics(article.sourceLabel.getFont()).stringWidth(article.sourceLabel.getText()));

        // Of these three toggle presses and one press inside the text bounds (0, 40, 80x25), the
        // panel must receive id 7 once, then 8.
        toggle.onMousePressed(10, 10);
        toggle.onMousePressed(150, 10);
        toggle.onMousePressed(160, 10);
        text.onMousePressed(5, 45);
        assertEquals(Arrays.asList(7, 8), actions);
    }
}
