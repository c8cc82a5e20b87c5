/*
 * Small console logging helpers; logException prints a full stack trace as one string to standard
 * error.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Log {
    public static void info(Object log) {
        System.out.println(log);
    }

    public static void error(Object error) {
        System.err.println(error);
    }

    public static void logException(Exception exception) {
        StringWriter writer = new StringWriter();
        exception.printStackTrace(new PrintWriter(writer));
        Log.error(writer.getBuffer().toString());
    }
}
