/*
 * BaseRecyclerAdapter calls onItemClick with the item of the tapped row.
 */
package com.galdetix.env.framework.recyclerview;

public interface IItemClick<T> {

    void onItemClick(T data);
}
