package com.brasavia.student.themeapp

/**
 * 应用类型，type 对应云端应用的 typeCode
 */
enum class AppType(val type: Int) {
    InApp(1),   //内置应用
    H5(2),      //H5
    Link(3),    //链接
    Applet(4),  //小程序
    Android(5)  //安卓应用
}
