// Stand-in for the RxHttp class that RxHttp's annotation processor generates (not served on Maven Central).
package com.drabelia.mkbase.http;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import j.f_2;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import rxhttp.wrapper.CallFactory;
import rxhttp.wrapper.param.c;
import rxhttp.wrapper.param.l;
import rxhttp.wrapper.param.n;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.SimpleParser;

public class RxHttp<P extends n<P>, R extends RxHttp<P, R>> implements CallFactory {
    protected final P param;
    private boolean isSync;
    private Request request;

    protected RxHttp(P param) {
        this.param = param;
    }

    public static RxHttpNoBodyParam get(String url, Object... formatArgs) {
        return new RxHttpNoBodyParam(new l(format(url, formatArgs), "GET"));
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        return new RxHttpFormParam(new c(format(url, formatArgs), "POST"));
    }

    private static String format(String url, Object... formatArgs) {
        return formatArgs == null || formatArgs.length == 0 ? url : String.format(url, formatArgs);
    }

    public R add(String key, Object value) {
        param.n(key, value);
        return self();
    }

    public R addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            param.n(entry.getKey(), entry.getValue());
        }
        return self();
    }

    /** true: the request runs on the subscribing thread; false (default): on Schedulers.io(). */
    public R setSync(boolean sync) {
        isSync = sync;
        return self();
    }

    public R setAssemblyEnabled(boolean enabled) {
        param.setAssemblyEnabled(enabled);
        return self();
    }

    public String getUrl() {
        return param.getUrl();
    }

    /** Runs the onParamAssembly hook (when enabled) once, then builds the OkHttp request. */
    public Request buildRequest() {
        if (request == null) {
            if (param.isAssemblyEnabled()) {
                f_2.onParamAssembly(param);
            }
            request = param.buildRequest();
        }
        return request;
    }

    @Override
    public Call newCall() {
        return f_2.getOkHttpClient().newCall(buildRequest());
    }

    public <T> T execute(Parser<T> parser) throws IOException {
        try (okhttp3.Response response = newCall().execute()) {
            return parser.a(response);
        }
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        Observable<T> observable = Observable.create(emitter -> {
            Call call = newCall();
            emitter.setCancellable(call::cancel);
            T result;
            try (okhttp3.Response response = call.execute()) {
                result = parser.a(response);
            } catch (Throwable t) {
                emitter.tryOnError(t);
                return;
            }
            emitter.onNext(result);
            emitter.onComplete();
        });
        return isSync ? observable : observable.subscribeOn(Schedulers.io());
    }

    /** The whole body converted to the type. */
    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new SimpleParser<>(type));
    }

    /** The data (or result) of the envelope, through ResponseParser. */
    public <T> Observable<T> asResponse(Class<T> type) {
        return asParser(new ResponseParser<>(type));
    }

    public <T> Observable<List<T>> asResponseList(Class<T> type) {
        return asParser(new ResponseParser<>(parameterized(List.class, type)));
    }

    public <T> Observable<PageList<T>> asResponsePageList(Class<T> type) {
        return asParser(new ResponseParser<>(parameterized(PageList.class, type)));
    }

    public <T> Observable<List<T>> asList(Class<T> type) {
        // The generated class's asList parses the whole body as a list; this stub instead reads
        // the list from the envelope through ResponseParser.
        return asResponseList(type);
    }

    public <T> Observable<PageList<T>> asPageList(Class<T> type) {
        return asResponsePageList(type);
    }

    public <T> Observable<T> asResponseTry(Class<T> type) {
        return asResponse(type);
    }

    public <T> Observable<T> asJsonBean(Class<T> type) {
        return asResponse(type);
    }

    /** The data is a JSON string, converted in turn to the type. */
    public <T> Observable<T> asResponseStringToBean(Class<T> type) {
        return asResponse(String.class).map(json -> f_2.getConverter().<T>convert(ResponseBody.create(null, json), type));
    }

    /** Writes the body to destPath and emits destPath. */
    public Observable<String> asDownload(String destPath) {
        return asParser(response -> {
            ResponseBody body = rxhttp.wrapper.exception.a.a(response);
            File file = new File(destPath);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(body.source());
            }
            return destPath;
        });
    }

    private static Type parameterized(Class<?> rawType, Type type) {
        return TypeToken.getParameterized(rawType, type).getType();
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }
}
