// Stand-in for RxHttp's SimpleParser (not served on Maven Central): the whole body as the type.
package rxhttp.wrapper.parse;

import java.io.IOException;
import java.lang.reflect.Type;

import j.f_2;
import okhttp3.Response;

public class SimpleParser<T> extends e_2<T> {
    public SimpleParser(Type type) {
        super(type);
    }

    @Override
    public T a(Response response) throws IOException {
        return f_2.getConverter().convert(rxhttp.wrapper.exception.a.a(response), a_4[0]);
    }
}
