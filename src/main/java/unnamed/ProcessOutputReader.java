/*
 * Reads a process's output stream on its own thread, one line at a time, until the stream ends.
 * Each line can raise the launcher's game-started or close-requested flags, is logged while
 * printing is enabled, and is copied to a file when one was given. The file writer is opened once,
 * in the constructor, and closed when reading stops.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProcessOutputReader extends Thread {
    public boolean printEnabled = true;

    public BufferedReader reader;

    public File outputFile;
    public BufferedWriter writer;

    public ProcessOutputReader(InputStream input) {
        this(input, null);
    }

    public ProcessOutputReader(InputStream input, File toWrite) {
        reader = new BufferedReader(new InputStreamReader(input));

        outputFile = toWrite;

        if (toWrite != null) {
            try {
                // If opening fails, writer stays null and lines are only logged. Changing
                // outputFile later does not reopen the writer.
                writer = new BufferedWriter(new FileWriter(toWrite));
            } catch (IOException ignored) {}
        }
    }

    @Override
    public void run() {
        String line;

        try {
            // readLine returns null at end of stream, for example when the process exits, and that
            // ends the loop.
            while ((line = reader.readLine()) != null) {
                //Checks if the game is started by checking the lwjgl library
                if (!LauncherMain.gameStarted && line.toLowerCase().contains("lwjgl")) LauncherMain.gameStarted = true;
                //Checks if the game crashed
                if (line.toLowerCase().contains("crash")) LauncherMain.gameCloseRequested = true;

                if (printEnabled) Log.info(line);

                if (writer != null) {
                    try {
                        writer.write(line + "\n");
                    } catch (IOException ignored) {}
                }
            }
        } catch (IOException ignored) { interrupt(); }

        // Reached both at end of stream and after a read error, so the file is flushed and closed
        // either way.
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {}
        }
    }

    public boolean isPrinting() {
        return printEnabled;
    }

    /**
     * Specifies whether the read output should be printed.
     *
     * @param print boolean param
     */
    public void setPrinting(boolean print) {
        printEnabled = print;
    }


    public File getOutputFile() {
        return outputFile;
    }

    public void setOutputFile(File toWrite) {
        outputFile = toWrite;
    }
}
