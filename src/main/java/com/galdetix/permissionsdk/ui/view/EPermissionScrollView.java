/*
 * A ScrollView that caps its measured height at an optional maxHeight attribute. Only the two
 * constructors that take an AttributeSet read the attribute, so a view created in code keeps
 * maxHeight at 0, meaning no cap, unless the public field is set.
 */
package com.galdetix.permissionsdk.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.galdetix.epermission.R;

public class EPermissionScrollView extends ScrollView {

    public int maxHeight;

    public EPermissionScrollView(Context context) {
        super(context);
    }

    public EPermissionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public EPermissionScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EPermissionScrollView);
        // getLayoutDimension also accepts match_parent (-1) and wrap_content (-2); both are not
        // positive and so disable the cap, as does a missing attribute, which keeps 0.
        maxHeight = typedArray.getLayoutDimension(R.styleable.EPermissionScrollView_maxHeight, maxHeight);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int customHeightMeasureSpec = heightMeasureSpec;
        if (maxHeight > 0) {
            // The parent's height spec is replaced entirely. For example, with maxHeight 300 the
            // view may grow to 300 whether the parent offered 200 or 500.
            customHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, customHeightMeasureSpec);
    }

}
