package com.hi.dhl.binding

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.hi.dhl.binding.delegate.a
import com.hi.dhl.binding.delegate.c
import com.hi.dhl.binding.delegate.d
import com.hi.dhl.binding.delegate.d_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A binding shaped like the generated ones: a root with one TextView. */
class FakeBinding private constructor(private val root: View, val text: TextView) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FakeBinding {
            val root = FrameLayout(inflater.context)
            root.addView(TextView(inflater.context))
            return bind(root)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): FakeBinding {
            parent.addView(TextView(inflater.context))
            return bind(parent)
        }

        @JvmStatic
        fun bind(view: View): FakeBinding = FakeBinding(view, (view as ViewGroup).getChildAt(0) as TextView)
    }
}

class BindingActivity : ComponentActivity() {
    val binding by a(FakeBinding::class.java, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.text.text = "hello"
    }
}

class BindingFragment : Fragment() {
    val binding by c(FakeBinding::class.java, this)
    val other: FakeBinding by viewbind()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { addView(TextView(inflater.context)) }
}

class BindingGroup(context: Context) : FrameLayout(context) {
    val binding by d_2(FakeBinding::class.java, LayoutInflater.from(context), this)
}

class BindingGroup2(context: Context) : FrameLayout(context) {
    private val delegate = d(FakeBinding::class.java, LayoutInflater.from(context), this)
    val binding: FakeBinding get() = delegate.a(this, BindingGroup2::binding)
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingDelegatesTest {

    @Test
    fun activityBindingIsTheContentView() {
        val activity = Robolectric.buildActivity(BindingActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertSame(activity.binding.root, content.getChildAt(0))
        assertSame(activity.binding, activity.binding)
        assertEquals("hello", activity.binding.text.text.toString())
    }

    @Test
    fun fragmentBindingFollowsTheView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BindingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val first = fragment.binding
        assertSame(fragment.requireView(), first.root)
        assertSame(first, fragment.binding)
        assertSame(fragment.requireView(), fragment.other.root)
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertNotSame(first, fragment.binding)
        assertSame(fragment.requireView(), fragment.binding.root)
    }

    @Test
    fun viewGroupBindingInflatesIntoTheGroupOnce() {
        val group = BindingGroup(RuntimeEnvironment.getApplication())
        assertSame(group, group.binding.root)
        assertSame(group.binding, group.binding)
        assertEquals(1, group.childCount)
        val group2 = BindingGroup2(RuntimeEnvironment.getApplication())
        assertSame(group2, group2.binding.root)
        assertSame(group2.binding, group2.binding)
        assertEquals(1, group2.childCount)
    }

    @Test
    fun facadeGivesTheBindMethod() {
        val root = FrameLayout(RuntimeEnvironment.getApplication()).apply { addView(TextView(context)) }
        val binding = com.hi.dhl.binding.c.a(FakeBinding::class.java).invoke(null, root) as FakeBinding
        assertSame(root, binding.root)
    }
}
