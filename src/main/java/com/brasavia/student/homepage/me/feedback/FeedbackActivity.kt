/*
 * Collects a text opinion and up to nine images, then submits them as feedback. The adapter's list
 * holds image paths with a trailing "ADD" sentinel, which opens a photo or album chooser. Picking,
 * deleting and counting all keep that sentinel at the end until nine images fill the grid. On
 * submit, the chosen paths are compressed with Luban and uploaded to OSS under date-based keys.
 * The JSON array of keys is then sent as imgUrl in a GET request together with the text, and
 * without images imgUrl is an empty string. A loading popup shows during the chain, success toasts
 * and closes the page, and errors go to handleException.
 */
package com.brasavia.student.homepage.me.feedback

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brasavia.common.config.StoragePaths
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.utils.AppUtils
import com.brasavia.common.view.showBottomSelectPopup
import com.brasavia.student.databinding.ActivityFeedbackBinding
import com.brasavia.student.homepage.HomeUrls
import com.jlwx.student.R
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.camera.CameraController
import com.drabelia.mkbase.camera.ImageRequest
import com.drabelia.mkbase.ext.handleException
import com.drabelia.mkbase.ext.isNotDisposed
import com.drabelia.mkbase.http.RxHttpBuilder
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.InputUtils
import com.drabelia.mkbase.utils.RxSchedulers
import com.drabelia.mkbase.utils.TimeUtil
import com.drabelia.mkbase.utils.TimeUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import top.zibin.luban.Luban

/**
 * desc   反馈页面
 */
class FeedbackActivity : BaseActivity(R.layout.activity_feedback), View.OnClickListener {

  private var imageSelectDialog: BasePopupView? = null
  /**
   * Holds the running submit chain, and submitFeedback returns early while it is not disposed, so
   * repeated taps do not send twice.
   */
  private var submitDisposable: Disposable? = null

  private lateinit var adapter: FeedImageAdapter

  private val binding by com.hi.dhl.binding.viewbind.ActivityViewBinding(ActivityFeedbackBinding::class.java, this)

  override fun onClick(v: View) {
    when (v.id) {
      R.id.iv_back -> finish()
      R.id.tv_submit -> submitFeedback()
    }
  }

  override fun initViews() {
    // Five columns on tablets, three otherwise.
    binding.recyclerView.layoutManager =
      GridLayoutManager(this, if (AppUtils.isTablet()) 5 else 3)
    // The list starts with only the "ADD" sentinel, which the counters below do not count as an
    // image.
    adapter =
      FeedImageAdapter(
        mutableListOf(
          "ADD"
        )
      ).apply {
        setOnItemClickListener { adapter, view, position ->
          onItemClick(
            adapter,
            view,
            position
          )
        }
        setOnItemChildClickListener { adapter, view, position ->
          onItemChildClick(
            adapter,
            view,
            position
          )
        }
      }
    binding.recyclerView.adapter = adapter
    binding.commonHeaderView.setListener(this)
    binding.tvSubmit.setOnClickListener(this)
    binding.edtOpinion.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

      override fun afterTextChanged(s: Editable?) {
        // Shows the typed length against the 200 limit set by the filter below, so 37 characters
        // give 37/200.
        binding.tvOpinionCount.text = "%s/200".format(s?.length)
      }
    })
    binding.edtOpinion.filters = arrayOf(InputUtils.MaxLengthFilter(200))
    updateImageCounter()
  }

  private fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    val item = this.adapter.getItem(position) ?: return
    if (item == "ADD") {
      showImageSelectDialog()
    }
  }

  /**
   * Only img_del is registered as a child view, so this deletes the image at that position. The
   * sentinel is added back if a full grid of nine had dropped it, so the user can add again.
   */
  private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    this.adapter.remove(position)
    if (this.adapter.data.none { it == "ADD" }) {
      this.adapter.addData("ADD")
    }
    updateImageCounter()
  }

  private fun handleSelectedImages(result: List<String>) {
    if (result.isEmpty()) {
      return
    }
    // Inserts before the last element, which is the sentinel, so ["a","ADD"] plus ["b","c"] gives
    // ["a","b","c","ADD"].
    adapter.addData(adapter.data.size - 1, result)
    // 9 张图片已满时去掉添加按钮
    if (adapter.data.size > 9) {
      this.adapter.data.removeAll { it == "ADD" }
      adapter.notifyDataSetChanged()
    } else {
      if (this.adapter.data.none { it == "ADD" }) {
        this.adapter.data.add("ADD")
      }
    }
    binding.tvImageCount.text = "%s/%s".format(adapter.data.count { it != "ADD" }, 9)
  }

  private fun showImageSelectDialog() {
    imageSelectDialog?.dismiss()
    // Index 0 is the first string (take a photo) and index 1 the second (pick from the album).
    imageSelectDialog = showBottomSelectPopup(
      listRes = listOf(
        R.string.dialog_image_select_from_photo,
        R.string.dialog_image_select_from_album
      )
    ) { index, _ ->
      if (index == 0) {
        takePhotos()
      } else if (index == 1) {
        openAlbum()
      }
    }
  }

  private fun openAlbum() {
    // Remaining slots, since size includes the sentinel: three images plus "ADD" give size 4 and
    // maxNum 6.
    val maxNum = 9 - adapter.data.size + 1
    val camera = CameraController.instance
    val imageReq = ImageRequest(
      StoragePaths.getCachePath(),
      maxNum
    )
    camera.pickImages(this, imageReq) { result ->
      handleSelectedImages(result)
    }
  }

  private fun takePhotos() {
    // Same slot count as openAlbum, so the total never goes past nine.
    val maxNum = 9 - adapter.data.size + 1
    val camera = CameraController.instance
    val imageReq = ImageRequest(
      StoragePaths.getCachePath(),
      maxNum
    )
    camera.takePhotos(this, imageReq) {
      handleSelectedImages(it)
    }
  }

  private fun updateImageCounter() {
    // Assumes the sentinel is present, so ["a","b","ADD"] shows 2/9.
    binding.tvImageCount.text = "%s/%s".format(adapter.data.size - 1, 9)
  }

  private fun submitFeedback() {
    if (submitDisposable.isNotDisposed) {
      return
    }
    val description = binding.edtOpinion.text.toString().trim()
    if (description.isEmpty()) {
      ToastUtils.show("反馈内容不能为空")
      return
    }
    // More than one entry means at least one real image. The sentinel is filtered out, and because
    // of observeOn, compression and upload run on the io scheduler.
    val t = if (adapter.data.size > 1) {
      Observable.just(adapter.data.filter { it != "ADD" })
        .observeOn(Schedulers.io())
        .flatMap { images -> compressImages(images) }
        .flatMap { files -> uploadImages(files) }
    } else {
      // With no images, the request is sent with an empty imgUrl.
      Observable.just<String>("")
    }
    val r = t.flatMap { s -> createFeedbackRequest(description, s) }

    // showLoading wraps the chain in a loading popup. lifeOnMain delivers results on the main
    // thread and ties the subscription to this activity's lifecycle.
    submitDisposable = r.compose(RxSchedulers.showLoading("提交中...")).lifeOnMain(this)
      .subscribe(::onSubmitSuccess, ::onSubmitError)
  }

  /**
   * Sends the description, the current user's name and id, and the imgUrl JSON as query parameters
   * of a GET request, along with fixed dictType, dictCategory, parent and replyId values.
   */
  private fun createFeedbackRequest(
    description: String,
    s: String?
  ): ObservableSource<Any> =
    RxHttpBuilder.createGet(HomeUrls.getFeedbackUrl())
      .addParam("creator", UserInfoHelper.getRealname2())
      .addParam("creatorId", UserInfoHelper.getId2())
      .addParam("description", description)
      .addParam("imgUrl", s)
      .addParam("dictType", "30602")
      .addParam("dictCategory", "30708")
      .addParam("parent", "0")
      .addParam("replyId", "0")
      .asResponse2(Any::class.java)

  private fun onSubmitSuccess(r: Any?) {
    ToastUtils.show("感谢反馈！您的支持是我们前进最大的动力~")
    finish()
  }

  private fun onSubmitError(throwable: Throwable) {
    handleException(throwable)
  }

  private fun compressImages(strings: List<String>): ObservableSource<List<File>> {
    // Compression happens when get() is called, on the io thread chosen upstream, and it yields
    // the compressed files.
    val builder = Luban.with(this)
    builder.load(strings)

    return Observable.just(builder.get())
  }

  private fun uploadImages(files: List<File>): ObservableSource<String> {
    val result = arrayListOf<String>()
    files.forEach {
      // Each file gets its own object key built from today's date path and a uuid. The key, not a
      // full URL, is what gets collected.
      val fileName = "aliba/resources/feedback/${TimeUtils.formatNow("yyyy/MM/dd")}/${TimeUtil.uuid()}.jpg"
      result.add(fileName)
      // The upload is synchronous, so files go up one after another on the io thread.
      OssHelper.uploadSync(fileName, it.absolutePath)
    }
    // Emits the keys as a JSON array string, which becomes the imgUrl parameter.
    return Observable.just(GsonUtil.toJson(result))
  }

  companion object {
    /**
     * Opens this page from any Context.
     */
    fun start(context: Context) {
      context.startActivity(Intent(context, FeedbackActivity::class.java))
    }
  }
}
