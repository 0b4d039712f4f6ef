/*
 * Keeps the student home and profile theme in memory, refreshes it from the server through one
 * RxJava chain, and pushes each result into three LiveData fields. The chain runs in order: school
 * settings, a cloud-control check, an hourly gate, the theme fetch, an app lookup by section code,
 * an in-app version check, and then assembly. An error at any step falls back to the locally
 * stored theme. A successful theme replaces themeModel, is published, and is saved under a
 * per-user key. The two timestamps throttle calls, and resetTimestamps or cancelUpdate clear them
 * so the next call runs at once.
 */
package com.brasavia.student.themeapp

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.brasavia.common.config.AppCompanyType
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.environment.EnvironmentSwitcher
import com.brasavia.common.school.SchoolConfigHelper
import com.brasavia.common.school.bean.SchoolSettingModel
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.student.api.response.CategoryAppModel
import com.brasavia.student.api.response.CategoryAppVersionModel
import com.brasavia.student.api.response.ThemeCategoryModel
import com.brasavia.student.homepage.HomeUrls
import com.brasavia.student.listing.HomeThemeRepository
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.brasavia.student.themeapp.model.ThemeModel
import com.brasavia.student.themeapp.model.ThemeSectionModel
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.ext.ClientExceptionExt
import com.drabelia.mkbase.utils.AppInfoUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.KeyValueStore
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.RxSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

object AppThemeHelper {

    /**
     * Set only when the chain completes, and reset to 0 on error or cancel, so a failed run can be
     * retried immediately.
     */
    var lastTriggerTime: Long = 0
    /**
     * Stamped when a network fetch starts, before it finishes; the hourly gate in
     * updateThemeAndApp compares against it.
     */
    var lastUpdateTime: Long = 0

    var themeModel: ThemeModel = ThemeModel.initFromLocal()

    /**
     * Seeded from the locally loaded theme so observers get data before any network refresh.
     */
    val hometabbarAppsLiveData = MutableLiveData(themeModel.hometabbarApps)
    val homeSectionsLiveData = MutableLiveData(themeModel.homeSections)
    val meSectionsLiveData = MutableLiveData(themeModel.meSections)

    private var disposable: Disposable? = null

    /**
     * For example, in a test environment this returns AppTheme_<appTag>_test; test is checked
     * before the nav environment, so if both report true, test wins.
     */
    fun themeCacheKey(): String {
        val env = when {
            HomeUrls.isTestEnv() -> "test"
            HomeUrls.isNavEnv() -> "xwtest"
            else -> "prod"
        }
        return "AppTheme_${AppConfig.appTag}_$env"
    }

    /**
     * The DrabeLia company in prod gives "AppTheme_android_student_iclass_prod". Every other company
     * uses "other".
     */
    fun buildAppThemeKey(): String {
        val env = when {
            HomeUrls.isTestEnv() -> "test"
            HomeUrls.isNavEnv() -> "xwtest"
            else -> "prod"
        }
        val platForm = "android"
        val role = "student"
        var product = "iclass"
        if (AppConfig.companyType != AppCompanyType.DrabeLia) {
            product = "other"
        }
        return "AppTheme_${platForm}_${role}_${product}_${env}"
    }

    fun updateThemeAndApp() {
        // Skips while an earlier chain is still subscribed, so only one refresh runs at a time.
        if (disposable != null && disposable?.isDisposed == false) {
            return
        }
        // 10 秒内不重复触发
        if (System.currentTimeMillis() - lastTriggerTime < 10 * 1000L) {
            return
        }
        // Each flatMap runs only after the previous step emits, and an error at any step skips
        // straight to onUpdateError.
        disposable = Observable.just("")
            .flatMap { requestSchoolSettings() }
            .flatMap { checkRemoteControlEnabled() }
            .flatMap {
                val now = System.currentTimeMillis()
                // 一小时内不重复请求，直接使用当前主题
                if (now - lastUpdateTime < 60 * 60 * 1000) {
                    // LiveData.setValue must run on the main thread, so publishing is posted to
                    // the main looper rather than called from inside the chain.
                    Handler(Looper.getMainLooper()).post { publishTheme(themeModel) }
                    // An empty observable ends the chain with no item, so onUpdateSuccess is
                    // skipped but the completion callback still records the trigger time.
                    Observable.empty<String>()
                } else {
                    // Stamped before the fetch; if the fetch fails, onUpdateError resets it to 0.
                    lastUpdateTime = System.currentTimeMillis()
                    Observable.just("")
                }
            }
            .flatMap { HomeThemeRepository.requestThemeModel() }
            .flatMap { requestAppsByCptTypeCodes(it) }
            .flatMap { requestInAppVersions(it.first, it.second) }
            .flatMap { assembleTheme(it.first, it.second) }
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                {
                    onUpdateSuccess(it)
                },
                {
                    onUpdateError(it)
                },
                {
                    markTriggerTime()
                }
            )

    }

    private fun requestSchoolSettings(): Observable<List<SchoolSettingModel>> {
        // Any failure becomes an empty list, so missing school settings never stop the refresh;
        // the list itself is unused, since the next step ignores its input.
        return SchoolConfigHelper.fetchAllConfigs()
            .map { it }
            .onErrorReturn { emptyListOnError(it) }
    }

    private fun emptyListOnError(it: Throwable): List<SchoolSettingModel> {
        return emptyList()
    }

    private fun onUpdateError(e: Throwable) {
        // Restores the stored theme and clears both timestamps, so a failed chain never leaves a
        // partly built theme published.
        reloadThemeFromLocal()
        LogUtils.logTag("AppThemeHelper", "updateThemeAndApp error：${ClientExceptionExt.errorMessage(e)}")
    }

    private fun markTriggerTime() {
        lastTriggerTime = System.currentTimeMillis()
    }

    private fun requestAppsByCptTypeCodes(
        themeModel: ThemeModel
    ): Observable<Pair<ThemeModel, List<ThemeCategoryModel>>> {
        // Codes may be null or repeated; the tab-bar code comes first, then home and profile
        // section codes in order.
        val cptTypeCodes = mutableListOf<String?>()
        cptTypeCodes.add(themeModel.hometabbarSectionId)
        themeModel.homeSections.forEach { cptTypeCodes.add(it.sectionId) }
        themeModel.meSections.forEach { cptTypeCodes.add(it.sectionId) }

        return HomeThemeRepository.requestAppAndVersionByCptTypeCodes(cptTypeCodes).flatMap {
                list -> Observable.just(Pair<ThemeModel, List<ThemeCategoryModel>>(themeModel, list))
        }
    }

    private fun requestInAppVersions(
        tempThemeModel: ThemeModel,
        categoryListModelList: List<ThemeCategoryModel>
    ): Observable<Pair<ThemeModel, List<ThemeCategoryModel>>> {
        val ids = mutableListOf<String>()
        // Only in-app items newer than the running app need a lookup; for example, with app
        // version 120, an item with versionCode 130 is collected and one with 120 is not.
        val appVersionCode = AppInfoUtils.getAppVersionCode()
        categoryListModelList.forEach { categoryListModel ->
            categoryListModel.appList
                .filter { it.typeCode == AppType.InApp.type && it.versionCode > appVersionCode }
                .forEach { ids.add(it.id) }
        }
        // With nothing to look up, the network call is skipped and the data passes through
        // unchanged.
        return if (ids.isEmpty()) {
            Observable.just(Pair(tempThemeModel, categoryListModelList))
        } else {
            HomeThemeRepository.requestInsideAppVersionByVersionCode(ids).flatMap {
                    list -> applyInAppVersions(
                categoryListModelList,
                tempThemeModel,
                appVersionCode,
                list
            )
            }
        }
    }

    private fun applyInAppVersions(
        categoryListModelList: List<ThemeCategoryModel>,
        tempThemeModel: ThemeModel,
        appVersionCode: Int,
        categoryVersionList: List<CategoryAppVersionModel>
    ): Observable<Pair<ThemeModel, List<ThemeCategoryModel>>> {
        // Keyed by id, so if the response repeats an id, the last entry wins.
        val versionMap = categoryVersionList.associateBy { it.id }
        categoryListModelList.forEach { categoryListModel ->
            categoryListModel.appList.forEach { removeCategoryItem ->
                if (removeCategoryItem.typeCode == AppType.InApp.type && removeCategoryItem.versionCode > appVersionCode) {
                    // Mutates the item in place with the matching version data, which may change
                    // its versionCode.
                    removeCategoryItem.update(versionMap[removeCategoryItem.id])
                }
            }
            // 过滤版本高于主应用的应用内应用
            categoryListModel.appList = categoryListModel.appList.filter {
                !(it.typeCode == AppType.InApp.type && it.versionCode > appVersionCode)
            }
        }
        return Observable.just(Pair(tempThemeModel, categoryListModelList))
    }

    private fun assembleTheme(
        tempThemeModel: ThemeModel,
        categoryListModelList: List<ThemeCategoryModel>
    ): Observable<ThemeModel> {
        // If two categories share a cptTypeCode, the later one overwrites the earlier.
        val map = HashMap<String?, List<CategoryAppModel>>()
        categoryListModelList.forEach { map[it.cptTypeCode] = it.appList }

        // Sections with no matching category keep the apps they already had.
        map[tempThemeModel.hometabbarSectionId]?.let { source ->
            tempThemeModel.hometabbarApps = source.map { ThemeAppModel.categoryAppModelToThemeAppModel(it) }
        }
        tempThemeModel.homeSections.forEach { section ->
            val remoteApps = map[section.sectionId] ?: return@forEach
            // The home banner section stores its items in bannerList instead of apps.
            if (ThemeSectionId.homebanner.id == section.sectionId) {
                section.bannerList = remoteApps.map { ThemeAppModel.categoryAppModelToThemeAppModel(it) }
            } else {
                section.apps = remoteApps.map { ThemeAppModel.categoryAppModelToThemeAppModel(it) }
            }
        }
        tempThemeModel.meSections.forEach { section ->
            val remoteApps = map[section.sectionId] ?: return@forEach
            section.apps = remoteApps.map { ThemeAppModel.categoryAppModelToThemeAppModel(it) }
        }

        // A theme that fails validation becomes an error, which makes onUpdateError fall back to
        // the stored theme.
        return if (ThemeModel.validThemeModel(tempThemeModel)) {
            Observable.just(tempThemeModel)
        } else {
            Observable.error(Throwable("数据错误"))
        }
    }

    private fun onUpdateSuccess(tempThemeModel: ThemeModel) {
        // Published before saving, so the UI updates without waiting for storage.
        themeModel = tempThemeModel
        publishTheme(themeModel)
        Coroutine.launch {
            // Stored per user under a key such as <id2>_AppTheme_<appTag>_prod, written as JSON on
            // a coroutine.
            KeyValueStore.getDefault().putString("${UserInfoHelper.getId2()}_${themeCacheKey()}", GsonUtil.toJson(themeModel))
        }
    }

    fun reloadThemeFromLocal() {
        themeModel = ThemeModel.initFromLocal()
        publishTheme(themeModel)
        resetTimestamps()
    }

    private fun checkRemoteControlEnabled(): Observable<String> {
        // When cloud control is off, the chain ends in an error, so the stored theme is reloaded
        // instead of fetched.
        return if (EnvironmentSwitcher.isUseCloudControl) {
            Observable.just("")
        } else {
            Observable.error(Throwable("不使用中控接口更新"))
        }
    }

    private fun publishTheme(themeModel: ThemeModel) {
        hometabbarAppsLiveData.value = themeModel.hometabbarApps
        homeSectionsLiveData.value = themeModel.homeSections
        meSectionsLiveData.value = themeModel.meSections
    }

    fun resetTimestamps() {
        lastTriggerTime = 0
        lastUpdateTime = 0
    }

    fun cancelUpdate() {
        // Disposing stops pending callbacks, and clearing the field and timestamps lets the next
        // updateThemeAndApp start at once.
        disposable?.dispose()
        disposable = null
        resetTimestamps()
    }
}
