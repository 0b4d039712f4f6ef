// Stand-in for BaseRecyclerViewAdapterHelper 2.x's SectionMultiEntity (Maven Central serves only 3.x/4.x).
package com.chad.library.adapter.base.entity;

public abstract class SectionMultiEntity<T> extends SectionEntity<T> implements MultiItemEntity {

    public SectionMultiEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionMultiEntity(T t) {
        super(t);
    }
}
