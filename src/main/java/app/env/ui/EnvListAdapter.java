/*
 * Supplies the settings screen's list, inflating every row from one layout and binding it with
 * EnvViewHolder whatever the view type.
 */
package app.env.ui;

import android.content.Context;
import android.view.View;

import app.base.recycler.BaseRecyclerAdapter;

import com.galdetix.env.R;
import com.galdetix.env.repository.model.DTOEnv;

public class EnvListAdapter extends BaseRecyclerAdapter<EnvViewHolder, DTOEnv> {

    public EnvListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.layout_env_item;
    }

    @Override
    public EnvViewHolder createViewHolder(View contentView, int viewType) {
        return new EnvViewHolder(contentView);
    }
}
