// Stand-in for the pen BLE SDK's client, shrunk g.j.a.i_2.g (not served on Maven Central). No radio:
// the pens within reach are put in with putPen, a connected pen sends each dot written with write()
// at once, and a pen that is not connected keeps them as offline data until it is asked for them.
package g.j.a.i_2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tqltech.tqlpencomm.bean.Dot;
import com.tqltech.tqlpencomm.bean.PenStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import g.j.a.e_2.b;
import g.j.a.k.e_2;
import pen.ble.sdk.BleException;
import pen.ble.sdk.util.ScanRecordUtils;

public class g {
    /** Seconds from 1970-01-01 to the pen clock's epoch, 2010-01-01 00:00 UTC+8. */
    private static final long PEN_EPOCH_SECONDS = 1262275200L;
    /** Bytes one stored dot takes in the pen's memory, and the memory's size. */
    private static final int DOT_BYTES = 16;
    private static final int MEMORY_BYTES = 8 * 1024 * 1024;
    private static final int RSSI = -50;
    /** After the last offline packet the pen reports the end once the link has been quiet this long. */
    private static final long OFFLINE_END_MILLIS = 1000;

    private static final Map<String, Pen> pensInReach = new LinkedHashMap<>();
    private static final List<g> clients = new CopyOnWriteArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private e_2 listener;
    private Pen connected;
    private b scanCallback;
    private Runnable scanEnd;

    public g(Context context) {
        clients.add(this);
    }

    /** A pen is switched on within reach; a running scan sees it. */
    public static void putPen(String mac, String name) {
        Pen pen;
        synchronized (pensInReach) {
            pen = pensInReach.get(mac);
            if (pen == null) {
                pen = new Pen(mac, name);
                pensInReach.put(mac, pen);
            }
        }
        for (g client : clients) {
            b callback = client.scanCallback;
            if (callback != null) {
                callback.a(pen.device(), RSSI, pen.scanRecord);
            }
        }
    }

    /** A pen is switched off or taken away; a client connected to it is disconnected. */
    public static void removePen(String mac) {
        synchronized (pensInReach) {
            pensInReach.remove(mac);
        }
        for (g client : clients) {
            if (client.d0(mac)) {
                client.N();
            }
        }
    }

    /** The pen writes these dots: sent at once to a connected client, otherwise kept as offline data. */
    public static void write(String mac, List<Dot> dots) {
        Pen pen = pen(mac);
        if (pen == null) {
            throw new IllegalStateException("no pen " + mac);
        }
        for (g client : clients) {
            if (client.connected == pen) {
                for (Dot dot : dots) {
                    client.listener.P(dot);
                }
                return;
            }
        }
        synchronized (pen.offline) {
            pen.offline.addAll(dots);
        }
    }

    /** The same as write(mac, dots) with the dots as a JSON array of Dot. */
    public static void write(String mac, String dotsJson) {
        write(mac, Arrays.asList(new Gson().fromJson(dotsJson, Dot[].class)));
    }

    private static Pen pen(String mac) {
        synchronized (pensInReach) {
            return pensInReach.get(mac);
        }
    }

    /** Sets the listener that gets the pen's reports. */
    public void p0(e_2 listener) {
        this.listener = listener;
    }

    /** Scans for the given time, reporting each pen within reach; when the time is up the callback gets b(). */
    public void f(long timeoutMillis, b callback) {
        u0();
        scanCallback = callback;
        scanEnd = () -> {
            b ending = scanCallback;
            scanCallback = null;
            scanEnd = null;
            if (ending != null) {
                ending.b(new BleException("扫描结束"));
            }
        };
        handler.postDelayed(scanEnd, timeoutMillis);
        List<Pen> pens;
        synchronized (pensInReach) {
            pens = new ArrayList<>(pensInReach.values());
        }
        for (Pen pen : pens) {
            if (scanCallback == callback) {
                callback.a(pen.device(), RSSI, pen.scanRecord);
            }
        }
    }

    public void startScan(long timeoutMillis, b callback) {
        f(timeoutMillis, callback);
    }

    /** Stops the scan without reporting to its callback. */
    public void u0() {
        if (scanEnd != null) {
            handler.removeCallbacks(scanEnd);
        }
        scanEnd = null;
        scanCallback = null;
    }

    public void stopScan() {
        u0();
    }

    /** Connects to the pen with this address; false when no such pen is within reach. */
    public boolean M(String mac) {
        Pen pen = pen(mac);
        if (pen == null) {
            return false;
        }
        if (connected != null && connected != pen) {
            N();
        }
        connected = pen;
        listener.onConnected();
        return true;
    }

    /** Whether this client is connected to the pen with this address. */
    public boolean d0(String mac) {
        return connected != null && connected.mac.equals(mac);
    }

    /** Disconnects from the pen with this address, if connected to it. */
    public void O(String mac) {
        if (d0(mac)) {
            N();
        }
    }

    /** Disconnects from the connected pen. */
    public void N() {
        if (connected != null) {
            connected = null;
            listener.E();
        }
    }

    public void queryPenName() {
        if (connected != null) {
            listener.a(connected.name);
        }
    }

    public void queryFirmwareVersion() {
        if (connected != null) {
            listener.j(connected.firmware);
        }
    }

    public void queryPenStatus() {
        if (connected != null) {
            PenStatus status = new PenStatus();
            status.penName = connected.name;
            status.battery = connected.battery;
            status.usedMemory = connected.usedPercent();
            status.autoShutdownTime = connected.shutdownMinutes;
            listener.r(status);
            listener.t(status.battery, status.charging);
        }
    }

    public void queryMemory() {
        if (connected != null) {
            listener.u(connected.usedPercent());
            listener.o(connected.usedBytes());
        }
    }

    public void queryShutDownTime() {
        if (connected != null) {
            listener.w(connected.shutdownMinutes);
        }
    }

    public void setShutDownTime(short minutes) {
        if (connected != null) {
            connected.shutdownMinutes = minutes;
        }
    }

    public void queryPenTime() {
        if (connected != null) {
            listener.f(System.currentTimeMillis() / 1000 - PEN_EPOCH_SECONDS);
        }
    }

    /**
     * Sends the offline data: J(has data), c(count), then F(dot) and i(percent) for each dot, and
     * s(true) a while later, as a pen reports the end after the transfer (not on the same turn),
     * unless it was disconnected meanwhile. The data stays in the pen until clearOfflineData; the
     * flag is the app's and does not change what is sent.
     */
    public void requestOfflineData(boolean flag) {
        if (connected == null) {
            return;
        }
        List<Dot> dots;
        synchronized (connected.offline) {
            dots = new ArrayList<>(connected.offline);
        }
        listener.J(!dots.isEmpty());
        if (dots.isEmpty()) {
            return;
        }
        listener.c(dots.size());
        for (int n = 0; n < dots.size(); n++) {
            listener.F(copy(dots.get(n)));
            listener.i((n + 1) * 100 / dots.size());
        }
        Pen sending = connected;
        handler.postDelayed(() -> {
            if (connected == sending) {
                listener.s(true);
            }
        }, OFFLINE_END_MILLIS);
    }

    public void clearOfflineData() {
        if (connected != null) {
            synchronized (connected.offline) {
                connected.offline.clear();
            }
            listener.N(true);
        }
    }

    /** Each transfer hands out new Dot objects, as a pen sends the data again. */
    private static Dot copy(Dot dot) {
        Dot copy = new Dot();
        copy.SectionID = dot.SectionID;
        copy.OwnerID = dot.OwnerID;
        copy.BookID = dot.BookID;
        copy.PageID = dot.PageID;
        copy.x = dot.x;
        copy.y = dot.y;
        copy.fx = dot.fx;
        copy.fy = dot.fy;
        copy.force = dot.force;
        copy.type = dot.type;
        copy.color = dot.color;
        copy.timelong = dot.timelong;
        return copy;
    }

    private static final class Pen {
        final String mac;
        final String name;
        final byte[] scanRecord;
        final String firmware = "1.0.0";
        final int battery = 100;
        int shutdownMinutes = 30;
        final List<Dot> offline = new ArrayList<>();

        Pen(String mac, String name) {
            this.mac = mac;
            this.name = name;
            this.scanRecord = ScanRecordUtils.penScanRecord(name);
        }

        BluetoothDevice device() {
            return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        }

        int usedBytes() {
            synchronized (offline) {
                return offline.size() * DOT_BYTES;
            }
        }

        int usedPercent() {
            return (int) (usedBytes() * 100L / MEMORY_BYTES);
        }
    }
}
