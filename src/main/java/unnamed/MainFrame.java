/*
 * Creates the maximized main window, keeps it in a static field, and swaps its content between
 * ElementPanels. setPanel wires mouse, resize and Escape handling to each new panel, then reloads
 * it and shows the frame.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/*
 * The frame that contains the launcher window.
 */
public class MainFrame extends JFrame {

    public static final long serialVersionUID = 1L;

    /**
     * Volatile, so a change written by one thread is seen by the others without extra locking.
     */
    public static volatile float fpsLimit = 100f;

    public static String statusText = "";
    public static WindowState currentState;

    public static Animation windowAnim = new Animation(0L, -1f, -1f);

    public static MainFrame instance;

    public static ElementPanel currentPanel;

    public static int minWidth = 1100;
    public static int minHeight = 600;

    public MainFrame(String title) {
        super();

        // Assigned before any setup, so other code can reach the frame through this static field.
        MainFrame.instance = this;

        // Setup the frame

        this.setBackground(new Color(20, 20, 20));
        this.setTitle(title);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setExtendedState(JFrame.MAXIMIZED_BOTH);
        this.setMinimumSize(new Dimension(MainFrame.minWidth, MainFrame.minHeight));

        // When this environment check is true, the minimum size becomes the whole screen, so the
        // window cannot be made smaller than the display.
        if(LaunchEnvironment.isPojavLauncher())
            this.setMinimumSize(Toolkit.getDefaultToolkit().getScreenSize());

        this.setLocationRelativeTo(null);

        try {
            this.setIconImage(ImageIO.read(ImageCache.getResource("/res/icon.png")));
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the main content pane.
     */
    @SuppressWarnings("all")
    public static void reloadContentPane() {
        // removeAll drops the Swing children and reload rebuilds the panel's content;
        // getContentPane returns null for any other pane type.
        LauncherWindow.window.getContentPane().removeAll();
        LauncherWindow.window.getContentPane().reload();
    }

    @Override
    public ElementPanel getContentPane() {
        // Returns null when the content pane is not an ElementPanel, so callers must expect null.
        if(!(super.getContentPane() instanceof ElementPanel))
            return null;

        return (ElementPanel) super.getContentPane();
    }

    /**
     * Sets and reloads the content pane.
     * @param panel content pane
     */
    public void setPanel(ElementPanel panel) {
        this.setContentPane(panel);

        this.setLayout(null);
        panel.setDoubleBuffered(true);

        // One MouseHandler serves clicks, motion and the wheel of this panel, and each setPanel
        // call registers new listeners on the given panel.
        MouseHandler mouse = new MouseHandler();
        panel.addMouseListener(mouse);
        panel.addMouseMotionListener(mouse);
        // Every resize reloads the panel so its layout is rebuilt for the new size.
        panel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                panel.reload();
            }
        });
        panel.addMouseWheelListener(mouse);

        String name = "Escape";
        JComponent pnl = panel.getRootPane();
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        pnl.getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Escape only closes the version selector while the home panel's blur is active;
                // otherwise it does nothing.
                if(HomePanel.isBlurActive())
                    HomePanel.versionButton.hide();
            }
        });
        pnl.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, name);

        // Reloaded once before the frame becomes visible, so the first frame already has elements.
        panel.reload();
        this.setVisible(true);
    }
}
