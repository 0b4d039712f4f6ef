/*
 * Carries the version code, name and link that CategoryAppModel.update copies onto an app.
 */
package com.brasavia.student.api.response

/**
 * 应用内应用适配当前版本的版本信息（getInsideAppVersionByVersionCode），id 为应用id
 */
class CategoryAppVersionModel {
    var id: String = ""
    var versionCode: Int = 0
    var versionName: String = ""
    var linkUrl: String = ""
}
