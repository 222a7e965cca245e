/*
 * Checks that EPermissionScrollView limits its measured height to its maxHeight attribute while
 * still wrapping content that is shorter.
 */
package com.galdetix.permissionsdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.galdetix.epermission.R;
import com.galdetix.permissionsdk.ui.view.EPermissionScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EPermissionScrollViewTest {

    /**
     * Builds a view with maxHeight 100px and one child of the given height, measures it at exactly
     * 200 px wide with up to 1000 px of height, and returns the height it chose.
     */
    private static int measure(int contentHeight) {
        EPermissionScrollView view = new EPermissionScrollView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeight, "100px").build());
        View content = new View(view.getContext());
        content.setMinimumHeight(contentHeight);
        view.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        return view.getMeasuredHeight();
    }

    @Test
    public void neverGrowsPastMaxHeight() {
        // 500 px of content is capped at 100, while 40 px of content stays at 40, so the limit
        // only ever lowers the height.
        assertEquals(100, measure(500));
        assertEquals(40, measure(40));
    }
}
