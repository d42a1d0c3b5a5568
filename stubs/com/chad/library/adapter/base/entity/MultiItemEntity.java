// Stand-in for BaseRecyclerViewAdapterHelper 2.x (served by no registry): an item of a list with
// several row layouts tells its row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
