/*
 * Runs the forgot-password screen, in which the user proves ownership of a phone number by SMS
 * before moving on to set a new password. Tapping the get-code button shows a captcha dialog, then
 * fetches a safe id, then requests the SMS with that id. Tapping Next posts the phone, code and
 * safe id for checking and opens EditPasswordFragment on success. The safe id and the last phone
 * number live in the companion object, so they outlive the view. A countdown keyed by the string
 * "FindPasswordFragment" comes back through EventBus to drive the get-code button's label and
 * state.
 */
package com.brasavia.login.find_password

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.brasavia.common.config.ApiUrls
import com.brasavia.common.utils.Md5Util
import com.brasavia.common.utils.NetworkUtils
import com.brasavia.lib_auth.auth.AuthDialogFragment
import com.brasavia.lib_auth.auth.AuthHelper
import com.brasavia.login.R
import com.brasavia.login.api2.LoginWebPath
import com.brasavia.login.countdown.SmsCountdownManager
import com.brasavia.login.response.CheckCodeResponse
import com.brasavia.login.response.SupportPhoneResponse
import com.brasavia.login.view.InputView
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.PhoneUtils
import com.drabelia.mkbase.utils.RxTransformer
import com.drabelia.mkbase.utils.SpanUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import com.rxjava.rxlife.RxLife

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import java.util.Locale

/**
 * Listens both to clicks and to the phone InputView's text changes, so one instance is wired into
 * every control on the screen.
 */
class FindPasswordFragment : BaseFragment(), View.OnClickListener, InputView.TextChangeListener {

    private var safeIdDisposable: Disposable? = null
    private var checkCodeDisposable: Disposable? = null
    private var supportPhoneDisposable: Disposable? = null
    private var authDialog: AuthDialogFragment? = null

    override fun registerAuthCallback() {
        super.registerAuthCallback()
        // Skipped when the fragment is not attached, since AuthHelper needs a Context.
        context?.let { ctx ->
            AuthHelper.init(ctx, this)
        }
    }

    override fun cancelPendingRequests() {
        super.cancelPendingRequests()
        hideSoftInput()
    }

    override val layoutId: Int get() = R.layout.fragment_find_password

    override fun initViews() {
        // 初始化手机号输入
        requireView().findViewById<InputView>(R.id.ll_PhoneNum).apply {
            // Phone edits reach onTextChanged2, and code edits reach CheckCodeWatcher, so both
            // fields keep the Next button's state current.
            textChangeListener = this@FindPasswordFragment
        }

        // 初始化验证码输入
        requireView().findViewById<EditText>(R.id.edt_CheckCode).addTextChangedListener(CheckCodeWatcher())

        // 恢复手机号
        requireView().findViewById<InputView>(R.id.ll_PhoneNum).setText(savedPhone)

        // 初始化按钮点击
        requireView().findViewById<TextView>(R.id.tv_Get_CheckCode).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_Next).setOnClickListener(this)
        findView<View>(R.id.iv_back)?.setOnClickListener(this)

        // Sets the initial state of Next, which is disabled whenever either field is empty.
        updateNextButton()

        // 注册事件
        EventBus.getDefault().register(this)

        // 加载客服电话
        loadSupportPhone()

        // 设置状态栏
        ImmersionBar.with(this)
            .titleBar(R.id.rl_title)
            .init()
    }

    private fun loadSupportPhone() {
        // A subscription that is not yet disposed is kept as it is, so a repeated call starts no
        // second request.
        supportPhoneDisposable = supportPhoneDisposable?.takeIf { !it.isDisposed }
            ?: MkHttp.get(ApiUrls.technicalSupportUrl())
                .add("appType", "2")
                .asList(SupportPhoneResponse.DataBean::class.java).life(this)
                .subscribe(::onSupportPhoneLoaded, ::onSupportPhoneError)
    }

    private fun onSupportPhoneLoaded(supportList: List<SupportPhoneResponse.DataBean>) {
        // If the list is empty, the hotline string resource is used; a null userMobile on the
        // first entry leaves the text unchanged.
        val phone = if (supportList.isNotEmpty()) {
            supportList[0].userMobile
        } else {
            getString(R.string.consumer_hotline)
        }
        phone?.let { showHotlinePhone(it) }
    }

    private fun onSupportPhoneError(throwable: Throwable) {
        showHotlinePhone(getString(R.string.consumer_hotline))
    }

    private fun showHotlinePhone(phone: String) {
        view?.findViewById<TextView>(R.id.tv_phone).let { tv ->
            SpanUtils.with(tv).apply {
                // Both parts go into one span builder, and the colour setting after append(phone)
                // applies to the phone number.
                append("没有注册手机号？请联系班主任重置密码\n或者联系客服电话")
                append(phone)
                setForegroundColor(getColor(R.color.myMainColor))
                setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = Unit
                })
            }.create()
        }
    }

    override fun onTextChanged2(text: String) {
        updateNextButton()
    }

    override fun onClick(view: View) {
        // Both fields are read on every click, including back; the trim predicate strips spaces
        // and control characters from the ends.
        val phoneNum = (requireView().findViewById<InputView>(R.id.ll_PhoneNum).text ?: "").trim { it <= ' ' }.toString()
        val checkCode = requireView().findViewById<EditText>(R.id.edt_CheckCode).text.toString().trim { it <= ' ' }
        when (view.id) {
            R.id.iv_back -> mActivity.finish()
            R.id.tv_Get_CheckCode -> handleGetSmsCode(phoneNum)
            R.id.tv_Next -> handleNext(phoneNum, checkCode)
        }
    }

    private fun handleGetSmsCode(phoneNum: String) {
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.show(getString(R.string.check_network))
            return
        }

        // validatePhone returns true when the number is invalid, so true here means stop.
        if (validatePhone(phoneNum)) return

        // The Pair from the captcha callback is destructured into the ticket and randstr that go
        // with the SMS request.
        showAuthDialog { (ticket, randstr) ->
            onCaptchaVerified(phoneNum, ticket, randstr)
        }
    }

    private fun onCaptchaVerified(phoneNum: String, ticket: String, randstr: String) {
        disableInputs()
        requestSmsCode(phoneNum, ticket, randstr)
    }

    private fun handleNext(phoneNum: String, checkCode: String) {
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.show(getString(R.string.check_network))
            return
        }

        // The checks run in order: phone, then code, then safe id. Only the first failure shows a
        // toast.
        if (validateInputs(phoneNum, checkCode)) return

        // Uses the safe id stored by buildSmsCodeRequest; validateInputs has already rejected an
        // empty one.
        verifySmsCode(safeCode, phoneNum, checkCode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun updateNextButton() {
        val nextButton = requireView().findViewById<TextView>(R.id.tv_Next)
        val codeEmpty = TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.edt_CheckCode).text)
        val phoneEmpty = TextUtils.isEmpty(requireView().findViewById<InputView>(R.id.ll_PhoneNum).text)
        // Only checks that both fields are non-empty; the phone format is checked at click time.
        nextButton.isEnabled = !codeEmpty && !phoneEmpty
    }

    private fun validatePhone(phoneNum: String): Boolean {
        return if (!isValidPhone(phoneNum)) {
            ToastUtils.show(R.string.find_password_error_phone_num)
            true
        } else false
    }

    private fun validateInputs(phoneNum: String, checkCode: String): Boolean {
        return when {
            !isValidPhone(phoneNum) -> {
                ToastUtils.show(R.string.find_password_error_phone_num)
                true
            }
            !isCheckCodeValid(checkCode) -> {
                ToastUtils.show(R.string.find_password_error_check_code)
                true
            }
            // The safe id is blank until a get-code request has fetched it, so Next without a sent
            // code stops here.
            !isSafeIdPresent(safeCode) -> {
                ToastUtils.show(R.string.find_password_error_get_check_code)
                true
            }
            else -> false
        }
    }

    private fun disableInputs() {
        // Recomputes Next from the field text, then locks both fields while the SMS request runs.
        updateNextButton()
        requireView().findViewById<InputView>(R.id.ll_PhoneNum).isEnabled = false
        requireView().findViewById<EditText>(R.id.edt_CheckCode).isEnabled = false
    }

    private fun enableInputs() {
        updateNextButton()
        // Runs from doFinally after either success or failure of the SMS chain, so the fields
        // never stay locked.
        requireView().findViewById<InputView>(R.id.ll_PhoneNum).isEnabled = true
        requireView().findViewById<EditText>(R.id.edt_CheckCode).isEnabled = true
    }

    private fun showAuthDialog(callback: (Pair<String, String>) -> Unit) {
        // Dismisses any earlier dialog so that only one captcha dialog is on screen at a time.
        authDialog?.dismiss()
        authDialog = AuthDialogFragment(this).also { dialog ->
            dialog.show(mActivity.supportFragmentManager, "AuthDialogFragment")
            // The callback is set after show, and it gets the captcha result as a (ticket,
            // randstr) pair.
            AuthHelper.setCallback(dialog, callback)
        }
    }

    private fun isValidPhone(phoneNum: String?): Boolean = PhoneUtils.isValid(phoneNum)

    // 验证码内容不做本地校验
    private fun isCheckCodeValid(checkCode: String): Boolean = true

    private fun isSafeIdPresent(safeId: String?): Boolean = !TextUtils.isEmpty(safeId)

    private fun verifySmsCode(safeId: String, phoneNum: String, checkCode: String) {
        // Works like loadSupportPhone: a live subscription is reused, and a new form post is made
        // only when none exists. isRegister 0 and userType 2 are sent as fixed values.
        checkCodeDisposable = checkCodeDisposable?.takeIf { !it.isDisposed }
            ?: MkHttp.postForm(LoginWebPath.validateCheckCode())
                .add("guid", safeId)
                .add("mobile", phoneNum)
                .add("mobilecode", checkCode)
                .add("isRegister", "0")
                .add("userType", "2")
                .asResponse(CheckCodeResponse.DataBean::class.java)
                .compose(RxTransformer.showLoading())
                .compose(RxTransformer.switchSchedulers()).life(this)
                .subscribe(
                    { bean -> onCheckCodeVerified(safeId, phoneNum, bean) },
                    ::onCheckCodeError
                )
    }

    private fun onCheckCodeVerified(safeId: String, phoneNum: String, bean: CheckCodeResponse.DataBean) {
        LogUtils.log("短信验证码验证成功")
        // The user name, real name and avatar from the check response go to the next screen along
        // with the safe id and phone.
        start(EditPasswordFragment.newInstance(safeId, phoneNum, bean.userName, bean.realname, bean.avatar))
        // Cancels the countdown under the same key that onSmsCodeSent used, so the get-code button
        // stops counting once the code is accepted.
        SmsCountdownManager.getInstance().cancelCountdown("FindPasswordFragment")
    }

    private fun onCheckCodeError(throwable: Throwable) {
        // A failure without a message shows no toast and is only logged.
        throwable.message?.let { ToastUtils.show(it) }
        LogUtils.i("短信验证码验证失败${throwable.message}")
    }

    private fun requestSmsCode(phoneNum: String, ticket: String, randstr: String) {
        // When a request is still live, the run block is skipped completely, so savedPhone and
        // safeCode stay unchanged.
        safeIdDisposable = safeIdDisposable?.takeIf { !it.isDisposed } ?: run {
            savedPhone = phoneNum
            // Clears the old safe id first, so Next is refused until the new one arrives.
            safeCode = ""
            MkHttp.get(LoginWebPath.getSafeId())
                .asJsonBean(String::class.java)
                .compose(RxTransformer.showLoading())
                .flatMap { safeCode ->
                    buildSmsCodeRequest(phoneNum, ticket, randstr, safeCode)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(::onSafeIdRequestFinally)
                .`as`(RxLife.asOnMain(this))
                .subscribe(::onSmsCodeSent, ::onSafeIdError)
        }
    }

    private fun buildSmsCodeRequest(phoneNum: String, ticket: String, randstr: String, safeCode: String): Observable<Any> {
        LogUtils.log("安全码获取成功")
        // The flatMap parameter shadows the companion field, so the class-qualified name writes
        // the stored copy that handleNext reads later.
        FindPasswordFragment.safeCode = safeCode
        // The server also gets an MD5 digest of the safe id joined to a fixed suffix, as
        // guidEncrypted.
        val requestBody = Md5Util.md5(safeCode + "GUID_SALT_PLACEHOLDER")
        return MkHttp.get(LoginWebPath.getCheckCode())
            .add("mobile", phoneNum)
            .add("guid", FindPasswordFragment.safeCode)
            .add("isRegister", "0")
            .add("guidEncrypted", requestBody)
            .add("userType", "2")
            .add("verificationCode", ticket)
            .add("randstr", randstr)
            .asResponse(Any::class.java)
    }

    private fun onSafeIdRequestFinally() {
        enableInputs()
    }

    private fun onSmsCodeSent(obj: Any?) {
        LogUtils.log("短信验证码请求成功")
        ToastUtils.show("验证码已发送")
        // Starting under this key makes SmsCountdownManager post the CountdownEvents that
        // subscribeCountDownEvent filters on.
        SmsCountdownManager.getInstance().startCountdown("FindPasswordFragment")
    }

    private fun onSafeIdError(throwable: Throwable) {
        LogUtils.i(throwable.message)
        throwable.message?.let { ToastUtils.show(it) }
    }

    @Subscribe
    fun subscribeCountDownEvent(event: SmsCountdownManager.CountdownEvent) {
        // Events with any other key come from other screens and are ignored.
        if (event.phone == "FindPasswordFragment") {
            if (event.remainingSeconds > 0) {
                requireView().findViewById<TextView>(R.id.tv_Get_CheckCode).isEnabled = false
                // For example, remainingSeconds 42 disables the button and shows "重新获取(42s)"; at 0
                // or below, it is enabled and gets its default label again.
                requireView().findViewById<TextView>(R.id.tv_Get_CheckCode).text = String.format(Locale.CHINA, "重新获取(%ds)", event.remainingSeconds)
            } else {
                requireView().findViewById<TextView>(R.id.tv_Get_CheckCode).isEnabled = true
                requireView().findViewById<TextView>(R.id.tv_Get_CheckCode).setText(R.string.find_password_get_check_code)
            }
        }
    }

    private inner class CheckCodeWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
        /**
         * Only afterTextChanged acts, so each edit causes exactly one recompute of Next.
         */
        override fun afterTextChanged(s: Editable) = onInputChanged()
    }

    private fun onInputChanged() {
        updateNextButton()
    }

    companion object {
        /**
         * This is companion state, shared by all instances of the fragment and kept after the view
         * is destroyed.
         */
        private var safeCode: String = ""
        private var savedPhone: String? = null

        @JvmStatic
        fun newInstance(): FindPasswordFragment = FindPasswordFragment().also {
            // The empty Bundle gives the fragment non-null arguments but passes no values.
            it.arguments = Bundle()
        }
    }
}
