/*
 * Drives the real home screen through Ui helpers against a local HTTP files server and a settings
 * file in a temp home. All tests share one running launcher started once in start, so each test
 * leaves the screen, the settings URLs and the system name as it found them. Tests that open menus
 * or rebuild panels hold ElementPanel.lock so background news reloads cannot rebuild elements
 * mid-interaction. Waits use Ui.waitFor and Ui.waitFind because layout, fetching and the update
 * run on other threads. playUntilTheUpdateEnds is the shared step for tests that press Play and
 * need the update to run to its end.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/**
 * The home screen, started by Main against the stand-in files server.
 */
public class HomeScreenTest {
    @TempDir
    static File home;
    static File data;
    static int port;

    /**
     * Order matters here: the server comes first so its data folder exists for the text files, and
     * the settings come before the launcher reads them.
     */
    @BeforeAll
    static void start() throws Exception {
        port = Ui.startStubs(home);
        data = new File(home, "stub-data");
        // Each news line is a millisecond timestamp, a colon and the text. The line without a
        // colon is expected to produce no card, leaving two.
        write("news.txt", "1700000000000:**Bold** news :smile: https://example.org/a\nno separator\n1700000100000:Later news\n");
        write("changelogs.txt", "1700000000000:First changelog\n");
        // The last argument appends these keys after whatever the server setup already wrote to
        // the settings file.
        FileUtils.writeStringToFile(Ui.settingsFile(home), "version=1.16.5\nsub=Aurora Client 4\nimage=nether_update\n", StandardCharsets.UTF_8, true);
        Ui.startLauncher(home);
    }

    static void write(String name, String text) throws Exception {
        FileUtils.writeStringToFile(new File(data, name), text, StandardCharsets.UTF_8);
    }

    /**
     * Waits rather than looks, since cards appear only after the news fetch and layout finish.
     */
    static ChatMessage card(String text) {
        return Ui.waitFind(ChatMessage.class, m -> m.textLabel.getText().contains(text));
    }

    @Test
    void startShowsTheHomeScreen() {
        // The background image is the only ImageElement without an event. The two with events in
        // the overlay are the clickable icons counted below.
        assertNotNull(Ui.find(ImageElement.class, e -> e.event == null));
        assertNotNull(Ui.find(TabBar.class, e -> e.tabLabels.get(0).getText().contains("News") && e.tabLabels.get(1).getText().contains("Changelogs")));
        assertEquals("Play", Ui.find(TextButton.class, e -> e.elementId == 1).label.getText());
        assertNotNull(Ui.find(VersionPanel.class, e -> true));
        assertNotNull(Ui.find(LanguageSelector.class, e -> true));
        assertNotNull(Ui.find(Slider.class, e -> true));
        assertEquals(2, Ui.home().overlayPanel.elements.stream().filter(e -> e instanceof ImageElement && e.event != null).count());
    }

    @Test
    void newsShowsEachMessageAsACardTheLaterOnTop() throws Exception {
        // The bold markers become a strong tag, and the next assertion checks that the bare link
        // becomes an anchor.
        ChatMessage first = card("<strong>Bold</strong> news \uD83D\uDE04");
        ChatMessage later = card("Later news");
        assertTrue(first.textLabel.getText().contains("href='https://example.org/a'"));
        // A smaller y means higher on screen, so the later timestamp is drawn first.
        assertTrue(later.y < first.y);
        Ui.waitFor(() -> Ui.home().newsPanel.elements.stream().filter(e -> e instanceof ChatMessage).count() == 2);

        // An empty news file makes the panel fall back to the loading card. Restoring the text
        // afterwards leaves later tests the two usual cards.
        write("news.txt", "");
        Main.update("news");
        card("Loading news...");
        write("news.txt", "1700000000000:**Bold** news :smile: https://example.org/a\nno separator\n1700000100000:Later news\n");
        Main.update("news");
        card("Later news");
    }

    @Test
    void quickRefreshesShowEachNewsOnce() throws Exception {
        card("Later news");
        NewsPanel news = Ui.home().newsPanel;
        // Holding the lock queues all five refreshes behind each other. Resetting lastSize each
        // time keeps any refresh from being skipped as already laid out.
        synchronized(ElementPanel.lock) {
            for(int i = 0; i < 5; i++) {
                NewsPanel.lastSize = new Dimension(0, 0);
                news.refresh();
            }
        }
        Ui.waitFor(() -> news.elements.stream().filter(e -> e instanceof ChatMessage).count() >= 2);
        // The extra half second lets any late refresh finish, so a duplicate would show up as a
        // count above 2.
        Thread.sleep(500);
        assertEquals(2, news.elements.stream().filter(e -> e instanceof ChatMessage).count());
    }

    @Test
    void changelogsTabAndBack() {
        TabBar tabs = Ui.find(TabBar.class, e -> true);
        // Three quarters across the bar hits the middle of the second tab, and one quarter hits
        // the first.
        Ui.press(tabs.x + tabs.width * 3 / 4, tabs.y + tabs.height / 2);
        card("First changelog");
        assertTrue(Ui.home().activePanel instanceof ChangelogPanel);

        tabs = Ui.find(TabBar.class, e -> true);
        Ui.press(tabs.x + tabs.width / 4, tabs.y + tabs.height / 2);
        card("Later news");
        assertTrue(Ui.home().activePanel instanceof NewsPanel);
    }

    @Test
    void wheelAndScrollbarStayWithinThePage() {
        Ui.wheel(-1000);
        // The first wheel move pins the page at 0, so three notches give 90, which is 30 px each.
        // The large moves check clamping at both ends.
        Ui.wheel(3);
        assertEquals(90, HomePanel.scrollOffset);
        Ui.wheel(1000);
        assertEquals(HomePanel.maxScrollOffset, HomePanel.scrollOffset);
        Ui.wheel(-1000);
        assertEquals(0, HomePanel.scrollOffset);

        VerticalSlider bar = HomePanel.scrollBar;
        // A press below the thumb jumps to the bottom, and one above it jumps to the top.
        Ui.press(bar.x + bar.width / 2, bar.y + bar.height + 5);
        assertEquals(HomePanel.maxScrollOffset, HomePanel.scrollOffset);
        Ui.press(bar.x + bar.width / 2, bar.y - 5);
        assertEquals(0, HomePanel.scrollOffset);
    }

    @Test
    void versionPickerSavesTheChoice() throws Exception {
        // Held so that a news reload does not rebuild the picker while it is open.
        synchronized(ElementPanel.lock) {
            Ui.press(HomePanel.versionButton);
            assertTrue(HomePanel.versionButton.expanded);
            Ui.waitFor(() -> HomePanel.versionButton.animation.isFinished());

            // The fifth node is the entry whose heading and version are checked below.
            VersionPanel.Node colors = HomePanel.versionButton.nodes.get(4);
            Ui.press(colors.x + 10, colors.y + 10);
            assertEquals("World Of Color Update", VersionPanel.heading);
            assertTrue(VersionPanel.infoBox.rawText.contains("World of Color Update"));
            assertEquals("1.12.2", VersionPanel.titleLabel.getText());

            Ui.key(KeyEvent.VK_ESCAPE);
            assertFalse(HomePanel.versionButton.expanded);
        }
        Ui.waitFor(() -> !HomePanel.isBlurActive());

        // Reads the file afresh after the blur ends so the saved values are checked on disk. The
        // image key follows the heading: "World Of Color Update" becomes world_of_color_update,
        // while sub stays as set in start.
        PropertiesFile saved = new PropertiesFile(Ui.settingsFile(home));
        assertEquals("1.12.2", saved.get("version"));
        assertEquals("Aurora Client 4", saved.get("sub"));
        assertEquals("world_of_color_update", saved.get("image"));
    }

    @Test
    void frenchChangesTheTextsAndRefetches() throws Exception {
        synchronized(ElementPanel.lock) {
            LanguageSelector selector = Ui.find(LanguageSelector.class, e -> true);
            Ui.press(selector);
            // Options are stacked one selector height each, starting 10 px below the selector, so
            // this y is the middle of the second option. The press near the end of the test uses
            // the first.
            Ui.press(selector.x + 10, selector.y + selector.height + 10 + selector.height + selector.height / 2);
        }

        assertEquals("Jouer", Ui.waitFind(TextButton.class, e -> e.elementId == 1).label.getText());
        assertTrue(Ui.find(TabBar.class, e -> true).tabLabels.get(0).getText().contains("Annonces"));
        assertEquals("fr_fr", new PropertiesFile(Ui.settingsFile(home)).get("lang"));
        // The server log shows both panels refetched with the new language code.
        Ui.waitFor(() -> Ui.stubLog.stream().anyMatch(l -> l.contains("/news.php?lang=fr_fr")) && Ui.stubLog.stream().anyMatch(l -> l.contains("/changelogs.php?lang=fr_fr")));

        synchronized(ElementPanel.lock) {
            LanguageSelector selector = Ui.find(LanguageSelector.class, e -> true);
            Ui.press(selector);
            // Choosing the first option returns the texts to English for later tests.
            Ui.press(selector.x + 10, selector.y + selector.height + 10 + selector.height / 2);
        }
        assertEquals("Play", Ui.waitFind(TextButton.class, e -> e.elementId == 1).label.getText());
    }

    @Test
    void ramSliderSavesItsValue() {
        Slider slider = Ui.find(Slider.class, e -> true);
        // Five ninths along the track gives 6, matching 1 + 5/9 × 9 if this slider also spans 1 to
        // 10.
        Ui.press(slider.x + slider.width * 5 / 9, slider.y + slider.height / 2);
        assertEquals("6", new PropertiesFile(Ui.settingsFile(home)).get("ram"));
        assertEquals("6 GB", Ui.find(Slider.class, e -> true).label.getText());
    }

    @Test
    void socialIconsOpenTheirPages() {
        // Captures printed output, since opening a page is checked by its logged message.
        String out = Ui.output(() -> {
            for(UiElement icon : Ui.home().overlayPanel.elements) {
                if(icon instanceof ImageElement) Ui.press(icon);
            }
        });
        assertTrue(out.contains("Opening https://social.example/aurora"));
        assertTrue(out.contains("Opening https://chat.example/aurora"));
    }

    @Test
    void windowsWith64BitJavaShowsOnlyTheNotice() {
        String os = OperatingSystem.osName;
        OperatingSystem.osName = "windows 10";
        try {
            // Rebuilding the home panel makes it re-read the faked system name.
            Ui.onEdt(() -> LauncherWindow.window.setPanel(new HomePanel()));
            TextButton download = Ui.waitFind(TextButton.class, e -> e.elementId == 100 && e.x == LauncherWindow.getContentPane().getWidth() / 2 - 150);
            // Only the notice and its download button remain on the content pane.
            assertEquals(2, LauncherWindow.getContentPane().getElements().size());
            assertTrue(Ui.output(() -> Ui.press(download)).contains("Opening https://www.launcher-site.example/download?direct=windows"));
        } finally {
            OperatingSystem.osName = os;
            // Rebuilds the normal home panel after restoring the name, then waits for it so later
            // tests find their elements.
            Ui.onEdt(() -> LauncherWindow.window.setPanel(new HomePanel()));
            Ui.waitForHome();
        }
    }

    @Test
    void cancelStopsTheUpdateAndEnablesPlay() throws Exception {
        try {
            // A loopback socket that accepts and then closes. The 30 s timeout makes accept fail
            // instead of hanging if Play never connects.
            try(ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                silent.setSoTimeout(30000);
                LauncherWindow.settings.set("files_url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
                Ui.press(Ui.find(TextButton.class, e -> e.elementId == 1));
                // Returning from accept proves the update has reached its network step before
                // Cancel is pressed.
                silent.accept().close();
                Ui.press(Ui.waitFind(TextButton.class, e -> e.elementId == 2 && e.label.getText().equals("Cancel")));
                assertFalse(GameUpdater.active);
            }
            // After cancelling, Play must come back enabled, and the update must not have gone on
            // to launch.
            Ui.waitFor(() -> GameUpdater.enabled && Ui.find(TextButton.class, e -> e.elementId == 1 && e.enabled && e.label.getText().equals("Play")) != null);
            assertFalse(LauncherState.progressText.startsWith("Launching"));
        } finally {
            LauncherWindow.settings.set("files_url", "http://127.0.0.1:" + port + "/");
        }
    }

    /** Presses Play and waits until the update has started and ended and Play is back. */
    static void playUntilTheUpdateEnds() {
        // Clearing the text first means the wait below needs a fresh message from this run.
        LauncherState.progressText = "";
        Ui.press(Ui.find(TextButton.class, e -> e.elementId == 1));
        Ui.waitFor(() -> !LauncherState.progressText.isEmpty() && !GameUpdater.active && GameUpdater.enabled && Ui.find(TextButton.class, e -> e.elementId == 1 && e.enabled) != null);
    }

    @Test
    void filesServerDownEndsTheUpdateWithoutLaunching() throws Exception {
        // A free port with nothing listening, so every request is refused.
        int closed = Ui.freePort();
        LauncherWindow.settings.set("files_url", "http://127.0.0.1:" + closed + "/");
        LauncherWindow.settings.set("manifest_url", "http://127.0.0.1:" + closed + "/manifest.json");
        try {
            playUntilTheUpdateEnds();
            assertFalse(LauncherState.progressText.startsWith("Launching"), LauncherState.progressText);
        } finally {
            LauncherWindow.settings.set("files_url", "http://127.0.0.1:" + port + "/");
            LauncherWindow.settings.set("manifest_url", "http://127.0.0.1:" + port + "/manifest.json");
        }
    }

    @Test
    void aFailedDownloadEndsTheUpdateWithoutLaunching() throws Exception {
        AtomicBoolean refused = new AtomicBoolean();
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only the listing path answers 200. Every other request gets 404 and sets refused, which
        // records that a download was attempted and failed.
        files.createContext("/", exchange -> {
            boolean listing = exchange.getRequestURI().getPath().equals("/updater.php");
            if(!listing) refused.set(true);
            byte[] body = "versions/n_slw.jar:0:10\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(listing ? 200 : 404, body.length);
            try(OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        files.start();
        LauncherWindow.settings.set("files_url", "http://127.0.0.1:" + files.getAddress().getPort() + "/");
        try {
            // Sets the selected version on the event thread before Play reads it.
            Ui.onEdt(() -> VersionPanel.titleLabel.setText("1.16.5"));
            playUntilTheUpdateEnds();
            assertTrue(refused.get());
            assertFalse(LauncherState.progressText.startsWith("Launching"), LauncherState.progressText);
        } finally {
            files.stop(0);
            LauncherWindow.settings.set("files_url", "http://127.0.0.1:" + port + "/");
        }
    }
}
