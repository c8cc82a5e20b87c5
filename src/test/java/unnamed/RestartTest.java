/*
 * Writes a settings file as an earlier session leaves it, starts the launcher in this JVM, and
 * checks that the home screen shows each saved choice at once: French labels, language name,
 * version, image and RAM.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A start with the settings that an earlier session saved.
 */
public class RestartTest {
    @TempDir
    static File home;

    @Test
    void savedChoicesShowFromTheStart() throws Exception {
        FileUtils.writeStringToFile(Ui.settingsFile(home), "lang=fr_fr\nlang.name=Fran\\u00e7ais\nversion=1.12.2\nsub=Aurora Client 4\nimage=world_of_color_update\nram=4\n", StandardCharsets.UTF_8);
        Ui.startLauncher(home);

        assertEquals("Jouer", Ui.find(TextButton.class, e -> e.elementId == 1).label.getText());
        assertTrue(Ui.find(TabBar.class, e -> true).tabLabels.get(0).getText().contains("Annonces"));
        assertEquals("Fran\u00e7ais", Ui.find(LanguageSelector.class, e -> true).label.getText());
        assertEquals("1.12.2", VersionPanel.titleLabel.getText());
        assertEquals("world_of_color_update", VersionPanel.imageName);
        assertEquals("4 GB", Ui.find(Slider.class, e -> true).label.getText());
        // The announcements message appears later than the home screen, so it is polled for, up to
        // 30 seconds.
        Ui.waitFind(ChatMessage.class, e -> e.textLabel.getText().contains("Chargement des annonces..."));
    }
}
