/*
 * Tests single launcher parts in isolation, outside the running window: animation timing, blurring
 * and shadows, image scaling, slider values, remote text lines, the per-system game folder,
 * translation lookup and the RAM slider. Several tests change shared static state, such as the
 * system name or a system property, and restore it in a finally block so later tests see the real
 * values.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/**
 * The rules under the home screen.
 */
public class HomeRulesTest {
    /**
     * Fresh folder for each test, used here only for the settings file that the RAM slider writes
     * to.
     */
    @TempDir
    File dir;

    @Test
    void animationsHoldTheirEndAndTurnRoundWhereTheyStand() throws Exception {
        // A zero-length animation counts as finished at once and reports its end value.
        Animation placeholder = new Animation(0L, 1f, 1f);
        assertTrue(placeholder.isFinished());
        assertEquals(1f, placeholder.getValue());

        // Sleeping 100 ms into a 400 ms ease puts it partway, so reversing tests a turn in mid-run
        // rather than at either end.
        Animation slide = new Animation(400L, 0f, 1f, Animation.Type.CUBIC_EASE_IN_OUT);
        Thread.sleep(100);
        float before = slide.getProgress();
        slide.reverse();
        assertEquals(0f, slide.end);
        // Reversing swaps the target but keeps the current progress within 0.05, so the motion
        // turns back from where it stands instead of jumping.
        assertEquals(before, slide.getProgress(), 0.05f);
        Thread.sleep(450);
        assertTrue(slide.isFinished());
        assertEquals(0f, slide.getValue());
        // After the reversed run ends at 0, reset brings the value back to about 1.
        slide.reset();
        assertEquals(1f, slide.getValue(), 0.05f);
    }

    @Test
    void blurIsAQuarterAndShadowsSpreadPastTheShape() {
        // Blur returns a quarter-size image: 400×200 gives 100×50.
        assertEquals(100, BlurUtils.blur(new BufferedImage(400, 200, BufferedImage.TYPE_INT_ARGB), 10).getWidth());
        assertEquals(50, BlurUtils.blur(new BufferedImage(400, 200, BufferedImage.TYPE_INT_ARGB), 10).getHeight());

        // A white 20×20 square, covering pixels 10 to 29, is centred in a clear 40×40 image.
        BufferedImage square = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        for(int x = 10; x < 30; x++)
            for(int y = 10; y < 30; y++)
                square.setRGB(x, y, 0xFFFFFFFF);
        BufferedImage shadow = BlurUtils.createShadow(square, 5, new Color(0, 0, 0, 200), 1f);
        assertEquals(40, shadow.getWidth());
        // Pixel 7 is 3 px outside the square, so a nonzero alpha there shows the radius-5 shadow
        // spreading past the shape. The centre keeps the colour's alpha of 200 within 2, and the
        // corner, more than 5 px away, stays clear.
        assertTrue(shadow.getRGB(7, 20) >>> 24 > 0);
        assertEquals(200, shadow.getRGB(20, 20) >>> 24, 2);
        assertEquals(0, shadow.getRGB(0, 0) >>> 24);
    }

    @Test
    void imagesScaleUpAndDownToTheTarget() {
        // The preemptive timeout turns a scale-up that never reaches its size into a failure
        // instead of a hung build.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            BufferedImage up = ImageCache.scaleImage(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), 20, 20, RenderingHints.VALUE_INTERPOLATION_BICUBIC, true);
            assertEquals(20, up.getWidth());
            assertEquals(20, up.getHeight());
        });
        assertEquals(30, ImageCache.scaleImage(new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB), 30, 30, RenderingHints.VALUE_INTERPOLATION_BICUBIC, true).getWidth());
    }

    @Test
    void scrollSliderKeepsAValueAboveItsMinimum() {
        // The value starts at 2 with the ratio at 0, which fits 2 being the lowest value.
        VerticalSlider slider = new VerticalSlider(0, 0, 0, 10, 100, 2, 10, 2, null);
        assertEquals(0f, slider.ratio);
        assertEquals(2, slider.getValue());
        slider.setValue(6);
        assertEquals(6, slider.getValue());
    }

    @Test
    void remoteLinesAreEmptyOnAnErrorOrNoServer() throws Exception {
        // The trailing newline yields no empty last entry, and a colon inside a line is kept as
        // text.
        HttpServer lines = Ui.serve(200, "a\nb:c\n");
        HttpServer error = Ui.serve(500, "a\n");
        String url = "http://127.0.0.1:" + lines.getAddress().getPort() + "/";
        try {
            assertEquals(Arrays.asList("a", "b:c"), RemoteLines.fetchLines(url));
            assertTrue(RemoteLines.fetchLines("http://127.0.0.1:" + error.getAddress().getPort() + "/").isEmpty());
        } finally {
            lines.stop(0);
            error.stop(0);
        }
        // Both servers are stopped by now, so the refused connection must also give an empty list
        // rather than an exception.
        assertTrue(RemoteLines.fetchLines(url).isEmpty());
    }

    @Test
    void gameDirectoryFollowsTheSystem() {
        // The system name is a shared static, so it is saved here and put back in finally.
        String os = OperatingSystem.osName;
        String home = System.getProperty("user.home");
        try {
            OperatingSystem.osName = "linux";
            assertEquals(new File(home, ".Corvane"), GameDirectories.getGameDirectory("Corvane"));
            OperatingSystem.osName = "mac os x";
            assertEquals(new File(home, "Library/Application Support/Corvane"), GameDirectories.getGameDirectory("Corvane"));
            OperatingSystem.osName = "windows 10";
            assertEquals(new File(System.getenv("APPDATA"), ".Corvane"), GameDirectories.getGameDirectory("Corvane"));
        } finally {
            OperatingSystem.osName = os;
        }
    }

    @Test
    void translationsFallBack() {
        // Sets the language directly and reloads the tables before looking anything up.
        LanguageSelector.currentLang = "pt_br";
        Translations.loadTranslations();
        assertEquals("Jogar", Translations.translate("play", "x"));
        assertEquals("Login", Translations.translate("login", "x"));
        // The second argument comes back when no table answers the key.
        assertEquals("Cleaning", Translations.translate("clean", "Cleaning"));
    }

    @Test
    void ramSliderPicksWholeGigabytesUnlessJavaIs32Bit() {
        // Points the shared settings at a file in the temp folder so the slider's save goes there.
        LauncherWindow.settings = new PropertiesFile(new File(dir, "launcher.properties"));
        Translations.loadTranslations();
        Slider slider = new Slider(0, 0, 300, 30, 1, 10);
        // Pressing at x=140 of a 300 px track spanning 1 to 10 saves 5. A linear track gives 1 +
        // 140/300 × 9 ≈ 5.2.
        slider.onMousePressed(140, 10);
        assertEquals("5", LauncherWindow.settings.get("ram"));
        // A press far past the right end clamps to the top value of 10.
        slider.onMousePressed(900, 10);
        assertEquals("10 GB", slider.label.getText());

        String arch = System.getProperty("os.arch");
        // Posing as 32-bit Java only counts when the Windows 64-bit folder variable is absent;
        // then the label shows the translated RAM error instead of a size.
        System.setProperty("os.arch", "x86");
        try {
            if(System.getenv("ProgramFiles(X86)") == null)
                assertEquals(Translations.translate("ram.error"), new Slider(0, 0, 300, 30, 1, 10).label.getText());
        } finally {
            System.setProperty("os.arch", arch);
        }
    }
}
