package app.modules.common.event

/**
 * 切换到 type 对应的首页标签
 */
class TabSwitchEvent(val type: Int)
