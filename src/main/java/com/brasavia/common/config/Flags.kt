package com.brasavia.common.config

object Flags {
    /** Teacher mode flag. */
    private var teacherMode: Boolean = false

    val isTeacherMode: Boolean get() = teacherMode
    fun setTeacherMode(value: Boolean) { teacherMode = value }

    @JvmField
    var modeLocked: Boolean = true

    object ModeSwitch {
        @JvmField
        var switching: Boolean = false
        @JvmField
        var pending: Boolean = false
        @JvmField
        var isChecking: Boolean = false

        // Leaves teacher mode, clears the lock and records the requested mode.
        @JvmStatic
        fun switchMode(toTeacher: Boolean) {
            modeLocked = false
            setTeacherMode(false)
            switching = true
            pending = toTeacher
        }
    }

    object PadFlags {
        @JvmField
        var isPad: Boolean = false
        @JvmField
        var isAndroid: Boolean = false
    }
    object StudentFlags {
        @JvmField
        var isPad: Boolean = false
        @JvmField
        var isAndroid: Boolean = false
    }

    object StudentPad {
        @JvmField
        var isLauncher: Boolean = false
        @JvmField
        var isLingChuangLauncher: Boolean = false
        @JvmField
        var isLingChuangLogin: Boolean = false
    }

    object ModeFlags {
        @JvmField
        var isTeacherPad: Boolean = false
        @JvmField
        var isTeacherAndroid: Boolean = false

        @JvmField
        var isStudentPad: Boolean = false
        @JvmField
        var isStudentAndroid: Boolean = false
        @JvmField
        var isStudentTablet: Boolean = false
        @JvmField
        var isStudentPhone: Boolean = false
        @JvmField
        var isStudentKiosk: Boolean = false
        @JvmField
        var isStudentWeb: Boolean = false
    }
}
