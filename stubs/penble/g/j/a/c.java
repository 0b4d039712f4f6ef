// Stand-in for the pen BLE SDK's BleException under its shrunk name g.j.a.c (not served on Maven Central).
package g.j.a;

import pen.ble.sdk.BleException;

public class c extends BleException {
    public c(String description) {
        super(description);
    }
}
