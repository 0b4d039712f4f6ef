// Stand-in for RxHttp's RxHttpPlugins (not served on Maven Central); h = init, l = setConverter, m = setOnParamAssembly.
package j;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.callback.Function;
import rxhttp.wrapper.callback.IConverter;
import rxhttp.wrapper.param.n;

public final class f_2 {
    private static final f_2 plugins = new f_2();

    private OkHttpClient okClient;
    private IConverter converter;
    private Function<? super n<?>, ? extends n<?>> onParamAssembly;

    private f_2() {
    }

    public static f_2 h(OkHttpClient okClient) {
        plugins.okClient = okClient;
        return plugins;
    }

    public f_2 l(IConverter converter) {
        this.converter = converter;
        return this;
    }

    public f_2 m(Function<? super n<?>, ? extends n<?>> onParamAssembly) {
        this.onParamAssembly = onParamAssembly;
        return this;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (plugins.okClient == null) {
            plugins.okClient = new OkHttpClient();
        }
        return plugins.okClient;
    }

    public static synchronized IConverter getConverter() {
        if (plugins.converter == null) {
            plugins.converter = j.g.c.a.d(new Gson());
        }
        return plugins.converter;
    }

    /** Runs the onParamAssembly hook on a param, as every request does before it is built. */
    public static void onParamAssembly(n<?> param) {
        if (plugins.onParamAssembly != null) {
            plugins.onParamAssembly.apply(param);
        }
    }
}
