/*
 * Models a fill-in-the-blank student answer as JSON-shaped data, with one AnswerBean in the outer
 * list per blank. Only the nested AnswerBean implements Parcelable, so a single blank can be
 * written to a Parcel without its neighbours. FillEvaAnswerHelper builds and pads these objects,
 * and getBlankCount reports how many blanks the list holds.
 */
package com.brasavia.homework.dohomework.filleva.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * 填空题的学生答案，小题的 stuAnswer 存的就是它的 JSON：{"answer":[{"stuAnswer":"…","containFormula":false}, …]}，
 * 每个空一项；批改后每个空带 isRight（1 对、0 错，未批改 -1）。
 */
public class FillEvaStuAnswerBean {
    /**
     * Starts empty rather than null, but setAnswer accepts null, which is why getBlankCount checks
     * for it.
     */
    private List<AnswerBean> answer = new ArrayList<>();

    public List<AnswerBean> getAnswer() {
        return answer;
    }

    public void setAnswer(List<AnswerBean> answer) {
        this.answer = answer;
    }

    /**
     * 空的个数
     */
    public int getBlankCount() {
        // A null list counts as zero blanks, for example after setAnswer(null).
        return answer == null ? 0 : answer.size();
    }

    public static class AnswerBean implements Parcelable {
        private String stuAnswer;
        private boolean containFormula;
        private String stuAddress;
        private String defaultPrefix;
        /**
         * Starts at -1, so a blank created locally, such as a padding entry from
         * FillEvaAnswerHelper, reads as not yet corrected until a value is set.
         */
        private int isRight = -1;

        /**
         * FillEvaAnswerHelper uses this constructor to append empty blanks; stuAnswer, stuAddress
         * and defaultPrefix stay null, containFormula stays false and isRight stays -1.
         */
        public AnswerBean() {
        }

        public String getStuAnswer() {
            return stuAnswer;
        }

        public void setStuAnswer(String stuAnswer) {
            this.stuAnswer = stuAnswer;
        }

        public boolean isContainFormula() {
            return containFormula;
        }

        public void setContainFormula(boolean containFormula) {
            this.containFormula = containFormula;
        }

        public String getStuAddress() {
            return stuAddress;
        }

        public void setStuAddress(String stuAddress) {
            this.stuAddress = stuAddress;
        }

        public String getDefaultPrefix() {
            return defaultPrefix;
        }

        public void setDefaultPrefix(String defaultPrefix) {
            this.defaultPrefix = defaultPrefix;
        }

        public int getIsRight() {
            return isRight;
        }

        public void setIsRight(int isRight) {
            this.isRight = isRight;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; reordering one side alone
         * would shift every later value. The boolean travels as a byte, and any nonzero byte reads
         * as true.
         */
        protected AnswerBean(Parcel in) {
            this.stuAnswer = in.readString();
            this.containFormula = in.readByte() != 0;
            this.stuAddress = in.readString();
            this.defaultPrefix = in.readString();
            this.isRight = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.stuAnswer);
            dest.writeByte(this.containFormula ? (byte) 1 : (byte) 0);
            dest.writeString(this.stuAddress);
            dest.writeString(this.defaultPrefix);
            dest.writeInt(this.isRight);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no special objects such as file descriptors.
            return 0;
        }

        /**
         * Parcelable requires this to rebuild AnswerBean instances and arrays from a Parcel.
         */
        public static final Creator<AnswerBean> CREATOR = new Creator<AnswerBean>() {
            @Override
            public AnswerBean createFromParcel(Parcel source) {
                return new AnswerBean(source);
            }

            @Override
            public AnswerBean[] newArray(int size) {
                return new AnswerBean[size];
            }
        };
    }
}
