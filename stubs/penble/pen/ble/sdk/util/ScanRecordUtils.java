// Stand-in for the pen BLE SDK's ScanRecordUtils (not served on Maven Central): tells pens by their advertisement.
package pen.ble.sdk.util;

import java.nio.charset.StandardCharsets;

public final class ScanRecordUtils {
    private static final int TYPE_FLAGS = 0x01;
    private static final int TYPE_COMPLETE_NAME = 0x09;
    private static final int TYPE_MANUFACTURER_DATA = 0xFF;
    /** Manufacturer data a pen advertises. */
    private static final byte[] PEN_MARK = {'P', 'E', 'N'};

    private ScanRecordUtils() {
    }

    /** True when the advertisement (AD structures: length, type, data) carries the pen's manufacturer data. */
    public static boolean isPenDevice(byte[] scanRecord) {
        if (scanRecord == null) {
            return false;
        }
        int i = 0;
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0 || i + length >= scanRecord.length) {
                // zero length ends the data; a structure past the end is cut off
                return false;
            }
            int type = scanRecord[i + 1] & 0xFF;
            if (type == TYPE_MANUFACTURER_DATA && length - 1 >= PEN_MARK.length) {
                boolean pen = true;
                for (int k = 0; k < PEN_MARK.length; k++) {
                    pen &= scanRecord[i + 2 + k] == PEN_MARK[k];
                }
                if (pen) {
                    return true;
                }
            }
            i += length + 1;
        }
        return false;
    }

    /** The advertisement of a pen with this name: flags, complete local name, pen manufacturer data. */
    public static byte[] penScanRecord(String name) {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[3 + 2 + nameBytes.length + 2 + PEN_MARK.length];
        int i = 0;
        record[i++] = 2;
        record[i++] = TYPE_FLAGS;
        record[i++] = 0x06;
        record[i++] = (byte) (nameBytes.length + 1);
        record[i++] = TYPE_COMPLETE_NAME;
        System.arraycopy(nameBytes, 0, record, i, nameBytes.length);
        i += nameBytes.length;
        record[i++] = (byte) (PEN_MARK.length + 1);
        record[i++] = (byte) TYPE_MANUFACTURER_DATA;
        System.arraycopy(PEN_MARK, 0, record, i, PEN_MARK.length);
        return record;
    }
}
