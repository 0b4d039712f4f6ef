package app.base.core.event

/**
 * 收到登录/注销广播后，本应用的学生信息已清除
 */
class LogoutEvent(val fromBroadcast: Boolean)
