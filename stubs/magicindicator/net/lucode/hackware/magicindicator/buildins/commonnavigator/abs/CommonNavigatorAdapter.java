// Stand-in for MagicIndicator's CommonNavigatorAdapter (not served on Maven Central).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/** Gives a CommonNavigator its titles and its indicator. */
public abstract class CommonNavigatorAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** May return null: no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /** The navigator builds its titles again. */
    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
