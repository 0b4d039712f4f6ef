package com.brasavia.student.themeapp

/**
 * 主题列表的行类型，ordinal 即 RecyclerView 的 viewType。
 * 首页用 Welcome..Main，"我的"页用 Userinfo..Logout，None 是两边都注册的空行。
 */
enum class ThemeItemEntityType {
    Welcome,
    Banner,
    Classroom,
    Msg,
    SectionTitle,
    Main,
    Userinfo,
    MeSelect,
    MeInfo,
    MeSwitch,
    Logout,
    None
}
