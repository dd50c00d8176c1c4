package ziputil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import zipmodel.ZipEocdRecord;

/** Finds the End of Central Directory record of a ZIP file. */
public class ZipEocdLocator {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private static final int MAX_COMMENT = 0xffff;

    /**
     * Scans back from the end of the file for the EOCD signature whose comment-length field
     * matches the bytes that follow the record. Null when there is none.
     */
    public static ZipEocdRecord find(RandomAccessFile raf) throws IOException {
        long fileLength = raf.length();
        if (fileLength < EOCD_SIZE) {
            return null;
        }
        int tailLength = (int) Math.min(fileLength, EOCD_SIZE + MAX_COMMENT);
        long tailStart = fileLength - tailLength;
        byte[] tail = new byte[tailLength];
        raf.seek(tailStart);
        raf.readFully(tail);
        ByteBuffer buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        for (int pos = tailLength - EOCD_SIZE; pos >= 0; pos--) {
            if (buffer.getInt(pos) != EOCD_SIGNATURE) {
                continue;
            }
            int commentLength = buffer.getShort(pos + 20) & 0xffff;
            if (commentLength == tailLength - pos - EOCD_SIZE) {
                ByteBuffer record = ByteBuffer.wrap(tail, pos, tailLength - pos).slice()
                        .order(ByteOrder.LITTLE_ENDIAN);
                return new ZipEocdRecord(tailStart + pos, record);
            }
        }
        return null;
    }
}
