/*
 * Joins a split zip archive stored as numbered parts (.001, .002, …) into one zip, then extracts
 * it or measures it. concatenateParts collects the parts through listSplitParts and writes them in
 * order to the path built by buildArchivePath. extractSplitArchive and concatenatePartsSize then
 * work on that same assembled path, so the joined file has to exist before extraction.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SplitArchive {


    public static void extractSplitArchive(String fileDir, String nameStart, String destDirectory){
        try {
            // Unzips the already assembled file; any failure, including a missing file, is logged
            // and swallowed.
            ZipUtils.unzip(new File(buildArchivePath(fileDir, nameStart)).getAbsolutePath(), destDirectory);
        } catch (Exception e) {
            Log.logException(e);
        }

    }

    public static long concatenatePartsSize(String path, String name){
        // Assembles the parts first, then returns the zip's uncompressed size as ZipUtils reports
        // it.
        File dest = concatenateParts(path, name);
        return ZipUtils.zipUncompressedSize(dest.getAbsolutePath());
    }
    /**
     * A trailing ".001" is stripped case-insensitively, then every file whose name starts with the
     * rest is taken as a part, in name order.
     */
    public static ArrayList<File> listSplitParts(String path, String name){
        if(name.toLowerCase().endsWith(".001"))
            name = name.substring(0, name.length() - 4);
        File dir = new File(path);
        List<File> files = DirectoryLocation.fromFile(dir).listPlainFiles().getFiles();
        ArrayList<File> parts = new ArrayList<>();
        for(File file : files){
            // A plain prefix match, so any file in the folder whose name begins with the base name
            // is included.
            if(file.getName().startsWith(name)){
                parts.add(file);
            }
        }
        // Files sort by path name, so zero-padded suffixes sort numerically: .001 before .002
        // before .010.
        Collections.sort(parts);
        return parts;
    }

    public static File concatenateParts(String path, String name){
        try {
            File dest = new File(buildArchivePath(path, name));
            // The target file is created or overwritten before any part is read.
            FileOutputStream fos = new FileOutputStream(dest);
            FileInputStream fis = null;
            int bytesRead = 0;
            ArrayList<File> files = listSplitParts(path, name);
            // Parts are joined in the order listSplitParts returns them: .001, .002, ...
            for (File file : files) {
                fis = new FileInputStream(file);
                // Each part is read whole into a buffer of its own length with a single read call;
                // the asserts check the count only when assertions are enabled.
                byte[] fileBytes = new byte[(int) file.length()];

                bytesRead = fis.read(fileBytes, 0, (int) file.length());
                assert (bytesRead == fileBytes.length);
                assert (bytesRead == (int) file.length());
                fos.write(fileBytes);
                fos.flush();
                fileBytes = null;
                fis.close();
                fis = null;
            }
            fos.close();
            fos = null;
            return dest;
        } catch (Exception e) {
            // Any exception is logged and null is returned.
            Log.logException(e);
        }
        return null;
    }

    public static String buildArchivePath(String path, String name){
        // Only the exact, case-sensitive ".zip.001" suffix is stripped here; for example, name
        // "pack.zip.001" gives path + "/" + assembledPrefix + "pack.zip".
        if(name.endsWith(".zip.001"))
            name = name.substring(0, name.length() - 8);
        return path + "/" + GameUpdater.assembledPrefix + name + ".zip";
    }

}
