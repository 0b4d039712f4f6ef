/*
 * Pairs a setting's dictCode, empty by default, with a nullable state.
 */
package com.brasavia.common.school.bean

/**
 * 学校公共配置的一项：配置编码与取值。
 */
class SchoolSettingModel {
    var dictCode: String = ""
    var state: String? = null
}
