/*
 * Queues analytics points in a local Room table and uploads them in batches. reportPoint turns a
 * point into JSON, wraps it in a BuriedPoint row tagged with its type and inserts it, moving off
 * the main thread when called from it. uploadPendingPoints starts two subscriptions, one for type
 * 1 rows and one for type 2. Each watches the oldest ten rows of its type, posts them with device
 * info to its own endpoint, and deletes the rows only after the post succeeds. Each call disposes
 * the previous subscriptions first, so repeated calls don't stack uploads.
 */
package com.drabelia.mkbase.pointreport

import android.os.Looper
import app.user.session.AppSession
import com.brasavia.common.config.environment.EnvironmentSwitcher
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.pointreport.data.PointDatabase
import com.drabelia.mkbase.pointreport.data.entity.BuriedPoint
import com.drabelia.mkbase.pointreport.model.BasePoint
import com.drabelia.mkbase.pointreport.model.PointDeviceInfo
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.pointreport.model.PointWork
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.TimeUtil
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import java.util.concurrent.TimeUnit

@Suppress("unused")
object PointManager {
    /**
     * Coroutines launched here run on the IO dispatcher; the scope is created lazily on the first
     * insert made from the main thread.
     */
    private val scope by lazy { MainScope() + Dispatchers.IO }

    /**
     * Holds the type 1 subscription so a later uploadPendingPoints call can dispose it before
     * subscribing again.
     */
    private var worksDisposable: Disposable? = null

    private var eventsDisposable: Disposable? = null
    /**
     * The host is chosen again on every call, so switching sessions changes where later uploads
     * go. A custom environment URL (one that is no known environment) also takes the points.
     */
    private fun baseUrl() = EnvironmentSwitcher.getModel().customUrl?.takeIf { it == EnvironmentSwitcher.currentUrl }
        ?.trimEnd('/') ?: if (AppSession.instance.isTest()) {
        "https://recordlogtest.example"
    } else {
        "https://recordlog.example"
    }

    private fun burialPointUrl() = "${baseUrl()}/log/log_service/burying_point"

    private fun interactPointUrl() = "${baseUrl()}/log/log_service/interact_burying_point"

    // Point type 1 is an interaction point, any other type a normal point
    fun reportPoint(pointType: Int, point: BasePoint) {
        if (pointType == 1) {
            LogUtils.d("PointManager", "互动埋点  $point")
        } else {
            LogUtils.d("PointManager", "普通埋点  $point")
        }
        // The id comes from TimeUtil.getUUID; because the insert uses REPLACE, a row whose id
        // already exists is overwritten rather than duplicated.
        insert(BuriedPoint(TimeUtil.getUUID(), pointType, point.toJson()))
    }

    fun uploadPendingPoints() {
        // Type 1: interaction points
        worksDisposable?.dispose()
        // Room re-emits this query whenever the points table changes, so inserts and deletes both
        // restart the chain. throttleFirst passes the first emission and drops others within the
        // next 10 seconds, e.g. changes at 0s, 3s and 12s trigger uploads at 0s and 12s only. Rows
        // skipped by the throttle stay in the table until a later emission includes them.
        worksDisposable = PointDatabase.getInstance()
            .pointDao()
            .getPointsByType(1)
            .throttleFirst(10, TimeUnit.SECONDS)
            .filter { it.isNotEmpty() }
            .flatMap(::uploadWorks)
            .observeOn(Schedulers.io())
            .doOnNext(::deleteUploadedWorks)
            .subscribe()

        // Type 2: normal points
        eventsDisposable?.dispose()
        eventsDisposable = PointDatabase.getInstance()
            .pointDao()
            .getPointsByType(2)
            .throttleFirst(10, TimeUnit.SECONDS)
            .filter { it.isNotEmpty() }
            .flatMap(::uploadEvents)
            .observeOn(Schedulers.io())
            .doOnNext(::deleteUploadedEvents)
            .subscribe()
    }

    // Database access is moved off the main thread
    private fun insert(buriedPoint: BuriedPoint) {
        // Room rejects database access on the main thread by default, so main-thread calls launch
        // on the IO scope; calls from other threads insert synchronously.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            scope.launch {
                PointDatabase.getInstance()
                    .pointDao()
                    .insertPoints(buriedPoint)
            }
        } else {
            PointDatabase.getInstance()
                .pointDao()
                .insertPoints(buriedPoint)
        }
    }

    /**
     * After a successful post it returns the same batch, so the caller deletes exactly those rows.
     * On any error it returns an empty list, which deletes nothing and leaves the rows in place
     * for a later attempt.
     */
    private fun uploadWorks(data: List<BuriedPoint>) = RxHttpBuilder.factory
        .post(interactPointUrl())
        .also {
            it.addParam("deviceInfo", PointDeviceInfo().toJson())
            // Each stored JSON string is parsed back into PointWork and the list is serialized
            // again, so the body carries one JSON array rather than a list of strings.
            it.addParam("data", data.map { point ->
                GsonUtil.fromJson(point.data, PointWork::class.java)
            }.toJson())
            it.setSyncMode(false)
            it.setUrlCache(AppInfoUtils.isDebug)
        }
        .asResponse2(Any::class.java)
        .map { data }
        .onErrorReturn { emptyList() }

    private fun deleteUploadedWorks(pointList: List<BuriedPoint>) {
        val pointDao = PointDatabase.getInstance().pointDao()
        // Room's @Delete matches rows by primary key, so only the uploaded ids are removed, even
        // if new rows arrived during the upload.
        pointDao.deletePoints(*pointList.toTypedArray())
        if (AppInfoUtils.isDebug) {
            LogUtils.i("PointManager", "上传成功 count = ${pointList.size}")
        }
    }

    /**
     * Same flow as uploadWorks, but it posts to the normal-point endpoint and puts the rows,
     * parsed as PointNormal, under "events".
     */
    private fun uploadEvents(data: List<BuriedPoint>) = RxHttpBuilder.factory
        .post(burialPointUrl())
        .also {
            it.addParam("deviceInfo", PointDeviceInfo().toJson())
            it.addParam("events", data.map { point ->
                GsonUtil.fromJson(point.data, PointNormal::class.java)
            }.toJson())
            it.setSyncMode(false)
            it.setUrlCache(AppInfoUtils.isDebug)
        }
        .asResponse2(Any::class.java)
        .map { data }
        .onErrorReturn { emptyList() }

    private fun deleteUploadedEvents(pointList: List<BuriedPoint>) {
        val pointDao = PointDatabase.getInstance().pointDao()
        pointDao.deletePoints(*pointList.toTypedArray())
        if (AppInfoUtils.isDebug) {
            LogUtils.i("PointManager", "上传成功 count = ${pointList.size}")
        }
    }
}
