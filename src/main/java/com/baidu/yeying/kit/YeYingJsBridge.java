/*
 * Carries calls between native code and the H5 page. Native-to-page calls (the na* methods) build
 * "javascript:" URLs that name a callback function registered by the page and run them with
 * webView.loadUrl. The callback names live in jsFuncMap, which init fills from a JSON object and
 * selectPicture fills for picSelectAct. Page-to-native calls (init, manual, goUrl, pageBack,
 * selectPicture, copyText) go to the hosting activity through IYeYingActivityAction. Some na*
 * methods return early when their key has not been registered.
 */
package com.baidu.yeying.kit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JS bridge 类
 */
public class YeYingJsBridge {
    /**
     * YeYingView
     */
    private YeYingWebView webView;

    /**
     * YeYingView主页
     */
    private String yyBaseUrl = "";

    /**
     * The hosting activity. Every close, title, picker, clipboard and navigation request goes
     * through it.
     */
    private IYeYingActivityAction activityAction;

    // JSFunction name Map
    private Map jsFuncMap = new HashMap();

    /**
     * The WebView passed in is the one all callbacks are loaded into, and yyBaseUrl is the prefix
     * naPageBack uses to recognise pages of the service.
     */
    public YeYingJsBridge(YeYingWebView webView, IYeYingActivityAction activityAction, String yyBaseUrl) {
        this.webView = webView;
        //不需要存储密码
        webView.getSettings().setSavePassword(false);
        
        this.activityAction = activityAction;
        this.yyBaseUrl = yyBaseUrl;
    }

    public void setYYBaseUrl() {
        // This defines a page-global YeYingBaseUrl holding the base URL, and pageBack runs the
        // same script after reloading.
        String value = "javascript:var YeYingBaseUrl='" + this.yyBaseUrl + "'";
        webView.loadUrl(value);
    }

    /**
     * 
     * @Title: naPageBack @Description: 点击标题栏返回按钮的返回处理
     */
    public void naPageBack() {

        String curUrl = webView.getUrl();

        // A null URL or a page outside the base URL closes the activity directly.
        if (curUrl != null && curUrl.startsWith(yyBaseUrl)) {
            String redParam = curUrl.replace(yyBaseUrl, "");
            String[] spiltToken = redParam.split("\\?");
            String curHash = spiltToken[0].trim();

            // Traced with base B: "B/abc?x=1" gives curHash "abc", which has no '/' or '.', so the
            // page's pageBackAct runs. "B/abc/chat" has its first '/' at index 3, not the last
            // index 7, so it closes. "B/abc/" has its only '/' last, so it goes to pageBackAct.
            // "B/page.html" closes because of the '.'.
            if ((curHash.contains("/") && curHash.indexOf("/") != (curHash.length() - 1)) || curHash.contains(".")) {
                activityAction.close();
            }
            else {

                // Without a registered pageBackAct, even a top-level page closes the activity.
                if (jsFuncMap.containsKey("pageBackAct")) {
                    // 判断是否存在名字为pageBackAct的js函数，如果存在，那么执行这个函数。
                    String value = "javascript:" + jsFuncMap.get("pageBackAct") + "()";
                    webView.loadUrl(value);
                }
                else {
                    activityAction.close();
                }
            }
        }
        else {
            activityAction.close();
        }
    }

    /**
     * 
     * @Title: naEntryManual @Description: 点击“人工客服按钮”的处理
     */
    public void naEntryManual() {
        // Nothing happens until the page has registered entryManualAct.
        if (jsFuncMap.containsKey("entryManualAct")) {
            // 判断是否存在名字为entryManualAct的js函数，如果存在，那么执行这个函数。
            String value = "javascript:" + jsFuncMap.get("entryManualAct") + "()";
            webView.loadUrl(value);
        }
    }

    /**
     * 
     * @Title: naCallPicSelected @Description: 插入图片回调函数
     * @param @param base64str
     */
    public void naCallPicSelected(String base64str) {
        if (!jsFuncMap.containsKey("picSelectAct")) {
            return;
        }
        StringBuilder value = new StringBuilder("javascript:" + jsFuncMap.get("picSelectAct"));
        // The payload is either {'st':'success','picture':base64} or {'st':'fail','picture':''}.
        // Line breaks are removed because a raw newline inside the single-quoted JavaScript string
        // would break the script.
        if (base64str != null && !base64str.trim().equals("")) {
            // 需要多回车替换
            base64str = base64str.replaceAll("\n", "");
            value.append("({'st':'success','picture':'");
            value.append(base64str);
            value.append("'})");
        }
        else {
            value.append("({'st':'fail','picture':''})");
        }
        webView.loadUrl(value.toString());
    }

    /**
     * 
     * @Title: naCallRecognizeAudio @Description: 语音识别结果回调函数
     */
    public void naCallRecognizeAudio(Map<String, String> map) {
        StringBuffer sb = new StringBuffer();
        // A null or empty map, sent when permission is missing or recording fails, calls
        // receiveRecordAudioAct with no argument.
        if (null != map && map.size() > 0) {
            // 进行JSON封装
            try {
                sb.append("{");
                // The result looks like {"format": "amr","rate": 8000,"channel": "1","len":
                // 1234,"speech": "..."}. rate and len are written unquoted as numbers, and channel
                // is always the string "1".
                sb.append("\"format\": \"" + map.get("format") + "\",");
                sb.append("\"rate\": " + map.get("rate") + ",");
                sb.append("\"channel\": \"1\",");
                sb.append("\"len\": " + map.get("len") + ",");
                String str = map.get("speech");
                // 去除多余换行
                str = str.replaceAll("\n", "");
                sb.append("\"speech\": \"" + str + "\"");
                sb.append("}");
            } catch (Exception e) {
                Log.e("encode error", e.getMessage());
            }
        }

        String value = "";
        if (null != map && map.size() > 0) {
            value = "javascript:" + jsFuncMap.get("receiveRecordAudioAct") + "(" + sb.toString() + ")";
        } else {
            value = "javascript:" + jsFuncMap.get("receiveRecordAudioAct") + "()";
        }
        webView.loadUrl(value);
    }

    /**
     * 
     * @Title: naCallReceiveRecordMeter @Description: 录音电平回调
     * @param @param level
     */
    public void naCallReceiveRecordMeter(int level) {
        // level comes from YeYingMediaRecorder.updateMicStatus, which caps it at 9, and it is sent
        // as {"powerLevel": n}.
        String value = "javascript:" + jsFuncMap.get("receiveRecordMeterAct") + "({\"powerLevel\": " + level + "})";
        webView.loadUrl(value);
    }
    
    /**
     * 
     * @Title: naNoticePageStatusChange @Description: YeYing SDK主页在前台或退后后台事件回调
     */
    public void naNoticePageStatusChange(boolean isToBack) {
        // homeBackAct receives 1 when the activity goes to the background and 0 when it returns.
        if (!jsFuncMap.containsKey("homeBackAct")) {
            return;
        }
        StringBuilder value = new StringBuilder("javascript:" + jsFuncMap.get("homeBackAct"));
        if(isToBack) {
            value.append("(1)");
        }
        else {
            value.append("(0)");
        }
        
        webView.loadUrl(value.toString());
    }
    
    /**
     * 
     * @Title: naNoticeNetStatusChange @Description: 当前网络状态有变更
     */
    public void naNoticeNetStatusChange(boolean isNetReachable) {
        // netErrAct receives 1 when the network is reachable and 0 otherwise.
        StringBuilder value = new StringBuilder("javascript:" + jsFuncMap.get("netErrAct"));
        if(isNetReachable) {
            value.append("(1)");
        }
        else {
            value.append("(0)");
        }
        
        webView.loadUrl(value.toString());
    }
    
    /**
     * 
     * @Title: naEntryInfo @Description: 向H5页面回传平台与SDK版本信息
     */
    public void naEntryInfo() {
        // The info is wrapped in single quotes, so entryAct gets a JSON string holding the
        // platform and SDK_VERSION, not an object.
        String value = "javascript:" + jsFuncMap.get("entryAct")+ "('{\"platform\":\"Android\", \"version\":\"" + YeYingManager.SDK_VERSION + "\"}')";
        webView.loadUrl(value);
    }
    
    /**
     * 
     * @Title: naCopyTextComplete @Description: 复制按钮回调
     */
    public void naCopyTextComplete(String act){
    	// act is echoed back to copyTextAct as a single-quoted string argument.
    	String value = String.format("javascript:%s('%s')", this.jsFuncMap.get("copyTextAct"), act);
    	this.webView.loadUrl(value);
    }
    
    /**
     * 
     * @Title: naCheckRecordPermission @Description: 检查录音权限
     */
    public void naCheckRecordPermission(boolean hasPermission){
    	// %s turns the boolean into the string 'true' or 'false'.
    	String value = String.format("javascript:%s('%s')", this.jsFuncMap.get("checkRecordPermission"), hasPermission);
    	this.webView.loadUrl(value);
    }
    
    // ======================YeYingSDK JS bridge接口===================================
    /**
     * 
     * @Title: init @Description: 初始化JS bridge
     */
    public void init(String jsonFuncMap) throws JSONException {
        
        // The input must be a JSON object whose values are strings. Only the listed keys are
        // copied and others are ignored, so picSelectAct can only be set by selectPicture. Any
        // failure, such as bad JSON, a non-object or a non-string value, is swallowed: entries
        // copied before it stay, and naEntryInfo does not run.
        try {
            JSONTokener jsonParser = new JSONTokener(jsonFuncMap);  
            JSONObject funcJsonObj = (JSONObject) jsonParser.nextValue(); 
            String[] fNames = new String[]{"homeBackAct", "netErrAct", "pageBackAct", 
                    "entryManualAct", "entryAct", "receiveRecordAudioAct",
                    "receiveRecordMeterAct","setSdkVersion", "copyTextAct", "checkRecordPermission"};
            for(int i = 0; i < fNames.length; ++i) {
                String key = fNames[i];
                if (funcJsonObj.has(key)) {
                    String value = (String)funcJsonObj.get(key);
                    jsFuncMap.put(key, value);
                }
            }
            
            this.naEntryInfo();

        } catch (Exception e) {
            ;
        }
    }
    
    public void log(String info) {
        return;
    }
    
    
    /**
     * 
     * @Title: manual @Description: 修改当前标题头
     * @param @param titleText
     */
    public void manual(int index, String titleText) {
        // index is passed on as is, and the activity does not use it.
        activityAction.setHeaderBar(index, titleText);
    }
    
    /**
     * 
     * @Title: goUrl @Description: 以ACTION_VIEW方式打开指定Url
     * @param url 目标Url
     */
    public void goUrl(String url) {

        // The implicit ACTION_VIEW intent lets the system choose the app that opens the URL.
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setData(Uri.parse(url));
        activityAction.openActivityPage(it);
    }
    
    
    /**
     * 
     * @Title: pageBack @Description: H5页面直接返回
     * @param @param markTime H5页面的时间戳参数。
     * @param @param checkAppLostFoucs，标记是否检查Android平台是否存在loseFoucs事件，该参数可被该函数忽略
     */
    public void pageBack(long markTime, int checkAppLostFoucs) {
        // The URL is the one given to initWithProductUrl. In token mode it is null, so the
        // activity closes.
        String url = YeYingManager.getUrl();
        if (url != null && !url.trim().equals("")) {
            webView.loadUrl(url);
            String value = "javascript:var YeYingBaseUrl='" + this.yyBaseUrl + "'";
            webView.loadUrl(value);
        }
        else {
            activityAction.close();
        }
    }
    
    
    /**
     * 
     * @Title: selectPicture @Description: 调用选择图片控件
     */
    public void selectPicture(String selectAct) {
        // The callback name is stored first so that naCallPicSelected, reached from
        // onActivityResult, can find it.
        jsFuncMap.put("picSelectAct", selectAct);
        //在UIThread中展示图片选择器
        activityAction.selectPic();
    }
    
    
    /**
     * 
     * @Title: copyText @Description: 拷贝文本到系统剪贴板
     * @param @param 复制文本
     */
    public String copyText(String text) {
        //系统剪贴板
        ClipboardManager clipboard = activityAction.getClipboardManager();
        // The clip carries a fixed label, and the method returns "success" without reading
        // anything back from the clipboard.
        ClipData clip = ClipData.newPlainText("消息", text);
        clipboard.setPrimaryClip(clip);
        return "success";
    }
    
    
    
    //==========================================================================

    public YeYingWebView getWebView() {
        return webView;
    }

    public void setWebView(YeYingWebView webView) {
        this.webView = webView;
    }

}
