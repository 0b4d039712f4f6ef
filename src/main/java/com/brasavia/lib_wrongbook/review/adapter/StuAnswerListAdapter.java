/*
 * Renders a student's successive answer attempts to one question, one row per attempt.
 * buildAnswerText turns an attempt into either coloured, numbered text or, when a fill-in answer
 * contains a formula, a plain String of JSON. convert takes that String type as the signal to show
 * the answer in a web view instead of the text view. Attempts carrying picture answers show a
 * three-column image grid whose cells open a full-screen image browser.
 */
package com.brasavia.lib_wrongbook.review.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.brasavia.common.config.ApiUrls;
import com.brasavia.lib_wrongbook.ColorRes;
import com.brasavia.lib_wrongbook.DimenRes2;
import com.brasavia.lib_wrongbook.DrawableRes;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;
import com.brasavia.lib_wrongbook.analogy.model.FillEvaStuAnswerBean;
import com.brasavia.lib_wrongbook.review.bean.ReviewModel;
import com.brasavia.common.view.decoration.GridSpaceDecoration;
import com.brasavia.lib_wrongbook.view.TiKuWebView;
import com.brasavia.lib_wrongbook.view.TiKuWebViewManager;
import com.renmenex.mango.ImageBrowseActivity;
import com.renmenex.mango.model.MangoConfigModel;
import com.renmenex.mango.model.MultiplexImage;
import com.drabelia.mkbase.ext.ResourceExtKt;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class StuAnswerListAdapter extends BaseQuickAdapter<ReviewModel.StuAnswerInfoBean, BaseViewHolder> {
    /**
     * Key handed to TiKuWebViewManager when a row obtains its formula web view; it is fixed at
     * construction.
     */
    private final String questionKey;

    public StuAnswerListAdapter(@Nullable List<ReviewModel.StuAnswerInfoBean> data, String questionKey) {
        super(LayoutIds.item_stu_answer_view, data);
        this.questionKey = questionKey;
    }

    /**
     * Builds the shown answer for one attempt. With per-question answers, each gets a running
     * number and its text, coloured green when right and red otherwise, separated by double tabs.
     * Type 7 answers are JSON fill-in beans whose blanks are appended one by one.
     */
    private CharSequence buildAnswerText(ReviewModel.StuAnswerInfoBean item) {
        int errorColor = mContext.getResources().getColor(ColorRes.color_red);
        int rightColor = mContext.getResources().getColor(ColorRes.color_green);
        boolean spanFormula = false;
        SpanUtils spanUtils = SpanUtils.with(null);
        List<FillEvaStuAnswerBean> list = new ArrayList<>();
        if (item.getPerQueAnswers() != null && !item.getPerQueAnswers().isEmpty()) {
            // Numbering starts at 1 and advances once per sub-answer, even when a type 7 answer
            // fails to parse.
            int i = 1;
            for (ReviewModel.PerQueAnswer perQueAnswer : item.getPerQueAnswers()) {
                // Numbers below 10 get two leading spaces so they line up with two-digit ones: i =
                // 3 gives "  3.  " and i = 12 gives "12.  ".
                String space = i < 10 ? "  " : "";
                if (item.getDtType() == 7) {
                    spanUtils.append(space + i + ".  ");
                    FillEvaStuAnswerBean fillEvaStuAnswerBean = GsonUtil.fromJson(perQueAnswer.getAnswer(), FillEvaStuAnswerBean.class);
                    // The parsed bean is kept even when null, so the JSON list holds one entry per
                    // sub-answer, in order.
                    list.add(fillEvaStuAnswerBean);
                    if (fillEvaStuAnswerBean != null && !fillEvaStuAnswerBean.getAnswer().isEmpty()) {
                        for (int j = 0; j < fillEvaStuAnswerBean.getAnswer().size(); j++) {
                            spanUtils.append(fillEvaStuAnswerBean.getAnswer().get(j).getStuAnswer() + "\t");
                            // Only an isRight of exactly 1 counts as right; any other value is
                            // shown in the error colour.
                            if (fillEvaStuAnswerBean.getAnswer().get(j).getIsRight() == 1) {
                                spanUtils.setForegroundColor(rightColor);
                            } else {
                                spanUtils.setForegroundColor(errorColor);
                            }
                            if (fillEvaStuAnswerBean.getAnswer().get(j).isContainFormula()) {
                                spanFormula = true;
                            }
                        }
                    }
                } else {
                    spanUtils.append(space + i + ".  " + perQueAnswer.getAnswer());
                    if (perQueAnswer.getIsright() == 1) {
                        spanUtils.setForegroundColor(rightColor);
                    } else {
                        spanUtils.setForegroundColor(errorColor);
                    }
                }
                i++;
                spanUtils.append("\t\t");
            }
            // A single formula blank anywhere switches the whole attempt to the JSON of all parsed
            // beans, and the styled text built so far is discarded.
            if (spanFormula) {
                return GsonUtil.toJson(list);
            }
            return spanUtils.create();
        } else if (!TextUtils.isEmpty(item.getAnswer())) {
            if (item.getDtType() == 7) {
                FillEvaStuAnswerBean fillEvaStuAnswerBean = GsonUtil.fromJson(item.getAnswer(), FillEvaStuAnswerBean.class);
                if (fillEvaStuAnswerBean != null && !fillEvaStuAnswerBean.getAnswer().isEmpty()) {
                    for (int i = 0; i < fillEvaStuAnswerBean.getAnswer().size(); i++) {
                        // Blanks are numbered from 1 as "1.", "2." and so on, each answer followed
                        // by a space.
                        spanUtils.append(i + 1 + "");
                        spanUtils.append(".");
                        spanUtils.append(fillEvaStuAnswerBean.getAnswer().get(i).getStuAnswer() + " ");
                        if (fillEvaStuAnswerBean.getAnswer().get(i).getIsRight() == 1) {
                            spanUtils.setForegroundColor(rightColor);
                        } else {
                            spanUtils.setForegroundColor(errorColor);
                        }
                        if (fillEvaStuAnswerBean.getAnswer().get(i).isContainFormula()) {
                            spanFormula = true;
                        }
                    }
                }
            } else {
                spanUtils.append(item.getAnswer());
                // Unlike the per-question path, only 0 counts as wrong here, so any other value is
                // shown in the right colour.
                if (item.getIsright() == 0) {
                    spanUtils.setForegroundColor(errorColor);
                } else {
                    spanUtils.setForegroundColor(rightColor);
                }
            }
        }
        CharSequence charSequence;
        // In the single-answer formula case the raw answer JSON is returned unchanged as a String,
        // which convert reads as the formula signal.
        if (spanFormula) {
            charSequence = item.getAnswer();
        } else {
            // The styled path must not yield a plain String, or convert would mistake it for
            // formula JSON.
            spanUtils.append("");
            charSequence = spanUtils.create();
        }
        return charSequence;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewModel.StuAnswerInfoBean item) {
        int errorColor = mContext.getResources().getColor(ColorRes.color_red);
        int rightColor = mContext.getResources().getColor(ColorRes.color_green);
        boolean isImageAnswer = item.getStuAnswers() != null && !item.getStuAnswers().isEmpty();
        CharSequence charSequence = buildAnswerText(item);
        // buildAnswerText returns a String in its formula branches, so this type check chooses the
        // web view display.
        boolean isFormulaAnswer = charSequence instanceof String;
        // The attempt number is the adapter position plus one, so the first row reads as attempt
        // 1.
        helper.setText(IdRes2.tv_answer_order, String.format("第%s次作答", helper.getAdapterPosition() + 1));
        helper.setText(IdRes2.tv_answer_content, (isImageAnswer || isFormulaAnswer) ? "" : buildAnswerText(item));
        // An isright of 0 selects the error styling and any other value the right styling. The
        // same test colours the label, the image grid and the web view below.
        helper.setBackgroundRes(IdRes2.tv_answer_content, item.getIsright() == 0 ? DrawableRes.item_stu_answer_shape_error : DrawableRes.item_stu_answer_shape_right);
        helper.setVisible(IdRes2.tv_answer_content, !isImageAnswer && !isFormulaAnswer);
        helper.setVisible(IdRes2.rv_image_list, isImageAnswer);
        helper.setVisible(IdRes2.fl_webview, isFormulaAnswer);
        SuperTextView superTextView = helper.getView(IdRes2.tv_answer_order);
        if (item.getIsright() == 0) {
            superTextView.setSolid(errorColor);
        } else {
            superTextView.setSolid(rightColor);
        }
        if (isImageAnswer) {
            RecyclerView recyclerView = helper.getView(IdRes2.rv_image_list);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            int space = ResourceExtKt.getDimenPixelSize(DimenRes2.dp_11);
            // Rows are recycled, so the spacing decoration is added only when the grid has none;
            // adding it on every bind would stack the gaps.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GridSpaceDecoration(space, space, space, space, space, space));
            }
            StuAnswerImageAdapter adapter = new StuAnswerImageAdapter(item.getStuAnswers());
            // Tapping a picture opens the image browser on all of this attempt's pictures,
            // starting at the tapped position.
            adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
                ArrayList<MultiplexImage> multiplexImages = toMultiplexImages(adapter.getData(), item.getSubName());
                MangoConfigModel mangoConfigModel = new MangoConfigModel(multiplexImages, position, false, false, true, true);
                ImageBrowseActivity.start(mContext, mangoConfigModel);
            });
            recyclerView.setAdapter(adapter);
            if (item.getIsright() == 0) {
                recyclerView.setBackgroundResource(DrawableRes.item_stu_answer_shape_error);
            } else {
                recyclerView.setBackgroundResource(DrawableRes.item_stu_answer_shape_right);
            }
        }
        if (isFormulaAnswer) {
            ViewGroup container = helper.getView(IdRes2.fl_webview);
            // The web view is obtained from the shared manager with this row's container and
            // questionKey, then fed the formula JSON.
            TiKuWebView tiKuWebView = TiKuWebViewManager.getInstance().obtainWebView(container, questionKey);
            tiKuWebView.loadFillEvaWithFormula((String) charSequence);
            if (item.getIsright() == 0) {
                tiKuWebView.setBackgroundResource(DrawableRes.item_stu_answer_shape_error);
            } else {
                tiKuWebView.setBackgroundResource(DrawableRes.item_stu_answer_shape_right);
            }
        }
    }

    /**
     * Converts picture paths to image-browser entries, resolving each against the default API host
     * and pairing it with subName. Order is kept, so browser positions match grid positions.
     */
    public ArrayList<MultiplexImage> toMultiplexImages(List<String> imgUrls, String subName) {
        ArrayList<MultiplexImage> multiplexImages = new ArrayList<>();
        for (String imageUrl : imgUrls) {
            multiplexImages.add(new MultiplexImage(ApiUrls.withDefaultHost(imageUrl), subName, 1, 0, null));
        }
        return multiplexImages;
    }
}
