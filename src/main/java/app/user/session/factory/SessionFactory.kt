package app.user.session.factory

import app.base.core.event.LoginEvent
import com.brasavia.common.user.stuuser.UserInfoHelper
import com.drabelia.mkbase.utils.AppContextHolder

/**
 * Each creator returns a new instance. They differ only in name. Each is the [LoginEvent] that
 * UserInfoHelper posts, carrying the stored login state.
 */
class SessionFactory : LoginEvent(UserInfoHelper.isLoggedIn(AppContextHolder.getContext()), false) {
    companion object {
        @JvmStatic
        fun createPrimary(): SessionFactory {
            return SessionFactory()
        }
        @JvmStatic
        fun createSecondary(): SessionFactory {
            return SessionFactory()
        }
        @JvmStatic
        fun createTertiary(): SessionFactory {
            return SessionFactory()
        }
    }
}
