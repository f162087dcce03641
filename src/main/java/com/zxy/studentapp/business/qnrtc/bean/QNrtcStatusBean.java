/*
 * Carries a single duration value kept as a string, giving "0" in place of a missing value.
 */
package com.zxy.studentapp.business.qnrtc.bean;

public class QNrtcStatusBean {
    private String pushFlowDuration;

    public String getPushFlowDuration() {
        // A null field reads as "0", so callers can parse it without a null check; an empty string
        // is passed through unchanged.
        return pushFlowDuration == null ? "0" : pushFlowDuration;
    }

    public void setPushFlowDuration(String pushFlowDuration) {
        this.pushFlowDuration = pushFlowDuration;
    }
}
