/*
 * Maps each theme app id string to the row type its item uses in theme lists. Entries declared
 * with only an id, including both tab entries, take the default type Main.
 * ThemeAppModel.getItemType looks ids up through of.
 */
package com.brasavia.student.themeapp

/**
 * 主题应用id（应用的 appPackageName）及其在列表中的行类型，未列出的应用按 Main 显示。
 */
enum class ThemeAppId(val id: String, val entityType: ThemeItemEntityType = ThemeItemEntityType.Main) {
    //底部tab
    hometabbarhome("hometabbarhome"),
    hometabbarme("hometabbarme"),

    //首页
    welcome("welcome", ThemeItemEntityType.Welcome),
    classroom("classroom", ThemeItemEntityType.Classroom),
    msg("msg", ThemeItemEntityType.Msg),
    homework("homework"),
    examination("examination"),
    word("word"),
    paperpen("paperpen"),
    yiqistudent("yiqistudent"),
    courseware("courseware"),
    document("document"),
    padlet("padlet"),
    evaluate("evaluate"),
    wrongpaper("wrongpaper"),
    kekelian("kekelian"),

    //我的
    userinfo("userinfo", ThemeItemEntityType.Userinfo),
    huyan("huyan", ThemeItemEntityType.MeSwitch),
    cache("cache", ThemeItemEntityType.MeInfo),
    appversion("appversion", ThemeItemEntityType.MeInfo),
    aboutus("aboutus", ThemeItemEntityType.MeSelect),
    editpassword("editpassword", ThemeItemEntityType.MeSelect),
    logout("logout", ThemeItemEntityType.Logout);

    companion object {
        /**
         * Searches values() in order. For example, of("msg") gives msg with type Msg, while null
         * or an unlisted id such as "abc" gives null.
         */
        fun of(id: String?): ThemeAppId? = values().firstOrNull { it.id == id }
    }
}
