// Stand-in for the pen BLE SDK's BleException (not served on Maven Central).
package pen.ble.sdk;

public class BleException extends Exception {
    private final String description;

    public BleException(String description) {
        super(description);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
