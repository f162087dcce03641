/*
 * Wraps an optional Android Handler so callers can send, delay, remove or post work without their
 * own null checks. When no handler is set, every method except postForce logs a warning and drops
 * the request. The handler can be replaced or cleared at any time through setHandler.
 */
package com.gensee.utils;

import android.os.Handler;

public class HandlerWrapper {
    private Handler mHandler;

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public boolean isOk() {
        return null != mHandler;
    }

    /**
     * obtainMessage stores msgWhat in the message's what field and object in its obj field.
     */
    public void sendMessage(final int msgWhat, final Object object) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(msgWhat, object));
        } else {
            GenseeLog.w(onGetLogTag() + " there is a msg " + msgWhat + " arived,but the ui handler is null");
        }
    }

    public void sendMessageDelayed(final int msgWhat, final Object object, long delayMillis) {
        if (mHandler != null) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(msgWhat, object), delayMillis);
        } else {
            GenseeLog.w(onGetLogTag() + " there is a msg " + msgWhat + " arived,but the ui handler is null");
        }
    }

    /**
     * Clears only pending messages with this what value, and only from the current handler.
     */
    public void removeMessages(final int msgWhat) {
        if (mHandler != null) {
            mHandler.removeMessages(msgWhat);
        } else {
            GenseeLog.w(onGetLogTag() + " there is a msg " + msgWhat + " arived,but the ui handler is null");
        }
    }

    public void post(final Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(runnable);
        } else {
            GenseeLog.w(onGetLogTag() + " post faild");
        }
    }

    /**
     * Unlike post, the runnable still runs when no handler is set, synchronously on the calling
     * thread, so it must tolerate that thread.
     */
    public void postForce(Runnable runnable) {
        if (null != mHandler) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private String onGetLogTag() {
        return HandlerWrapper.class.getSimpleName();
    }


}
