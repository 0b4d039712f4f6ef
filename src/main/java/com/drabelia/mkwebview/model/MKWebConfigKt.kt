/*
 * Replaces the ${token}, ${userid}, ${schoolid}, ${username} and ${realname} placeholders in a
 * string with the current user's values from AppSession.
 */
package com.drabelia.mkwebview.model

import app.user.session.AppSession

fun String.replaceUserParameter() = replace("", "")
    .replace("\${token}", AppSession.userInfo().token)
    .replace("\${userid}", AppSession.userInfo().userId)
    .replace("\${schoolid}", AppSession.userInfo().schoolId)
    .replace("\${username}", AppSession.userInfo().userName)
    .replace("\${realname}", AppSession.userInfo().realName)
