// Stand-in for MagicIndicator's IPagerIndicator (not served on Maven Central).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/** The mark under the titles of a CommonNavigator (a View). */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Where each title is, in the navigator's coordinates, after each layout. */
    void onPositionDataProvide(List<PositionData> dataList);
}
