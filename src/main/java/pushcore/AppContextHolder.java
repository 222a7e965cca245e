/*
 * A process-wide singleton that owns the push client proxy, the application context and the app's
 * message listener. init runs once, under the instance lock: it stores the context, then creates
 * and initialises the PushClientProxy with the current debug flag. setDebug may come before or
 * after init, because the flag is kept for init and is also pushed to a proxy that already exists.
 * Before init, getContext, getPushService and getPushModule return null.
 */
package pushcore;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.galdetix.push.common.interfaces.IPushApi;
import com.galdetix.push.common.interfaces.IPushMessageListener;
import com.galdetix.push.common.receiver.MNetChangeReceiver;
import com.galdetix.push.common.sdk.PushClientProxy;

import pushutil.Logger;

/**
 * The push core: the application context, the push clients of all channels and the app's
 * message listener.
 */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;
    private PushClientProxy pushModule;
    private IPushMessageListener pushMessageListener;
    private boolean debug;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    /** Creates and starts the channels' clients once, and listens for network changes to retry statistics. */
    public synchronized void init(Application application) {
        // A later init returns here, so the proxy is not rebuilt and the receiver is not
        // registered twice.
        if (pushModule != null) {
            return;
        }
        context = application.getApplicationContext();
        pushModule = new PushClientProxy();
        // Set before init so the proxy has the flag from the start of its setup.
        pushModule.setDebug(debug);
        pushModule.init(context);
        context.registerReceiver(new MNetChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        // Also switches pushutil.Logger, which push classes such as PushStatistics log through.
        Logger.setDebug(debug);
        if (pushModule != null) {
            pushModule.setDebug(debug);
        }
    }

    public void setPushMessageListener(IPushMessageListener listener) {
        pushMessageListener = listener;
    }

    public IPushMessageListener getPushMessageListener() {
        return pushMessageListener;
    }

    public Context getContext() {
        return context;
    }

    public IPushApi getPushService() {
        // The same object that getPushModule returns, typed as the IPushApi interface.
        return pushModule;
    }

    public PushClientProxy getPushModule() {
        return pushModule;
    }
}
