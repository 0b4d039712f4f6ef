// Stand-in for RxHttp's AbstractParser (not served on Maven Central); a_4 = the parsed type.
package rxhttp.wrapper.parse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class e_2<T> implements Parser<T> {
    protected Type[] a_4;

    /** The type is read from the subclass's type argument, e.g. {@code object : ResponseParser<Foo>() {}}. */
    protected e_2() {
        ParameterizedType superclass = (ParameterizedType) getClass().getGenericSuperclass();
        a_4 = new Type[]{superclass.getActualTypeArguments()[0]};
    }

    protected e_2(Type type) {
        a_4 = new Type[]{type};
    }
}
