/*
 * Nested WeChat share parameters. The outer level holds the scene and message; the message holds
 * text, a thumb and the media; the media holds a type and a page link.
 */
package com.zxy.studentapp.business.qnrtc.bean;

/**
 * 微信分享参数 {scene, message:{title, description, thumb, media:{type, webpageUrl}}}
 */
public class WechatBean {
    private Integer scene;
    private Message message;

    public Message getMessage() {
        return message;
    }

    public static class Message {
        private String title;
        private String description;
        private String thumb;
        private Media media;

        public Media getMedia() {
            return media;
        }
    }

    public static class Media {
        private Integer type;
        private String webpageUrl;

        /**
         * The only setter in the structure, reached through getMessage().getMedia(), so the page
         * link is the one value that can be replaced.
         */
        public void setWebpageUrl(String webpageUrl) {
            this.webpageUrl = webpageUrl;
        }
    }
}
