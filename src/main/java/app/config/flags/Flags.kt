/*
 * Holds process-wide switches; getModeCode maps secondaryMode true to 2, otherwise 1.
 */
package app.config.flags

object Flags {
    @JvmStatic
    @get:JvmName("isEnabled")
    var enabled: Boolean = true

    @JvmField
    var secondaryMode: Boolean = false

    @JvmStatic
    fun getModeCode(): Int {
        return if (secondaryMode) 2 else 1
    }
}
