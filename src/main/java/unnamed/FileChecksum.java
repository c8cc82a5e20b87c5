/*
 * Pairs an MD5 text with a byte size; two checksums differ when either the text or the size
 * differs.
 */
package unnamed;

public class FileChecksum {
    public String md5;
    public long size;

    public FileChecksum(String md5, long size){
        this.md5 = md5;
        this.size = size;
    }

    public boolean differsFrom(FileChecksum data) {
        return !data.md5.equals(md5) || data.size != size;
    }
}
