/*
 * Maps live-room SDK callbacks onto a PcLiveOptionInter, using the given Activity for context,
 * string resources and UI-thread posting. These cover room join and leave, video, desktop share,
 * on-demand, chat, documents, QA and RtComp initialisation. Join results and release reasons
 * become localized tips posted to the UI thread. Media start and stop events set origin flags and
 * switch cameraLive directly on the callback thread. Chat text loses its span tags before
 * forwarding, and chat, QA and document changes become enable, show or hide calls. RtComp's
 * onInited and onErr go straight to the interface, which is how the controller learns it can join
 * the room.
 */
package com.zxy.studentapp.business.live.impl;

import android.app.Activity;
import android.content.Context;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.entity.ChatMsg;
import com.gensee.net.RtComp;
import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.qa.QaQuestion;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.zxy.gensee.utils.AlertUtil;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.controller.PcLiveOptionInter;

/**
 * 该类是schedule页面中需要使用到的，rtsdk回调的实现
 *
 * 
 *
 */
public class RtNewImpl extends RtSimpleImpl implements
		IChatCallBack, RtComp.Callback, IDocCallBack, IQACallback {

	/**
	 * Activity used by onGetContext, for string lookups and toasts, and for runOnUiThread.
	 */
	private  Activity mContext;

	/**
	 * Receiver of every forwarded event; RtsdkController passes itself here.
	 */
	private PcLiveOptionInter mPcLiveOptionInter;

	public RtNewImpl(Activity context, PcLiveOptionInter pcLiveOptionInter) {
		this.mPcLiveOptionInter = pcLiveOptionInter;
		mContext = context;
	}


	@Override
	protected void onVideoStart() {

	}

	@Override
	protected void onVideoEnd() {

	}


	@Override
	public void onRoomLeave(int reason) {
		// The base leave handling runs before the interface refreshes its UI.
		super.onRoomLeave(reason);
		// 初始化
		mPcLiveOptionInter.refreshUI();
	}

	@Override
	public Context onGetContext() {
		// 这是是SDK内部需要的一个上下文
		return mContext.getBaseContext();
	}

	@Override
	public void onVideoActived(UserInfo user, boolean actived) {
		super.onVideoActived(user, actived);
		// 显示视频的回调
		mPcLiveOptionInter.setOriginVideo(actived);
		// cameraLive always mirrors actived, and it is called after the origin-video flag is
		// updated.
		if (actived) {
			// 表示视频已打开
			mPcLiveOptionInter.cameraLive(true);
		} else {
			// 表示视频已关闭
			mPcLiveOptionInter.cameraLive(false);
		}
	}

	@Override
	public void onRoomJoin(final int result, final UserInfo user, boolean rejoin) {
		super.onRoomJoin(result, user, rejoin);
		// The user is stored for every result code, including failures. RtsdkController.getQAInfo
		// later compares question owner ids against it.
		mPcLiveOptionInter.setSelf(user);
		// The resource lookups and interface calls for the join result run on the UI thread.
		mContext.runOnUiThread(() -> {
            String msg;
            // 按加入结果码给出提示，0 为加入成功
            switch (result) {
                case JOIN_OK:
                    // Success leaves msg null, so only the toast is shown and the tip/camera block
                    // below is skipped.
                    msg = null;
                    AlertUtil.toast(mContext,
                            mContext.getResources().getString(R.string.join_suc));
                    break;
                case JOIN_FAILED:
                    msg = mContext.getResources().getString(R.string.join_failed);
                    break;
                case 2:
                    msg = mContext.getResources().getString(R.string.time_lock);
                    break;
                case 3:
                    msg = mContext.getResources()
                            .getString(R.string.teacher_join);
                    break;
                case 4:
                    msg = mContext.getResources()
                            .getString(R.string.people_enough);
                    break;
                case 5:
                    msg = mContext.getResources()
                            .getString(R.string.code_not_match);
                    break;
                case 6:
                    msg = mContext.getResources().getString(R.string.time_over);
                    break;
                default:
                    // Unknown codes are wrapped between two strings. For example, result 7 yields
                    // other_code + "7" + call_manager.
                    msg = mContext.getResources().getString(
                            R.string.other_code)
                            + result
                            + mContext.getResources().getString(
                            R.string.call_manager);
                    break;
            }

            // Any non-success code shows its tip and forces cameraLive off.
            if (msg != null) {
                mPcLiveOptionInter.liveTip(msg);
                mPcLiveOptionInter.cameraLive(false);
            }
        });
	}

	@Override
	public void onRoomPublish(State publish) {
		super.onRoomPublish(publish);
	}

	@Override
	protected void onRelease(final int reason) {
		// 这里 要切换到主线程中运行，因为这里有可能是在异步线程中运行
		mContext.runOnUiThread(() -> {
            // Default text for any reason other than LEAVE_SELF or codes 1 to 3.
            String reason_ = mContext.getResources().getString(R.string.already_get_out);
            // 按离开原因码给出提示
            switch (reason) {
                case LEAVE_SELF:
                    reason_ = mContext.getResources().getString(R.string.exit_suc);
                    break;
                case 1:
                    reason_ = mContext.getResources().getString(R.string.get_out);
                    break;
                case 2:
                    reason_ = mContext.getResources().getString(R.string.time_useless);
                    break;
                case 3:
                    reason_ = mContext.getResources().getString(R.string.shut_down);
                    break;
            }
            mPcLiveOptionInter.liveTip(reason_);
        });
	}

	@Override
	public void onAsBegin(long ownerId) {
		super.onAsBegin(ownerId);
		// 桌面共享开始回调
		mPcLiveOptionInter.setOriginAs(true);
		// Share start raises the desktop-share origin flag and turns cameraLive on; onAsEnd lowers
		// both.
		mPcLiveOptionInter.cameraLive(true);
	}

	@Override
	public void onAsEnd() {
		super.onAsEnd();
		// 桌面共享结束回调
		mPcLiveOptionInter.setOriginAs(false);
		mPcLiveOptionInter.cameraLive(false);
	}

	@Override
	public void onLodStart(LiveodItem item) {
		// 开始点播的回调
		mPcLiveOptionInter.setOriginLop(true);
		mPcLiveOptionInter.cameraLive(true);
	}

	@Override
	public void onLodStop(LiveodItem item) {
		// 停止点播的回调
		mPcLiveOptionInter.setOriginLop(false);
		mPcLiveOptionInter.cameraLive(false);

	}

	@Override
	public void onAudioMicClosed() {
		super.onAudioMicClosed();

		// 音频连麦关闭的回调

	}

	@Override
	public void onAudioMicOpened() {
		super.onAudioMicOpened();
		// 音频连麦打开的回调
		mPcLiveOptionInter.closeMic();
	}

	@Override
	public void onChatMessage(ChatMsg chatMsg) {
		// 聊天消息回调
		UserInfo info = new UserInfo();
		info.setName(chatMsg.getSender());
		info.setId(chatMsg.getSenderId());
		// Removes only the literal <span> and </span> tags to build the plain msg, and the
		// untouched rich text is passed alongside. For example, "<span>hi</span>" gives msg "hi".
		String msg = chatMsg.getRichText().replace("<span>", "").replace("</span>", "");
		mPcLiveOptionInter.getChatInfo(info, msg, chatMsg.getRichText());
	}

	@Override
	public void onChatEnable(boolean enable) {
		// Chat and QA both receive the negated flag. For example, enable=true becomes
		// onChatEnable(false) and onQaEnable(false).
		mPcLiveOptionInter.onChatEnable(!enable);
		mPcLiveOptionInter.onQaEnable(!enable);
	}

	@Override
	public void onChatJoinConfirm(boolean confirmed) {
		// 自己被禁言的回调
	}

	@Override
	public void onLodAdd(LiveodItem item) {
	}

	@Override
	public void onLodFailed(String id) {
	}

	@Override
	public void onLodPause(LiveodItem item) {
	}

	@Override
	public void onLodSkip(LiveodItem item) {
	}

	@Override
	public void onChatMode(int mode) {
		// After the base call, mode 0 is forwarded to onAllChatEnable as true and any other mode
		// as false.
		super.onChatMode(mode);
		// 全局禁言模式变更回调
		mPcLiveOptionInter.onAllChatEnable(mode == 0 ? true : false);
	}

	@Override
	public void onDocClosed(int docId) {
		// Closing any document hides the doc view; docId is not consulted.
		mPcLiveOptionInter.hideDoc();
	}

	@Override
	public void onDocGotoAnimation(int docId, int pageId, int step) {

	}

	@Override
	public void onDocGotoPage(int docId, int pageId, int step) {

	}

	@Override
	public void onDocJoinConfirm(boolean confirmed) {

	}

	@Override
	public void onDocOpened(PduDoc doc) {
		// 文档打开的回调

		mPcLiveOptionInter.showDoc();
	}

	@Override
	public void onDocPageReady(int docId, PduPage page, byte[] data) {

	}

	@Override
	public void onDocPageSize(int width, int height) {

	}

	@Override
	public void onDocPublish(int docId, boolean published, boolean first, boolean second) {
	}

	@Override
	public void onDocReceiveAnno(int docId, int pageId, AbsAnno anno) {
	}

	@Override
	public void onDocRemoveAnno(int docId, int pageId, long annoId) {
	}

	@Override
	public void onDocRename(int docId, String name) {
	}

	@Override
	public void onDocSavedOnServer(int docId, boolean saved, boolean first) {
	}

	@Override
	public void onDocUploadStatus(String docName, int status, int progress) {
	}

	@Override
	public void onPageChanged(int docId, int pageId, int step, int total) {
	}

	@Override
	public void onAsData(byte[] data, int width, int height) {
		// Each desktop-share data frame turns cameraLive on again after the base has processed it.
		super.onAsData(data, width, height);
		// 桌面共享数据传输回调
		mPcLiveOptionInter.cameraLive(true);
	}

	@Override
	public void onQaJoinConfirm(int state) {
		// 自己问答模块权限变更回调
	}

	/**
	 * Every question update is forwarded unfiltered, and RtsdkController.getQAInfo decides by
	 * state what to show.
	 */
	@Override
	public void onQaQuestion(QaQuestion question, int state) {
		// 问题状态回调
		mPcLiveOptionInter.getQAInfo(question, state);
	}

	/**
	 * Only the third flag is used, and it is negated: third=true sends onAllQaEnable(false).
	 */
	@Override
	public void onQaSettingUpdate(boolean first, boolean second, boolean third) {
		// 全局QA模式变更回调
		mPcLiveOptionInter.onAllQaEnable(!third);
	}

	@Override
	public void onInited(String param) {
		// RtComp delivers its init parameter here; RtsdkController uses it to join the room.
		mPcLiveOptionInter.onInited(param);
	}

	@Override
	public void onErr(int err) {
		// RtComp error codes are forwarded unchanged; RtsdkController turns them into a toast.
		mPcLiveOptionInter.onErr(err);
	}

	@Override
	public void onAsJoinConfirm(boolean isAllowed) {
	}

	@Override
	public void onChatCensor(long msgId, String richText) {
	}

	public void onDocUploadStatus(int status, int progress) {
	}

	@Override
	public void onJoin(boolean joined) {
		// 这是老的sdk 请加入教室后，不用这个回调
	}
}
