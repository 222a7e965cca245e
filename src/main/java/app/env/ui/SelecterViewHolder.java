/*
 * Binds a plain picker row, showing the env name and a check box that mirrors the item's selected
 * flag; setSelected moves only the check box and leaves the model flag to the caller.
 */
package app.env.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.base.recycler.BaseViewHolder;

import com.galdetix.env.R;
import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnvItem;

public class SelecterViewHolder extends BaseViewHolder<DTOEnvItem> {
    public TextView title;

    public CheckBox checkBox;

    public SelecterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onItemAttached(View itemView, DTOEnvItem data) {

    }

    @Override
    public void initViews() {
        title = (TextView) findView(R.id.tv_select_title);
        checkBox = (CheckBox) findView(R.id.cb_select);
    }

    @Override
    public void bindData(DTOEnvItem data) {
        // Invalid data leaves a recycled row showing its previous title and check state.
        if (!DTOBaseModel.isValidate(data)) {
            return;
        }
        this.title.setText(data.envName);
        checkBox.setChecked(data.selected);
    }

    @Override
    public boolean isSelected(DTOEnvItem data) {
        // Reads the model's flag, not the check box, so the answer does not depend on a bound
        // view.
        return DTOBaseModel.isValidate(data) && data.selected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        if (checkBox != null) {
            checkBox.setChecked(isSelected);
        }
    }
}
