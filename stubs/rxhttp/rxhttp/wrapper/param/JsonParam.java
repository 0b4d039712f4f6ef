// Stand-in for RxHttp's JsonParam (not served on Maven Central): the params as one JSON object body.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonParam extends AbstractParam<JsonParam> {
    private final Map<String, Object> jsonParam = new LinkedHashMap<>();

    public JsonParam(String url, String method) {
        super(url, method);
    }

    @Override
    public JsonParam n(String key, Object value) {
        jsonParam.put(key, value);
        return this;
    }

    @Override
    protected RequestBody getRequestBody() {
        return RequestBody.create(MediaType.get("application/json; charset=utf-8"), new Gson().toJson(jsonParam));
    }
}
