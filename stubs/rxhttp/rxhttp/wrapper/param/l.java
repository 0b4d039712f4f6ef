// Stand-in for RxHttp's NoBodyParam (not served on Maven Central); t() = the query params.
package rxhttp.wrapper.param;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import rxhttp.wrapper.entity.KeyValuePair;

public class l extends AbstractParam<l> {
    private final List<KeyValuePair> queryParam = new ArrayList<>();

    public l(String url, String method) {
        super(url, method);
    }

    @Override
    public l n(String key, Object value) {
        queryParam.add(new KeyValuePair(key, value));
        return this;
    }

    public List<KeyValuePair> t() {
        return queryParam;
    }

    /**
     * Every value goes in unencoded for OkHttp to escape; this stub has no pre-encoded form as
     * RxHttp has.
     */
    @Override
    protected HttpUrl getHttpUrl() {
        HttpUrl.Builder builder = super.getHttpUrl().newBuilder();
        for (KeyValuePair pair : queryParam) {
            builder.addQueryParameter(pair.getKey(), text(pair.getValue()));
        }
        return builder.build();
    }

    @Override
    protected RequestBody getRequestBody() {
        return null;
    }
}
