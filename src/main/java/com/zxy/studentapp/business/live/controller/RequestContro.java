/*
 * Wraps the HTTP calls a live session needs, each built from the URLs and id in one GenssInitBean.
 * getAccess and judgeLecture POST the id as genseeId, getDetail GETs hostUrl/id, and startUpStatus
 * PUTs playTerminal to putmobileUrl+id. Each successful body is read as a string and passed to the
 * SucCallBack; the failure handlers are empty, so the callback is not called on failure.
 * judgeErrorCode turns listed server codes into tip messages sent to JS through the LivePlugin.
 */
package com.zxy.studentapp.business.live.controller;

import android.app.Activity;

import com.veldetra.utils.LivePlugin;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.common.http.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Response;

public class RequestContro {
    private GenssInitBean mGenssInitBean;
    private Activity mActivity;
    private LivePlugin livePlugin;

    public RequestContro(GenssInitBean genssInitBean, Activity activity, LivePlugin livePlugin) {
        mGenssInitBean = genssInitBean;
        mActivity = activity;
        this.livePlugin = livePlugin;
    }

    /**
     * Posts the id to the access URL and hands the raw body to the callback.
     */
    public void getAccess(SucCallBack sucCallBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("genseeId", mGenssInitBean.getId());
        HttpUtils.getInsatance(mActivity).simplePostRequest(mGenssInitBean.getAccessUrl(), map, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                // string() consumes the response body, so it is read exactly once and passed on
                // unparsed.
                sucCallBack.callBack(response.body().string());
            }

            @Override
            public void failedCallback(String str) {
            }
        });

    }

    /**
     * 上报直播可播放终端
     *
     * @param playTerminal 0:手机/pc可播放 1：仅移动端可播放
     * @param sucCallBack
     */
    public void startUpStatus(int playTerminal, SucCallBack sucCallBack) {
        HashMap<String, String> map = new HashMap<>();
        // The int goes as form text; for example 1 becomes "1".
        map.put("playTerminal", playTerminal + "");

        // The id is appended with no separator, so the put base must already end with one. For
        // example, a base ending in a slash plus id 42 gives base/42.
        HttpUtils.getInsatance(mActivity).putRequest(mGenssInitBean.getPutmobileUrl() + mGenssInitBean.getId(), map, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                sucCallBack.callBack(response.body().string());
            }

            @Override
            public void failedCallback(String str) {

            }
        });
    }


    public void getDetail(SucCallBack sucCallBack) {
        // On Android File.separator is "/", so the URL is hostUrl + "/" + id.
        HttpUtils.getInsatance(mActivity).getRequest(mGenssInitBean.getHostUrl() + File.separator + mGenssInitBean.getId(), new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                sucCallBack.callBack(response.body().string());
            }

            @Override
            public void failedCallback(String str) {

            }
        });
    }

    public void judgeLecture(SucCallBack sucCallBack) {
        // The URL comes from argument 13 of startLive, and the caller compares the body with
        // "true".
        String stringUrl = mGenssInitBean.getJudgeLecture();
        HashMap<String, String> map = new HashMap<>();
        map.put("genseeId", mGenssInitBean.getId());

        HttpUtils.getInsatance(mActivity).simplePostRequest(stringUrl, map, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                sucCallBack.callBack(response.body().string());
            }

            @Override
            public void failedCallback(String str) {
            }
        });
    }

    /**
     * Returns true only when the code is one of the seven listed, after sending that code's tip
     * string to JS as LIVE_TIP. Any other code, such as 12345, returns false and sends nothing.
     */
    public boolean judgeErrorCode(long code) {
        if (code == 40305) {
            // Each branch reads its text from the activity's resources, so the tip follows the
            // app's locale.
            String tip = mActivity.getResources().getString(R.string.over_num);

            livePlugin.sendMessageToJS(PcLiveMessageHandler.LIVE_TIP, tip);
            return true;
        } else if (code == 900005) {
            String tip = mActivity.getResources().getString(R.string.no_resource);
            livePlugin.sendMessageToJS(PcLiveMessageHandler.LIVE_TIP, tip);
            return true;
        } else if (code == 40314) {
            String tip = mActivity.getResources().getString(R.string.net_is_weak);
            livePlugin.sendMessageToJS(PcLiveMessageHandler.LIVE_TIP, tip);
            return true;
        } else if (code == 40304) {
            String tip = mActivity.getResources().getString(R.string.create_gensee_failed);
            livePlugin.sendMessageToJS(PcLiveMessageHandler.LIVE_TIP, tip);
            return true;
        } else if (code == 40901) {
            String tip = mActivity.getResources().getString(R.string.the_man_no_access);
            livePlugin.sendMessageToJS(PcLiveMessageHandler.LIVE_TIP, tip);
            return true;
        } else if (code == 40308) {
            String tip = mActivity.getResources().getString(R.string.no_this_resource);
            livePlugin.sendMessageToJS(PcLiveMessageHandler.LIVE_TIP, tip);
            return true;
        } else if (code == 40309) {
            String tip = mActivity.getResources().getString(R.string.no_access_to_this_resource);
            livePlugin.sendMessageToJS(PcLiveMessageHandler.LIVE_TIP, tip);
            return true;
        }

        return false;
    }

    /**
     * Receives the raw response body; the caller parses it.
     */
    public interface SucCallBack {
        void callBack(String result);
    }
}
