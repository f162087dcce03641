/*
 * Builds a multipart/form-data POST body from queued text parameters and files, streams it to a
 * URL over HttpURLConnection, and reports progress, failure and the response text to an optional
 * listener. The add methods fill one shared item list: parameters go to its front and files to its
 * end. uploadFile first sums every part's byte size for Content-Length, then writes all text
 * parts, each file part and the closing boundary, and reads the response only on HTTP 200.
 * Exceptions are caught, so callers get the response body or an empty string.
 */
package com.gensee.utils.upload;

import android.util.Log;

import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;
import com.gensee.utils.ThreadPool;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileUploader {

    private static final String TAG = "FileUploader";

    private OnUploadListener listener;
    private static final int TIME_OUT = 60000; // 超时时间
    private static final String CHARSET = "utf-8"; // 设置编码
    /**
     * Generated once per instance, so the Content-Type header, every part delimiter and the
     * closing line all share the same boundary.
     */
    String boundary = UUID.randomUUID().toString();
    String prefix = "--";
    String line_end = "\r\n";
    String content_type = "multipart/form-data";

    public static final String NAME_FILE = "file";
    public final static String NAME_IMAGEKEY = "imageKey";

    /**
     * Produces one complete text part: delimiter line, Content-Disposition line, blank line, then
     * the value and CRLF.
     */
    private String getStringValue(String name, String value) {
        StringBuffer sb = new StringBuffer();
        sb.append(prefix).append(boundary).append(line_end)
                .append("Content-Disposition: form-data; name=\""
                        + name + "\"" + line_end).append(line_end)
                .append(value).append(line_end);
        return sb.toString();
    }

    /**
     * Produces only a file part's header, ending in the blank line; the file bytes and trailing
     * CRLF are written by uploadFile. A null content type omits that header line. uploadFile calls
     * this both to measure and to write, so both results match.
     */
    private String getFileValue(String name, String filename, String contentTyep) {
        StringBuffer sb = new StringBuffer();
        sb.append(prefix).append(boundary).append(line_end)
                .append("Content-Disposition: form-data; name=\"" + name
                        + "\"; filename=\"" + filename + "\"" + line_end);

        if (contentTyep != null) {
            sb.append(contentTyep + line_end);
        }
        sb.append(line_end);
        return sb.toString();
    }

    /**
     * Created lazily and shared by all add methods and upload; nothing clears it, so items
     * accumulate across uploads on the same instance.
     */
    private List<UploadItem> items;

    private List<UploadItem> getItems() {
        if (items == null) {
            items = new ArrayList<>(1);
        }

        return items;
    }

    public FileUploader addFile(String name, File file) {
        return addImageFile(name, file, "application/octet-stream; charset=uft-8");
    }

    public FileUploader addImageFile(String name, File file) {
        // The extension is used only when the name has exactly one dot: "photo.jpg" gives
        // image/jpg, while "a.b.jpg" (three pieces) or "photo" (one piece) fall back to image/png.
        String[] nameInfo = file.getName().split("\\.");
        String type = "png";
        if (nameInfo != null && nameInfo.length == 2) {
            type = nameInfo[1];
        }
        return addImageFile(name, file, "image/" + type);
    }

    public FileUploader addImageFile(String name, File file, String fileType) {
        UploadItem item = new UploadItem();
        item.setName(name);
        // Only the path is stored; the file is opened at upload time, so it must still exist then.
        item.setValue(file.getAbsolutePath());
        item.setType("FILE_TYPE");
        // Stored as a full header line, which getFileValue writes verbatim into the part header.
        item.setContentType("Content-Type: " + fileType);

        getItems().add(item);

        return this;
    }

    public FileUploader addParam(String key, String value) {
        //添加时间戳
        if (NAME_IMAGEKEY.equals(key)) {
            // Appends whole seconds, so a value "k" at 1700000000123 ms becomes "k_1700000000".
            value = value + "_" + System.currentTimeMillis() / 1000;
        }
        UploadItem item = new UploadItem();
        item.setName(key);
        item.setValue(value);
        item.setType("VALUE_TYPE");

        // Inserting at index 0 reverses parameter order: addParam("a") then addParam("b") sends b
        // before a.
        getItems().add(0, item);

        return this;
    }


    /**
     * Runs on the calling thread and blocks for the whole network exchange.
     */
    public String upload(String uploadUrl) {
        return uploadFile(getItems(), uploadUrl);
    }


    /**
     * 异步上传文件 请使用setUploadListener设置回调
     */
    public void asynUpload(final String uploadUrl) {
        // The returned string is discarded, so listener callbacks are the only way to observe the
        // outcome.
        ThreadPool.getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                upload(uploadUrl);
            }
        });
    }

    public String uploadFile(List<UploadItem> items, String uploadUrl) {
        // Subclasses can override getReqUrl to rewrite the address before the connection opens.
        uploadUrl = getReqUrl(uploadUrl);
        String result = "";
        if (items != null) {

            HttpURLConnection conn = null;
            DataOutputStream dos = null;
            InputStream is = null;

            InputStreamReader isr = null;
            BufferedReader br = null;
            try {

                // An empty list returns at once without calling onFail.
                if (items.size() <= 0) {
                    return "";
                }
                URL url = new URL(uploadUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(TIME_OUT);
                conn.setConnectTimeout(TIME_OUT);
                conn.setDoInput(true); // 允许输入流
                conn.setDoOutput(true); // 允许输出流
                conn.setRequestMethod("POST"); // 请求方式
                conn.setRequestProperty("Charset", CHARSET); // 设置编码
                conn.setRequestProperty("connection", "keep-alive");
                conn.setRequestProperty("Content-Type", content_type
                        + ";boundary=" + boundary);
                File file = null;
                // Only the first file item is checked here; if it is missing the method returns ""
                // without onFail. A later missing file instead throws when opened and ends in
                // onFail.
                for (UploadItem item : items) {
                    if (item.getType().equals("FILE_TYPE")) {
                        file = new File(item.getValue());
                        break;
                    }
                }
                if (file == null || !file.exists()) {
                    GenseeLog.e(TAG, "uploadfile file is not exist! file:" + file + ",upload url:" + uploadUrl);
                    return result;
                }

                Log.i(TAG, "uploadfile start......");
                String params = "";

                for (UploadItem item : items) {
                    if (item.getType().equals("VALUE_TYPE")) {
                        params += getStringValue(item.getName(),
                                item.getValue());
                    }
                }
                // 首先组拼文本类型的参数
                byte[] paramBytes = params.getBytes();
                byte[] endBytes = line_end.getBytes();
                byte[] lineBytes = (prefix + boundary + prefix + line_end).getBytes();

                // 每个文件一段: 文件头, 文件内容, 换行
                long contentLength = paramBytes.length + lineBytes.length;
                for (UploadItem item : items) {
                    if (item.getType().equals("FILE_TYPE")) {
                        File part = new File(item.getValue());
                        contentLength += getFileValue(item.getName(), part.getName(), item.getContentType()).getBytes().length
                                + part.length() + endBytes.length;
                    }
                }
                // This header must equal the bytes actually written; a mismatch is only logged
                // further down.
                conn.setRequestProperty("Content-Length", contentLength + "");

                dos = new DataOutputStream(conn.getOutputStream());
                dos.write(paramBytes);

                // The first progress event covers all text parts at once, before any file bytes.
                long curUploadBytes = paramBytes.length;
                updateProgress(curUploadBytes, contentLength);

                for (UploadItem item : items) {
                    if (!item.getType().equals("FILE_TYPE")) {
                        continue;
                    }
                    file = new File(item.getValue());
                    byte[] headBytes = getFileValue(item.getName(), file.getName(), item.getContentType()).getBytes();
                    dos.write(headBytes);
                    curUploadBytes += headBytes.length;

                    is = new FileInputStream(file);

                    int len = 0;
                    byte[] buffer = new byte[1024];
                    // Progress fires once per 1024-byte chunk, so a 5000-byte file produces five
                    // events.
                    while ((len = is.read(buffer)) != -1) {
                        dos.write(buffer, 0, len);
                        curUploadBytes += len;
                        updateProgress(curUploadBytes, contentLength);
                    }
                    // Closing here keeps one file stream open at a time; if an exception occurs
                    // mid-file, the outer finally closes the stream still held in is.
                    is.close();
                    dos.write(endBytes);
                    curUploadBytes += endBytes.length;
                    updateProgress(curUploadBytes, contentLength);
                }
                dos.write(lineBytes);
                // The closing boundary is not reported on its own; progress jumps to the full
                // length only after a 200 response.
                curUploadBytes += lineBytes.length;

                if (contentLength != curUploadBytes) {
                    GenseeLog.w("it maybe upload error by that contentLenght = " + contentLength + " curUploadBytes = " + curUploadBytes);
                }

                dos.flush();

                int res = conn.getResponseCode();
                // Any status other than 200, including other 2xx codes, counts as failure and
                // returns "".
                if (res != 200) {
                    GenseeLog.i(TAG, "uploadfile getResponseCode = " + res);
                    uploadFail();
                    return result;
                }

                curUploadBytes = contentLength;
                updateProgress(curUploadBytes, contentLength);

                try {
                    is = conn.getInputStream();
                    isr = new InputStreamReader(is);
                    br = new BufferedReader(isr);
                    StringBuffer sb = new StringBuffer();
                    String tmp = null;
                    // readLine drops line terminators, so a multi-line response is joined into one
                    // line.
                    while ((tmp = br.readLine()) != null) {
                        sb.append(tmp);
                    }
                    result = sb.toString();
                    // Runs on whichever thread called upload, which is a pool thread when started
                    // by asynUpload.
                    if (listener != null) {
                        listener.onUpload(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uploadFail();
                } finally {
                    if (br != null) {
                        br.close();
                    }
                    if (isr != null) {
                        isr.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                }
                GenseeLog.i(TAG, "uploadfile result = " + result);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                GenseeLog.w(TAG, e);
                uploadFail();
            } catch (IOException e) {
                e.printStackTrace();
                GenseeLog.w(TAG, e);
                uploadFail();
            } catch (Exception e) {
                e.printStackTrace();
                GenseeLog.w(TAG, e);
                uploadFail();
            } finally {
                // 任何异常都不向外抛出，直接返回当前结果; 文件流、输出流与连接都关掉
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (dos != null) {
                        dos.close();
                    }
                } catch (IOException e) {
                    GenseeLog.w(TAG, e);
                }
                if (conn != null) {
                    conn.disconnect();
                }
                return result;
            }
        }

        // Reached only when a null list is passed to uploadFile directly; getItems never returns
        // null.
        return result;
    }

    /**
     * With no listener set, progress is computed but not delivered.
     */
    private void updateProgress(long curUploadBytes, long contentLength) {
        if (listener != null) {
            listener.onProgress(curUploadBytes, contentLength);
        }
    }

    private void uploadFail() {
        if (listener != null) {
            listener.onFail();
        }
    }

    /**
     * Callbacks run on the uploading thread; onProgress values are byte counts, with maxProgress
     * equal to the Content-Length sent.
     */
    public interface OnUploadListener {
        void onFail();

        void onProgress(long curProgress, long maxProgress);

        void onUpload(String result);
    }

    /**
     * The field is read at every callback, so set it before calling asynUpload to receive the
     * first events.
     */
    public FileUploader setUploadListener(OnUploadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Delegates scheme normalisation to StringUtil; protected so subclasses can change how the
     * request URL is formed.
     */
    protected String getReqUrl(String oldUrl) {
        return StringUtil.fixScheme(oldUrl);
    }
}
