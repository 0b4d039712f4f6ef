package app.user.session.factory

/**
 * Each creator returns a new instance. They differ only in name.
 */
class SessionFactory {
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
