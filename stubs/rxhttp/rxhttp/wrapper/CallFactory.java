// Stand-in for RxHttp's CallFactory (not served on Maven Central).
package rxhttp.wrapper;

import okhttp3.Call;

public interface CallFactory {
    Call newCall();
}
