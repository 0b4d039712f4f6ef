/*
 * Hosts the word module's two tabs, learning and settings, and keeps the header in step with the
 * selected book. An optional book passed as JSON under COMMON is parsed into the activity-scoped
 * WordInfoVM, which shares it with other fragments of the same activity. With no book, a plain
 * title header and a guide dialog are shown instead. Tab changes swap the visible child with
 * showHideFragment and rebuild the header. An observer on bookLiveData switches to the book header
 * whenever a book is set.
 */
package com.brasavia.word.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import com.brasavia.word.R
import com.brasavia.word.databinding.FragmentWordMainBinding
import com.brasavia.word.helper.WordCacheHelper
import com.brasavia.word.helper.WordInfoVM
import com.brasavia.word.model.BookInfoModel
import com.brasavia.word.pop.InitialGuideDialog
import com.brasavia.word.view.WordTabLayout
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.getColor
import com.drabelia.mkbase.utils.GsonUtil

class WordMainFragment : BaseFragment(R.layout.fragment_word_main), WordTabLayout.TabSelectionListener,
    View.OnClickListener {

    lateinit var fragments: Array<BaseFragment>
    private val viewModel by activityViewModels<WordInfoVM>()
    private val binding by FragmentViewBinding(
        FragmentWordMainBinding::class.java, this
    )
    /**
     * Empty when no COMMON argument was given or it is not a String, which selects the no-book
     * branch in initViews.
     */
    private val common by lazy {
        val data = arguments?.get("COMMON")
        if (data is String) data else ""
    }

    override fun initViews() {
        if (!TextUtils.isEmpty(common)) {
            binding.headerTitleLayout.visibility = View.GONE
            binding.selectBookLayout.visibility = View.VISIBLE
            val bookBean = GsonUtil.jsonToPojo(common, BookInfoModel.BookBean::class.java)
            // The title is set here only when the parsed book has a non-empty book_id, but the
            // parsed value is published to the ViewModel either way.
            if (!TextUtils.isEmpty(bookBean?.book_id)) {
                binding.headerView.setTitle(bookBean?.book_name)
            }
            viewModel.bookLiveData.value = bookBean
        } else {
            binding.headerView.setTitle("")
            binding.headerTitleLayout.visibility = View.VISIBLE
            binding.selectBookLayout.visibility = View.GONE
            InitialGuideDialog(requireContext(), _mActivity).showDialog()
        }
        binding.headerView.setListener(this)
        binding.wordTab.setTabClickListener(this)
        binding.selectBookLayout.setOnClickListener(this)
        binding.headerTitleLayout.setOnClickListener(this)
        fragments = arrayOf(
            WordLearningFragment.newInstance(),
            WordSettingFragment.newInstance()
        )
        binding.wordTab.setTabBarTheme()
        // Child fragments are added only when no WordLearningFragment is already attached, so a
        // recreated host does not load a second set. Index 0 is shown first and index 1 starts
        // hidden.
        val fragment = this.findChildFragmentByClass(WordLearningFragment::class.java)
        if (fragment == null) {
            loadMultipleRootFragment(R.id.fragment_content, 0, fragments[0], fragments[1])
        }
        WordCacheHelper.saveStudyCount(getColor(R.color.header_color))
        // Uses the fragment itself as owner. A value set above is delivered once the observer is
        // active, and it runs again whenever another user of the shared ViewModel sets a new book.
        viewModel.bookLiveData.observe(this) {
            binding.headerView.setTitle(it.book_name)
            binding.selectBookLayout.visibility = View.VISIBLE
            binding.headerTitleLayout.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                _mActivity.pop()
            }

            // Both the book header and the plain title header open BookSelectFragment, so either
            // header leads to choosing a book.
            R.id.cl_select_book -> {
                _mActivity.start(BookSelectFragment.newInstance())
            }

            R.id.cl_header_title -> {
                _mActivity.start(BookSelectFragment.newInstance())
            }
        }
    }

    override fun onTabSelected(position: Int) {
        when (position) {
            0 -> {
                // Mirrors initViews: with no book chosen the plain title header shows; otherwise
                // the book header shows with the book name.
                if (viewModel.bookLiveData.value == null) {
                    binding.headerView.setTitle("")
                    binding.headerTitleLayout.visibility = View.VISIBLE
                    binding.selectBookLayout.visibility = View.GONE
                } else {
                    binding.headerView.setTitle(viewModel.bookLiveData.value!!.book_name)
                    binding.headerTitleLayout.visibility = View.GONE
                    binding.selectBookLayout.visibility = View.VISIBLE
                }
                switchFragment(0)
            }

            1 -> {
                // The settings tab hides both header areas and clears the title.
                binding.selectBookLayout.visibility = View.GONE
                binding.headerTitleLayout.visibility = View.GONE
                binding.headerView.setTitle("")
                switchFragment(1)
            }
        }
    }

    private fun switchFragment(type: Int) {
        // Positions other than 0 and 1 map to null, so the visible child stays as it is.
        val fragment = when (type) {
            0 -> {
                fragments[0]
            }

            1 -> {
                fragments[1]
            }

            else -> {
                null
            }
        }
        if (fragment != null) {
            showHideFragment(fragment)
        }
    }

    companion object {

        /**
         * An empty common string starts the fragment without a book and shows the guide dialog.
         */
        fun newInstance(common: String): WordMainFragment {
            val fragment = WordMainFragment()
            val bundle = Bundle()
            bundle.putString("COMMON", common)
            fragment.arguments = bundle
            return fragment
        }
    }
}
