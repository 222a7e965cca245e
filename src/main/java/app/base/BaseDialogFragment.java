/*
 * Base dialog that reads its arguments in onCreate and inflates its layout in onCreateView. A
 * subclass supplies only a layout id and two hooks. handleArguments always runs before
 * onContentViewInflated, so values read from the bundle are ready when the view is set up.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * DialogFragment that reads its arguments in handleArguments, inflates getLayoutId() and hands
 * the view to onContentViewInflated.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    public void handleArguments(@NonNull Bundle arguments) {
    }

    public void onContentViewInflated(View fragmentContentView) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog created without arguments skips handleArguments, so that hook never sees null.
        if (getArguments() != null) {
            handleArguments(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, so the hook gets the view before
        // it is on screen.
        View view = inflater.inflate(getLayoutId(), container, false);
        onContentViewInflated(view);
        return view;
    }
}
