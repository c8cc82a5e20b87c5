package unnamed;

import java.io.File;
import java.util.ArrayList;

public class DirectoryUtils {

    /**
     * Recursively lists all files inside the given directory
     *
     * @param directory Top level directory
     * @return All files and directories below the given directory
     */
    public static ArrayList<File> listFilesRecursive(File directory) {
        ArrayList<File> files = new ArrayList<>();

        File[] fs = directory.listFiles();
        if (fs == null) return files; // This includes the case where the given file isn't a directory

        for (File f : fs) {
            // Contents come before their directory. For example, a root holding a/b.txt yields
            // [a/b.txt, a].
            if (f.isDirectory())
                files.addAll(listFilesRecursive(f));

            files.add(f);
        }

        return files;
    }

    /**
     * Resolves a file that (must) exist within the given root directory
     *
     * @param root Directory in which the file should be contained
     * @param file Full path relative to that root directory
     * Logs an error if the given file doesn't exist
     */
    public static File resolveExisting(File root, String file) {
        File f = new File(root, file);
        // Thrown and caught only to get a stack trace into the log. The File is returned anyway,
        // so callers must check it themselves.
        if(!f.exists()) {
            try{
                throw new Exception("Given file/directory doesn't exist !");
            }catch (Exception e)
            {
                Log.logException(e);
            }
        }
        return f;
    }

    public static File requireDirectory(File d) {
        // Also true for a path that does not exist.
        if(!d.isDirectory()) {
            try{
                throw new Exception("Given directory is not one !");
            }catch (Exception e)
            {
                Log.logException(e);
            }
        }
        return d;
    }

    public static File resolveDirectory(File root, String dir) {
        // A missing directory is logged twice, once by each check.
        return requireDirectory(resolveExisting(root, dir));
    }

    /**
     * Returns all children of the given directory
     *
     * When the given path doesn't contain a directory (or doesn't exist), logs an error and returns an empty array
     *
     * @param dir Directory to list the children of
     * @return All files in the given directory, each with dir as a parent directory
     */
    public static File[] listChildren(File dir)
    {
        // listFiles returns null for a non-directory or an I/O error, and that becomes an empty
        // array.
        File[] files = requireDirectory(dir).listFiles();
        return files == null ? new File[0] : files;
    }
}
