package g.c.a.a

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.effective.android.panel.view.PanelSwitchLayout
import com.effective.android.panel.view.content.LinearContentContainer
import com.effective.android.panel.view.panel.PanelContainer
import com.effective.android.panel.view.panel.PanelView
import com.jlwx.student.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

class ChatFragment : Fragment() {
    lateinit var panel: PanelView
    lateinit var list: ScrollView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val contentAttrs = Robolectric.buildAttributeSet().addAttribute(R.attr.edit_view, "@android:id/edit").build()
        val panelAttrs = Robolectric.buildAttributeSet().addAttribute(R.attr.panel_triggerView, "@android:id/button1").build()
        list = ScrollView(context).apply {
            id = android.R.id.list
            addView(View(context).apply { minimumHeight = 3000 })
        }
        val content = LinearContentContainer(context, contentAttrs).apply {
            orientation = LinearLayout.VERTICAL
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(EditText(context).apply { id = android.R.id.edit })
            addView(ImageView(context).apply { id = android.R.id.button1 }, LinearLayout.LayoutParams(40, 40))
        }
        panel = PanelView(context, panelAttrs).apply { id = android.R.id.widget_frame }
        val panels = PanelContainer(context).apply { addView(panel, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200)) }
        return PanelSwitchLayout(context).apply {
            addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(panels, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PanelSwitchHelperTest {

    @Test
    fun triggerOpensThePanelThenTheKeyboardAndBackClosesThem() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ChatFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val events = ArrayList<String>()
        val helper = b.a(fragment)
            .q(false)
            .addPanelChangeListener {
                c { events.add("keyboard") }
                g { events.add(if (it is View) "panel ${it.id == android.R.id.widget_frame}" else "panel ?") }
                a { events.add("none") }
            }.addContentScrollMeasurer {
                c { it - 50 }
                d { android.R.id.list }
            }
            .e(true)
            .d()
        val view = fragment.requireView()
        val trigger = view.findViewById<View>(android.R.id.button1)
        val edit = view.findViewById<EditText>(android.R.id.edit)
        assertEquals(View.GONE, fragment.panel.visibility)

        trigger.performClick()
        // lets a frame pass, in which the shown panel is laid out
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(200, fragment.panel.height)
        assertEquals(View.VISIBLE, fragment.panel.visibility)
        assertEquals(150, fragment.list.scrollY)

        trigger.performClick()
        assertEquals(View.GONE, fragment.panel.visibility)
        assertTrue(edit.hasFocus())

        assertTrue(helper.a())
        assertFalse(edit.hasFocus())
        assertFalse(helper.a())
        assertEquals(listOf("panel true", "keyboard", "none"), events)

        edit.performClick()
        helper.b()
        assertSame("none", events.last())
    }
}
