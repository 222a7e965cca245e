/*
 * Base fragment that inflates the subclass's layout and hands the view to a hook before returning
 * it. It also offers a check for whether the fragment is still live.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment that inflates getLayoutId() and hands the view to onContentViewInflated.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public void onContentViewInflated(View fragmentContentView) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        onContentViewInflated(view);
        return view;
    }

    /**
     * True only while attached and not being detached or removed, so a delayed callback can test
     * it before touching the view.
     */
    public boolean isActive() {
        return isAdded() && !isDetached() && !isRemoving();
    }
}
