/*
 * Routes file upload and download calls from the web page to an FTController, created once on
 * first initialize and exposed through getSubController.
 */
package com.veldetra.utils;

import com.zxy.studentapp.business.filetransfer.FTController;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

/**
 * 文件上传，下载等功能的实现
 */
public class FileTransfer extends BasePlugin {

    private FTController ftController;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // The guard keeps one controller for the plugin's lifetime even if initialize runs again.
        if (ftController == null) {
            ftController = new FTController(this);
        }
    }

    @Override
    protected Object getSubController() {
        return ftController;
    }
}
