/*
 * Binds one settings row to the environment's name, project name and env text; these rows are
 * never selectable, as isSelected always returns false and setSelected does nothing.
 */
package app.env.ui;

import android.view.View;
import android.widget.TextView;

import app.base.recycler.BaseViewHolder;

import com.galdetix.env.R;
import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnv;

public class EnvViewHolder extends BaseViewHolder<DTOEnv> {

    public TextView title;

    public TextView value;

    public TextView subtitle;

    public EnvViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onItemAttached(View itemView, DTOEnv data) {

    }

    @Override
    public void initViews() {
        this.title = (TextView) findView(R.id.tv_env_settings_title);
        this.subtitle = (TextView) findView(R.id.tv_env_settings_subtitle);
        this.value = (TextView) findView(R.id.tv_env_settings_value);
    }

    @Override
    public void bindData(DTOEnv data) {
        // An invalid model leaves the row showing whatever text a recycled holder last displayed.
        if (!DTOBaseModel.isValidate(data)) {
            return;
        }

        this.title.setText(data.name);
        this.subtitle.setText(data.projectName);
        this.value.setText(data.env);
    }

    @Override
    public boolean isSelected(DTOEnv data) {
        return false;
    }

    @Override
    public void setSelected(boolean isSelected) {

    }
}
