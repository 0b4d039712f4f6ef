// Stand-in for RxHttp's Converter (not served on Maven Central); c(response, rawType, types) = convertTo.
package rxhttp.wrapper.utils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import j.f_2;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class c {
    private c() {
    }

    public static <R> R c(Response response, KClass<?> rawType, Type... types) throws IOException {
        ResponseBody body = rxhttp.wrapper.exception.a.a(response);
        Type type = TypeToken.getParameterized(JvmClassMappingKt.getJavaClass(rawType), types).getType();
        // Always the global converter here; RxHttp first takes a converter set on the request.
        return f_2.getConverter().convert(body, type);
    }
}
