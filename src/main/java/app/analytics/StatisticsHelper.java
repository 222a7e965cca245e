/*
 * Sends analytics events through a statistics client and keeps shared state in static fields. init
 * sets a fixed list of configuration flags, starts the statistics library, copies tourist and
 * version values onto the client, then flushes events queued while no client existed. sendEvent
 * turns an event builder into a client event, or queues it in pendingEvents when no client is
 * available. registerOaidReceiver listens for an OAID notify broadcast, and loadCommonMsg caches
 * the client's common message JSON for getCommonMsgString.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbConfigure;
import com.pelvivia.WlbPropEvent;
import com.pelvivia.WlbStatistic;
import com.pelvivia.internal.bean.BeanPrivacy;
import com.pelvivia.util.WlbOAIDUtils;
import com.calsario.OaidBroadcastReceiver;
import com.calsario.data.WlbEventBuilder;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class StatisticsHelper {
   public static IWlbClient client;
   public static OaidBroadcastReceiver oaidReceiver;
   /**
    * Created by the first event that finds no client, so it is null until then. It is
    * copy-on-write so that flushPendingEvents can remove entries while it iterates.
    */
   public static CopyOnWriteArrayList<WlbEventBuilder> pendingEvents;
   public static JSONObject commonMsg;

   public static void registerOaidReceiver(Context context, Callback callback) {
      IntentFilter filter = new IntentFilter();
      filter.addAction(WlbOAIDUtils.getOaidNotifyAction(context));
      // The receiver is built only once, so later calls reuse it and their callback goes unused.
      if (oaidReceiver == null) {
         oaidReceiver = new OaidBroadcastReceiver(callback);
      }

      // From API 26 the overload with flags is used, so the receiver is not exported and
      // broadcasts from other apps do not reach it.
      if (Build.VERSION.SDK_INT >= 26) {
         context.registerReceiver(oaidReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
      } else {
         context.registerReceiver(oaidReceiver, filter);
      }
   }

   public static void init(Application application, String channel, int version_code, String version_name, boolean isTourist, boolean isDebug) {
      WlbConfigure.setDebugEnable(isDebug);
      WlbConfigure.submitPolicyGrantResult(true);
      WlbConfigure.setMainChannel(channel);
      WlbConfigure.setAppActiveEnable(true);
      WlbConfigure.setProcessMonitorEnable(true);
      WlbConfigure.setThirdAppsTrafficDataEnable(false);
      WlbConfigure.setCheckVirtualApkEnable(false);
      WlbConfigure.setCheatInstallApkDataEnable(false);
      WlbConfigure.setAppArriveIntervalHours(2);
      WlbConfigure.setPrivacyConfig(BeanPrivacy.newBuilder().setUserFromUpdateShow(true).setForceShow(false).build());
      WlbConfigure.setCheckPermissionBeforeCreateUid(false);
      WlbStatistic.init(application);
      // When no client is returned, the tourist and version values are skipped and the flush below
      // returns early, which leaves the queue for a later flush.
      if (getClient(application) != null) {
         getClient(application).setTourist(isTourist);
         getClient(application).setVersionCode(version_code);
         getClient(application).setVersionName(version_name);
      }

      flushPendingEvents(application);
   }

   public static IWlbClient getClient(Application context) {
      // A null lookup is not cached, so each call tries again until a client exists.
      if (client == null) {
         client = WlbStatistic.getAppClient(context);
      }

      return client;
   }

   public static OaidBroadcastReceiver getOaidReceiver() {
      return oaidReceiver;
   }

   public static void trackEvent(Application context, WlbEventBuilder wlbEventBuilder) {
      sendEvent(context, wlbEventBuilder, false, false);
   }

   // Events sent before the client exists are queued unless they already come from the queue.
   public static void sendEvent(Application context, WlbEventBuilder entity, boolean isNow, boolean isCached) {
      // The client is looked up on every call, not through the cached field.
      IWlbClient wlbClient = WlbStatistic.getAppClient(context);
      if (wlbClient == null) {
         if (!isCached) {
            if (pendingEvents == null) {
               pendingEvents = new CopyOnWriteArrayList<>();
            }

            pendingEvents.add(entity);
         }

      } else {
         WlbPropEvent event = wlbClient.newPropEvent(entity.getPropEvent()).type(entity.getType()).pageName(entity.getPageName()).position(entity.getPosition()).material(entity.getMaterial()).requestType(entity.getRequestType()).adsource(entity.getAdSource()).lastLink(entity.getLastLink()).presentLink(entity.getPresentLink()).taskid(entity.getTaskId()).column1(entity.getColumn1()).column2(entity.getColumn2()).column3(entity.getColumn3()).column4(entity.getColumn4()).column5(entity.getColumn5()).addExtendProps(entity.getExtendProps());
         // flushPendingEvents passes isNow true and trackEvent passes false.
         if (isNow) {
            event.sendNow();
         } else {
            event.send();
         }

      }
   }

   public static void flushPendingEvents(Application context) {
      CopyOnWriteArrayList<WlbEventBuilder> events = pendingEvents;
      if (events != null && !events.isEmpty()) {
         IWlbClient wlbClient = getClient(context);
         if (wlbClient == null) {
            return;
         }

         // CopyOnWriteArrayList iterates a snapshot taken when the loop starts. Each sent event is
         // removed, so one queued meanwhile stays for the next flush.
         for (WlbEventBuilder entity : pendingEvents) {
            // With isCached true, sendEvent does not queue the entity a second time if it finds no
            // client.
            sendEvent(context, entity, true, true);
            pendingEvents.remove(entity);
         }
      }

   }

   public static JSONObject loadCommonMsg(Context context) {
      // Without a context only the cached value comes back, and it is null before the first
      // successful load.
      if (context == null) {
         return commonMsg;
      } else {
         if (commonMsg == null) {
            try {
               IWlbClient wlbClient = WlbStatistic.getAppClient(context);
               // An exception, or a null result, leaves commonMsg null, so the next call that has
               // a context tries again.
               commonMsg = wlbClient.getCommonMsg();
            } catch (Exception e) {
            }
         }

         return commonMsg;
      }
   }

   @NonNull
   public static String getCommonMsgString() {
      JSONObject info = commonMsg;
      // This never fetches, so it returns an empty string until loadCommonMsg has stored a value.
      return info == null ? "" : info.toString();
   }
}
