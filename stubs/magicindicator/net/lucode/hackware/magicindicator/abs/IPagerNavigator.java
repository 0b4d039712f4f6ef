// Stand-in for MagicIndicator's IPagerNavigator (not served on Maven Central).
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it follows the pager through these calls. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
