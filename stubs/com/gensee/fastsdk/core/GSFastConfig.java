// Stand-in for the Gensee fast SDK's com.gensee.fastsdk.core.GSFastConfig: how its live screen publishes or watches.
package com.gensee.fastsdk.core;

public class GSFastConfig {
    private boolean publish;
    private int publishScreenMode;
    private int watchScreenMode;
    private boolean hardEncode;
    private int pubQuality;

    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public void setPublishScreenMode(int publishScreenMode) {
        this.publishScreenMode = publishScreenMode;
    }

    public void setWatchScreenMode(int watchScreenMode) {
        this.watchScreenMode = watchScreenMode;
    }

    public void setHardEncode(boolean hardEncode) {
        this.hardEncode = hardEncode;
    }

    public void setPubQuality(int pubQuality) {
        this.pubQuality = pubQuality;
    }
}
