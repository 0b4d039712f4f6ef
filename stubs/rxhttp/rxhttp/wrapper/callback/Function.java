// Stand-in for RxHttp's Function callback (not served on Maven Central).
package rxhttp.wrapper.callback;

public interface Function<T, R> {
    R apply(T t);
}
