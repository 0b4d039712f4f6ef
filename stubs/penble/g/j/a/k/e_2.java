// Stand-in for the pen BLE SDK's pen listener, shrunk g.j.a.k.e_2 (not served on Maven Central).
// The stand-in client (g.j.a.i_2.g) reports through the methods commented here; the others are
// reports a real pen makes that the stand-in never sends.
package g.j.a.k;

import com.tqltech.tqlpencomm.bean.Dot;
import com.tqltech.tqlpencomm.bean.ElementCode;
import com.tqltech.tqlpencomm.bean.PenStatus;

import pen.ble.sdk.BleException;

public interface e_2 {
    /** The pen's name. */
    void a(String name);

    void A(int value);

    void B(boolean flag);

    void C(boolean flag);

    void D(boolean flag);

    void b(BleException exception);

    /** How many dots the offline transfer will send. */
    void c(int count);

    void d(boolean recording);

    void e(String text);

    /** The pen's clock: seconds since 2010-01-01 00:00 (UTC+8). */
    void f(long timestamp);

    void g(byte value);

    void h(int value);

    /** Offline transfer progress in percent. */
    void i(int progress);

    /** The pen's firmware version. */
    void j(String version);

    void k(boolean connected);

    void l(boolean idle);

    void m(boolean flag);

    void n(boolean flag);

    /** Bytes of stored offline data. */
    void o(int bytes);

    void p(int value);

    void q(boolean working);

    /** The pen's status. */
    void r(PenStatus status);

    /** End of the offline transfer. */
    void s(boolean success);

    /** Battery level in percent and whether the pen is charging. */
    void t(int battery, boolean charging);

    /** Used storage in percent. */
    void u(int usedPercent);

    void v(boolean connected);

    /** The auto shut-down time in minutes. */
    void w(int minutes);

    void x(boolean flag);

    void y(boolean flag);

    void z(boolean flag);

    /** The pen disconnected. */
    void E();

    void onConnected();

    void I(boolean flag);

    /** Start of the offline transfer: whether the pen holds any offline data. */
    void J(boolean hasData);

    void K(boolean idle);

    void L(ElementCode code);

    void M(int value);

    /** The pen's offline data was cleared. */
    void N(boolean reset);

    void O(boolean flag);

    /** A dot written while connected. */
    void P(Dot dot);

    void Q(String text);

    void R(boolean flag);

    void S(int value);

    void T(String text);

    /** A dot of the offline transfer. */
    void F(Dot dot);

    void G(int first, int second);

    void H(String text);

    void onConnectFailed();
}
