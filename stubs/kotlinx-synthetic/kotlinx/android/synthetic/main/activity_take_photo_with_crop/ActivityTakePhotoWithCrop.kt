// Stand-in for the accessors Kotlin Android Extensions generated for layout activity_take_photo_with_crop (the plugin is gone from Kotlin 2).
package kotlinx.android.synthetic.main.activity_take_photo_with_crop

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.camera.view.CameraContainer
import com.coorchice.library.SuperTextView
import com.jlwx.student.R

/**
 * Each access here calls findViewById again, whereas the accessors that Kotlin Android Extensions
 * generated cached each view after the first lookup.
 */
val Activity.album_btn: ImageView get() = findViewById(R.id.album_btn)
val Activity.camera_btn: ImageView get() = findViewById(R.id.camera_btn)
val Activity.camera_cancel: ImageView get() = findViewById(R.id.camera_cancel)
val Activity.camera_close: ImageView get() = findViewById(R.id.camera_close)
val Activity.camera_container: CameraContainer get() = findViewById(R.id.camera_container)
val Activity.camera_guidance: ImageView get() = findViewById(R.id.camera_guidance)
val Activity.camera_light: ImageView get() = findViewById(R.id.camera_light)
val Activity.cl_black_tip: ConstraintLayout get() = findViewById(R.id.cl_black_tip)
val Activity.ll_clear: LinearLayout get() = findViewById(R.id.ll_clear)
val Activity.recycler: RecyclerView get() = findViewById(R.id.recycler)
val Activity.rl_bottom: RelativeLayout get() = findViewById(R.id.rl_bottom)
val Activity.stv_submit: SuperTextView get() = findViewById(R.id.stv_submit)
val Activity.tv_time_down: TextView get() = findViewById(R.id.tv_time_down)
