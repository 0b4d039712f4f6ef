/*
 * Keeps school configuration flags for each user and answers boolean checks against them.
 * startConfigRequest runs fetchConfigs in the owner's lifecycleScope unless an earlier request is
 * still active. Each list the request emits goes to saveConfig, which stores it in AppPrefs as
 * JSON of dictCode to state under the current user id. Every isCode… check parses that JSON again
 * through readCachedConfig, so results reflect the last saved list for whoever is the current
 * user.
 */
package com.brasavia.common.school

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.brasavia.common.config.WebPath
import com.brasavia.common.school.bean.SchoolSettingModel
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.utils.AppPrefs
import com.drabelia.mkbase.ext.await
import com.drabelia.mkbase.ext.isJobActive
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import io.reactivex.Observable
import kotlinx.coroutines.Job

object SchoolConfigHelper {

    // 配置请求任务
    private var requestJob: Job? = null

    val instance: SchoolConfigHelper get() = this

    /**
     * 请求并缓存学校配置
     */
    fun loadConfig(lifecycleOwner: LifecycleOwner) = startConfigRequest(lifecycleOwner)

    @JvmStatic
    fun isCode019Enabled(): Boolean {
        return isConfigNotEqual("019")
    }

    fun isCode080Equal1(): Boolean {
        return isConfigEqual("080", "1")
    }

    @JvmStatic
    fun isCode030Enabled(): Boolean {
        return isConfigNotEqual("030")
    }

    @JvmStatic
    fun isCode010Equal2(): Boolean {
        return isConfigEqual("010", "2")
    }

    @JvmStatic
    fun isCode028Enabled(): Boolean {
        return isConfigNotEqual("028")
    }

    @JvmStatic
    fun isCode066Equal1(): Boolean {
        return isConfigEqual("066", "1")
    }

    @JvmStatic
    fun isCode037Enabled(): Boolean {
        return isConfigNotEqual("037")
    }

    @JvmStatic
    fun isCode074Equal1(): Boolean {
        return isConfigEqual("074", "1")
    }

    @JvmStatic
    fun isCode079Equal1(): Boolean {
        return isConfigEqual("079", "1")
    }

    @JvmStatic
    fun isCode081Equal1(): Boolean {
        return isConfigEqual("081", "1")
    }

    @JvmStatic
    fun isCode018Enabled(): Boolean {
        return isConfigNotEqual("018")
    }

    @JvmStatic
    fun isCode017Enabled(): Boolean {
        return isConfigNotEqual("017")
    }
    @JvmStatic
    fun isCode016Enabled(): Boolean {
        return isConfigNotEqual("016")
    }

    @JvmStatic
    fun isCode058Enabled(): Boolean {
        return isConfigNotEqual("058")
    }


    /**
     * 判断配置,不等于某个值
     * @param default 默认值
     */
    fun isConfigNotEqual(key: String, default: String = "0"): Boolean {
        val configValue: String? = getConfigValue(key, default)
        return configValue != null && configValue != default
    }

    /**
     * 获取配置
     */
    private fun getConfigValue(key: String, defaultValue: String): String? {
        // Default applies only when the whole cache is empty. Once anything is cached, missing
        // keys come back as null.
        val hashMap = readCachedConfig()
        if (hashMap.isNotEmpty()) {
            return hashMap[key] as String?
        }
        return defaultValue
    }

    /**
     * 读取本地配置缓存
     */
    private fun readCachedConfig(): Map<String, Any?> {
        return GsonUtil.jsonToMap(
            AppPrefs.getSchoolConfig(UserInfoHelper.getUserId())
        )
    }

    @JvmStatic
    fun isNeverEnabled(): Boolean {
        return false
    }


    /**
     * 判断配置,等于某个值
     */
    fun isConfigEqual(key: String, default: String): Boolean {
        val configValue: String? = getConfigValue(key, default)
        return configValue != null && configValue == default
    }

    /**
     * 开启请求
     */
    fun startConfigRequest(
        lifecycleOwner: LifecycleOwner,
        codes: Array<String> = getDefaultCodes(),
        onComplete: (() -> Unit)? = null
    ) {
        // An early return leaves this call's onComplete uncalled.
        val isJobActive = isJobActive(requestJob)
        if (isJobActive) {
            return
        }
        // Bound to lifecycleScope, so the request is cancelled when the owner is destroyed.
        // Awaiting is enough because saving happens inside fetchConfigs.
        requestJob = lifecycleOwner.lifecycleScope.launchSafely(
            {
                fetchConfigs(codes).await()
            }, { }, onComplete = onComplete
        )
    }


    @JvmStatic
    fun fetchAllConfigs(): Observable<List<SchoolSettingModel>> {
        return fetchConfigs()
    }

    /**
     * 获取公有配置
     * @param codes 配置编码
     * @return Observable<List<SchoolSettingModel>>
     */
    fun fetchConfigs(codes: Array<String> = getDefaultCodes()): Observable<List<SchoolSettingModel>> {
        // Codes are comma-joined, for example "030,010,…". Nothing is sent until the Observable is
        // subscribed.
        return MkHttp.get(WebPath.getPublicConfigBySchoolInfo())
            .add("schoolId", UserInfoHelper.getSchoolId())
            .add("userId", UserInfoHelper.getUserId())
            .add("dictCode", codes.joinToString(","))
            .add("subjectId", UserInfoHelper.getSubjectId())
            .asResponseList(SchoolSettingModel::class.java)
            .doOnNext {
                // Runs before downstream subscribers receive the list.
                saveConfig(it)
                LogUtils.iTag("获取云端配置 ", it.toJson())
            }
    }

    private fun saveConfig(list: List<SchoolSettingModel>) {
        // Replaces the whole cached map, so codes missing from this response drop out. If a
        // dictCode repeats, the last one wins.
        val hashMap = hashMapOf<String, Any?>()
        list.forEach { setting ->
            hashMap[setting.dictCode] = setting.state
        }
        AppPrefs.setSchoolConfig(UserInfoHelper.getUserId(), GsonUtil.objectToJson(hashMap))
    }

    /**
     * 获取默认公有配置 code
     */
    private fun getDefaultCodes(): Array<String> {
        // Thirty entries in this concatenation order, including repeats of "066", "074" and "019",
        // and covering every code the isCode… checks read.
        val configArray1 = arrayOf(
            "030",
            "010",
            "023",
            "066",
            "074",
            "079",
            "081"
        )
        val configArray2 = arrayOf("016", "017", "018", "019", "028", "066", "074")

        val gramaticsOrderCode = arrayOf("037")

        val configArray3 = arrayOf("003", "025", "026", "071")

        val configArray5 = arrayOf("033", "061", "060", "082")


        val configArray8 = arrayOf("063", "065", "019", "080")

        val configArray9 = arrayOf("048", "056")

        val homeworkPlatformCode = arrayOf("058")

        return configArray1 + configArray2 + gramaticsOrderCode + configArray3 + configArray5 + configArray9 +
                homeworkPlatformCode + configArray8
    }
}
