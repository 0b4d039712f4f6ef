/*
 * Lists the distribution channels by numeric code and maps each one to a company brand and a login
 * channel. The code is the form that gets stored or passed around, and fromValue turns it back
 * into a channel. Unknown codes fall back to iClass30DateduToB: for example, fromValue(7) gives
 * NjeduJlwx and fromValue(99) gives iClass30DateduToB.
 */
package com.brasavia.common.config

/**
 * 应用渠道
 */
enum class AppChannel(@JvmField val value:Int) {

    iClass30DateduToB(1),

    AhjyglTelit(2),

    NjeduJiangBei(3),

    iClass30DateduToC(4),

    iClass30Telit(5),

    AhjyglDatedu(6),

    NjeduJlwx(7),

    QQEdu(8),

    ShenMu(9),

    DsyzZhxy(10),

    Nwfs(11),

    Plzhjy(12),

    Lhqzhjy(13),

    iClass30DateduScreen(14),

    Xhwlxx(15),

    Gzdjg(16);

    fun companyType(): AppCompanyType {
        return when (this) {
            AhjyglTelit,
            iClass30Telit -> AppCompanyType.Telit
            NjeduJlwx -> AppCompanyType.Jlwx
            Nwfs -> AppCompanyType.Nwfs
            Gzdjg -> AppCompanyType.Gzdjg
            else -> {
                AppCompanyType.DrabeLia
            }
        }
    }

    /**
     * 登录渠道
     */
    fun loginChannel(): AppLoginChannel {
        return when (this) {
            AhjyglTelit -> AppLoginChannel.AhjyglTelit
            AhjyglDatedu -> AppLoginChannel.AhjyglDatedu
            // NjeduJiangBei shares NjeduJlwx's login channel, although its company type stays the
            // default.
            NjeduJiangBei,
            NjeduJlwx -> AppLoginChannel.NjeduJlwx
            QQEdu -> AppLoginChannel.QQEdu
            ShenMu -> AppLoginChannel.ShenMu
            DsyzZhxy -> AppLoginChannel.DsyzZhxy
            Nwfs -> AppLoginChannel.Nwfs
            Plzhjy -> AppLoginChannel.Pl
            Lhqzhjy -> AppLoginChannel.Lhq
            Xhwlxx -> AppLoginChannel.Xhwl
            Gzdjg -> AppLoginChannel.Gzdjg
            else -> AppLoginChannel.iClass30
        }
    }

    companion object {

        @JvmStatic
        fun valueInt(value: Int): AppChannel {
            return fromValue(value)
        }

        /**
         * Linear search over all sixteen entries. The codes are unique, so at most one entry
         * matches.
         */
        fun fromValue(value: Int): AppChannel {
            return values().firstOrNull { it.value == value } ?: iClass30DateduToB
        }
    }
}
