package zipmodel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The End of Central Directory record of a ZIP file: where it starts and its bytes (the 22-byte
 * fixed part followed by the archive comment, little-endian).
 */
public class ZipEocdRecord {
    private final long eocdOffset;
    private final ByteBuffer record;

    public ZipEocdRecord(long eocdOffset, ByteBuffer record) {
        this.eocdOffset = eocdOffset;
        this.record = record;
    }

    /** File offset of the record's signature. */
    public long getEocdOffset() {
        return eocdOffset;
    }

    /** The whole record: 22 bytes remain when the archive has no comment. */
    public ByteBuffer getRecord() {
        return record.duplicate().order(ByteOrder.LITTLE_ENDIAN);
    }
}
