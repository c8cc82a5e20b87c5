/*
 * Stand-in for the tool that packs the game's jars for the files server. It writes the layout
 * that LauncherMain.restoreShuffledFile reads back: a 3-byte delimiter, the 8 key bytes, the
 * delimiter again, then the payload shuffled with the seed key / 2.
 * Usage: java stubs/Packer.java IN.jar OUT.jar
 */
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

public class Packer {

    public static void main(String[] args) throws Exception {
        byte[] data = Files.readAllBytes(Paths.get(args[0]));
        byte[] delimiter = {(byte) 0xC3, (byte) 0x7A, (byte) 0x19};
        byte[] header;
        do {
            long key = new Random().nextLong() & Long.MAX_VALUE;
            header = ByteBuffer.allocate(14).put(delimiter).putLong(key).put(delimiter).array();
        } while (firstDelimiter(header) != 11);

        // restoreShuffledFile swaps position p with the p-th draw of Random(seed), from the last
        // position down to the first; the same swaps in the opposite order shuffle.
        Random random = new Random(ByteBuffer.wrap(header, 3, 8).getLong() / 2);
        int[] draws = new int[data.length];
        for (int p = 0; p < data.length; p++) {
            draws[p] = random.nextInt(data.length);
        }
        for (int p = 0; p < data.length; p++) {
            byte temp = data[p];
            data[p] = data[draws[p]];
            data[draws[p]] = temp;
        }

        Files.write(Paths.get(args[1]), ByteBuffer.allocate(header.length + data.length).put(header).put(data).array());
    }

    // The reader takes the first delimiter found from index 3 on as the end of the key.
    static int firstDelimiter(byte[] header) {
        for (int i = 3; i + 2 < header.length; i++) {
            if (header[i] == header[0] && header[i + 1] == header[1] && header[i + 2] == header[2]) {
                return i;
            }
        }
        return -1;
    }
}
