/*
 * Only forwards the application to app.pelvonia.AppContextHolder; the class holds no state and
 * cannot be instantiated.
 */
package dispatcher;

import android.app.Application;

import app.pelvonia.AppContextHolder;

/** Hands the application to the SDKs' context holder as soon as the base context is attached. */
public final class Dispatcher {

    private Dispatcher() {
    }

    public static void attach(Application application) {
        AppContextHolder.setAppContext(application);
    }
}
