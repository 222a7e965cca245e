/*
 * Generic adapter whose rows live in the public items list. Each row is inflated from the
 * subclass's layout id and wrapped by createViewHolder. On each bind it fills the holder, records
 * the position if the holder reports the item selected, and wires a tap to the current itemClick.
 * replaceItems swaps the whole data set and redraws every row.
 */
package app.base.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdetix.env.framework.recyclerview.IItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter: each row's layout comes from getItemLayoutId, a tap reports the row's item, and
 * the last bound row whose holder says it is selected becomes the selected position.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseViewHolder<T>, T> extends RecyclerView.Adapter<VH> {

    public final Context context;
    public final List<T> items = new ArrayList<>();
    public IItemClick<T> itemClick;
    /**
     * Stays NO_POSITION until a bound row reports itself selected. A deselection, or a row that is
     * never bound, does not reset it.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract VH createViewHolder(View contentView, int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        final T data = items.get(position);
        holder.bindData(data);
        holder.onItemAttached(holder.itemView, data);
        if (holder.isSelected(data)) {
            selectedPosition = position;
        }
        // The listener keeps this bind's data but reads itemClick at tap time, so a listener set
        // after binding still gets taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onItemClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void replaceItems(List<T> newItems) {
        items.clear();
        // A null list just leaves the adapter empty.
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so a change made through it shows only after a notify call.
     */
    public List<T> getItems() {
        return items;
    }

    public void setItemClickListener(IItemClick<T> itemClick) {
        this.itemClick = itemClick;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
