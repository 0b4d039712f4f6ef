package app.room.core.kit

/**
 * 直播间：登录后绑定当前账号
 */
object RoomKit {

    /** 绑定的账号，未绑定时为 null */
    var account: String? = null
        private set

    @JvmStatic
    fun bindAccount(account: String?) {
        this.account = account
    }
}
