/*
 * Reports offline study records to the backend when FileEncryptUtils invokes uploadCb. The path
 * runs from the first stored StorageInfo row, through its JSON parsed as StorageBean, to the
 * downloadInfo string parsed as DownloadBean, whose offline entries are copied into UpDlBean
 * objects and posted as one JSON array. Each stage stops silently when its input is missing, and
 * the request outcome is only logged.
 */
package com.zxy.studentapp.business.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.utils.LogUtils;
import com.zxy.studentapp.business.db.bean.DownloadBean;
import com.zxy.studentapp.business.db.bean.StorageBean;
import com.zxy.studentapp.business.db.bean.StorageInfo;
import com.zxy.studentapp.business.db.bean.UpDlBean;
import com.zxy.studentapp.common.constants.GlobalConstants;
import com.zxy.studentapp.common.http.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

import org.litepal.crud.DataSupport;

public class UploadDownloadInfoDao implements FileEncryptUtils.UploadCallback {

    /**
     * Kept only to hand to HttpUtils when the request is built.
     */
    private Context context;

    public UploadDownloadInfoDao(Context context) {
        this.context = context;
    }

    @Override
    public void uploadCb() {
        upload();
    }

    private void upload() {
        // Only the first StorageInfo row is read; if none exists or its info is empty, nothing is
        // sent.
        StorageInfo storageInfo = DataSupport.findFirst(StorageInfo.class);
        if (storageInfo != null && !TextUtils.isEmpty(storageInfo.getInfo())) {
            StorageBean storageBean = GsonInstance.getIntance().fromJson(storageInfo.getInfo(), StorageBean.class);
            if (storageBean != null) {
                DownloadBean downloadBean = DownloadBean.createFromStr(storageBean.getDownloadInfo());
                if (downloadBean != null) {
                    ArrayList<DownloadBean.OfflineBean> offlineBeans = downloadBean.getOfflineBeans();
                    ArrayList<UpDlBean> list = new ArrayList<>();
                    // Each offline entry maps userId to memberId, type to businessType, parentId
                    // to businessId and url to fileName; with no entries the body is an empty
                    // array and is still posted.
                    for (DownloadBean.OfflineBean offlineBean : offlineBeans) {
                        UpDlBean bean = new UpDlBean();
                        bean.setMemberId(offlineBean.getUserId());
                        bean.setBusinessType(offlineBean.getType());
                        bean.setBusinessId(offlineBean.getParentId());
                        bean.setFileName(offlineBean.getUrl());
                        list.add(bean);
                    }
                    LogUtils.d("UploadDownloadInfoDao",downloadBean.toString());
                    HashMap<String, String> params = new HashMap<>();
                    // The whole list travels as one form field named logStr holding the Gson
                    // array.
                    params.put("logStr", GsonInstance.getIntance().toJson(list));
                    HttpUtils.getInsatance(context).simplePostRequest(GlobalConstants.backendUrl + "/api/v1/zxy-log/unline-study/log", params, new HttpUtils.HttpCallback() {
                        @Override
                        public void sucCallback(Response response) throws IOException {
                            // Success and failure are only logged, so a failed upload is not
                            // retried or queued here.
                            LogUtils.d("UploadDownloadInfoDao", response.body().string());
                        }

                        @Override
                        public void failedCallback(String msg) {
                            LogUtils.d("UploadDownloadInfoDao", msg);
                        }
                    });
                }

            }
        }
    }
}
