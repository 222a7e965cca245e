/*
 * Base row holder: its constructor calls initViews, so view lookups happen once per holder. The
 * adapter calls bindData, onItemAttached and isSelected on every bind.
 */
package app.base.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdetix.env.framework.recyclerview.Selectable;

/**
 * Row holder: initViews runs once on creation, bindData on every bind.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements Selectable {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        // Runs before a subclass's field initializers, so a field assigned here must not also have
        // an initializer there.
        initViews();
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public abstract void initViews();

    public abstract void onItemAttached(View itemView, T data);

    public abstract void bindData(T data);

    public abstract boolean isSelected(T data);
}
