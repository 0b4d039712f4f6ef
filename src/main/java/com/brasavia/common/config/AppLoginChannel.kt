/*
 * Login channels with stored numeric codes, each mapped to a login type. AppConfig uses fromValue
 * to read a persisted code back. An unknown code such as 12 falls back to the login channel of
 * AppConfig.currentChannel, which is iClass30 for the default channel.
 */
package com.brasavia.common.config

enum class AppLoginChannel(@JvmField val value:Int) {
    iClass30(1),
    AhjyglTelit(2),
    AhjyglDatedu(3),
    NjeduJlwx(4),
    QQEdu(5),
    ShenMu(6),
    DsyzZhxy(7),
    Nwfs(8),
    Pl(9),
    Lhq(10),
    Xhwl(11),
    Gzdjg(16);

    /**
     * 登录类型
     */
    fun loginType(): AppLoginType {
        return when (this) {
            AhjyglTelit, AhjyglDatedu -> AppLoginType.Ahjygl
            NjeduJlwx -> AppLoginType.Njedu
            ShenMu->AppLoginType.ShenMu
            QQEdu,DsyzZhxy ,Lhq -> AppLoginType.Web
            Gzdjg->AppLoginType.Gzdjg
            else -> AppLoginType.iClass30
        }
    }

    companion object {

        @JvmStatic
        fun valueInt(value: Int): AppLoginChannel {
            return fromValue(value)
        }

        fun fromValue(value: Int): AppLoginChannel {
            return values().firstOrNull { it.value == value } ?: AppConfig.currentChannel.loginChannel()
        }


    }
}
