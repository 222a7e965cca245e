/*
 * Defines an activity that shows no content and closes itself as soon as it is created.
 */
package com.calsario;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class TransparentActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();
    }
}
