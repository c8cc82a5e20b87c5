package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DirectoryView
{
    public File directory;

    public DirectoryView(File directory)
    {
        this.directory = directory;
    }

    /**
     * Includes directories, each listed after its own contents.
     */
    public FileList listAllFiles()
    {

        return new FileList(DirectoryUtils.listFilesRecursive(directory));
    }

    /**
     * Lists all entries of this directory (files folders, subdirectories...)
     */
    public FileList listEntries()
    {
        // For a missing path or a non-directory, an error is logged and the list is empty.
        return new FileList(Arrays.asList(DirectoryUtils.listChildren(directory)));
    }

    /**
     * Returns a view of a subdirectory of this directory
     *
     * @param directory Path to the new directory relative to this directory
     */
    public DirectoryView subDirectory(String directory) {
        // No existence check is made here.
        return new DirectoryView(new File(this.directory, directory));
    }

    /**
     * Resolves a file that (must) exist in the directory
     *
     * @param file Full path relative to this directory
     * Logs an error if the given file doesn't exist
     */
    public File resolveFile(String file) {
        // A missing file is only logged, and the File is still returned.
        return DirectoryUtils.resolveExisting(directory, file);
    }

    /**
     * Anything that is not a directory goes to listPlainFiles instead.
     */
    public FileList listDirectories() {
        File[] files = DirectoryUtils.listChildren(directory);
        ArrayList<File> dirs = new ArrayList<>();

        for(File f : files) {
            if(f.isDirectory())
                dirs.add(f);
        }

        return new FileList(dirs);
    }

    public FileList listPlainFiles() {
        File[] files = DirectoryUtils.listChildren(directory);
        ArrayList<File> fs = new ArrayList<File>();

        for(File f : files) {
            if(!f.isDirectory())
                fs.add(f);
        }

        return new FileList(fs);
    }

    public File getDirectory() {
        return directory;
    }
}
