/*
 * Stand-in for the JPush (极光推送) Android client's entry class, which no registry serves.
 * init() registers this install with a registration id of its own (kept in the app's preferences, so it stays
 * the same for the install); pushNotification() plays the push service: a notification sent to that
 * registration id reaches the app as the ACTION_NOTIFICATION_RECEIVED broadcast with its title, alert and
 * extras. onResume/onPause (the client's usage statistics) do nothing here.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(KEY_REGISTRATION_ID)) {
            // Unlike JPush, whose id comes from its server, this id is made locally: 10 random
            // bytes give 20 hex characters.
            byte[] bytes = new byte[10];
            new SecureRandom().nextBytes(bytes);
            StringBuilder id = new StringBuilder();
            for (byte b : bytes) {
                id.append(String.format("%02x", b));
            }
            prefs.edit().putString(KEY_REGISTRATION_ID, id.toString()).apply();
        }
    }

    /** The id of this install, empty before init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * The push service's side: sends a notification to the install with this registration id.
     * Returns false when this install has not registered under that id (nothing is delivered).
     */
    public static boolean pushNotification(Context context, String registrationId, String title, String alert, String extras) {
        String own = getRegistrationID(context);
        if (own.isEmpty() || !own.equals(registrationId)) {
            return false;
        }
        Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_ALERT, alert);
        intent.putExtra(EXTRA_EXTRA, extras);
        context.sendBroadcast(intent);
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
