/*
 * Wraps the list of offline downloads parsed by Gson from a JSON array. toString writes the list
 * back in the same array form, so createFromStr(bean.toString()) gives the same entries.
 */
package com.zxy.studentapp.business.db.bean;

import com.google.gson.reflect.TypeToken;
import com.alritec.commonlib.utils.GsonInstance;

import java.util.ArrayList;

/**
 * 页面localStorage里的downloadInfo：离线下载的文件列表
 */
public class DownloadBean {

    /**
     * Starts empty, so a bean built directly never returns a null list.
     */
    private ArrayList<OfflineBean> offlineBeans = new ArrayList<>();

    /**
     * @param str downloadInfo，离线文件的json数组
     * @return 解析不了时为null
     */
    public static DownloadBean createFromStr(String str) {
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // OfflineBean objects rather than maps.
            ArrayList<OfflineBean> list = GsonInstance.getIntance().fromJson(str, new TypeToken<ArrayList<OfflineBean>>() {
            }.getType());
            // A null parse result is treated like a failure.
            if (list == null) {
                return null;
            }
            DownloadBean bean = new DownloadBean();
            bean.offlineBeans = list;
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ArrayList<OfflineBean> getOfflineBeans() {
        return offlineBeans;
    }

    @Override
    public String toString() {
        return GsonInstance.getIntance().toJson(offlineBeans);
    }

    /**
     * One downloaded item; its fields are filled only by Gson from matching JSON keys and are
     * read-only here.
     */
    public static class OfflineBean {
        private String userId;
        private String type;
        private String parentId;
        private String url;

        public String getUserId() {
            return userId;
        }

        public String getType() {
            return type;
        }

        public String getParentId() {
            return parentId;
        }

        public String getUrl() {
            return url;
        }
    }
}
