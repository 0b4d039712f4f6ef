package com.drabelia.mkwebview.moreview

/**
 * <pre>
 * desc   : bean
 * </pre>
 */
class MorePopBean(
    val itemId: Int = 0,
    val title: String = "",
    val iconName: String = "mkweb_icon_more",
)
