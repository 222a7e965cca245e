/*
 * Every BaseViewHolder implements this, so each row holder must define setSelected.
 */
package com.galdetix.env.framework.recyclerview;

/**
 * A row that shows whether it is the chosen one.
 */
public interface Selectable {

    void setSelected(boolean isSelected);
}
