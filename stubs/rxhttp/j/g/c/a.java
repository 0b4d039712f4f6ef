// Stand-in for RxHttp's GsonConverter (not served on Maven Central); d(gson) = create.
package j.g.c;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import rxhttp.wrapper.callback.IConverter;

/**
 * Unlike RxHttp's converter, no result-decoder step runs; the JSON is read as sent.
 */
public class a implements IConverter {
    private final Gson gson;

    private a(Gson gson) {
        this.gson = gson;
    }

    public static a d(Gson gson) {
        return new a(gson);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T convert(ResponseBody body, Type type) throws IOException {
        try {
            return (T) gson.getAdapter(TypeToken.get(type)).fromJson(body.charStream());
        } finally {
            body.close();
        }
    }
}
