// Stand-in for RxHttp's FormParam (not served on Maven Central); A() = the form fields.
package rxhttp.wrapper.param;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import rxhttp.wrapper.entity.KeyValuePair;

public class c extends AbstractParam<c> {
    private final List<KeyValuePair> bodyParam = new ArrayList<>();

    public c(String url, String method) {
        super(url, method);
    }

    @Override
    public c n(String key, Object value) {
        bodyParam.add(new KeyValuePair(key, value));
        return this;
    }

    public List<KeyValuePair> A() {
        return bodyParam;
    }

    /**
     * Always a url-encoded form; this stub has no multipart parts, which RxHttp's FormParam can
     * add.
     */
    @Override
    protected RequestBody getRequestBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (KeyValuePair pair : bodyParam) {
            builder.add(pair.getKey(), text(pair.getValue()));
        }
        return builder.build();
    }
}
