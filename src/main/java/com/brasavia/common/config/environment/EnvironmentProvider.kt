/*
 * Matches an address against an environment's list: the result is true when any listed entry
 * contains the given text.
 */
package com.brasavia.common.config.environment

interface EnvironmentProvider {
    val urls:ArrayList<String>

    fun containsUrl(url:String) = urls.any { it.contains(url) }
}
