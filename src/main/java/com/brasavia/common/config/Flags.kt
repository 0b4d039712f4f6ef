/*
 * Global mutable mode switches shared by the config code and the receivers. They are grouped into
 * nested objects for mode switching, pad, student and device-mode flags, with top-level read-only
 * shortcuts into them. Every flag is a plain in-memory field with no synchronization or
 * persistence, so values start from their defaults in each process. Teacher mode itself lives in
 * ModeSwitch.teacherMode, and the Flags-level getter and setter forward to it.
 */
package com.brasavia.common.config

object Flags {
    /** Teacher mode flag (kept in ModeSwitch.teacherMode). */
    val isTeacherMode: Boolean @JvmName("teacherMode") get() = ModeSwitch.teacherMode
    fun isTeacherMode() = ModeSwitch.teacherMode
    fun setTeacherMode(value: Boolean) { ModeSwitch.teacherMode = value }

    val isTeacherPad get() = ModeFlags.teacherPad
    val isStudentPad get() = ModeFlags.studentPad
    val isTeacherAndroid get() = ModeFlags.teacherAndroid
    val isStudentAndroid get() = ModeFlags.isStudentAndroid
    val studentWeb get() = ModeFlags.studentWeb
    val switching get() = ModeSwitch.switching
    @JvmField val modeFlags = ModeFlags
    @JvmField val studentFlags = StudentFlags

    /**
     * Starts locked and is cleared by ModeSwitch.switchMode.
     */
    @JvmField
    var modeLocked: Boolean = true

    /**
     * Mode-switch state. While switching is set and teacher mode is off, AppConfig.getTerminalType
     * reports a student terminal.
     */
    object ModeSwitch {
        @JvmField
        var switching: Boolean = false
        @JvmField
        var pending: Boolean = false
        @JvmField
        var isChecking: Boolean = false
        @JvmField
        var teacherMode: Boolean = false
        @JvmField
        var enabled: Boolean = true
        val isSwitching get() = switching
        val isPending get() = pending
        fun isTeacherMode() = teacherMode

        // Leaves teacher mode, clears the lock and records the requested mode.
        @JvmStatic
        fun switchMode(toTeacher: Boolean) {
            modeLocked = false
            setTeacherMode(false)
            switching = true
            // switchMode(true) leaves teacherMode false with pending true; this method never
            // applies the pending value itself.
            pending = toTeacher
        }
    }

    object PadFlags {
        @JvmField
        var isPad: Boolean = false
        @JvmField
        var isAndroid: Boolean = false
        val pad get() = isPad
        val android get() = isAndroid
    }
    object StudentFlags {
        @JvmField
        var pad: Boolean = false
        @JvmField
        var android: Boolean = false
        @JvmField
        var useStudentLogin: Boolean = false
        val isPad get() = pad
    }

    object StudentPad {
        @JvmField
        var isLauncher: Boolean = false
        @JvmField
        var isLingChuangLauncher: Boolean = false
        @JvmField
        var isLingChuangLogin: Boolean = false
    }

    /**
     * Device-mode flags, read by AppConfig.getTerminalType, AppConfig.getAppRole and the logout
     * receiver.
     */
    object ModeFlags {
        @JvmField
        var teacherPad: Boolean = false
        @JvmField
        var teacherAndroid: Boolean = false
        val isTeacherPad get() = teacherPad
        val isTeacherAndroid get() = teacherAndroid

        @JvmField
        var studentPad: Boolean = false
        val isStudentPad get() = studentPad
        @JvmField
        var isStudentAndroid: Boolean = false
        @JvmField
        var isStudentTablet: Boolean = false
        @JvmField
        var isStudentPhone: Boolean = false
        @JvmField
        var isStudentKiosk: Boolean = false
        @JvmField
        var studentWeb: Boolean = false
    }
}
