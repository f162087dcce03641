package com.zxy.studentapp.business.qnrtc.bean;

/**
 * QQ分享参数 {client, scene, url, title, description, image}
 */
public class QQBean {
    private Integer client;
    private Integer scene;
    private String url;
    private String title;
    private String description;
    private String image;

    public void setUrl(String url) {
        this.url = url;
    }
}
