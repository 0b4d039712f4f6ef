// Stand-in for RxHttp's ExceptionHelper (not served on Maven Central); a(response) = throwIfFatal.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class a {
    private a() {
    }

    public static ResponseBody a(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message() + " " + response.request().url());
        }
        return response.body();
    }
}
