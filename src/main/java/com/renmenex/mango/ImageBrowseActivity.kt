/*
 * Image viewer that takes a MangoConfigModel from the intent, shows its images in a ViewPager2 and
 * keeps title, page counter and previous/next buttons in step with the selected page. The
 * companion puts the config under the INTENT_MANGO_DATA extra and starts the screen, going through
 * ActivityLauncher when the context is an Activity. onCreate runs setupViews, which applies window
 * options from the config, wires click and touch listeners, and builds the pager before the steps
 * that read mAdapter. Dragging across the title jumps pages in proportion to the drag distance.
 */
package com.renmenex.mango

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.hi.dhl.binding.viewbind.ActivityViewBinding
import com.renmenex.mango.adapter.ImagerAdapter
import com.renmenex.mango.databinding.ActivityImageBrowseNewBinding
import com.renmenex.mango.model.MangoConfigModel
import com.renmenex.mango.model.MultiplexImage
import com.drabelia.mkbase.ext.getBoolean2
import com.drabelia.mkbase.launcher.ActivityLauncher
import com.drabelia.mkbase.utils.FileUtils
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

open class ImageBrowseActivity : AppCompatActivity(), View.OnTouchListener, View.OnClickListener {


    private val binding: ActivityImageBrowseNewBinding by ActivityViewBinding(ActivityImageBrowseNewBinding::class.java, this)
    private lateinit var mAdapter: ImagerAdapter
    private var lastTouchX = 0f
    /**
     * Read lazily on first access; a missing or wrongly typed extra throws
     * IllegalArgumentException at the first use in setupViews.
     */
    private val config: MangoConfigModel by lazy { intent?.extras?.get("INTENT_MANGO_DATA") as? MangoConfigModel ?: throw IllegalArgumentException("INTENT_MANGO_DATA") }

    companion object {

        @JvmStatic
        fun start(context: Context, configModel: MangoConfigModel) {
            startWithLauncher(context, configModel)
        }

        fun startWithLauncher(
            context: Context,
            configModel: MangoConfigModel,
            launcher: ActivityLauncher.ResultCallback? = null,
        ) {
            val intent = Intent(context, ImageBrowseActivity::class.java)
            intent.putExtra("INTENT_MANGO_DATA", configModel)
            // Only an Activity context goes through ActivityLauncher with the callback; any other
            // context starts the activity directly and the callback is not used.
            if (context is Activity) {
                ActivityLauncher.with(context).launch(intent, launcher)
            } else context.startActivity(intent)
        }
    }

    private fun updateTitle() {
        // Shows an empty title when the adapter has no item at the current position.
        binding.titleText.text = mAdapter.getItem(getCurrentPosition())?.title ?: ""
    }

    private fun goToPage(pos: Int) {
        binding.viewPager.currentItem = pos
    }

    /**
     * Hides pre on the first page and next on the last; with a single image both are hidden, and
     * with 3 images position 2 hides only next.
     */
    private fun refreshNavButtons(position: Int) {
        if (position == 0) {
            binding.pre.visibility = View.GONE
        } else {
            binding.pre.visibility = View.VISIBLE
        }
        if (position == mAdapter.data.size - 1) {
            binding.next.visibility = View.GONE
        } else {
            binding.next.visibility = View.VISIBLE
        }
    }

    private fun updateToolVisibility() {
        binding.refresh.visibility = if (config.canRefresh) View.VISIBLE else View.GONE
        binding.rotate.visibility = if (config.canRotate) View.VISIBLE else View.GONE
    }

    private fun getCurrentPosition() = binding.viewPager.currentItem

    private fun initPager() {
        // 初始化Adapter
        mAdapter = ImagerAdapter(config.useCache).apply { replaceData(config.images) }
        binding.viewPager.adapter = mAdapter
        //监听ViewPager2的页面切换
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The counter is 1-based: position 0 of 5 images shows 1/5.
                binding.hintText.text = String.format(Locale.CHINA, "%d/%d", position + 1, mAdapter.data.size)
                // With no item at this position, the title and buttons keep their previous state.
                val data: MultiplexImage = mAdapter.getItem(position) ?: return
                binding.titleText.text =data.title
                refreshNavButtons(position)


            }
        })
        // Jumps without animation to the configured start page.
        binding.viewPager.setCurrentItem(config.position, false)
    }

    private fun setupViews() {
        if (config.fullScreen) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        //是否保持屏幕高亮
        if (config.keepScreenOn) {
            // Setting keepScreenOn on the content view keeps the display awake while this screen
            // is shown.
            window.decorView.findViewById<View>(android.R.id.content).keepScreenOn = true
        }
        requestedOrientation = config.orientation
        ImmersionBar.with(this)
            .statusBarDarkFont(R.bool.myStatusBarDarkFont.getBoolean2())
            .fitsSystemWindows(true)
            .statusBarColor(R.color.myStatusBarColor).autoDarkModeEnable(true).init()

        binding.refresh.setOnClickListener(this)
        binding.rotate.setOnClickListener(this)
        binding.pre.setOnClickListener(this)
        binding.next.setOnClickListener(this)
        binding.titleText.setOnTouchListener(this)
        binding.backButton.setOnClickListener(this)
        // Must run before updateTitle, which reads the lateinit mAdapter and would throw if it
        // were still unset.
        initPager()
        updateToolVisibility()
        updateTitle()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.refresh -> {
                // Deletes the cached file at glideCachePath, then tells the adapter that only the
                // current item changed.
                val data = mAdapter.getItem(getCurrentPosition()) ?: return
                FileUtils.delete(data.glideCachePath)
                mAdapter.notifyItemChanged(getCurrentPosition())
            }

            binding.backButton.id -> {
                onBackPressed()
            }

            R.id.pre -> {
                // Both bounds checks keep the target within 0 to size minus 1, so taps on the
                // edges do nothing.
                if (getCurrentPosition() > 0) {
                    goToPage(getCurrentPosition() - 1)
                }
            }

            R.id.next -> {
                if (getCurrentPosition() < mAdapter.data.size - 1) {
                    goToPage(getCurrentPosition() + 1)
                }
            }

            R.id.rotate -> {
                val item = mAdapter.getItem(getCurrentPosition()) ?: return
                // The angle grows by 90 per tap without wrapping, so 270 becomes 360;
                // notifyDataSetChanged then rebinds every item.
                item.rotateAngle = item.rotateAngle + 90
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v == binding.titleText) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = event.x
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaX = event.x - lastTouchX
                    // A full-width drag spans the whole image list: with width 1000, 10 images and
                    // a 250 px drag, 2.5 rounds to 3 pages.
                    val deltaPosition = (deltaX / v.width * config.images.size).roundToInt()
                    if (deltaPosition != 0) {
                        // Clamping keeps the target within the first and last page when a drag
                        // overshoots either end.
                        var targetPosition = max(getCurrentPosition() + deltaPosition, 0)
                        targetPosition = min(targetPosition, mAdapter.data.size - 1)
                        goToPage(targetPosition)
                        // lastTouchX resets only after a page change, so small moves that round to
                        // 0 add up until they reach a whole page.
                        lastTouchX = event.x
                    }
                }
            }
        }
        // Returning true consumes every event on the title, so after the down event the later move
        // events keep arriving here.
        return true
    }
}
