/*
 * A DirectoryView whose directory can be replaced outright or moved with
 * DirectoryUtils.resolveExisting relative to the current one; the static factories return a
 * DirectoryView built from DirectoryUtils.requireDirectory.
 */
package unnamed;

import java.io.File;

public class DirectoryLocation extends DirectoryView{
    public DirectoryLocation(File directory){
        super(directory);
    }

    public void setDirectory(File directory){
        this.directory = directory;
    }

    public void changeDirectory(String path){
        directory = DirectoryUtils.resolveExisting(directory, path);
    }

    public static DirectoryView fromPath(String path){
        return fromFile(new File(path));
    }

    public static DirectoryView fromFile(File file){
        return new DirectoryView(DirectoryUtils.requireDirectory(file));
    }
}
