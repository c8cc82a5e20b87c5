package unnamed;

import java.io.File;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;

/**
 * Run in a JVM of its own by PlayTest: starts the launcher, moves the RAM slider to args[0] GB and
 * presses Play, as a person would. When the launcher exits it reports whether the window was
 * still visible and the digests of the jars it restored, before they are deleted.
 */
public class PressPlay {

    public static void main(String[] args) {
        try {
            play(args[0]);
        } catch(Throwable t) {
            t.printStackTrace();
            System.exit(2);
        }
    }

    static void play(String ram) throws Exception {
        Ui.startLauncher(new File(System.getProperty("user.home")));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            System.out.println("window visible at exit: " + MainFrame.instance.isVisible());
            for(String folder : new String[]{"35", "36"}) {
                for(File jar : FileUtils.listFiles(new File(LauncherMain.launcherRoot, GameUpdater.launcherDir + "assets/objects/" + folder), null, false)) {
                    try {
                        System.out.println("restored " + folder + " " + DigestUtils.sha1Hex(FileUtils.readFileToByteArray(jar)));
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }));

        synchronized(ElementPanel.lock) {
            Slider slider = Ui.find(Slider.class, e -> true);
            Ui.press(slider.x + slider.width * (Integer.parseInt(ram) - slider.min) / (slider.max - slider.min), slider.y + slider.height / 2);
        }
        Ui.press(Ui.find(TextButton.class, e -> e.elementId == 1));

        Thread.sleep(60000);
        System.exit(3);
    }
}
