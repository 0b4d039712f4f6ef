// Stand-in for RxHttp's Parser (not served on Maven Central); a(response) = onParse.
package rxhttp.wrapper.parse;

import java.io.IOException;

import okhttp3.Response;

public interface Parser<T> {
    T a(Response response) throws IOException;
}
