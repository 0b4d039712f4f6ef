package app.base.core.event

/**
 * 登录状态变化：isLogin 为 false 时是退出；isCached 表示用的是本地缓存的登录信息
 */
open class LoginEvent(val isLogin: Boolean, val isCached: Boolean)
