package unnamed;

import java.io.File;
import java.util.ArrayList;

public class FileScanner {
    public boolean subFolders = false;

    public int fileCount = 0;
    public int dirCount = 0;
    public long totalSize = 0;

    public FileScanner(boolean subFolder) {
        subFolders = subFolder;
    }

    public ArrayList<File> listFiles(String dir) {
        return listFiles(new File(dir));
    }

    /**
     * Returns the entries of dir. With subFolders, each directory's contents are appended after
     * it. totalSize keeps adding across calls.
     */
    public ArrayList<File> listFiles(File dir) {
        fileCount = 0;

        ArrayList<File> files = new ArrayList<>();

        File[] entries = dir.listFiles();
        // A folder that is missing or can't be listed has no entries.
        if (entries == null) return files;

        for (File file : entries) {
            files.add(file);
        }

        // Loops over a copy because the recursion appends to files. Iterating the list itself
        // would throw ConcurrentModificationException.
        for(File file : (ArrayList<File>)files.clone()) {
            if(!file.isDirectory()) {
                fileCount++;
                totalSize += file.length();
            }

            if(file.isDirectory() && subFolders) {
                // The call below counts its folder's files from 0, so this folder's count is added back.
                int count = fileCount;
                files.addAll(listFiles(file.getAbsolutePath()));
                fileCount += count;
            }
        }

        return files;
    }
}
