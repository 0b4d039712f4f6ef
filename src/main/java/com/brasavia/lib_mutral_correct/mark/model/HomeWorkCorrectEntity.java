/*
 * One marking page, pairing a question section with one answer resource. The pair is fixed at
 * construction; needSave starts false and changes only through setNeedSave.
 */
package com.brasavia.lib_mutral_correct.mark.model;

/**
 * 批改的一页：一道题的一份作答资源
 */
public class HomeWorkCorrectEntity {
    public final HomeWorkQuesSection question;
    public final StuResListBean resource;
    private boolean needSave;

    public HomeWorkCorrectEntity(HomeWorkQuesSection question, StuResListBean resource) {
        this.question = question;
        this.resource = resource;
    }

    public boolean isNeedSave() {
        return needSave;
    }

    public void setNeedSave(boolean needSave) {
        this.needSave = needSave;
    }
}
