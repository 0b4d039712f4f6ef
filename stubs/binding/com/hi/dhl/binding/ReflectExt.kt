// Stand-in for hi-dhl Binding's reflection helpers (ReflectExt) (not served on Maven Central).
package com.hi.dhl.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.lang.reflect.Method

/** The generated binding's static `inflate(LayoutInflater)`. */
fun Class<*>.inflateMethod(): Method = getMethod("inflate", LayoutInflater::class.java)

/** The generated binding's static `inflate(LayoutInflater, ViewGroup)` (layouts with a merge root). */
fun Class<*>.inflateMethodWithViewGroup(): Method =
    getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)

/** The generated binding's static `bind(View)`. */
fun Class<*>.bindMethod(): Method = getMethod("bind", View::class.java)
