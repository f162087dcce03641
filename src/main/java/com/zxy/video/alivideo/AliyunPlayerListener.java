/*
 * Receives callbacks from the Aliyun player and translates them into calls on AliVideoModule and
 * on ZXYVideoPlayer's state machine. Completion, first-frame and info events update the module's
 * own state first, then the matching state constant is pushed to the player. Loading begin and end
 * map to buffering states. The remaining callbacks are implemented with empty bodies.
 */
package com.zxy.video.alivideo;

import android.graphics.Bitmap;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.TrackInfo;
import com.zxy.video.Constants;
import com.zxy.video.ZXYVideoPlayer;

public class AliyunPlayerListener implements IPlayer.OnCompletionListener, IPlayer.OnErrorListener, IPlayer.OnPreparedListener,
        IPlayer.OnVideoSizeChangedListener, IPlayer.OnRenderingStartListener, IPlayer.OnInfoListener, IPlayer.OnLoadingStatusListener
        ,IPlayer.OnSubtitleDisplayListener, IPlayer.OnTrackChangedListener, IPlayer.OnStateChangedListener, IPlayer.OnSnapShotListener
        ,IPlayer.OnSeekCompleteListener, IPlayer.OnSeiDataListener {

    private ZXYVideoPlayer zxyVideoPlayer;

    private AliVideoModule aliVideoModule;

    public AliyunPlayerListener(ZXYVideoPlayer zxyVideoPlayer,AliVideoModule aliVideoModule) {
        this.zxyVideoPlayer = zxyVideoPlayer;
        this.aliVideoModule = aliVideoModule;
    }

    @Override
    public void onCompletion() {
        //播放完成
        aliVideoModule.onComplete(true);
        //状态机
        zxyVideoPlayer.stateMachine(Constants.COMPLETE_STATE);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        //播放出错: 放掉出错的播放器, 再点播放时重新加载
        aliVideoModule.release();
        //状态机
        zxyVideoPlayer.stateMachine(Constants.PAUSE_STATE);
    }

    @Override
    public void onPrepared() {
        //播放器准备事件,可以播放的状态
        //状态机
        zxyVideoPlayer.stateMachine(Constants.PREPARE_STATE);
    }

    @Override
    public void onRenderingStart() {
        //播放器第一帧
        aliVideoModule.onComplete(false);
        //状态机
        zxyVideoPlayer.stateMachine(Constants.START_STATE);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onInfo(InfoBean infoBean) {
        //播放器信息事件或者错误事件回调
        aliVideoModule.onInfo(infoBean);
    }

    @Override
    public void onLoadingBegin() {
        //缓冲开始
        //状态机
        zxyVideoPlayer.stateMachine(Constants.BUFFERING_STATE);
    }

    @Override
    public void onLoadingProgress(int percent, float netSpeed) {

    }

    @Override
    public void onLoadingEnd() {
        //缓冲结束
        //状态机
        zxyVideoPlayer.stateMachine(Constants.BUFFERING_END_STATE);
    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onSubtitleShow(long id, String data) {

    }

    @Override
    public void onSubtitleHide(long id) {

    }

    @Override
    public void onChangedSuccess(TrackInfo trackInfo) {

    }

    @Override
    public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {

    }

    @Override
    public void onStateChanged(int newState) {

    }

    @Override
    public void onSnapShot(Bitmap bitmap, int width, int height) {

    }

    @Override
    public void onSeiData(int type, byte[] data) {

    }
}
