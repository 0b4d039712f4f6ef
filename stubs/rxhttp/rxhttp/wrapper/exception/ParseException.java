// Stand-in for RxHttp's ParseException (not served on Maven Central).
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public class ParseException extends IOException {
    private final String errorCode;

    public ParseException(String code, String message, Response response) {
        super(message);
        this.errorCode = code;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
