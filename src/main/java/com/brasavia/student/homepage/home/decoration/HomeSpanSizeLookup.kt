/*
 * Gives welcome, banner, message, classroom and section-title rows a span size of 4 and every
 * other type, such as app tiles, a span of 1. A span of 4 fills a row only when the
 * GridLayoutManager has four spans.
 */
package com.brasavia.student.homepage.home.decoration

import androidx.recyclerview.widget.GridLayoutManager
import com.brasavia.student.homepage.home.adapter.HomeAdapter
import com.brasavia.student.themeapp.ThemeItemEntityType

class HomeSpanSizeLookup(private val adapter: HomeAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val type = adapter.getItemViewType(position)
        return if (type == ThemeItemEntityType.Welcome.ordinal ||
            type == ThemeItemEntityType.Banner.ordinal ||
            type == ThemeItemEntityType.Msg.ordinal ||
            type == ThemeItemEntityType.Classroom.ordinal ||
            type == ThemeItemEntityType.SectionTitle.ordinal
        ) {
            4
        } else {
            1
        }
    }
}
