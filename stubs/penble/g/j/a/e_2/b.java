// Stand-in for the pen BLE SDK's scan callback, shrunk g.j.a.e_2.b (not served on Maven Central).
package g.j.a.e_2;

import android.bluetooth.BluetoothDevice;

import pen.ble.sdk.BleException;

public interface b {
    /** A device was seen with this signal strength and advertisement. */
    void a(BluetoothDevice device, int rssi, byte[] scanRecord);

    /** The scan failed or its time ran out. */
    void b(BleException bleException);
}
