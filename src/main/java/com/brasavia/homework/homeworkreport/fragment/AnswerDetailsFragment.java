/*
 * Shows one excellent answer in detail: the student's name as the header title, the question
 * title, the answer's attached resources in a grid or list, and, when the answer has a question
 * id, the question itself in a WebView loaded from a local MathJax page. initViews reads the
 * entity, subject id and homework type code from the arguments written by newInstance, loads the
 * page and registers JsBridge under the name Android. When the page calls callHtmlData, the bridge
 * picks a request by type code, and each show method turns the result into a javascript: call that
 * injects the question into the page. Subscriptions end with the view, either through the
 * disposable field in onDestroyView or through RxLife.
 */
package com.brasavia.homework.homeworkreport.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brasavia.common.audio.play.AudioPlayManager;
import com.brasavia.common.config.UrlConfig;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.utils.AppUtils;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.decoration.GridSpaceDecoration;
import com.brasavia.homework.dotikuhomework.model.JYTikuModel.JYTiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuQuesModelResponse;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuSmallQuesBean;
import com.brasavia.homework.dotikuhomework.model.TikuQuesTagIdsModel;
import com.brasavia.homework.dotikuhomework.model.TikuWebObjQuesModel;
import com.brasavia.homework.dotikuhomework.preview.TiKuHtmlBuilder;
import com.brasavia.homework.dotikuhomework.preview.TikuSimilarSubmitHelper;
import com.brasavia.homework.dotikuhomework.view.ExtendedWebView;
import com.brasavia.homework.homeworkreport.adapter.AnswerDetailsAdapter;
import com.brasavia.homework.homeworkreport.entity.ExcellentAnswerEntity;
import com.renmenex.mango.ImageBrowseActivity;
import com.renmenex.mango.model.MangoConfigModel;
import com.renmenex.mango.model.MultiplexImage;
import com.drabelia.mkbase.base.BaseFragment;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.http.RxHttpBuilder;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

import app.layout.DimenRes2;
import app.layout.IdRes2;
import app.layout.LayoutIds;
import app.config.flags.ApiUrls;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件：com.brasavia.homework.homeworkreport.fragment
 * 简述：优秀答卷 详情
 **/
public class AnswerDetailsFragment extends BaseFragment {


    private ExcellentAnswerEntity answerEntity;
    private ExtendedWebView webView;
    private AnswerDetailsAdapter adapter;

    private Disposable disposable;
    private String subId; //题库id
    private String hwTypeCode;

    /**
     * Object exposed to the page's JavaScript. Its methods are invoked on a WebView background
     * thread, not on the UI thread.
     */
    private class JsBridge{
        /**
         * Bound to the main looper so the requests and the later evaluateJavascript calls start on
         * the UI thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        public JsBridge(){

        }

        @JavascriptInterface
        public void callHtmlData(){  //加载完成后 才会掉该方法
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Type code 103 uses its own question endpoint and page function; every other
                    // code goes through loadQuestionDetail.
                    if(TextUtils.equals("103", hwTypeCode)){
                        loadJyQuestion();
                    }else {
                        loadQuestionDetail();
                    }
                }
            });
        }
    }

    /**
     * 获取 聚优的题目详情
     */
    private void loadJyQuestion(){

        // Skips when a previous subscription is still live. RxJava marks a lambda subscriber
        // disposed once it completes or errors, so a finished request does not block a new one.
        if(!(disposable==null||disposable.isDisposed())){
            return;
        }

        // Sends the question id that ExcellentAnswerFragment.showExcellentAnswers copies onto the
        // entity, the subject id passed in as SUB_ID, and the current user id.
        RxHttpBuilder rh = RxHttpBuilder.get(ApiUrls.getQuestionUrl());
        rh.addParam("id", answerEntity.getQuestionId());
        rh.addParam("subjectId", subId);
        rh.addParam("userId", UserInfoHelper.getId2());

        // ioTransformer moves the request off the main thread and mainTransformer brings the
        // result back, so showJyQuestion can touch the WebView.
        this.disposable = rh.asResponse2(JYTiKuQuesModel.class)
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(new Consumer<JYTiKuQuesModel>() {
                    @Override
                    public void accept(JYTiKuQuesModel model) throws Exception {
                        showJyQuestion(model);
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showLoadError();
                    }
                });
    }

    private void loadQuestionDetail(){

        if(!(disposable==null||disposable.isDisposed())){
            return;
        }

        // Codes 104, 110 and 112 fetch from batch endpoints that return a list; all other codes
        // fetch a single content bean.
        if(TextUtils.equals("104",hwTypeCode)||TextUtils.equals("110",hwTypeCode)||TextUtils.equals("112",hwTypeCode)){

            RxHttpBuilder rh;
            // 104 and 112 send the id as qIds together with the subject and student ids; 110 sends
            // it alone as queIds to a different endpoint.
            if (TextUtils.equals("104",hwTypeCode)||TextUtils.equals("112",hwTypeCode)) {
                rh = RxHttpBuilder.get(ApiUrls.getQuestionInfoBatchUrl());
                rh.addParam("qIds", answerEntity.getQuestionId());
                rh.addParam("subId", subId);
                rh.addParam("stuId", UserInfoHelper.getId2());
            } else {
                rh = RxHttpBuilder.get(ApiUrls.getDtQuestionBatchUrl());
                rh.addParam("queIds", answerEntity.getQuestionId());
            }

            ((ObservableLife)rh.asList(TiKuQuesModelResponse.DataBean.class)
                    .compose(RxSchedulers.ioTransformer())
                    .as(RxLife.asOnMain(this)))
                    .subscribe(new Consumer<List<TiKuQuesModelResponse.DataBean>>() {
                        @Override
                        public void accept(List<TiKuQuesModelResponse.DataBean> dataBeans) throws Exception {
                            showQuestionWithAnswer(dataBeans);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            showLoadError();
                        }
                    });

        }else {
            // Single-question endpoint; its result is rendered by showQuestionBean.
            RxHttpBuilder rh = RxHttpBuilder.get(ApiUrls.getQuesInfosUrl());
            rh.addParam("questionId", answerEntity.getQuestionId());
            rh.addParam("subId", subId);
            rh.addParam("stuId", UserInfoHelper.getId2());

            this.disposable = rh.asBean(TiKuQuesModelResponse.DataContentBean.class)
                    .compose(RxSchedulers.ioTransformer())
                    .compose(RxSchedulers.mainTransformer())
                    .subscribe(new Consumer<TiKuQuesModelResponse.DataContentBean>() {
                        @Override
                        public void accept(TiKuQuesModelResponse.DataContentBean bean) throws Exception {
                            showQuestionBean(bean);
                        }
                    },new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            showLoadError();
                        }
                    });
        }
    }

    /**
     * Posts to the main thread so any callback thread can call it, and drops the toast once the
     * fragment no longer has a context.
     */
    private void showLoadError() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "题目加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showJyQuestion(JYTiKuQuesModel model){
        if(model != null){
            // The model is serialized whole to JSON and placed unquoted as the argument, so the
            // page receives it as an object literal.
            TikuWebObjQuesModel webModel = new TikuWebObjQuesModel(null, model, true);
            String tagIds = GsonUtil.toJson(new TikuQuesTagIdsModel(model));
            String msg = "javascript:loadJYObjQuesStr(" + GsonUtil.toJson(webModel) + ")";
            webView.evaluateJavascript(msg, null);
        }
    }

    private void showQuestionWithAnswer(List<TiKuQuesModelResponse.DataBean> dataBeans) {
        // Renders only the first question of the first returned bean. An empty result, or one with
        // no questions, leaves the page unchanged.
        if (dataBeans != null && dataBeans.size() > 0 && dataBeans.get(0).getData().getQs().size() > 0) {
            String htmlData = TiKuHtmlBuilder.buildSmallQuesHtml(1, (TiKuSmallQuesBean) dataBeans.get(0).getData().getQs().get(0), dataBeans.get(0).getData());
            String quesHtml = TikuSimilarSubmitHelper.escapeContent(htmlData);
            String tagIds = GsonUtil.toJson(new TikuQuesTagIdsModel(dataBeans.get(0).getData()));
            // For every type id other than 7, String.replace removes each literal occurrence of
            // the characters \$\$ from the escaped HTML; type 7 keeps them.
            if(!answerEntity.getTypeid().equals("7")){
                quesHtml = quesHtml.replace("\\$\\$","");
            }
            // The escaped HTML and the tag-id JSON become the two single-quoted arguments of
            // loadQuesHtmlWithAnswer.
            String msg = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s')", quesHtml, tagIds);
            webView.evaluateJavascript(msg, null);
        }
    }

    private void showQuestionBean(TiKuQuesModelResponse.DataContentBean bean) {
        if (bean != null) {
            // For code 105 the HTML is corrected in place first, so this call must come before
            // getHtml reads it.
            if(TextUtils.equals(hwTypeCode,"105")){
                TiKuHtmlBuilder.fixQuesHtml(bean.getData().getData());
            }
            String quesHtml = bean.getData().getData().getHtml();
            quesHtml = TikuSimilarSubmitHelper.escapeContent(quesHtml);
            String tagIds = GsonUtil.toJson(new TikuQuesTagIdsModel(bean.getData().getData()));
            String msg = String.format("javascript:loadQuesHtmlWithAnswer('%s','%s')", quesHtml, tagIds);
            webView.evaluateJavascript(msg, null);
        }
    }

    /**
     * The three keys written here are the ones initViews reads back.
     */
    public static AnswerDetailsFragment newInstance(ExcellentAnswerEntity data, String subId, String hwTypeCode) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("EXCELLENT_KEY", data);
        arguments.putString("SUB_ID", subId);
        arguments.putString("HW_TYPE_CODE", hwTypeCode);
        AnswerDetailsFragment fragment = new AnswerDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending single-question request so its callback cannot reach the destroyed
        // WebView.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onSupportInvisible() {
        // Whenever the fragment leaves view, stops the page's audio through JavaScript and
        // releases the shared audio player.
        super.onSupportInvisible();
        pauseAudio5();
        AudioPlayManager.INSTANCE.release(); //页面停止时，暂停音乐播放
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_answer_details;
    }

    @Override
    protected void initViews() {
        // Without arguments or an entity, the screen stays empty.
        if (getArguments() == null) {
            return;
        }
        answerEntity = getArguments().getParcelable("EXCELLENT_KEY");
        if (null == answerEntity) {
            return;
        }
        subId = getArguments().getString("SUB_ID");
        hwTypeCode = getArguments().getString("HW_TYPE_CODE");
        CommonHeaderView mHeaderView = (CommonHeaderView) findView(IdRes2.mHeaderView);
        mHeaderView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the back icon inside the header reacts; it pops this fragment off the
                // stack.
                if (v.getId() == IdRes2.iv_back) {
                    pop();
                }
            }
        });
        mHeaderView.setTitle(answerEntity.getStuDisplayName());
        TextView tv = (TextView) findView(IdRes2.tv_question_title);
        tv.setText(answerEntity.getTitle());
        // For code 202, the question title line is hidden.
        if("202".equals(hwTypeCode)){
            tv.setVisibility(View.GONE);
        }
        // An empty resource list returns here, so the question WebView set up below also stays
        // hidden and unloaded.
        if (answerEntity.getResourceList() == null || answerEntity.getResourceList().isEmpty()) {
            return;
        }
        RecyclerView rlv_resource = (RecyclerView) findView(IdRes2.rlv_resource);
        adapter = new AnswerDetailsAdapter(answerEntity.getResourceList());
        // The layout is chosen from the first resource's type only. Images get a grid whose column
        // count AppUtils.calcItemWidth derives from the two dimensions, and recordings get a
        // vertical list with top padding. Other types set no layout manager here.
        int resType = answerEntity.getResourceList().get(0).getResType();//类型-1、文本2、图片3、录音4、视频
        if (resType == 2) {
            int columns = AppUtils.calcItemWidth(DimenRes2.dp_34, DimenRes2.dp_100);
            GridLayoutManager manager = new GridLayoutManager(getContext(), columns);
            rlv_resource.setLayoutManager(manager);
            int padding= ResourceExtKt.getDimenPixelSize(DimenRes2.dp_11);
            rlv_resource.addItemDecoration(new GridSpaceDecoration(padding,padding,padding,padding,padding,padding));
        } else if (resType == 3) {
            rlv_resource.setPadding(0, ResourceExtKt.getDimenPixelSize(DimenRes2.dp_10),0,0);
            rlv_resource.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        rlv_resource.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads through the adapter field rather than the callback parameter, which has
                // the raw type.
                ExcellentAnswerEntity.ResourceListBean item = AnswerDetailsFragment.this.adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Only image items open the browser. The whole data list is converted, so position
                // also serves as the index of the starting image.
                if (item.getResType() == 2) {
                    ImageBrowseActivity.start(requireContext(), new MangoConfigModel(toMultiplexImages(AnswerDetailsFragment.this.adapter.getData()), position, true, false));
                }
            }
        });

        // The WebView and its bridge are set up only when the answer has a question id, which is
        // why pauseAudio5 checks webView for null.
        if(!TextUtils.isEmpty(answerEntity.getQuestionId())){
            webView = (ExtendedWebView) findView(IdRes2.webview);
            webView.setVisibility(View.VISIBLE);
            WebSettings settings = webView.getSettings();
            // JavaScript must be on for both the bridge and the javascript: calls.
            settings.setJavaScriptEnabled(true);
            //设置本地调用对象及其接口
            webView.loadUrl("file:///android_asset/tikuweb/mathjax.html");
            webView.addJavascriptInterface(new JsBridge(), "Android");
        }


    }

    /**
     * Maps each resource, in order, to an image whose URL has the default host applied, so image
     * indexes line up with adapter positions.
     */
    public List<MultiplexImage> toMultiplexImages(List<ExcellentAnswerEntity.ResourceListBean> imagePath) {
        List<MultiplexImage> images = new ArrayList<>();
        ExcellentAnswerEntity.ResourceListBean bean;
        for (int i = 0, size = imagePath.size(); i < size; i++) {
            bean  = imagePath.get(i);
            images.add(new MultiplexImage(UrlConfig.withDefaultHost(bean.getFileUrl())));
        }
        return images;
    }

    public void pauseAudio5() {
        if (webView != null) {
            // The result is ignored; the empty callback only fills the parameter.
            webView.evaluateJavascript("javascript:pauseAudio()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }
    }
}
