package app.screen.orientation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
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
        // postValue delivers later on the main thread, so applyOrientation called right after may
        // still see the old value.
        orientationLive.postValue(isLocked)
        KeyValueStore.getInstance("ScreenOrientation").put("ScreenOrientation", isLocked)
    }

    @JvmStatic
    @SuppressLint("SourceLockedOrientationActivity")
    fun applyOrientation(activity: Activity) {
        // True means landscape. Null or false means portrait.
        if (orientationLive.value == true) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
