/*
 * Static helpers that build explicit intents and start activities from a class, a class name or a
 * class path inside the caller's own package. Most launch paths end in startActivity(Context,
 * Intent), which plays AnimUtils.inAnim after starting; finishActivity pairs with
 * AnimUtils.outAnim. The class-name launchers and the non-null branch of startActivityWithData
 * call context.startActivity directly, so they run without that transition. The remaining two
 * methods show or hide the soft keyboard through InputMethodManager.
 */
package com.alritec.commonlib.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.Serializable;
import java.util.Map;

public class ActivityUtils {
    /**
     * The component is the caller's package name plus the given fully qualified class path, so
     * only activities inside this application package can be targeted.
     */
    public static void startActivityByAbsolutePath(Activity activity, String absoultePath) {
        ComponentName componentName = new ComponentName(activity.getPackageName(), absoultePath);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        startActivity(activity, intent);
    }

    /**
     * Reuses the caller's intent, keeping its extras, action and flags; setComponent replaces any
     * target already on it.
     */
    public static void startActivityByIntent(Activity activity, String absoultePath, Intent intent) {
        ComponentName componentName = new ComponentName(activity.getPackageName(), absoultePath);
        intent.setComponent(componentName);
        startActivity(activity, intent);
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not coming from an explicit user action.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInputFromWindow(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the view, so the view must be attached to a window for the
        // keyboard to be hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle){
            Intent intent =new Intent(activity, cls);
            intent.putExtras(bundle);
            startActivity(activity, intent);
    }

    /**
     * setClass overwrites any component already set on the passed intent.
     */
    public static void startActivity(Activity activity, Class<?> cls, Intent intent) {
        intent.setClass(activity, cls);
        startActivity(activity, intent);
    }

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(context, intent);
    }

    public static void startActivity(Context context, Class<?> cls, Map<String, Object> paramsMap) {
        startActivity(context, setIntent(context, cls, paramsMap));
    }

    /**
     * Copies each map entry into a Bundle by testing its runtime type in order, and the first
     * match wins. For example, {"id": 5, "name": "a"} gives putInt("id", 5) and putString("name",
     * "a"). Serializable is tested before Parcelable, so a value implementing both is stored as
     * Serializable. Null values and values of no listed type are skipped silently. A null or empty
     * map yields an intent with an empty extras bundle.
     */
    public static Intent setIntent(Context context, Class<?> cls, Map<String, Object> paramsMap){
        Intent intent = new Intent(context, cls);
        Bundle bundle = new Bundle();
        if (paramsMap != null && paramsMap.size() > 0) {
            for (String key : paramsMap.keySet()) {
                if (paramsMap.get(key) instanceof String) {
                    bundle.putString(key, (String) paramsMap.get(key));
                } else if (paramsMap.get(key) instanceof Integer) {
                    bundle.putInt(key, (Integer) paramsMap.get(key));
                } else if (paramsMap.get(key) instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) paramsMap.get(key));
                } else if (paramsMap.get(key) instanceof Double) {
                    bundle.putDouble(key, (Double) paramsMap.get(key));
                } else if (paramsMap.get(key) instanceof Long) {
                    bundle.putLong(key, (Long) paramsMap.get(key));
                } else if (paramsMap.get(key) instanceof Float) {
                    bundle.putFloat(key, (Float) paramsMap.get(key));
                } else if (paramsMap.get(key) instanceof Double) {
                    bundle.putDouble(key, (Double) paramsMap.get(key));
                } else if (paramsMap.get(key) instanceof Serializable) {
                    bundle.putSerializable(key, (Serializable) paramsMap.get(key));
                } else if (paramsMap.get(key) instanceof Parcelable) {
                    bundle.putParcelable(key, (Parcelable) paramsMap.get(key));
                }
            }
        }
        // putExtras returns the same intent, so the filled intent is what the caller gets back.
        return intent.putExtras(bundle);
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
        AnimUtils.inAnim(context);
    }

    /**
     * The request code comes back in the calling activity's onActivityResult.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCdoe) {
        activity.startActivityForResult(intent, requestCdoe);
        AnimUtils.inAnim(activity);
    }

    /**
     * The context must really be an Activity; any other context throws ClassCastException on the
     * cast.
     */
    public static void finishActivity(Context context) {
        ((Activity) context).finish();
        AnimUtils.outAnim(context);
    }

    /**
     * Resolves the class by reflection. An unknown name prints the trace and returns without
     * launching anything.
     */
    public static void startActivityByClassName(Context context, String fullClassName, Bundle bundle){
        Class<?> clss = null;
        try {
            clss = Class.forName(fullClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(context, clss);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startActivityByClassName(Context context, String fullClassName){
        Class<?> clss = null;
        try {
            clss = Class.forName(fullClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(context, clss);
        context.startActivity(intent);
    }

    /**
     * A null Uri falls back to the plain launcher with the enter animation. Otherwise the data is
     * set on the intent and the activity is started directly.
     */
    public static void startActivityWithData(Context context, Class<?> cls, Uri data) {
        if (data == null) {
            startActivity(context, cls);
        } else {
            Intent intent = new Intent(context, cls);
            intent.setData(data);
            context.startActivity(intent);
        }
    }
}
