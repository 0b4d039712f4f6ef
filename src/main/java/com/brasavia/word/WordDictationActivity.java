/*
 * Opens the word dictation screen by chaining two network requests and then placing a
 * WordMainFragment in fl_content. initViews starts the book-list GET, and its success handler
 * passes the book list on to the cache POST. The result or failure of that POST decides which
 * string the fragment receives. Each request keeps its Disposable in a field that both guards
 * against a duplicate request and is disposed in onDestroy.
 */
package com.brasavia.word;

import android.content.Context;
import android.content.Intent;

import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.word.fragment.WordLearningFragment;
import com.brasavia.word.fragment.WordMainFragment;
import com.brasavia.word.model.BookInfoModel;
import com.brasavia.word.model.CommonCacheModel;
import com.brasavia.word.api.WordApiUrls;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.http.HttpRequest;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词默写入口Activity
 *
 * 流程：loadBookInfo(获取课本列表) → loadCommonCache(获取常用缓存)
 * 一级fragment容器：fl_content
 */
public class WordDictationActivity extends BaseActivity {

    private Disposable bookInfoDisposable;
    private Disposable commonCacheDisposable;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WordDictationActivity.class));
    }

    /**
     * This only delegates to start, so both entry points open the screen the same way.
     */
    public static void launch(Context context) {
        start(context);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_word_dictation;
    }

    @Override
    protected void initViews() {
        loadBookInfo();
    }

    /**
     * 第一步：加载课本列表
     */
    private void loadBookInfo() {
        // While the earlier subscription exists and is not disposed, the call returns without
        // sending a second request.
        if (bookInfoDisposable != null && !bookInfoDisposable.isDisposed()) {
            return;
        }
        HttpRequest httpCompat = HttpRequest.get(WordApiUrls.getBookListUrl());
            httpCompat.add("phase", UserInfoHelper.getPhase2());
            httpCompat.add("clazzLevel", "");
            httpCompat.add("subjectId", "03");
            httpCompat.add("publisherId", "");
            // A failure here only shows a toast, so the cache request never starts and no fragment
            // is loaded.
            bookInfoDisposable = httpCompat.asObservable(BookInfoModel.class).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.applyErrorHandler()).subscribe(
                    data -> onBookInfoLoaded(data),
                    throwable -> ToastUtils.show("暂无课本")
            );
        }

    private void onBookInfoLoaded(BookInfoModel data) {
        loadCommonCache(data.getBook_list());
    }

    /**
     * 第二步：加载常用缓存
     */
    private void loadCommonCache(List<BookInfoModel.BookListBean> bookList) {
        if (commonCacheDisposable != null && !commonCacheDisposable.isDisposed()) {
            return;
        }
        HttpRequest httpCompat = HttpRequest.post(WordApiUrls.getCommonCatchListUrl());
            httpCompat.add("uId", UserInfoHelper.getId2());
            httpCompat.add("appType", "601");
            // Unlike the book request, a failure here still loads the fragment, passing an empty
            // string.
            commonCacheDisposable = httpCompat.asObservable(CommonCacheModel.class).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.applyErrorHandler()).subscribe(
                    data -> onCommonCacheLoaded(bookList, data),
                    throwable -> onCommonCacheError(throwable)
            );
        }

    /**
     * 缓存的课本在课本列表中时传空串，否则传缓存列表
     */
    private void onCommonCacheLoaded(List<BookInfoModel.BookListBean> bookList, CommonCacheModel data) {
        if (data == null || bookList.isEmpty()) {
            showContentFragment("");
            return;
        }
        // Serialising the cache model to JSON and parsing it back as a BookBean copies the fields
        // whose JSON names match, which yields a book_id to compare against the list.
        BookInfoModel.BookBean cacheBook = GsonUtil.fromJson(GsonUtil.toJson(data), BookInfoModel.BookBean.class);
        List<String> allBookIds = new ArrayList<>();
        for (BookInfoModel.BookListBean bookListBean : bookList) {
            for (BookInfoModel.BookBean book : bookListBean.getBooks()) {
                allBookIds.add(book.getBook_id());
            }
        }
        // Example: if the books have ids A and B and the cached id is C, contains is false and the
        // catch list is passed; if the cached id is A, an empty string is passed.
        if (allBookIds.contains(cacheBook.getBook_id())) {
            showContentFragment("");
            return;
        }
        showContentFragment(data.getCatch_list());
    }

    private void onCommonCacheError(Throwable throwable) {
        showContentFragment("");
    }

    private void showContentFragment(String catchList) {
        // The root fragment is loaded only while no WordMainFragment is found, so a repeated
        // call does not add another one.
        if (findFragment(WordMainFragment.class) == null) {
            loadRootFragment(ViewIds.fl_content, WordMainFragment.Companion.newInstance(catchList));
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing both subscriptions stops results from reaching the handlers once the activity
        // is destroyed. Each field stays null until its request has been sent, hence the null
        // checks.
        if (bookInfoDisposable != null) {
            bookInfoDisposable.dispose();
        }
        if (commonCacheDisposable != null) {
            commonCacheDisposable.dispose();
        }
        super.onDestroy();
    }

}
