/*
 * Mutable holder for one app's cloud entry with defaults for every field: required-typed fields
 * start empty, 0 or false, while optional ones start null.
 */
package com.brasavia.common.version.model

/**
 * 云端应用信息（getAppinfoByPackageName 的一项）：版本、安装包地址与校验值，以及弹窗用的图标、标题。
 */
class AppCloudModel {
    var packageName: String = ""
    var version: String? = null
    /**
     * 0 until set, below any real version code.
     */
    var versioncode: Int = 0
    var isMustUpdate: Boolean = false
    var url: String? = null
    var fileMd5: String? = null
    var icon: String? = null
    var title: String? = null

    /** 顶层的 icon / title / url 为空时使用这里的值 */
    var dataModel: DataModel = DataModel()

    /**
     * Its strings default to "" rather than null, so readers can check emptiness without a null
     * check.
     */
    class DataModel {
        var iconCloud: String = ""
        var title: String = ""
        var url: String = ""

        /** 活动弹窗：显示时间段，关闭几次后不再显示，两次显示的最短间隔（秒） */
        var startShowTime: String = ""
        var endShowTime: String = ""
        // At 0, no close count has been configured.
        var disShowAfterCancelTimes: Int = 0
        var disShowDuration: Int = 0
    }
}
