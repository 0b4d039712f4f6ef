// Stand-in for the accessors Kotlin Android Extensions generated for layout fragment_home_work_report (the plugin is gone from Kotlin 2).
package kotlinx.android.synthetic.main.fragment_home_work_report

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.brasavia.common.view.CommonHeaderView
import com.brasavia.homework.common.view.NoDataTipView
import com.brasavia.homework.homeworkreport.view.TitleView
import com.brasavia.homework.homeworkreport.view.WorkView
import com.jlwx.student.R

/**
 * requireView() throws IllegalStateException when the fragment has no view, such as before
 * onCreateView returns or after onDestroyView. The accessors that Kotlin Android Extensions
 * generated gave null there instead, and they cached each view after its first lookup.
 */
val Fragment.btn_submit: Button get() = requireView().findViewById(R.id.btn_submit)
val Fragment.cl_all_empty: ConstraintLayout get() = requireView().findViewById(R.id.cl_all_empty)
val Fragment.cl_detail_change: ConstraintLayout get() = requireView().findViewById(R.id.cl_detail_change)
val Fragment.cl_empty: ConstraintLayout get() = requireView().findViewById(R.id.cl_empty)
val Fragment.layout_work_details_title: LinearLayout get() = requireView().findViewById(R.id.layout_work_details_title)
val Fragment.ll_situation: LinearLayout get() = requireView().findViewById(R.id.ll_situation)
val Fragment.mHeaderView: CommonHeaderView get() = requireView().findViewById(R.id.mHeaderView)
val Fragment.mRecyclerView: RecyclerView get() = requireView().findViewById(R.id.mRecyclerView)
val Fragment.mTitleView: TitleView get() = requireView().findViewById(R.id.mTitleView)
val Fragment.noDataTipView: NoDataTipView get() = requireView().findViewById(R.id.noDataTipView)
val Fragment.nsl_answer: NestedScrollView get() = requireView().findViewById(R.id.nsl_answer)
val Fragment.rv_situation: RecyclerView get() = requireView().findViewById(R.id.rv_situation)
val Fragment.s_empty: LinearLayout get() = requireView().findViewById(R.id.s_empty)
val Fragment.tv_analysis_situation: TextView get() = requireView().findViewById(R.id.tv_analysis_situation)
val Fragment.tv_answer_detail: TextView get() = requireView().findViewById(R.id.tv_answer_detail)
val Fragment.tv_empty: TextView get() = requireView().findViewById(R.id.tv_empty)
val Fragment.tv_show_all: TextView get() = requireView().findViewById(R.id.tv_show_all)
val Fragment.tv_situation: TextView get() = requireView().findViewById(R.id.tv_situation)
val Fragment.tv_work_details_time: TextView get() = requireView().findViewById(R.id.tv_work_details_time)
val Fragment.wv_answer: WorkView get() = requireView().findViewById(R.id.wv_answer)
val Fragment.wv_ques: WorkView get() = requireView().findViewById(R.id.wv_ques)
