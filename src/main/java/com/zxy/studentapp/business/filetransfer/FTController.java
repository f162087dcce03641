/*
 * Downloads and uploads files for the page through HttpUtils callbacks. download saves the
 * response in the download folder under a name taken from the URL, removes an older encrypted copy
 * and encrypts the new file, then returns its path. upload sends a local file as octet-stream and
 * passes the response body back as success or as error.
 */
package com.zxy.studentapp.business.filetransfer;

import android.content.Context;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.utils.PhoneUtils;
import com.veldetra.utils.FileTransfer;
import com.zxy.studentapp.common.http.HttpUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 文件上传，下载
 */
public class FTController {

    /**
     * Supplies the Cordova activity used as the context for paths and HTTP.
     */
    private final FileTransfer plugin;

    public FTController(FileTransfer plugin) {
        this.plugin = plugin;
    }

    /**
     * 下载文件到离线目录并加密保存，返回离线文件路径
     *
     * @param args 0：文件地址
     */
    public void download(CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        final Context context = plugin.cordova.getActivity();
        String url = args.getString(0);
        // The file name comes from the URL, so downloading the same URL again targets the same
        // path.
        final String path = PhoneUtils.getDownloadPath(context) + File.separator + FileEncryptUtils.getUrlName(url);
        HttpUtils.getInsatance(context).getRequest(url, new HttpUtils.HttpCallback() {
            @Override
            public void failedCallback(String error) {
                callbackContext.error(error);
            }

            @Override
            public void sucCallback(Response response) throws IOException {
                // A non-2xx response reports its status code, such as "404", and writes nothing.
                if (!response.isSuccessful()) {
                    callbackContext.error(String.valueOf(response.code()));
                    return;
                }
                File file = new File(path);
                // Creates the download folder on first use.
                file.getParentFile().mkdirs();
                // Copies in 8 KB chunks, so large files are never held whole in memory; both
                // streams close even if writing fails.
                try (InputStream is = response.body().byteStream(); OutputStream os = new FileOutputStream(file)) {
                    byte[] b = new byte[8192];
                    int len;
                    while ((len = is.read(b)) != -1) {
                        os.write(b, 0, len);
                    }
                }
                // 同一地址再次下载：旧的加密文件让位给新文件
                if (FileEncryptUtils.judgeType(path) >= 0) {
                    new File(FileEncryptUtils.getFilePathName(path)).delete();
                }
                FileEncryptUtils.encryptOption(context, path);
                // Success is sent only after encryption has run, so the page gets the path once
                // the file is in place.
                callbackContext.success(path);
            }
        });
    }

    /**
     * 上传本地文件，返回服务器的应答
     *
     * @param args 0：上传地址，1：本地文件路径
     */
    public void upload(CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        // The form field is named "file", and its value is the local path given in args[1].
        map.put("file", args.getString(1));
        HttpUtils.getInsatance(plugin.cordova.getActivity()).uploadFile(args.getString(0), map,
                MediaType.parse("application/octet-stream"), new HttpUtils.HttpCallback() {
                    @Override
                    public void failedCallback(String error) {
                        callbackContext.error(error);
                    }

                    @Override
                    public void sucCallback(Response response) throws IOException {
                        // The body is read once into a string, since an OkHttp response body can
                        // be consumed only once; both outcomes pass it to the page.
                        String body = response.body().string();
                        if (response.isSuccessful()) {
                            callbackContext.success(body);
                        } else {
                            callbackContext.error(body);
                        }
                    }
                });
    }
}
