// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (Maven Central serves only 3.x/4.x).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
