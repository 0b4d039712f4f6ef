/*
 * Builds three GET requests through MkHttp that fetch home-page app categories, in-app version
 * info and the theme, each tagged with the current school, product and user ids. Each method
 * returns an Observable of the parsed response for callers to consume. The first two methods turn
 * their list arguments into comma-separated strings.
 */
package com.brasavia.student.listing

import com.brasavia.common.config.AppChannelHelper
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.student.api.model.ThemeJsonModel
import com.brasavia.student.api.response.CategoryAppVersionModel
import com.brasavia.student.api.response.ThemeCategoryModel
import com.brasavia.student.homepage.HomePageWebPath
import com.brasavia.student.themeapp.model.ThemeModel
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.AppInfoUtils
import io.reactivex.Observable

object HomeThemeRepository {

    fun requestAppAndVersionByCptTypeCodes(
        cptTypeCodes: List<String?>
    ): Observable<List<ThemeCategoryModel>> {
        return MkHttp.get(HomePageWebPath.getAppAndVersionByCptTypeCodes())
            .add("schoolId", UserInfoHelper.getSchoolId())
            .add("productId", AppChannelHelper.productId)
            .add("userId", UserInfoHelper.getUserId())
            .add("type", "1") // 类型：1为学校
            .add("cptTypeCodes", cptTypeCodes.joinToString(","))
            .asResponseList(ThemeCategoryModel::class.java)
            .map { it }
    }

    fun requestInsideAppVersionByVersionCode(
        appIds: List<String>
    ): Observable<List<CategoryAppVersionModel>> {
        return MkHttp.get(HomePageWebPath.getInsideAppVersionByVersionCode())
            .add("schoolId", UserInfoHelper.getSchoolId())
            .add("versionCode", AppInfoUtils.getAppVersionCode().toString())
            .add("productId", AppChannelHelper.productId)
            .add("userId", UserInfoHelper.getUserId())
            .add("appIds", appIds.joinToString(","))
            .asResponseList(CategoryAppVersionModel::class.java)
            .map { it }
    }

    fun requestThemeModel(): Observable<ThemeModel> {
        return MkHttp.get(HomePageWebPath.getAppTheme())
            .add("schoolId", UserInfoHelper.getSchoolId())
            .add("productId", AppChannelHelper.productId)
            .add("userId", UserInfoHelper.getUserId())
            .add("versionCode", AppInfoUtils.getAppVersionCode().toString())
            .asResponse(ThemeJsonModel::class.java)
            .map { it.getThemeModel() }
    }
}
