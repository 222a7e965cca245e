/*
 * Forwards every IPushApi call to a list of push clients in list order, skipping null entries. The
 * default constructor builds three clients through PushClientFactory, and the other constructor
 * copies a given list. Calls run on the caller's thread, except init, which posts one task to
 * TaskExecutor that initializes every client. getPushClientType and getRegistrationID return null,
 * and isPushStopped asks only clients of the requested type.
 */
package com.galdetix.push.common.sdk;

import android.content.Context;

import com.galdetix.push.common.client.PushClientType;
import com.galdetix.push.common.interfaces.IPushApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import pushutil.TaskExecutor;

import pushcore.PushClientFactory;

public class PushClientProxy implements IPushApi {
    /**
     * getApis returns this same list, so changes made through it affect every later forwarded
     * call.
     */
    public List<IPushApi> clients;

    public PushClientProxy() {
        if (clients == null) {
            clients = new ArrayList<>();
        }
        // If a factory call throws, the clients created before it stay and the later ones are
        // skipped. For example, a failure in createGeTuiClient leaves only the JPush client.
        try {
            clients.add(PushClientFactory.createJPushClient());
            clients.add(PushClientFactory.createGeTuiClient());
            clients.add(PushClientFactory.createHuaweiClient());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PushClientProxy(List<IPushApi> clients) {
        if (this.clients == null) {
            this.clients = new ArrayList<>();
        }
        try {
            // A null argument makes addAll throw NullPointerException, which is caught here and
            // leaves the proxy with an empty list.
            this.clients.addAll(clients);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<IPushApi> getApis() {
        return clients;
    }

    @Override
    public void addTags(Context context, int sequence, Set<String> tags) {
        // In this and the other unguarded methods, an exception from one client propagates to the
        // caller, and the clients after it in the list are not called.
        if (hasClients()) {
            for (IPushApi api : clients) {
                if (api != null) {
                    api.addTags(context, sequence, tags);
                }
            }
        }
    }

    @Override
    public void checkTagBindState(Context context, int sequence, String tag) {
        if (hasClients()) {
            for (IPushApi api : clients) {
                if (api != null) {
                    api.checkTagBindState(context, sequence, tag);
                }
            }
        }
    }

    @Override
    public void cleanTags(Context context, int sequence) {
        if (hasClients()) {
            for (IPushApi client : clients) {
                if (client != null) {
                    client.cleanTags(context, sequence);
                }
            }
        }
    }

    @Override
    public void clearAllNotifications(Context context) {
        try {
            // The try surrounds the whole loop, so one client that throws stops the remaining
            // clients, but the caller sees no exception.
            if (hasClients()) {
                for (IPushApi client : clients) {
                    if (client != null) {
                        client.clearAllNotifications(context);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearNotificationById(Context context, int notificationId) {
        try {
            if (hasClients()) {
                for (IPushApi client : clients) {
                    if (client != null) {
                        client.clearNotificationById(context, notificationId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteAlias(Context context, String alias, int sequence) {
        if (hasClients()) {
            for (IPushApi api : clients) {
                if (api != null) {
                    api.deleteAlias(context, alias, sequence);
                }
            }
        }
    }

    @Override
    public void deleteTags(Context context, int sequence, Set<String> tags) {
        if (hasClients()) {
            for (IPushApi api : clients) {
                if (api != null) {
                    api.deleteTags(context, sequence, tags);
                }
            }
        }
    }

    @Override
    public void getAlias(Context context, int sequence) {
        if (hasClients()) {
            for (IPushApi api : clients) {
                if (api != null) {
                    api.getAlias(context, sequence);
                }
            }
        }
    }

    @Override
    public void getAllTags(Context context, int sequence) {
        if (hasClients()) {
            for (IPushApi api : clients) {
                if (api != null) {
                    api.getAllTags(context, sequence);
                }
            }
        }
    }

    @Override
    public PushClientType getPushClientType() {
        // With a null type, a proxy placed inside another proxy is matched by isPushStopped only
        // when the requested type is null.
        return null;
    }

    @Override
    public String getRegistrationID(Context context) {
        // Always returns null. Individual registration IDs have to be read from the clients in
        // getApis().
        return null;
    }

    @Override
    public void init(final Context context) {
        try {
            if (hasClients()) {
                // init returns before any client is initialized. The task reads clients when it
                // runs, and exceptions thrown inside run are outside this try.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        for (IPushApi api : clients) {
                            if (api != null) {
                                api.init(context);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPushStopped(Context context, PushClientType pushClientType) {
        // Stays false when no client has the requested type. With two matching clients, a false
        // from the first lets the second decide, while a true from either ends the loop. If a
        // client throws, the value held at that point is returned.
        boolean stopped = false;
        try {
            if (hasClients()) {
                for (IPushApi api : clients) {
                    if (api != null && api.getPushClientType() == pushClientType) {
                        stopped = api.isPushStopped(context, pushClientType);
                        if (stopped) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stopped;
    }

    @Override
    public void sendFeedbackMessage(Context context, String messageId, String content, int type) {
        if (hasClients()) {
            for (IPushApi api : clients) {
                if (api != null) {
                    api.sendFeedbackMessage(context, messageId, content, type);
                }
            }
        }
    }

    @Override
    public void setAlias(Context context, int sequence, String alias) {
        if (hasClients()) {
            for (IPushApi api : clients) {
                if (api != null) {
                    api.setAlias(context, sequence, alias);
                }
            }
        }
    }

    @Override
    public void setBadgeNumber(Context context, int num) {
        if (hasClients()) {
            for (IPushApi api : clients) {
                if (api != null) {
                    api.setBadgeNumber(context, num);
                }
            }
        }
    }

    @Override
    public void setChannel(Context context, String channel) {
        if (hasClients()) {
            for (IPushApi api : clients) {
                if (api != null) {
                    api.setChannel(context, channel);
                }
            }
        }
    }

    @Override
    public void setDebug(boolean debug) {
        try {
            if (hasClients()) {
                // Every client gets the same flag; a throwing client stops the ones after it.
                for (IPushApi api : clients) {
                    if (api != null) {
                        api.setDebug(debug);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLatestNotificationNumber(Context context, int num) {
        try {
            if (hasClients()) {
                for (IPushApi client : clients) {
                    if (client != null) {
                        client.setLatestNotificationNumber(context, num);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTags(Context context, int sequence, Set<String> tags) {
        if (hasClients()) {
            for (IPushApi api : clients) {
                if (api != null) {
                    api.setTags(context, sequence, tags);
                }
            }
        }
    }

    @Override
    public void startPush(Context context) {
        try {
            if (hasClients()) {
                // startPush and stopPush go to every client regardless of type, unlike
                // isPushStopped.
                for (IPushApi client : clients) {
                    if (client != null) {
                        client.startPush(context);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopPush(Context context) {
        try {
            if (hasClients()) {
                for (IPushApi client : clients) {
                    if (client != null) {
                        client.stopPush(context);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or null list makes every forwarding method do nothing and makes isPushStopped
     * return false.
     */
    public final boolean hasClients() {
        return clients != null && clients.size() > 0;
    }
}
