/*
 * Routes each Cordova action to a public method of the same name on the controller object that a
 * subclass supplies, found and called by reflection on one background worker thread. A method
 * taking (CordovaArgs) is tried first, then one taking (CordovaArgs, CallbackContext), and
 * INVALID_ACTION is sent back when neither exists. An exception thrown by the called method
 * becomes an error result carrying its message. The latest callback context is kept in a public
 * field, so controller code can later push keep-alive OK strings through sendMessageToJS.
 */
package com.veldetra.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;

/**
 * Cordova插件初版，框架支持，具体代码实现放到controller类中
 * 所有的插件均继承此类
 * 子类需要实现getSubController()方法，提供实际对应的controller实例
 */
public abstract class BasePlugin extends CordovaPlugin {

    private static final String TAG = "BasePlugin";
    /**
     * Overwritten on every execute before the task is queued, so it points at the newest call even
     * while an earlier queued action is still running.
     */
    public CallbackContext currentCallbackContext;
    /**
     * A single worker thread, so queued actions run one at a time in arrival order; onDestroy
     * shuts it down.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(1);

    @Override
    public boolean execute(String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        this.currentCallbackContext = callbackContext;
        // execute returns true at once; the real outcome reaches JS later through callbackContext.
        threadPool.execute(() -> {
            try {
                invokeWhichMethod(action, args, callbackContext);
            } catch (Exception e) {
                // A target method's own exception arrives here wrapped by invokeMethod, and a
                // RuntimeException built from a cause takes cause.toString() as its message, so JS
                // receives the cause's class name and text.
                callbackContext.error(e.getMessage());
                Log.e(TAG, e.getMessage());
            }
        });
        return true;
    }

    /**
     * 通过反射调用方法，反射比较耗时，尽量放到自己的线程里面执行，避免阻塞JS线程
     *
     * @param action          方法名，和JS调用的方法名一致
     * @param args            JS调用方法的所需要的参数
     * @param callbackContext
     */
    private void invokeWhichMethod(String action, final CordovaArgs args, final CallbackContext callbackContext) {
        //在这里由子控制类的具体方法
        if (getMethodCode(action, new Class[]{CordovaArgs.class}) == 0) {
            // When a controller declares both overloads, the one-argument form wins.
            invokeMethod(action, new Class[]{CordovaArgs.class}, new Object[]{args});
        } else if (getMethodCode(action, new Class[]{CordovaArgs.class, CallbackContext.class}) == 0) {
            invokeMethod(action, new Class[]{CordovaArgs.class, CallbackContext.class}, new Object[]{args, callbackContext});
        } else {
            // 没有对应的方法，同 Cordova 对未知 action 的回答
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
        }
    }

    /**
     * 通过反射获取方法，需要提供实际子类controller的实例
     * 以下操作可能会引起阻塞
     *
     * @param action     方法名，为JS调用方法名
     * @param paramTypes 方法参数类型
     * @return 错误码，如果是0则是获取方法成功，1则是失败
     */
    private int getMethodCode(String action, Class[] paramTypes) {
        try {
            Class c = getSubController().getClass();
            // getMethod finds only public methods, including inherited ones; the Method is
            // discarded here because only its existence is tested, and invokeMethod looks it up
            // again.
            c.getMethod(action, paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return 1;
        }
        return 0;
    }

    /**
     * 调用方法，如果方法的参数不同需要先用{@link #getMethodCode(String, Class[])}做判断
     * 以下操作可能会引起阻塞
     *
     * @param action     方法名，为JS调用方法名
     * @param paramTypes 方法参数类型
     * @param params     方法参数
     */
    private void invokeMethod(String action, Class[] paramTypes, Object[] params) {
        try {
            Class c = getSubController().getClass();
            Method method = c.getMethod(action, paramTypes);
            method.invoke(getSubController(), params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            // 方法本身出错：交给 execute，由它给 JS 回错误
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * Called once or twice per lookup and once more per call, and its runtime class decides which
     * public methods are reachable as JS actions.
     */
    protected abstract Object getSubController();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Actions already queued may still finish, but a later execute is rejected by the
        // executor.
        threadPool.shutdown();
    }


    /**
     * 此方法和{@link #sendMessageToJS(String)}的区别在于
     * 使用显式传入的callbackContext给JS发送数据，而不是最近一次execute的callbackContext
     *
     * @param content
     */
    public void sendMessageToJSBySelfCallback(String content, CallbackContext callbackContext) {
        if (callbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, content);
            // Keeping the callback lets the same JS callback receive further results after this
            // one.
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);
        }
    }

    /**
     * 通过最近一次execute的callbackContext给JS发送消息
     *
     * @param content 告诉JS回调结果
     */
    public void sendMessageToJS(String content) {
        if (currentCallbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, content);
            result.setKeepCallback(true);
            currentCallbackContext.sendPluginResult(result);
        }
    }

}
