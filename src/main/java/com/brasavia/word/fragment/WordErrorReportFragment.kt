/*
 * Lets the user flag what is wrong with one word question. It shows the word, lists five fixed
 * error types that toggle on tap, and on submit sends the chosen type ids as one comma-joined
 * string together with the word and question id. The screen closes once the request returns. The
 * word and question id come only from the arguments set by newInstance. The list lives in the
 * adapter built in initViews, so initViews must have run before onLazyLoad fills it.
 */
package com.brasavia.word.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.brasavia.word.R
import com.brasavia.word.adapter.WordErrorAdapter
import com.brasavia.word.api.WordTaskApi
import com.brasavia.word.databinding.FragmentWordErrorReportBinding
import com.brasavia.word.model.ErrorTypeModel
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.handleError
import com.drabelia.mkbase.ext.isActive
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.utils.ToastUtils
import kotlinx.coroutines.Job

class WordErrorReportFragment : BaseFragment(R.layout.fragment_word_error_report),
    View.OnClickListener {

    private val binding by FragmentViewBinding(
        FragmentWordErrorReportBinding::class.java, this
    )
    /**
     * Falls back to an empty string when the argument is absent or not a String; questionId below
     * follows the same rule.
     */
    private val word by lazy {
        val w = arguments?.get("ERROR_WORD")
        if (w is String) w else ""
    }
    private val questionId by lazy {
        val quesiontId = arguments?.get("ERROR_QUESTION_ID")
        if (quesiontId is String) quesiontId else ""
    }

    private lateinit var adapter: WordErrorAdapter
    private var reportJob: Job? = null

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadErrorTypes()
    }

    override fun initViews() {
        binding.headerView.setListener(this)
        binding.wrongWord.text = word
        binding.errorSubmit.setOnClickListener(this)
        binding.recyclerView.apply { layoutManager = LinearLayoutManager(requireContext()) }
        adapter = WordErrorAdapter().apply {
            setOnItemClickListener { _, _, position ->
                getItem(position)?.let {
                    // Selection is stored on the model itself, which is what the submit handler
                    // later reads back from adapter.data.
                    it.isSelect = !it.isSelect
                    notifyDataSetChanged()
                }
            }
        }
        binding.recyclerView.apply { adapter = this@WordErrorReportFragment.adapter }
    }

    private fun loadErrorTypes() {
        val data = listOf(
            ErrorTypeModel("1", "单词错误", false),
            ErrorTypeModel("2", "词意错误", false),
            ErrorTypeModel("3", "音频错误", false),
            ErrorTypeModel("4", "音标错误", false),
            ErrorTypeModel("5", "选项错误", false)
        )
        // Replaces the whole list, so every item starts unselected each time this runs.
        adapter.replaceData(data)
    }

    private fun reportWrongQuestion(wrongType: String) {
        // a report is still running, ignore repeated submits
        if (reportJob.isActive()) {
            return
        }
        // The request runs in the view lifecycle scope. The screen pops only after the API call
        // completes, while an error is passed to handleError and leaves the screen open.
        reportJob = viewLifecycleOwner.lifecycleScope.launchSafely(
            {
                WordTaskApi.reportWrongQuestion(word, questionId, wrongType)
                _mActivity.pop()
            },
            { it.handleError() }
        ) {}
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                _mActivity.pop()
            }

            R.id.tv_error_submit -> {
                // Ids keep list order, not tap order: picking types 3 then 1 gives ["1", "3"],
                // which is joined below as "1,3".
                val filter = adapter.data.filter { it.isSelect }.map { it.typeId }
                // Nothing is sent when no type is chosen; a toast asks the user to pick an error
                // type first.
                if (filter.isEmpty()) {
                    ToastUtils.show("请先选择错误类型")
                    return
                }
                val join = TextUtils.join(",", filter)
                reportWrongQuestion(join)
            }
        }
    }

    companion object {

        /**
         * Both values are stored as Strings, matching the type checks in the lazy properties that
         * read them back.
         */
        fun newInstance(word: String, questionId: String): WordErrorReportFragment {
            val fragment = WordErrorReportFragment()
            val bundle = Bundle()
            bundle.putString("ERROR_WORD", word)
            bundle.putString("ERROR_QUESTION_ID", questionId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
