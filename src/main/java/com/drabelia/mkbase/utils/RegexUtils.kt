/*
 * Collects every non-overlapping match of a pattern in the input, in order, as strings.
 */
package com.drabelia.mkbase.utils

import java.util.regex.Pattern

object RegexUtils {

    /**
     * 返回所有匹配的子串
     */
    @JvmStatic
    fun getMatches(regex: String, input: CharSequence?): List<String> {
        // Null input gives an empty list instead of a failure.
        if (input == null) return emptyList()
        val matches = ArrayList<String>()
        // The pattern is compiled again on each call; for "\\d+" over "a1b22" the loop collects
        // "1" and then "22".
        val matcher = Pattern.compile(regex).matcher(input)
        while (matcher.find()) {
            matches.add(matcher.group())
        }
        return matches
    }

    /**
     * Alias of getMatches, with the same handling of null.
     */
    @JvmStatic
    fun match(regex: String, input: CharSequence?): List<String> = getMatches(regex, input)
}
