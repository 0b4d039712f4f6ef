// Stand-in for the RxHttpBodyParam class that RxHttp's annotation processor generates (not served on Maven Central).
package com.drabelia.mkbase.http;

import rxhttp.wrapper.param.JsonParam;

public class RxHttpBodyParam extends RxHttp<JsonParam, RxHttpBodyParam> {
    public RxHttpBodyParam(JsonParam param) {
        super(param);
    }
}
