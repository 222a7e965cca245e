/*
 * Bridges a BaseRequest to the activity callbacks that carry permission answers: start parks the
 * request and opens this screen, onCreate takes it and lets it ask, and either result callback
 * closes the screen and hands the answer back.
 */
package request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Invisible screen that hosts one BaseRequest: it asks the system (or opens the settings) and
 * hands the answer back to the request, then closes.
 */
public class PermissionActivity extends Activity {

    /**
     * Handoff slot, since an Intent cannot carry the request object; a second start before
     * onCreate replaces the waiting request.
     */
    private static BaseRequest<?> pending;

    private BaseRequest<?> request;

    static void start(Context context, BaseRequest<?> request) {
        pending = request;
        Intent intent = new Intent(context, PermissionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = pending;
        // Clearing the slot means a recreated screen finds nothing and finishes at once.
        pending = null;
        if (request == null) {
            finish();
            return;
        }
        request.requestPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
        request.dispatchResult(permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
        request.dispatchResult(null, null);
    }
}
