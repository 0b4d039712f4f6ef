// Stand-in for MagicIndicator's PositionData (not served on Maven Central).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** A title's bounds, and the bounds of its text inside them. */
public class PositionData {
    public int mLeft, mTop, mRight, mBottom;
    public int mContentLeft, mContentTop, mContentRight, mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int contentWidth() {
        return mContentRight - mContentLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
