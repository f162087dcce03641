/*
 * Weibo share parameters; only the url can be changed, through its setter.
 */
package com.zxy.studentapp.business.qnrtc.bean;

/**
 * 微博分享参数 {url, title, description, image}
 */
public class WeiboBean {
    private String url;
    private String title;
    private String description;
    private String image;

    public void setUrl(String url) {
        this.url = url;
    }
}
