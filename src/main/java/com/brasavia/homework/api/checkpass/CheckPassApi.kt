/*
 * Fetches the register checkPass endpoint with a loading indicator and a scheduler switch, and
 * emits only the response's responsetime field as a Long.
 */
package com.brasavia.homework.api.checkpass

import com.brasavia.common.config.WebPath
import com.brasavia.homework.stuhomeworklist.model.CheckPassResponse
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.RxTransformer
import io.reactivex.Observable

class CheckPassApi {

    companion object {
        fun checkPass(): Observable<Long> {
            return MkHttp.get(WebPath.url + "/base/register/checkPass")
                .asClass(CheckPassResponse::class.java)
                .compose(RxTransformer.showLoading())
                .compose(RxTransformer.switchSchedulers())
                .flatMap { Observable.just(it.responsetime) }
        }
    }
}
