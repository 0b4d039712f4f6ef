/*
 * Inserts a link into the HTML right after the first tag that starts with "<q". The HTML is
 * returned unchanged when the URL is empty or no such tag exists.
 */
package com.brasavia.lib_wrongbook.analogy

import kotlin.text.Regex

fun insertListeningLink(html: String, url: String?, title: String?): String {
    if (url.isNullOrEmpty()) {
        return html
    }
    val linkText = if (title.isNullOrEmpty()) "听力材料" else title
    val newLink = """<a class="listening" href="$url">$linkText</a>"""

    val qTagRegex = Regex("<q.*?>")
    val matchResult = qTagRegex.find(html)
    val firstQTag = matchResult?.value

    if (!firstQTag.isNullOrEmpty()) {
        // escapeReplacement keeps any "$" or "\" in the URL or title from being read as a group
        // reference.
        return html.replaceFirst(qTagRegex, Regex.escapeReplacement("$firstQTag$newLink"))
    }

    return html
}
