/*
 * Shows one fragment whose class name and arguments come from the start intent that startFragment
 * builds. The fragment is made by name through the FragmentFactory, so its class needs a public
 * no-argument constructor.
 */
package com.galdetix.env.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.pelvonia.ConfigHolder;

import com.galdetix.env.R;

/**
 * Hosts one fragment, named in the start intent, in the env switcher's theme.
 */
public class FragmentContainerActivity extends AppCompatActivity {

    public static final String KEY_FRAGMENT = "fragment_class";
    public static final String KEY_ARGS = "fragment_args";

    public static void startFragment(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(KEY_FRAGMENT, fragmentClass.getName());
        intent.putExtra(KEY_ARGS, args);
        // Needed when context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the theme applies to every view created afterwards.
        setTheme(ConfigHolder.getConfig().getTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        String name = getIntent().getStringExtra(KEY_FRAGMENT);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy. With no name, the container stays empty.
        if (savedInstanceState != null || name == null) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), name);
        // When no bundle was passed this is null, and the fragment gets no arguments.
        fragment.setArguments(getIntent().getBundleExtra(KEY_ARGS));
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_container, fragment)
                .commit();
    }
}
