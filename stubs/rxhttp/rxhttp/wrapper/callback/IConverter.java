// Stand-in for RxHttp's IConverter (not served on Maven Central).
package rxhttp.wrapper.callback;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public interface IConverter {
    <T> T convert(ResponseBody body, Type type) throws IOException;
}
