/*
 * Opens the wrong-book web page in the shared browser activity. start builds the page URL with
 * subject and user parameters and puts it in an MKWebConfig. That config is serialized to JSON
 * under the "config" extra, and createFragment supplies the wrong-book web fragment.
 */
package com.brasavia.lib_wrongbook

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.brasavia.browser.MKBrowserActivity
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.lib_wrongbook.api.WrongBookApi
import com.brasavia.lib_wrongbook.h5.WrongBookH5Fragment
import com.brasavia.lib_wrongbook.main.bean.SubjectPieceBean
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkwebview.model.MKWebConfig

class WrongBookH5Activity : MKBrowserActivity() {
  override fun createFragment(config: MKWebConfig): WrongBookH5Fragment {
    return WrongBookH5Fragment.newInstance(config)
  }

  companion object {
    fun start(context: Context, subjectInfo: SubjectPieceBean?, landscape: Boolean) {
      val sb = StringBuilder()
      // Each query value is URL-encoded. subjectInfo is sent as its JSON text, so the page
      // receives the whole subject object in one parameter.
      sb.append(WrongBookApi.getServerHost()).append("subject?subInfo=")
        .append(enc(GsonUtil.toJson(subjectInfo)))
        .append("&schoolId=").append(enc(UserInfoHelper.getSchoolId()))
        .append("&token=").append(enc(UserInfoHelper.getToken2()))
        .append("&stuId=").append(enc(UserInfoHelper.getId2()))
        .append("&phase=").append(enc(UserInfoHelper.getPhase2()))
        .append("&classId=").append(enc(UserInfoHelper.getClassId2()))
      val webConfig = MKWebConfig()
      webConfig.url = sb.toString()
      webConfig.landscape = landscape
      val intent = Intent(context, WrongBookH5Activity::class.java).apply {
        putExtra("config", GsonUtil.toJson(webConfig))
      }
      context.startActivity(intent)
    }

    /**
     * Uses toString, so a null value is sent as the text "null" instead of being left out.
     */
    private fun enc(value: Any?): String = Uri.encode(value.toString())
  }
}
