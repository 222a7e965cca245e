/*
 * Feeds the environment picker dialog, choosing per row between a plain check row and the editable
 * custom row from the item's viewType field.
 */
package app.env.ui;

import android.content.Context;
import android.view.View;

import app.base.recycler.BaseRecyclerAdapter;
import app.base.recycler.BaseViewHolder;

import com.galdetix.env.R;
import com.galdetix.env.repository.model.DTOEnvItem;

public class SelecterAdapter extends BaseRecyclerAdapter<BaseViewHolder<DTOEnvItem>, DTOEnvItem> {

    public SelecterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // View type 0 is the plain row; any other value uses the custom layout and
        // CustomSelecterViewHolder.
        return viewType == 0 ? R.layout.layout_dialog_selecter : R.layout.layout_dialog_custom_selecter;
    }

    @Override
    public BaseViewHolder<DTOEnvItem> createViewHolder(View view, int viewType) {
        return viewType == 0 ? new SelecterViewHolder(view) : new CustomSelecterViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Any failure reading the item, such as a position past the list end, is printed and falls
        // back to type 0, the plain row.
        try {
            return getItems().get(position).viewType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
