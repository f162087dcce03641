/*
 * Connects JS calls to a video recorder screen. initRecorder keeps the caller's callback and
 * starts the recorder through Cordova with request code Constants.REQUEST. onActivityResult later
 * answers that same callback with the recorded file path on success, or with the error cancel for
 * any other result code. maskOption separately shows or hides a full-width strip, 50 dp high,
 * added over the activity content on the UI thread. initRecorder has to run before a result
 * arrives, because both outcomes reply to the callback it stores.
 */
package com.zxy.studentapp.business.shortvideo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldetra.utils.BasePlugin;
import com.cyvolio.recorder.Recorder;
import com.cyvolio.recorder.RecorderResult;
import com.alritec.commonlib.utils.DisplayUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class SVController implements SVControllerImpl {
    private BasePlugin mbasePlugin;

    public SVController(BasePlugin basePlugin){
        this.mbasePlugin = basePlugin;
    }

    /**
     * Created on the first masking request and reused after that; hiding only sets it to GONE, so
     * it stays in the layout.
     */
    private TextView maskView;
    /**
     * Holds the callback from the latest initRecorder call, which replaces any earlier one.
     */
    private CallbackContext recorderCallback;

    @Override
    public void initRecorder(CordovaArgs args, CallbackContext callbackContext) {
        recorderCallback = callbackContext;
        startCamera(mbasePlugin,mbasePlugin.cordova);
    }

    @Override
    public void maskOption(CordovaArgs args, CallbackContext callbackContext) {
        // Read before the task is posted to the UI thread; a missing argument counts as false and
        // hides the strip.
        final boolean isMask = args.optBoolean(0);
        mbasePlugin.cordova.getActivity().runOnUiThread(() -> {
            if(isMask){
                if(maskView == null){
                    maskView = new TextView(mbasePlugin.cordova.getActivity());
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DisplayUtils.dip2px(mbasePlugin.cordova.getActivity(), 50));
                    mbasePlugin.cordova.getActivity().addContentView(maskView,layoutParams);
                    // Setting a click listener makes the view clickable, so taps on the strip are
                    // consumed instead of reaching views beneath it.
                    maskView.setOnClickListener(view -> {

                    });
                }
                maskView.setVisibility(View.VISIBLE);
            }else{
                if(maskView != null){
                    maskView.setVisibility(View.GONE);
                }
            }
        });
    }


    void startCamera(CordovaPlugin plugin, CordovaInterface cordova){
        cordova.startActivityForResult(plugin, Recorder.newIntent(cordova.getActivity(),"",false), Constants.REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On success the RecorderResult is read from the arg_result extra.
        if (Activity.RESULT_OK == resultCode && Constants.REQUEST == requestCode) {
            RecorderResult recorderResult = (RecorderResult) intent.getExtras().get("arg_result");
            mbasePlugin.sendMessageToJSBySelfCallback(recorderResult.getFilepath(), recorderCallback);
        } else if (Constants.REQUEST == requestCode && recorderCallback != null) {
            // 没有录像就退出了录像页面
            recorderCallback.error("cancel");
        }
    }
}
