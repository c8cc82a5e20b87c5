/*
 * Keeps a mutable list of File objects and builds new FileList instances by filtering it by name,
 * by directory or by non-directory. Filters leave this list unchanged but share the same File
 * objects, and getFiles returns the live backing list.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileList {
   public ArrayList<File> files = new ArrayList<>();

   public void addFiles(File... files) {
      this.addAll(Arrays.asList(files));
   }

   public void addAll(List<File> files) {
      for (File file : files) {
         this.files.add(file);
      }
   }

   public FileList() {
   }

   public FileList(List<File> files) {
      for (File file : files) {
         this.files.add(file);
      }
   }

   public void addFrom(FileList list) {
      this.addAll(list.getFiles());
   }

   public FileList filterByName(String regex) {
      ArrayList<File> matching = new ArrayList<File>();
      for (File f : this.files) {
         // String.matches needs the whole name to match: ".*\\.jar" accepts "a.jar", but "jar"
         // does not.
         if (!f.getName().matches(regex)) continue;
         matching.add(f);
      }
      return new FileList(matching);
   }

   public FileList directories() {
      ArrayList<File> dirs = new ArrayList<File>();
      for (File f : this.files) {
         // File.isDirectory is false for a path that does not exist, so such entries end up in
         // regularFiles, not here.
         if (!f.isDirectory()) continue;
         dirs.add(f);
      }
      return new FileList(dirs);
   }

   public FileList regularFiles() {
      ArrayList<File> files = new ArrayList<File>();
      for (File f : this.files) {
         if (f.isDirectory()) continue;
         files.add(f);
      }
      return new FileList(files);
   }

   public List<File> getFiles() {
      return this.files;
   }
}
