/*
 * Renders the editable row of the environment picker: a title, a check box and a text field whose
 * typed value is written to EnvRepository as the selected environment, but only while this row's
 * item is selected. The text watcher is attached in initViews, so both user typing and text set in
 * bindData reach saveCustomEnv; setSelected also tries to save the current text when the row
 * becomes checked.
 */
package app.env.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.base.recycler.BaseViewHolder;
import env.config.EnvNames;
import env.store.EnvRepository;

import com.galdetix.env.R;
import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnvItem;

public class CustomSelecterViewHolder extends BaseViewHolder<DTOEnvItem> {
    public TextView title;
    public EditText customEdit;
    public CheckBox checkBox;

    /**
     * Model bound last; saveCustomEnv reads its selected flag, so this field decides whether typed
     * text is saved.
     */
    public DTOEnvItem item;

    public CustomSelecterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        title = (TextView) findView(R.id.tv_select_title);
        customEdit = (EditText) findView(R.id.edt_custom);
        checkBox = (CheckBox) findView(R.id.cb_select);

        addTextWatcher();
    }

    @Override
    public void onItemAttached(View itemView, DTOEnvItem data) {

    }

    @Override
    public void bindData(DTOEnvItem data) {
        if (!DTOBaseModel.isValidate(data)) {
            return;
        }
        // Assigned before setText below, because setText fires the text watcher, which must
        // already see the new item rather than the one from a previous binding.
        item = data;
        this.title.setText(data.envName);
        checkBox.setChecked(data.selected);
        // When env still equals the custom placeholder, the field keeps whatever text it had
        // instead of showing the placeholder.
        if (!TextUtils.equals(data.env, EnvNames.CUSTOM_ENV)) {
            customEdit.setText(data.env);
            if (!TextUtils.isEmpty(data.env)) {
                // Puts the cursor after the last character, e.g. at index 5 for a five-letter env.
                customEdit.setSelection(data.env.length());
            }
        }
    }

    public final void addTextWatcher() {
        if (customEdit != null){
            customEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    saveCustomEnv(s);
                }
            });
        }
    }

    public final void saveCustomEnv(Editable s) {
        // Null text, or an invalid or unselected item, writes nothing.
        if (s != null && isSelected(item)) {
            EnvRepository.getInstance().setSelectedEnv(s.toString());
        }
    }

    @Override
    public boolean isSelected(DTOEnvItem data) {
        return DTOBaseModel.isValidate(data) && data.selected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        if (checkBox != null) {
            checkBox.setChecked(isSelected);
        }
        customEdit.setEnabled(isSelected);

        // 当check状态发生变化时，save env
        if (customEdit != null && isSelected){
            saveCustomEnv(customEdit.getText());
        }
    }
}
