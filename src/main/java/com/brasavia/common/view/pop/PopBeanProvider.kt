/*
 * Implemented by items that turn themselves into PopBean rows for TopRightPopupNew.
 */
package com.brasavia.common.view.pop

interface PopBeanProvider {
    fun createPopBean(): PopBean
}
