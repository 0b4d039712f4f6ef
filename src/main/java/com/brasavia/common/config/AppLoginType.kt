/*
 * Kinds of login flow, chosen per login channel by AppLoginChannel.loginType.
 */
package com.brasavia.common.config

// 登录类型
enum class AppLoginType{
    iClass30,
    Ahjygl,
    Njedu,
    ShenMu,
    Web,
    Pl,
    Gzdjg,
}
