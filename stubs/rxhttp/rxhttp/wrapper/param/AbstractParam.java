// Stand-in for RxHttp's AbstractParam (not served on Maven Central).
package rxhttp.wrapper.param;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class AbstractParam<P extends n<P>> implements n<P> {
    private final String url;
    private final String method;
    private final Headers.Builder headers = new Headers.Builder();
    private boolean assemblyEnabled = true;

    protected AbstractParam(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @Override
    public P addHeader(String key, String value) {
        headers.add(key, value);
        return self();
    }

    @Override
    public P setAssemblyEnabled(boolean enabled) {
        assemblyEnabled = enabled;
        return self();
    }

    @Override
    public boolean isAssemblyEnabled() {
        return assemblyEnabled;
    }

    @Override
    public String getUrl() {
        return getHttpUrl().toString();
    }

    protected HttpUrl getHttpUrl() {
        return HttpUrl.get(url);
    }

    protected abstract RequestBody getRequestBody();

    /**
     * Only url, headers, method and body go in; this stub has no tag or cache-control setting as
     * RxHttp's param has.
     */
    @Override
    public Request buildRequest() {
        return new Request.Builder()
                .url(getHttpUrl())
                .headers(headers.build())
                .method(method, getRequestBody())
                .build();
    }

    static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    @SuppressWarnings("unchecked")
    protected P self() {
        return (P) this;
    }
}
