/*
 * Wraps a reply whose only payload is one nullable string, which stays null until set.
 */
package com.brasavia.login.response

class SafeCodeResponse {
    var data: String? = null
}
