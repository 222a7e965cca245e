/*
 * Shows the candidate environments for one project in a dialog and reports the choice back.
 * handleArguments loads the rows from EnvRepository before onContentViewInflated builds the
 * RecyclerView and adapter and binds listeners. Tapping a row moves the single selection and
 * records that row's env in EnvRepository; Save reads the recorded env back, refuses an empty
 * value or the custom placeholder, and otherwise passes the project name and env to the
 * CoreDataStore callback before closing.
 */
package app.env.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseDialogFragment;
import env.config.EnvNames;
import env.store.EnvRepository;

import com.galdetix.env.CoreDataStore;
import com.galdetix.env.R;
import com.galdetix.env.framework.recyclerview.IItemClick;
import com.galdetix.env.framework.recyclerview.Selectable;
import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnvItem;

import java.util.List;

public class EnvSelectDialogFragment extends BaseDialogFragment {

    public static final String KEY_PROJECT_NAME = "project_name";
    public static final String KEY_ENV_NAME = "env_name";

    public String projectName;
    /**
     * Row models shown by the adapter; selectItem and setItemSelected flip their selected flags in
     * place.
     */
    public List<DTOEnvItem> envItems;

    public RecyclerView envList;
    public SelecterAdapter adapter;

    private void bindListeners(View contentView) {
        if (contentView != null) {
            contentView.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String selectedEnv = EnvRepository.getInstance().getSelectedEnv();
                    
                    // An empty value or the unedited custom placeholder is not a usable
                    // environment, so the dialog stays open with a notice.
                    if (TextUtils.isEmpty(selectedEnv) || TextUtils.equals(selectedEnv, EnvNames.CUSTOM_ENV)){
                        Toast.makeText(getActivity(), R.string.notice_save, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (CoreDataStore.getCallback() != null) {
                        CoreDataStore.getCallback().dataChange(projectName, selectedEnv);
                    }
                    dismissAllowingStateLoss();
                }
            });
        }

        if (adapter != null) {
            adapter.setItemClickListener(new IItemClick<DTOEnvItem>() {
                @Override
                public void onItemClick(DTOEnvItem data) {
                    if (!DTOBaseModel.isValidate(data)) {
                        return;
                    }
                    EnvSelectDialogFragment.this.selectItem(data);

                    // Runs after selectItem, so the repository ends up holding this row's env even
                    // if a row's setSelected saved typed text during the selection.
                    EnvRepository.getInstance().setSelectedEnv(data.env);
                }
            });
        }
    }

    public final void selectItem(DTOEnvItem item) {
        if (adapter == null) {
            return;
        }

        // Clears the previously selected row first so only one row stays checked.
        setItemSelected(adapter.getSelectedPosition(), false);

        // indexOf compares with equals; a row not in the list gives -1, which setItemSelected
        // ignores but which is still stored as the adapter's selected position.
        int index = envItems.indexOf(item);
        setItemSelected(index, true);
        adapter.setSelectedPosition(index);
    }

    public final void setItemSelected(int position, boolean isSelected) {
        // Accepts only positions 0 to size-1. findViewHolderForAdapterPosition returns null for
        // rows not currently laid out; then only the model flag changes and the row shows it when
        // next bound.
        if (envList != null && position >= 0 && position <= envItems.size() - 1) {
            RecyclerView.ViewHolder viewHolder = envList.findViewHolderForAdapterPosition(position);
            if (viewHolder instanceof Selectable) {
                ((Selectable) viewHolder).setSelected(isSelected);
            }

            envItems.get(position).setSelected(isSelected);
        }
    }

    @Override
    public void handleArguments(@NonNull Bundle arguments) {
        super.handleArguments(arguments);
        projectName = arguments.getString(KEY_PROJECT_NAME);
        String currentEnv = arguments.getString(KEY_ENV_NAME);

        envItems = EnvRepository.getInstance().selectEnv(currentEnv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_env_dialog_fragment;
    }

    @Override
    public void onContentViewInflated(View fragmentContentView) {
        super.onContentViewInflated(fragmentContentView);
        if (fragmentContentView == null) {
            return;
        }
        envList = fragmentContentView.findViewById(R.id.rv_env_container_dialog);
        envList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SelecterAdapter(getActivity());
        adapter.replaceItems(envItems);
        envList.setAdapter(adapter);

        // Called last because the item click listener is attached only when the adapter already
        // exists.
        bindListeners(fragmentContentView);
    }
}
