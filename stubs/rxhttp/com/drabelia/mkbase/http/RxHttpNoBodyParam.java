// Stand-in for the RxHttpNoBodyParam class that RxHttp's annotation processor generates (not served on Maven Central).
package com.drabelia.mkbase.http;

import rxhttp.wrapper.param.l;

public class RxHttpNoBodyParam extends RxHttp<l, RxHttpNoBodyParam> {
    public RxHttpNoBodyParam(l param) {
        super(param);
    }
}
