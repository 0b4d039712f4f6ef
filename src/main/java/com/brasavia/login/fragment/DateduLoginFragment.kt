/*
 * Login screen that collects an account name and password, calls a channel-specific login API,
 * then fetches the user's details before handing the combined model to LoginHelper. The channel
 * comes from the LOGIN_CHANNEL argument read in onCreateView, which must run before initViews and
 * doLogin, since both of them and the layout choice depend on it. The fields are filled once from
 * LoginHelper.loginUser, or else from the stored session user. A successful login saves the
 * session user, which later lets tryOfflineLogin accept the same credentials when the network or
 * server fails. A LoginReceiver is registered in initViews and unregistered in onDestroy.
 */
package com.brasavia.login.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.AppLoginChannel
import com.brasavia.common.config.Flags
import com.brasavia.common.config.environment.EnvironmentSwitcher
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.brasavia.common.user.stuuser.UserInfoModel
import com.brasavia.common.user.tchuser.LoginUserBean
import com.brasavia.common.utils.EventReporter
import com.brasavia.common.view.CommonHeaderView
import com.brasavia.login.LayoutIds
import com.brasavia.login.LoginDrawableIds
import com.brasavia.login.LoginReceiver
import com.brasavia.login.LoginResIds
import com.brasavia.login.LoginStringIds
import com.brasavia.login.api.LoginAPI
import com.brasavia.login.find_password.FindPasswordActivity
import com.brasavia.login.helper.LoginHelper
import com.brasavia.login.view.InputView
import com.drabelia.mkbase.ext.ClientExceptionExt
import com.drabelia.mkbase.ext.setGone
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.RxTransformer
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import io.reactivex.Observable
import app.user.session.UserSession

class DateduLoginFragment : BaseLoginFragment(), View.OnClickListener, LoginReceiver.Listener,
    View.OnTouchListener, View.OnLongClickListener {
    companion object Factory {
        /**
         * Stores the flags under the same keys that isOpenStart() and onCreateView read back; the
         * channel travels as its int value.
         */
        fun newInstance(isOpenStart: Boolean, fromChannel: AppLoginChannel): DateduLoginFragment {
            val args = Bundle()
            args.putBoolean("isOpenStart", isOpenStart)
            args.putInt("LOGIN_CHANNEL", fromChannel.value)
            val fragment = DateduLoginFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var nameInput: InputView? = null
    private var passwordInput: InputView? = null
    private var loginButton: TextView? = null
    private var eyeIcon: ImageView? = null
    /**
     * Tracks the password field's current transformation; only the Xhwl eye toggle changes it.
     */
    private var passwordHidden = true
    private var loginReceiver: LoginReceiver? = null
    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var fromChannel: AppLoginChannel

    private val layoutResId: Int
        get() = if (Flags.ModeFlags.studentPad) {
            LayoutIds.fragment_datedu_login_land
        } else if (fromChannel == AppLoginChannel.Nwfs) {
            LayoutIds.fragment_nwfs_login
        } else if (fromChannel == AppLoginChannel.Xhwl) {
            LayoutIds.fragment_xhwl_login
        } else {
            LayoutIds.fragment_datedu_login
        }

    /**
     * Finishes the whole host activity rather than popping only this fragment.
     */
    override fun onFinish() {
        _mActivity.finish()
    }

    /**
     * Consumes the one-shot credentials in LoginHelper.loginUser: it fills the fields, clears the
     * holder so a second call returns false, and reports whether anything was filled.
     */
    fun fillCachedAccount(): Boolean {
        val user = LoginHelper.loginUser
        if (user != null) {
            fillAccountFields(user.username, user.password)
            LoginHelper.loginUser = null
            return true
        }
        return false
    }

    override fun initViews() {
        val headerView = findView<CommonHeaderView>(LoginResIds.mCommonHeaderView)
        if (fromChannel == AppLoginChannel.iClass30) {
            headerView?.setTitle(LoginStringIds.login_datedu)
        } else if (fromChannel == AppLoginChannel.Xhwl) {
            headerView?.setTitle(LoginStringIds.login_Xhwl)
        } else {
            headerView?.setTitle(LoginStringIds.login_nwfs)
        }
        findView<View>(LoginResIds.iv_back)!!.setOnClickListener(this)
        nameInput = findView<InputView>(LoginResIds.ll_NameInput)
        passwordInput = findView<InputView>(LoginResIds.ll_PsdInput)
        loginButton = findView<TextView>(LoginResIds.tv_login)
        loginButton!!.setOnClickListener(this)

        findView<ImageView>(LoginResIds.iv_logo)!!.apply {
            setOnLongClickListener(this@DateduLoginFragment)
            if (fromChannel == AppLoginChannel.Gzdjg) {
                setImageResource(LoginDrawableIds.icon_gddjg)
            }
        }
        findView<View>(LoginResIds.tv_forget_password)?.setOnClickListener(this)

        // Cached credentials take precedence and the saved session user is the fallback; with
        // neither, the fields stay empty.
        if (!fillCachedAccount()) {
            val loginUser = UserSession.getLoginUser()
            if (loginUser != null) {
                fillAccountFields(loginUser.username, loginUser.password)
            }
        }

        // Only the Xhwl layout is relied on for the eye icon and the title view, both of which are
        // non-null asserted here.
        if (fromChannel == AppLoginChannel.Xhwl) {
            view!!.findViewById<View>(LoginResIds.tv_LoginTitle).setGone()
            eyeIcon = findView<ImageView>(LoginResIds.iv_open_close)
            eyeIcon!!.setOnClickListener { v ->
                onPasswordVisibilityToggle(this, v)
            }
        }

        registerLoginReceiver()
    }

    /**
     * Returns true when input is missing, which tells the caller to stop. It clears earlier errors
     * and flags only the first empty field, checking the name before the password.
     */
    private fun validateInput(name: String, password: String): Boolean {
        nameInput?.error = null
        passwordInput?.error = null
        if (TextUtils.isEmpty(name)) {
            nameInput?.error = getString(LoginStringIds.login_id_null)
            return true
        }
        if (TextUtils.isEmpty(password)) {
            passwordInput?.error = getString(LoginStringIds.login_psd_null)
            return true
        }
        return false
    }

    private fun onPasswordVisibilityToggle(fragment: DateduLoginFragment, view: View) {
        if (fragment.passwordHidden) {
            fragment.eyeIcon!!.setImageResource(LoginDrawableIds.icon_kaiqi)
            fragment.passwordInput!!.getEditText()
                .setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            fragment.passwordHidden = false
        } else {
            fragment.eyeIcon!!.setImageResource(LoginDrawableIds.icon_mm)
            fragment.passwordInput!!.getEditText()
                .setTransformationMethod(PasswordTransformationMethod.getInstance())
            fragment.passwordHidden = true
        }
    }

    /**
     * Returns false only when no session user or no stored user info exists, so the caller reports
     * the original error. Otherwise it returns true whether or not the credentials match, because
     * a mismatch is already shown by its own toast.
     */
    private fun tryOfflineLogin(name: String, password: String): Boolean {
        if (UserSession.getLoginUser() == null || UserInfoHelper.getUserInfoModel(AppContextHolder.getContext()) == null) {
            return false
        }

        val userInfoModel = UserInfoHelper.getUserInfoModel(AppContextHolder.getContext())
        if (userInfoModel != null) {
            if (TextUtils.equals(name, UserSession.getLoginUser()!!.username)
                && TextUtils.equals(password, UserSession.getLoginUser()!!.password)
            ) {
                LoginHelper.onLoginSucceeded(_mActivity, userInfoModel, false, true, "", true)
            } else {
                ToastUtils.show("离线登陆账号或密码错误，请重新输入，或检查网络")
            }
        }
        return true
    }

    private fun registerLoginReceiver() {
        loginReceiver = LoginReceiver()
        loginReceiver!!.setListener(this)
        _mActivity.registerReceiver(loginReceiver, LoginReceiver.intentFilter())
    }

    private fun resetLoginButton() {
        loginButton!!.isEnabled = true
        loginButton!!.text = "登录"
    }


    /**
     * An empty password moves focus to the password field so the user can type it next.
     */
    private fun fillAccountFields(name: String?, password: String?) {
        nameInput?.setText(name)
        passwordInput?.setText(password)
        if (TextUtils.isEmpty(password)) {
            passwordInput?.requestFocus()
        }
    }

    private fun doLogin(name: String, password: String) {
        val loginObservable: Observable<UserInfoModel> =
            when (fromChannel) {
                AppLoginChannel.Xhwl -> LoginAPI.xhwlLogin(name, password)
                AppLoginChannel.Gzdjg -> LoginAPI.gzzdUserLogin(name, password)
                else -> LoginAPI.baselogin(name, password)
            }
        // The detail request needs the id from the login response, so it is chained with flatMap,
        // and the details are attached to the same model before that model is emitted.
        loginObservable.flatMap { userInfoModel ->
            LoginAPI.getUserInfo(userInfoModel.data.id)
                .flatMap { userDetailModel ->
                    userInfoModel.userDetailModel = userDetailModel
                    Observable.just(userInfoModel)
                }
        }
            .compose(RxTransformer.showLoading())
            .life(this)
            .subscribe({ userInfoModel ->
                userInfoModel.loginUserInfoBean = UserInfoModel.LoginUserInfoBean(name, password)
                userInfoModel.isLogin = true
                // Credentials reach the session only after both requests succeed, and these are
                // what tryOfflineLogin compares against later.
                UserSession.saveLoginUser(LoginUserBean(name, password, true))
                AppConfig.loginChannel = fromChannel
                // This read happens before saveLoginPoint and onLoginSucceeded run, so the report
                // gets whatever user info was stored locally at that moment; it may be null.
                val localUser = UserInfoHelper.getUserInfoModel(AppContextHolder.getContext())
                EventReporter.reportLogin(
                    userInfoModel.data.user_name,
                    userInfoModel.data.realname,
                    userInfoModel.data.mobile,
                    userInfoModel.data.id,
                    userInfoModel.data.schoolid,
                    localUser?.data?.user_name,
                    localUser?.data?.id
                )
                LoginHelper.saveLoginPoint(userInfoModel)
                LoginHelper.onLoginSucceeded(_mActivity, userInfoModel, false, true, "", false)
                // Re-enables the button that onClick disabled, as the error branch also does.
                resetLoginButton()
            }, { throwable ->
                resetLoginButton()
                // Only network or server failures try offline login. For example, a timeout with
                // credentials equal to the session user's logs in from cached user info, while any
                // other error goes straight to handleError.
                if (ClientExceptionExt.isNetworkError(throwable) || ClientExceptionExt.isServerError(
                        throwable
                    )
                ) {
                    if (!tryOfflineLogin(name, password)) {
                        ClientExceptionExt.handleError(throwable)
                    }
                } else {
                    ClientExceptionExt.handleError(throwable)
                }
            })
    }

    private fun unregisterLoginReceiver() {
        if (loginReceiver != null) {
            // The listener is detached before unregistering so no callback reaches this fragment
            // afterwards.
            loginReceiver!!.setListener(null)
            _mActivity.unregisterReceiver(loginReceiver)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Fills both fields from the result extras only when the request code and RESULT_OK match;
        // in that case the intent is asserted non-null.
        if (requestCode == 4387 && resultCode == Activity.RESULT_OK) {
            val phone = intent!!.getStringExtra("PHONE_NAME")
            val password = intent.getStringExtra("PASSWORD")
            nameInput?.setText(phone)
            passwordInput?.setText(password)
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == LoginResIds.iv_back) {
            pop()
        } else if (id == LoginResIds.tv_login) {
            // Input is trimmed, and a null view or null text becomes an empty string, which
            // validateInput then rejects.
            val name = nameInput?.text?.trim()?.toString() ?: ""
            val password = passwordInput?.text?.trim()?.toString() ?: ""
            if (validateInput(name, password)) {
                return
            }
            // The button stays disabled for the whole request, so repeated taps cannot start a
            // second login; resetLoginButton restores it.
            loginButton!!.text = getString(LoginStringIds.login_ing)
            loginButton!!.isEnabled = false
            doLogin(name, password)
        } else if (id == LoginResIds.tv_forget_password) {
            FindPasswordActivity.start(_mActivity)
        }

    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // iClass30 is the default when there are no arguments; if the bundle lacks the key, getInt
        // yields 0, which is passed to fromValue.
        fromChannel = AppLoginChannel.iClass30
        val args = arguments
        if (args != null) {
            fromChannel = AppLoginChannel.fromValue(args.getInt("LOGIN_CHANNEL"))
        }
        // A non-zero layoutId from the base class overrides the channel-based layout.
        return layoutInflater.inflate(if (layoutId == 0) layoutResId else layoutId, viewGroup, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration done in initViews.
        unregisterLoginReceiver()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Forwards the event to the activity and returns false, so the touched view still handles
        // it.
        _mActivity.onTouchEvent(event)
        return false
    }

    override fun onLongClick(v: View): Boolean {
        val id = v.id
        if (id == LoginResIds.iv_logo) {
            val activity = context
            if (activity != null) {
                EnvironmentSwitcher.start(activity)
            }

        }
        // The long press is consumed for any view; only the logo opens EnvironmentSwitcher, and
        // only while a context is attached.
        return true
    }
}
