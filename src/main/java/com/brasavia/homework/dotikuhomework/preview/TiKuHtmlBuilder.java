package com.brasavia.homework.dotikuhomework.preview;

import android.text.TextUtils;

import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuSmallQuesBean;

import java.util.List;

/**
 * 由题库题目的结构（材料 desc_html、小题 q_html、选项、答案、解析）拼出题目网页显示的 html。
 * isPublishAnswer 为 1 时带上答案与解析。
 */
public class TiKuHtmlBuilder {

    private static String optionsHtml(List<String> options) {
        if (options == null || options.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder("<div class=\"opts\">");
        for (int i = 0; i < options.size(); i++) {
            builder.append("<div class=\"opt\">").append((char) ('A' + i)).append(". ")
                    .append(options.get(i)).append("</div>");
        }
        return builder.append("</div>").toString();
    }

    private static String answerHtml(TiKuSmallQuesBean small) {
        StringBuilder builder = new StringBuilder("<div class=\"ans\">答案：")
                .append(small.getAnsText()).append("</div>");
        if (!TextUtils.isEmpty(small.getExp())) {
            builder.append("<div class=\"exp\">解析：").append(small.getExp()).append("</div>");
        }
        return builder.toString();
    }

    private static String descHtml(TiKuQuesModel model) {
        if (model == null || TextUtils.isEmpty(model.getDesc_html())) {
            return "";
        }
        return "<div class=\"desc\">" + model.getDesc_html() + "</div>";
    }

    /**
     * 一个小题：题目、选项，公布后加答案与解析
     */
    public static String buildSmallQuesHtml(int isPublishAnswer, TiKuSmallQuesBean small, TiKuQuesModel model) {
        String html = small.getQ_html() + optionsHtml(small.getOpts_htmls());
        if (isPublishAnswer == 1) {
            html += answerHtml(small);
        }
        return html;
    }

    /**
     * 整道题（材料加全部小题），每个小题按 buildSmallQuesHtml
     */
    public static String buildMultiQuesHtml(int isPublishAnswer, TiKuQuesModel model) {
        StringBuilder builder = new StringBuilder(descHtml(model));
        List<TiKuSmallQuesBean> qs = model.getQs();
        for (int i = 0; i < qs.size(); i++) {
            if (qs.size() > 1) {
                builder.append("<div class=\"num\">(").append(i + 1).append(")</div>");
            }
            builder.append(buildSmallQuesHtml(isPublishAnswer, qs.get(i), model));
        }
        return builder.toString();
    }

    /**
     * 有子题时大题区域显示的题目：材料与各小题题目选项，公布后在末尾列出各小题答案
     */
    public static String buildQuesHtml(int isPublishAnswer, TiKuQuesModel model) {
        StringBuilder builder = new StringBuilder(descHtml(model));
        List<TiKuSmallQuesBean> qs = model.getQs();
        for (int i = 0; i < qs.size(); i++) {
            builder.append("<div class=\"num\">(").append(i + 1).append(")</div>")
                    .append(qs.get(i).getQ_html()).append(optionsHtml(qs.get(i).getOpts_htmls()));
        }
        if (isPublishAnswer == 1) {
            builder.append("<div class=\"ans\">答案：");
            for (int i = 0; i < qs.size(); i++) {
                builder.append("(").append(i + 1).append(")").append(qs.get(i).getAnsText()).append(" ");
            }
            builder.append("</div>");
        }
        return builder.toString();
    }

    /**
     * 作答时预览：model 与 small 都有时为材料加该小题，没有 small 时为整道题，没有 model 时只有小题。
     * 填空题（fillEva）的空 &lt;u&gt;&lt;/u&gt; 换成可点的空。
     */
    public static String buildQuesPreviewHtml(TiKuQuesModel model, TiKuSmallQuesBean small, boolean fillEva) {
        StringBuilder builder = new StringBuilder(descHtml(model));
        if (small != null) {
            builder.append(small.getQ_html()).append(optionsHtml(small.getOpts_htmls()));
        } else if (model != null) {
            List<TiKuSmallQuesBean> qs = model.getQs();
            for (int i = 0; i < qs.size(); i++) {
                if (qs.size() > 1) {
                    builder.append("<div class=\"num\">(").append(i + 1).append(")</div>");
                }
                builder.append(qs.get(i).getQ_html()).append(optionsHtml(qs.get(i).getOpts_htmls()));
            }
        }
        String html = builder.toString();
        if (fillEva) {
            html = html.replaceAll("<u>\\s*</u>", "<span class=\"blank\"></span>");
        }
        return html;
    }

    /**
     * 有的题库（105）只给题目的组成部分：补出缺少的 q_html（题目）与 html（含答案解析）
     */
    public static void fixQuesHtml(TiKuQuesModel model) {
        if (model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.getQ_html())) {
            model.setQ_html(buildMultiQuesHtml(0, model));
        }
        if (TextUtils.isEmpty(model.getHtml())) {
            model.setHtml(buildMultiQuesHtml(1, model));
        }
    }
}
