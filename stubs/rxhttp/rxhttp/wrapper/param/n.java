// Stand-in for RxHttp's Param (not served on Maven Central); n(key, value) = add.
package rxhttp.wrapper.param;

import okhttp3.Request;

public interface n<P extends n<P>> {
    P n(String key, Object value);

    P addHeader(String key, String value);

    P setAssemblyEnabled(boolean enabled);

    boolean isAssemblyEnabled();

    String getUrl();

    Request buildRequest();
}
