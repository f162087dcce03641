/*
 * Wraps one shared OkHttp client for the app's GET, PUT, DELETE, form POST and multipart upload
 * calls to the backend. Callers get the singleton through getInsatance, which also replaces the
 * stored Context used for the connectivity check and toasts. Each request method then checks
 * connectivity, resolves relative URLs against the backend base, adds the stored token as the
 * Authorization header and enqueues the call. Every response first passes through errorCallback,
 * which broadcasts 401s to the JavaScript side, and then reaches the caller's HttpCallback.
 */
package com.zxy.studentapp.common.http;

import android.content.Context;

import com.alritec.commonlib.utils.BroadcastReciverManager;
import com.alritec.commonlib.utils.NetUtils;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.common.constants.GlobalConstants;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Des:用于处理Http请求（post请求+get请求等）
 */
public class HttpUtils {
    /**
     * Built once in the constructor and shared by all requests, so the timeouts and logging
     * interceptor apply to every call.
     */
    private final OkHttpClient mOkHttpClient;
    /**
     * Replaced on every getInsatance call; request methods read it for the connectivity check and
     * toast strings, so the most recent caller's Context is the one used.
     */
    private Context mContext;

    // 401时通知js端请求失败
    public void errorCallback(int code) {
        // Only 401 triggers the broadcast, carrying the code as a string; any other status, such
        // as 500, falls through with no action. It runs on OkHttp's callback thread before the
        // caller sees the response.
        switch (code) {
            case 401:
                BroadcastReciverManager.getInstance().sendJsBroadcase(mContext, "nativeHttpFaildCallBack", code+"");
                break;
        }
    }


    /**
     * 单例管理类
     */
    private static class SingletonHolder {
        /**
         * The holder class is initialised on first access, so the client is created at the first
         * getInsatance call, and JVM class initialisation makes that happen once.
         */
        private static final HttpUtils instance = new HttpUtils();
    }

    //构造函数中初始化OkHttpClient
    private HttpUtils() {
        // HttpLogger receives the log lines; at BODY level the interceptor logs headers and full
        // request and response bodies for each call.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
        //使用时显示请求时间调试
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Reads and connects each get up to 60 seconds before the call fails and reaches
        // onFailure.
        mOkHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
    }


    /**
     * 获取单例并更新上下文
     */
    public static final HttpUtils getInsatance(Context context) {
        // The context is set before the instance is returned, so request methods called afterwards
        // use it.
        if(SingletonHolder.instance!=null){
            SingletonHolder.instance.setmContext(context);
        }
        return SingletonHolder.instance;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * get请求有头部
     */
    public void getRequest(String url, final HttpCallback callback) {
        // When offline, no request is made and the callback is never invoked; the caller only sees
        // a toast.
        if(NetUtils.isConnected(mContext)){
            final Request request = new Request.Builder()
                    .url(vertifyUrl(url))
                    .addHeader("Authorization", GlobalConstants.token)
                    .build();
            // enqueue runs the call asynchronously, so both callback methods below run on an
            // OkHttp worker thread rather than the caller's thread.
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    callback.failedCallback(e.getMessage());
                }

                @Override
                public void onResponse(Call call, final Response response)
                        throws IOException {
                    errorCallback(response.code());
                    callback.sucCallback(response);
                }
            });
        }else{
            ToastUtils.show(mContext,mContext.getResources().getString(R.string.please_check_net));
        }

    }

    /**
     * Sends the map as a URL-encoded form body with PUT; entries become form fields in HashMap
     * iteration order, which HashMap does not define.
     */
    public void putRequest(String url, HashMap<String,String> map,final HttpCallback httpCallback) {
        if(NetUtils.isConnected(mContext)){
            FormBody.Builder builder=new FormBody.Builder();
            Iterator keys=map.keySet().iterator();
            String key="";
            String value="";
            while(keys.hasNext()){
                key= (String) keys.next();
                value=map.get(key);
                builder.add(key,value);
            }
            FormBody body=builder.build();
            final Request request = new Request.Builder()
                    .url(vertifyUrl(url))
                    .put(body)
                    .addHeader("Authorization",GlobalConstants.token)
                    .build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // 请求失败
                    httpCallback.failedCallback(e.getMessage());
                }

                @Override
                public void onResponse(Call call, final Response response)
                        throws IOException {
                    // 请求成功
                    errorCallback(response.code());
                    // The Response is handed on without being closed here, so the callback is
                    // responsible for reading and closing its body.
                    httpCallback.sucCallback(response);
                }
            });
        }else{
            ToastUtils.showInMainThread(mContext.getResources().getString(R.string.please_check_net),mContext);
        }
    }
    /**
     * Same form encoding as putRequest, but sent as a DELETE carrying that body.
     */
    public void delectRequest(String url, HashMap<String,String> map,final HttpCallback callback) {
        if(NetUtils.isConnected(mContext)){
            FormBody.Builder builder=new FormBody.Builder();
            Iterator keys=map.keySet().iterator();
            String key="";
            String value="";
            while(keys.hasNext()){
                key= (String) keys.next();
                value=map.get(key);
                builder.add(key,value);
            }
            FormBody body=builder.build();
            final Request request = new Request.Builder()
                    .url(vertifyUrl(url))
                    .delete(body)
                    .addHeader("Authorization",GlobalConstants.token)
                    .build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    callback.failedCallback(e.getMessage());
                }

                @Override
                public void onResponse(Call call, final Response response)
                        throws IOException {
                    errorCallback(response.code());
                    callback.sucCallback(response);
                }
            });
        }else{
            ToastUtils.showInMainThread(mContext.getResources().getString(R.string.please_check_net),mContext);
        }
    }

    /**
     * post请求有头部
     */
    public void simplePostRequest(String url, HashMap<String,String> map, final HttpCallback httpCallback) {
        // Unlike the other request methods, an exception while building or enqueuing the request,
        // such as an invalid URL rejected by OkHttp, is reported through failedCallback instead of
        // propagating.
        try {
            if(NetUtils.isConnected(mContext)){
                FormBody.Builder builder=new FormBody.Builder();
                Iterator keys=map.keySet().iterator();
                String key="";
                String value="";
                while(keys.hasNext()){
                    key= (String) keys.next();
                    value=map.get(key);
                    builder.add(key,value);
                }
                FormBody body=builder.build();
                final Request request = new Request.Builder()
                        .url(vertifyUrl(url))
                        .post(body)
                        .addHeader("Authorization",GlobalConstants.token)
                        .build();
                mOkHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        httpCallback.failedCallback(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, final Response response)
                            throws IOException {
                        errorCallback(response.code());
                        httpCallback.sucCallback(response);
                    }
                });
            }else{
                ToastUtils.showInMainThread(mContext.getResources().getString(R.string.please_check_net),mContext);
            }
        } catch (Exception e) {
            httpCallback.failedCallback(e.getMessage());
        }
    }

    /**
     * 文件上传（同时支持文本）
     */
    public void uploadFile(String url, HashMap<String,String> map,MediaType mediaType,final  HttpCallback httpCallback) {
        // Builds one multipart/form-data body that mixes file parts and plain text fields.
        if(NetUtils.isConnected(mContext)){
            MultipartBody.Builder builder=new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            Iterator keys=map.keySet().iterator();
            String key="";
            String value="";
            while(keys.hasNext()){
                key= (String) keys.next();
                value=map.get(key);
                // Any key containing "file", such as "file1" or "avatarfile", makes its value be
                // read as a local path; that part is always named "file" and sent with mediaType.
                if(key.contains("file")){
                    // The filename is the text after the last slash: "/sdcard/a/b.jpg" gives
                    // "b.jpg", and a path with no slash gives lastIndexOf -1, so the whole value
                    // is kept.
                    builder.addFormDataPart("file",value.substring(value.lastIndexOf("/")+1,value.length()),RequestBody.create(mediaType,new File(value)));
                }else{
                    builder.addFormDataPart(key,value);
                }
            }
            MultipartBody body=builder.build();
            final Request request = new Request.Builder()
                    .url(vertifyUrl(url))
                    .post(body)
                    .addHeader("Authorization",GlobalConstants.token)
                    .build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    httpCallback.failedCallback(e.getMessage());
                }
                @Override
                public void onResponse(Call call, final Response response)
                        throws IOException {
                    errorCallback(response.code());
                    httpCallback.sucCallback(response);
                }

            });
        }else{
            ToastUtils.showInMainThread(mContext.getResources().getString(R.string.please_check_net),mContext);
        }
    }

    /**
     * A URL containing "http" anywhere is used as given; otherwise it is joined to the backend
     * base with a slash, so "user/info" becomes backendUrl + "/user/info".
     */
    private String vertifyUrl(String url){
        if(url.contains("http")){
            return url;
        }else{
            return GlobalConstants.backendUrl+"/"+url;
        }
    }

    /**
     * failedCallback receives the IOException message on network failure (for simplePostRequest
     * also any exception message), and sucCallback receives every HTTP response whatever its
     * status, including a 401 after its broadcast.
     */
    public interface HttpCallback{
        void failedCallback(String error);
        void sucCallback(Response response) throws IOException;

    }
}
