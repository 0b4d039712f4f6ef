/*
 * Keeps one app-wide, in-memory list of wrong-book questions for the current subject and filters,
 * and serves it in pages of five. fetchPage answers from the list when the requested page is
 * already held. Otherwise it requests that page from the wrong-book API and appends the returned
 * rows. Every filter setter clears the list, so rows cached under old filters are dropped;
 * setSubject must be called before fetching and resets all filters to their defaults.
 */
package com.brasavia.lib_wrongbook.list.query;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.brasavia.lib_wrongbook.api.WrongBookApi;
import com.brasavia.lib_wrongbook.list.bean.QuestionListBean;
import com.brasavia.lib_wrongbook.list.bean.SubQueTypeBean;
import com.brasavia.lib_wrongbook.main.bean.SubjectPieceBean;
import com.drabelia.mkbase.http.PageList;
import com.drabelia.mkbase.http.RxHttpBuilder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>错题本列表本地缓存<br>
 */
public class QuestionListCache {
    /**
     * Created lazily by getInstance using double-checked locking.
     */
    private static QuestionListCache instance = null;
    // 已加载的题目缓存
    private final List<QuestionListBean> questionList = new ArrayList<>();
    private SubjectPieceBean subjectPiece;
    private SubQueTypeBean subQueType;
    private String state;
    private String schoolYear = "";

    /**
     * Before setSubject runs, state is empty and the type filter is null; fetchPage still refuses
     * to fetch until a subject is set.
     */
    private QuestionListCache() {
        subQueType = null;
        state = "";
    }

    public static QuestionListCache getInstance() {
        if (instance == null) {
            synchronized (QuestionListCache.class) {
                if (instance == null) {
                    instance = new QuestionListCache();
                }
            }
        }
        return instance;
    }

    /**
     * Serves as the map step of a network fetch: it adds the page's rows to the cache and passes
     * the same rows on to the subscriber.
     */
    private List appendRows(PageList pageList) {
        questionList.addAll(pageList.rows);
        return pageList.rows;
    }

    public void clear() {
        questionList.clear();
    }

    /**
     * Builds the all-types filter with an empty type id and sub type 0; fetchPage recognises it by
     * its name and sends an empty queTypeName for it.
     */
    public SubQueTypeBean allTypeBean() {
        SubQueTypeBean all = new SubQueTypeBean();
        all.setTypeId("");
        all.setTypeName("全部题型");
        all.setSubType("0");
        return all;
    }

    public Observable<List<QuestionListBean>> fetchPage(int page) {
        if (subjectPiece == null) {
            return Observable.error(new Throwable("SubjectBean 必须初始化"));
        }
        if (page < 1) {
            return Observable.error(new Throwable("page 必须 >=1"));
        }
        int pageSize = 5;
        // page * 5 marks the end of the requested page; e.g. page 2 with 12 cached rows gives 10 ≤
        // 12, so rows 5 to 9 come from the cache as a subList view of it, while page 3 needs 15
        // and goes to the network.
        int currentCount = page * pageSize;
        if (currentCount <= questionList.size()) {
            return Observable.just(
                    questionList.subList(currentCount - pageSize, currentCount)
            );
        } else {
            // 未缓存请求数据源头数据
            RxHttpBuilder builder = RxHttpBuilder.newBuilder(WrongBookApi.allErrorQuestionInfoUrl());
            builder.addParam("stuId", subjectPiece.getStuId());
            builder.addParam("schoolYear", schoolYear);
            builder.addParam("queType", subQueType == null ? "" : subQueType.getTypeId());
            builder.addParam("subType", subQueType == null ? "0" : subQueType.getSubType());
            // The type name is sent only for a specific type; the all-types filter and a null
            // filter both send an empty name.
            builder.addParam("queTypeName", subQueType != null &&
                    !TextUtils.equals(subQueType.getTypeName(), "全部题型")
                    ? subQueType.getTypeName() : ""
            );
            builder.addParam("state", state);
            builder.addParam("subId", subjectPiece.getSubId());
            builder.addParam("page", String.valueOf(page));
            builder.addParam("limit", String.valueOf(pageSize));
            // Rows reach the subscriber only after appendRows has stored them.
            return builder.asPageList(QuestionListBean.class)
                    .map(this::appendRows);
        }
    }

    /**
     * Out-of-range positions return null instead of throwing.
     */
    public QuestionListBean getQuestion(@IntRange(from = 0) int position) {
        if (position < 0 || questionList == null || position >= questionList.size()) {
            return null;
        }
        return questionList.get(position);
    }

    /**
     * Returns the live cached list, so callers see later appends and clears.
     */
    public List<QuestionListBean> getQuestions() {
        return questionList;
    }

    /**
     * Switching subject drops the cached rows and resets year, type and state to their defaults.
     */
    public void setSubject(SubjectPieceBean subjectPieceBean) {
        this.subjectPiece = subjectPieceBean;
        this.schoolYear = "";
        this.subQueType = allTypeBean();
        this.state = "0";
        questionList.clear();
    }

    /**
     * Any filter change empties the cache, so the next fetchPage(1) goes to the network.
     */
    public void setState(String state) {
        this.state = state;
        questionList.clear();
    }

    public void setSubQueType(SubQueTypeBean subQueType) {
        this.subQueType = subQueType;
        questionList.clear();
    }

    public void setSchoolYear(String schoolYear) {
        this.schoolYear = schoolYear;
        questionList.clear();
    }
}
