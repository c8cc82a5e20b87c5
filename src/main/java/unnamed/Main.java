/*
 * Starts the launcher. It sets up the launcher context, the settings file, the profile, the
 * language, translations, images and the window in that order, then repaints the window forever on
 * the main thread. update fetches news or changelogs on a new thread, parses "millis:text" lines,
 * replaces the shared list, resets the matching panel's lastSize and reloads the content pane.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;

public class Main {

    /**
     * These lists are replaced whole by update's threads; volatile makes each new reference
     * visible to the threads that read them.
     */
    public static volatile ArrayList<ChatMessage.Infos> news = new ArrayList<>();
    public static volatile ArrayList<ChatMessage.Infos> changelogs = new ArrayList<>();
    public static volatile boolean unlimitedFPS = false;

    public static void main(String[] args) throws Exception {
        LauncherMain.initLauncherContext();
        LauncherState.launcherDir = LauncherMain.launcherRoot;
        // The directory must exist before the properties file inside it is opened.
        GameUpdater.getLauncherDirectory().mkdirs();
        LauncherWindow.settings = new PropertiesFile(new File(GameUpdater.getLauncherDirectory(), "launcher.properties"));
        LauncherWindow.profile = new LauncherProfile();
        // The language comes from settings, so it is read after they load and before translations
        // are loaded.
        LanguageSelector.currentLang = LauncherWindow.settings.getOrDefault("lang", "en_us");
        Translations.loadTranslations();
        ImageCache.loadImages();
        LauncherWindow.initWindow();

        // The loop never exits. Sleeping round(1000 / fpsLimit) ms means a limit of 60 gives 17 ms
        // between repaints.
        while(true) {
            LauncherWindow.window.repaint();
            if(unlimitedFPS)
                Thread.yield();
            else
                Thread.sleep(Math.round(1000f / MainFrame.fpsLimit));
        }
    }

    /**
     * Reads the messages of type "news" or "changelogs", one "millis:text" line each, and rebuilds
     * the panel that shows them.
     */
    public static void update(String type) {
        new Thread(() -> {
            ArrayList<ChatMessage.Infos> messages = new ArrayList<>();
            // For example, files_url + "news.php?lang=en_us".
            String url = LauncherWindow.settings.getOrDefault("files_url", GameUpdater.filesUrl) + type + ".php?lang=" + LanguageSelector.currentLang;

            for(String line : RemoteLines.fetchLines(url)) {
                // Only the first colon splits, so "123:Hi: there" gives text "Hi: there" and
                // "123". Lines without a colon are skipped, and a failed fetch leaves an empty
                // list.
                int split = line.indexOf(':');
                if(split < 0) continue;

                messages.add(new ChatMessage.Infos(line.substring(split + 1), line.substring(0, split)));
            }

            if(type.equals("news")) {
                news = messages;
                NewsPanel.lastSize = new Dimension(0, 0);
            } else {
                changelogs = messages;
                ChangelogPanel.lastSize = new Dimension(0, 0);
            }

            // The content pane may not exist yet when update runs, so reload is skipped then.
            if(LauncherWindow.getContentPane() != null)
                LauncherWindow.getContentPane().reload();
        }).start();
    }
}
