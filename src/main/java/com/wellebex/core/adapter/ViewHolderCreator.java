/*
 * Supplies a new ViewHolderBase for the row at a given position.
 */
package com.wellebex.core.adapter;

/**
 * 为适配器创建行视图持有者
 */
public interface ViewHolderCreator<T> {

	ViewHolderBase<T> createViewHolder(int position);
}
