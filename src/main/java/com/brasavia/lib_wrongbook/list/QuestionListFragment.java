/*
 * Shows a paged list of one subject's wrong questions, filtered by school year, question sub-type
 * and mastery state through drop-down popups. Each filter choice is written to the
 * QuestionListCache singleton, and then loadQuestions(true) restarts from page 1. Every load first
 * resolves a school year, either from the year popup's selection or by fetching the year list and
 * building that popup, and then asks the cache for the page. Item buttons open either a review
 * screen at that position or a similar-question practice screen through SimilarQuesManager. Three
 * disposables keep the list load, the sub-type fetch and the similar-question load from each
 * running twice at once.
 */
package com.brasavia.lib_wrongbook.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.view.CommonEmptyView;
import com.brasavia.lib_wrongbook.R;
import com.brasavia.lib_wrongbook.analogy.TiKuAnalogyMainFragment;
import com.brasavia.lib_wrongbook.analogy.listops.SimilarQuesManager;
import com.brasavia.lib_wrongbook.api.WrongBookApi;
import com.brasavia.lib_wrongbook.list.adapter.QuestionListAdapter;
import com.brasavia.lib_wrongbook.list.bean.QuestionListBean;
import com.brasavia.lib_wrongbook.list.bean.SchoolYearBean;
import com.brasavia.lib_wrongbook.list.bean.SubQueTypeBean;
import com.brasavia.lib_wrongbook.list.query.QuestionListCache;
import com.brasavia.lib_wrongbook.list.response.SubQueTypeResponse;
import com.brasavia.lib_wrongbook.main.bean.SubjectPieceBean;
import com.brasavia.lib_wrongbook.review.ReviewMainFragment;
import com.brasavia.lib_wrongbook.view.DownSelectPopupView;
import com.brasavia.lib_wrongbook.view.TiKuWebViewManager;
import com.gyf.immersionbar.ImmersionBar;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.view.CommonLoadView;
import com.rxjava.rxlife.RxLife;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionListFragment extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView rightTitleView;
    /**
     * The next page to request: reset to 1 on refresh and incremented after each successful load,
     * so a failed load leaves it pointing at the same page.
     */
    private int pageIndex = 1;
    private QuestionListAdapter questionAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DownSelectPopupView yearPopup;
    private CommonEmptyView emptyView;
    private DownSelectPopupView graspPopup;
    private DownSelectPopupView typePopup;
    private ImageView yearSelectIcon;
    private ImageView typeSelectIcon;
    private ImageView graspSelectIcon;
    private TextView yearSelectName;
    private TextView typeSelectName;
    private TextView graspSelectName;
    /**
     * Parsed from the arguments in initViews; its student id and subject id are sent with the year
     * and sub-type requests.
     */
    private SubjectPieceBean subjectBean;
    private ConstraintLayout yearSelectLayout;
    private ConstraintLayout typeSelectLayout;
    private ConstraintLayout graspSelectLayout;
    /**
     * While this is non-null and not disposed a list load is running, and loadQuestions drops new
     * calls instead of queuing them.
     */
    private Disposable loadListDisposable;
    private Disposable subTypeDisposable;
    private Disposable analogyDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViews() {
        // Without arguments, or when the subject JSON does not parse, no views are wired.
        if (getArguments() == null) {
            return;
        }
        String json = getArguments().getString("KEY_SUBJECT_BEAN");
        subjectBean = GsonUtil.fromJson(json, SubjectPieceBean.class);
        if (subjectBean == null) {
            return;
        }
        emptyView = new CommonEmptyView(requireContext(), "暂无题目", true);
        findView(R.id.iv_back).setOnClickListener(this);
        TextView tvTitle = (TextView) findView(R.id.tv_common_title);
        tvTitle.setText(subjectBean.getSubName());
        yearSelectLayout = (ConstraintLayout) findView(R.id.cl_select_year);
        typeSelectLayout = (ConstraintLayout) findView(R.id.cl_select_type);
        graspSelectLayout = (ConstraintLayout) findView(R.id.cl_select_grasp);
        yearSelectLayout.setOnClickListener(this);
        typeSelectLayout.setOnClickListener(this);
        graspSelectLayout.setOnClickListener(this);
        yearSelectName = (TextView) findView(R.id.tv_select_year_name);
        typeSelectName = (TextView) findView(R.id.tv_select_type_name);
        graspSelectName = (TextView) findView(R.id.tv_select_grasp_name);
        yearSelectIcon = (ImageView) findView(R.id.iv_select_year_icon);
        typeSelectIcon = (ImageView) findView(R.id.iv_select_type_icon);
        graspSelectIcon = (ImageView) findView(R.id.iv_select_grasp_icon);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Sets the pull distance needed to start a refresh.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        recyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is keyed by this fragment's hashCode string; onDestroyView releases the same
        // key from TiKuWebViewManager, so both must stay built the same way.
        questionAdapter = new QuestionListAdapter(String.valueOf(hashCode()));
        recyclerView.setAdapter(questionAdapter);
        questionAdapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        questionAdapter.setOnItemChildClickListener(this::onItemChildClick);
        rightTitleView = (TextView) findView(R.id.tv_right_title);
        rightTitleView.setVisibility(View.GONE);
        rightTitleView.setOnClickListener(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.common_title, getView());
        immersionBar.init();
    }

    /**
     * getItem may return null for a position with no item, in which case the click is ignored. The
     * subject name is sent as dynamic data with each point report.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        QuestionListBean questionBean = questionAdapter.getItem(position);
        if (questionBean == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("sub", questionBean.getSubject_name());
        int viewId = view.getId();
        if (viewId == R.id.tv_analogy) {
            analogyClick(questionBean);
            PointNormal.save("0023", map -> {
                map.setDy_data(data);
                return null;
            });
        } else if (viewId == R.id.tv_review
                || viewId == R.id.view_mark_touch) {
            startFragment(ReviewMainFragment.newInstance(position));
            PointNormal.save("0022", map -> {
                map.setDy_data(data);
                return null;
            });
        }
    }

    /**
     * Each time the fragment becomes visible, the subject is pushed to the cache and the list
     * reloads from page 1, so returning from review or practice shows current data.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        QuestionListCache.getInstance().setSubject(subjectBean);
        loadQuestions(true);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        questionAdapter.pauseAllAudio();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            pop();
        } else if (viewId == R.id.cl_select_year) {
            showYearPopup();
        } else if (viewId == R.id.cl_select_type) {
            showTypePopup();
        } else if (viewId == R.id.cl_select_grasp) {
            showGraspPopup();
        }
    }

    /**
     * Built once and reused. The items are the state values sent through the cache, in the order
     * all ("2"), not mastered ("0"), mastered ("1"); any value other than "2" or "0" is labelled
     * as mastered.
     */
    private void showGraspPopup() {
        if (graspPopup == null) {
            List<String> graspList = new ArrayList<>();
            graspList.add("2");
            graspList.add("0");
            graspList.add("1");
            graspPopup = new DownSelectPopupView<String>(getContext(), graspList, 1, graspSelectIcon, graspSelectName) {
                @Override
                public String getItemText(String bean) {
                    if (bean.equals("2")) {
                        return "全部";
                    }
                    if (bean.equals("0")) {
                        return "未掌握";
                    }
                    return "已掌握";
                }
            };
            graspPopup.setOnSelectListener(
                    (view, position) -> onGraspSelected(view, position)
            );
        }
        graspPopup.showPopupWindow(R.id.cl_select_title);
    }

    /**
     * The year popup exists only after a year list has been fetched. Until then a tap starts a
     * refreshing load that builds the popup but does not show it, so a second tap is needed.
     */
    private void showYearPopup() {
        if (yearPopup != null) {
            yearPopup.showPopupWindow(R.id.cl_select_title);
        } else {
            loadQuestions(true);
        }
    }

    /**
     * Same guard as the list load: a tap while a similar-question load runs is ignored. This load
     * is disposed in onDestroyView.
     */
    private void analogyClick(final QuestionListBean question) {
        if (analogyDisposable != null && !analogyDisposable.isDisposed()) {
            return;
        }
        SimilarQuesManager manager = SimilarQuesManager.INSTANCE;
        manager.setQuestionListBean(question);
        CommonLoadView.show();
        // The loading view is dismissed on success, error or dispose; errors only show a toast.
        analogyDisposable = manager.loadSimilarQues().doFinally(CommonLoadView::dismissAllViews)
                .subscribe(this::onAnalogyLoaded, throwable -> ToastUtils.showShort(throwable.getMessage()));
    }

    @Override
    public void onRefresh() {
        loadQuestions(true);
    }

    private void loadMore() {
        loadQuestions(false);
    }

    /**
     * An empty similar-question list shows a toast instead of navigating.
     */
    private void onAnalogyLoaded(List<?> list) {
        if (list.size() > 0) {
            startFragment(TiKuAnalogyMainFragment.Companion.newInstance(true, ""));
        } else {
            ToastUtils.showShort("该题暂无巩固练习");
        }
    }

    /**
     * Loads a page into the list; isRefresh true restarts at page 1 and replaces the data, false
     * appends the next page.
     */
    private void loadQuestions(final boolean isRefresh) {
        if (loadListDisposable != null && !loadListDisposable.isDisposed()) {
            return;
        }
        // A refresh shows the spinner and disables load-more so scrolling cannot request a later
        // page mid-refresh. It then clears the cache and resets the page counter.
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(true);
            questionAdapter.setEnableLoadMore(false);
            QuestionListCache.getInstance().clear();
            pageIndex = 1;
        }

        Observable<SchoolYearBean> observable;
        // Once the year popup exists its current selection is reused, so no year request is made.
        // Otherwise the year list is fetched and its first entry becomes the default year.
        if (yearPopup != null && yearPopup.getSelectedItem() != null) {
            observable = Observable.just((SchoolYearBean) yearPopup.getSelectedItem());
        } else {
            RxHttpBuilder builder = RxHttpBuilder.get(WrongBookApi.schoolYearListUrl());
            builder.addParam("stuId", subjectBean.getStuId());
            builder.addParam("classId", UserInfoHelper.getClassId2());
            observable = builder.asList(SchoolYearBean.class)
                    .flatMap(list -> {
                        // An empty year list becomes an error, which reaches onLoadError and shows
                        // its message as a toast.
                        if (list.isEmpty()) {
                            return Observable.error(new Throwable("获取学年失败"));
                        }
                        SchoolYearBean schoolYearBean = list.get(0);
                        QuestionListCache.getInstance().setSchoolYear(schoolYearBean.getSchoolYear());
                        yearPopup = createYearPopup(list);
                        return Observable.just(schoolYearBean);
                    });
        }
        // pageIndex is read when the year resolves. RxLife delivers results on the main thread and
        // ends the subscription with the fragment's lifecycle.
        loadListDisposable = observable
                .flatMap(schoolYearBean -> QuestionListCache.getInstance().fetchPage(pageIndex))
                .doFinally(() -> {
                    questionAdapter.setEnableLoadMore(true);
                    swipeRefreshLayout.setRefreshing(false);
                    if (questionAdapter.getEmptyView() == null) {
                        questionAdapter.setEmptyView(emptyView);
                    }
                })
                .as(RxLife.asOnMain(this))
                .subscribe(list -> onQuestionsLoaded(isRefresh, list), this::onLoadError);
    }

    private void onQuestionsLoaded(boolean isRefresh, List<QuestionListBean> list) {
        // For example, a refresh sets the counter to 1, this success moves it to 2, and the next
        // load-more fetches page 2.
        pageIndex++;
        // Fewer than 5 items marks the last page. For example, 4 items end paging, while exactly 5
        // keep it open until a later page comes back short. On a refresh, loadMoreEnd(true) hides
        // the end footer.
        if (list.size() < 5) {
            questionAdapter.loadMoreEnd(isRefresh);
        } else {
            questionAdapter.loadMoreComplete();
        }
        if (isRefresh) {
            questionAdapter.setNewData(list);
        } else {
            questionAdapter.addData(list);
        }
    }

    /**
     * loadMoreFail lets the user retry, and because pageIndex was not advanced the retry asks for
     * the same page.
     */
    private void onLoadError(Throwable throwable) {
        questionAdapter.loadMoreFail();
        ToastUtils.showShort(throwable.getMessage());
    }

    /**
     * The sub-types are fetched on the first tap only, then the popup is built and shown; later
     * taps reuse it. Taps during the fetch are ignored.
     */
    private void showTypePopup() {
        if (subTypeDisposable != null && !subTypeDisposable.isDisposed()) {
            return;
        }
        if (typePopup == null) {
            RxHttpBuilder builder = RxHttpBuilder.get(WrongBookApi.subQueTypeListUrl());
            builder.addParam("subId", subjectBean.getSubId());
            subTypeDisposable = builder.asClass(SubQueTypeResponse.class)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(this::onSubTypesLoaded, throwable -> ToastUtils.showShort(throwable.getMessage()));
        } else {
            typePopup.showPopupWindow(R.id.cl_select_title);
        }
    }

    private void onSubTypesLoaded(SubQueTypeResponse subQueTypeResponse) {
        typePopup = createTypePopup(subQueTypeResponse.getData());
        typePopup.showPopupWindow(R.id.cl_select_title);
    }

    private DownSelectPopupView createTypePopup(List<SubQueTypeBean> subQueTypeBeanList) {
        // Prepends the cache's "all types" entry to the fetched list, so index 0 is always that
        // entry and the popup is built with 0.
        subQueTypeBeanList.add(0, QuestionListCache.getInstance().allTypeBean());
        DownSelectPopupView<SubQueTypeBean> popup = new DownSelectPopupView<SubQueTypeBean>(getContext(), subQueTypeBeanList, 0, typeSelectIcon, typeSelectName) {
            @Override
            public String getItemText(SubQueTypeBean bean) {
                return bean.getTypeName();
            }
        };
        popup.setOnSelectListener((view, position) -> onTypeSelected(view, position));
        return popup;
    }

    /**
     * Stores the chosen sub-type on the cache, then refreshes the list from page 1.
     */
    private void onTypeSelected(DownSelectPopupView view, int position) {
        SubQueTypeBean typeBean = (SubQueTypeBean) view.getItem(position);
        if (typeBean == null) {
            return;
        }
        QuestionListCache.getInstance().setSubQueType(typeBean);
        loadQuestions(true);
    }

    /**
     * The stored state is one of "2", "0" or "1" from the grasp list.
     */
    private void onGraspSelected(DownSelectPopupView view, int position) {
        String grasp = (String) view.getItem(position);
        if (grasp == null) {
            return;
        }
        QuestionListCache.getInstance().setState(grasp);
        loadQuestions(true);
    }

    /**
     * Only the school year string is stored; the popup keeps the chosen bean, and later loads
     * reuse it as their year.
     */
    private void onYearSelected(DownSelectPopupView view, int position) {
        SchoolYearBean schoolYearBean = (SchoolYearBean) view.getItem(position);
        if (schoolYearBean == null) {
            return;
        }
        QuestionListCache.getInstance().setSchoolYear(schoolYearBean.getSchoolYear());
        loadQuestions(true);
    }

    /**
     * Each entry is labelled with its school year string; the list order is the order the server
     * returned, and the popup is built with 0.
     */
    private DownSelectPopupView createYearPopup(List<SchoolYearBean> schoolYearBeanList) {
        DownSelectPopupView<SchoolYearBean> popup = new DownSelectPopupView<SchoolYearBean>(getContext(), schoolYearBeanList, 0, yearSelectIcon, yearSelectName) {
            @Override
            public String getItemText(SchoolYearBean bean) {
                return bean.getSchoolYear();
            }
        };
        popup.setOnSelectListener((view, position) -> onYearSelected(view, position));
        return popup;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (analogyDisposable != null) {
            analogyDisposable.dispose();
        }
        if (subTypeDisposable != null) {
            subTypeDisposable.dispose();
        }
        // Releases the web views registered under this fragment's key, which is the same key given
        // to the adapter.
        TiKuWebViewManager.getInstance().release(String.valueOf(hashCode()));
    }

}
