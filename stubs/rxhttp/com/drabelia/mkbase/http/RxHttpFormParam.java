// Stand-in for the RxHttpFormParam class that RxHttp's annotation processor generates (not served on Maven Central).
package com.drabelia.mkbase.http;

import rxhttp.wrapper.param.c;

public class RxHttpFormParam extends RxHttp<c, RxHttpFormParam> {
    public RxHttpFormParam(c param) {
        super(param);
    }
}
