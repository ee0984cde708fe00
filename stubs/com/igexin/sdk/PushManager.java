// Stand-in for the Getui push SDK (com.igexin), a device/service SDK: there is no push server, so
// initialising gives this installation a local client id, aliases are only recorded on the device
// and a message arrives when a run hands its payload to deliver().
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Call {@link #initialize} and {@link #registerPushIntentService} once at start-up (either order);
 * the registered service is then told the client id. Alias calls return false until then, as
 * they do when the SDK has not started.
 */
public final class PushManager {

    private static final String TAG = "PushManager";
    private static final String PREFS = "getui_standin";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_ALIASES = "aliases";

    private static final PushManager INSTANCE = new PushManager();

    private Context mContext;
    private String mClientId;
    private Class<? extends GTIntentService> mIntentService;
    private boolean mClientIdSent;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK: reads or creates this installation's client id. */
    public synchronized void initialize(Context context, Class<? extends PushService> serviceClass) {
        mContext = context.getApplicationContext();
        SharedPreferences sp = prefs();
        mClientId = sp.getString(KEY_CLIENT_ID, null);
        if (mClientId == null) {
            mClientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, mClientId).apply();
        }
        sendClientId();
    }

    /** Names the service that receives the SDK's callbacks. */
    public synchronized void registerPushIntentService(Context context,
                                                       Class<? extends GTIntentService> serviceClass) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        mIntentService = serviceClass;
        sendClientId();
    }

    /** Binds the alias to this installation; false when the SDK is not started or the alias is empty. */
    public synchronized boolean bindAlias(Context context, String alias) {
        if (mClientId == null || TextUtils.isEmpty(alias)) {
            return false;
        }
        Set<String> aliases = new HashSet<>(prefs().getStringSet(KEY_ALIASES, new HashSet<>()));
        aliases.add(alias);
        prefs().edit().putStringSet(KEY_ALIASES, aliases).apply();
        // No command result reaches the service here; the Getui SDK reports the bind outcome
        // through onReceiveCommandResult.
        return true;
    }

    /**
     * Unbinds the alias; false when the SDK is not started or the alias is empty. {@code isSelf}
     * limits the unbinding to this installation, which is the only one known here.
     */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (mClientId == null || TextUtils.isEmpty(alias)) {
            return false;
        }
        Set<String> aliases = new HashSet<>(prefs().getStringSet(KEY_ALIASES, new HashSet<>()));
        aliases.remove(alias);
        prefs().edit().putStringSet(KEY_ALIASES, aliases).apply();
        return true;
    }

    /** The aliases bound to this installation, as recorded on the device. */
    public synchronized Set<String> aliases() {
        return new HashSet<>(prefs().getStringSet(KEY_ALIASES, new HashSet<>()));
    }

    /**
     * Hands a message's payload to the registered service, as the SDK does with a message from the
     * server; false when the SDK is not started or no service is registered.
     */
    public synchronized boolean deliver(byte[] payload) {
        return mClientId != null && mIntentService != null && start(new Intent(mContext, mIntentService)
                .setAction(GTIntentService.ACTION_MESSAGE)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Tells the registered service the client id, once both are known. */
    private void sendClientId() {
        if (mClientIdSent || mClientId == null || mIntentService == null) {
            return;
        }
        mClientIdSent = start(new Intent(mContext, mIntentService)
                .setAction(GTIntentService.ACTION_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, mClientId));
    }

    private boolean start(Intent intent) {
        try {
            mContext.startService(intent);
            return true;
        } catch (IllegalStateException | SecurityException e) {
            // The system refuses to start services for an app in the background.
            Log.w(TAG, "Can not start " + mIntentService.getName(), e);
            return false;
        }
    }
}
