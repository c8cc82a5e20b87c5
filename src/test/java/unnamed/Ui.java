package unnamed;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.TeeOutputStream;

import com.sun.net.httpserver.HttpServer;

/**
 * Drives the launcher as a person would: the stand-ins of stubs/, the start, and mouse and key
 * events sent to the window's content pane.
 */
public class Ui {
    public static List<String> stubLog = Collections.synchronizedList(new ArrayList<>());

    /** Runs stubs/setup.py for the home folder and waits until it serves; returns its port. */
    public static int startStubs(File home) throws Exception {
        int port = freePort();
        Process stubs = new ProcessBuilder("python3", "stubs/setup.py", home.getPath(), port + "").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(stubs::destroy));
        CountDownLatch serving = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try(BufferedReader lines = new BufferedReader(new InputStreamReader(stubs.getInputStream()))) {
                String line;
                while((line = lines.readLine()) != null) {
                    stubLog.add(line);
                    if(line.startsWith("Serving")) serving.countDown();
                }
            } catch(Exception ignored) {}
        });
        reader.setDaemon(true);
        reader.start();
        if(!serving.await(120, TimeUnit.SECONDS)) fail("stubs did not start: " + stubLog);
        return port;
    }

    /** A local HTTP server that answers each request with the given status and body. */
    public static HttpServer serve(int status, String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.replace("{request}", exchange.getRequestMethod() + " " + IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try(OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static int freePort() throws Exception {
        try(ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /** Starts Main for the home folder; with no files server set, it points at a closed local port. */
    public static void startLauncher(File home) throws Exception {
        PropertiesFile settings = new PropertiesFile(settingsFile(home));
        if(settings.get("files_url") == null) {
            settingsFile(home).getParentFile().mkdirs();
            settings.set("files_url", "http://127.0.0.1:" + freePort() + "/");
        }
        System.setProperty("user.home", home.getPath());
        // Initialised here, before the window exists: the toolkit's thread initialises these too,
        // and doing it at once from two threads deadlocks.
        for(Class<?> event : new Class<?>[]{MouseEvent.class, MouseWheelEvent.class, KeyEvent.class})
            Class.forName(event.getName());
        Thread launcher = new Thread(() -> {
            try {
                Main.main(new String[0]);
            } catch(Exception e) {
                e.printStackTrace();
            }
        });
        launcher.setDaemon(true);
        launcher.start();
        waitForHome();
    }

    /** Waits until the home screen is laid out at the window's size and takes input. */
    public static void waitForHome() {
        waitFor(() -> LauncherWindow.getContentPane() instanceof HomePanel && LauncherWindow.getContentPane().getWidth() > 0 && !HomePanel.isBlurActive()
                && find(TextButton.class, e -> e.x == LauncherWindow.getContentPane().getWidth() - 310) != null && find(LanguageSelector.class, e -> true) != null);
    }

    public static File settingsFile(File home) {
        return new File(home, ".Corvane/launcher/launcher.properties");
    }

    public static HomePanel home() {
        return (HomePanel) LauncherWindow.getContentPane();
    }

    public static <T extends UiElement> T find(Class<T> type, Predicate<T> match) {
        synchronized(ElementPanel.lock) {
            for(UiElement element : LauncherWindow.getContentPane().getElements()) {
                if(type.isInstance(element) && match.test(type.cast(element))) return type.cast(element);
            }
            return null;
        }
    }

    public static <T extends UiElement> T waitFind(Class<T> type, Predicate<T> match) {
        waitFor(() -> find(type, match) != null);
        return find(type, match);
    }

    public static void press(UiElement element) {
        press(element.x + element.width / 2, element.y + element.scrollY + element.height / 2);
    }

    public static void press(int x, int y) {
        mouse(MouseEvent.MOUSE_MOVED, x, y);
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
    }

    public static void mouse(int id, int x, int y) {
        dispatch(new MouseEvent(LauncherWindow.getContentPane(), id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    public static void wheel(int rotation) {
        dispatch(new MouseWheelEvent(LauncherWindow.getContentPane(), MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 200, 400, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation));
    }

    public static void key(int code) {
        dispatch(new KeyEvent(LauncherWindow.getContentPane(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * Handles the event on this thread while holding the lock of reloads, so that the screen is
     * not rebuilt under it; a test that holds the lock over several events keeps it for all.
     */
    public static void dispatch(AWTEvent event) {
        synchronized(ElementPanel.lock) {
            LauncherWindow.getContentPane().dispatchEvent(event);
        }
    }

    public static void onEdt(Runnable action) {
        try {
            SwingUtilities.invokeAndWait(action);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** What the action prints on standard output, still printed too. */
    public static String output(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new TeeOutputStream(out, copy), true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return copy.toString();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while(!condition.getAsBoolean()) {
            if(System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch(InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
