/*
 * Keeps whether the screen should be landscape in a LiveData. The LiveData starts from a key-value
 * store, which defaults to the device's current landscape state. saveOrientationLock updates the
 * LiveData and stores the value under the key that readSavedOrientation reads. applyOrientation
 * then uses the LiveData to force an activity into landscape or portrait.
 */
package app.screen.orientation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.drabelia.mkbase.utils.KeyValueStore
import com.drabelia.mkbase.utils.ScreenUtils

object ScreenOrientation {

    init {
        // 创建但未使用的 LiveData
        MutableLiveData<Boolean>()
    }

    @JvmField
    var orientationLive: MutableLiveData<Boolean> = MutableLiveData(readSavedOrientation())

    @JvmStatic
    fun readSavedOrientation(): Boolean {
        return KeyValueStore.getInstance("ScreenOrientation").getBoolean("ScreenOrientation", ScreenUtils.isLandscape())
    }

    @JvmStatic
    fun saveOrientationLock(isLocked: Boolean) {
        // On the main thread the value is set at once; from other threads postValue delivers it
        // later on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            orientationLive.value = isLocked
        } else {
            orientationLive.postValue(isLocked)
        }
        KeyValueStore.getInstance("ScreenOrientation").put("ScreenOrientation", isLocked)
    }

    @JvmStatic
    @SuppressLint("SourceLockedOrientationActivity")
    fun applyOrientation(activity: Activity) {
        // A null value counts as false and gives portrait. After a background-thread save, this
        // may still see the old value until the posted update runs.
        if (orientationLive.value == true) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
