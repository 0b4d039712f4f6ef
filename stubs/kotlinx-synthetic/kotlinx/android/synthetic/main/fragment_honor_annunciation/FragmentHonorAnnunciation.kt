// Stand-in for the accessors Kotlin Android Extensions generated for layout fragment_honor_annunciation (the plugin is gone from Kotlin 2).
package kotlinx.android.synthetic.main.fragment_honor_annunciation

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brasavia.common.view.CommonHeaderView
import com.jlwx.student.R
import net.lucode.hackware.magicindicator.MagicIndicator

val Fragment.mHeaderView: CommonHeaderView get() = requireView().findViewById(R.id.mHeaderView)
val Fragment.magic_indicator: MagicIndicator get() = requireView().findViewById(R.id.magic_indicator)
val Fragment.ViewPager_glory: ViewPager get() = requireView().findViewById(R.id.ViewPager_glory)
