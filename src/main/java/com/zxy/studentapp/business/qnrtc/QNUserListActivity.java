/*
 * Lists the users of a live room and lets the title bar's right button toggle a room-wide speaking
 * ban. The ban state lives in SocketController's join info, which both the toggle and the button
 * label read. When the request's callback runs, the state is updated and the label is redrawn on
 * the UI thread. While open, this activity is SocketController's join callback and reloads the
 * list whenever someone joins or leaves. It clears that callback in onDestroy.
 */
package com.zxy.studentapp.business.qnrtc;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zxy.studentapp.R;
import com.zxy.studentapp.business.qnrtc.bean.LiveDetailBean;
import com.zxy.studentapp.business.qnrtc.bean.UserListBean;
import com.zxy.studentapp.business.qnrtc.controller.QnRequestController;
import com.zxy.studentapp.business.qnrtc.controller.SocketController;
import com.zxy.studentapp.business.qnrtc.imlp.SocketJoinCallBack;
import com.zxy.studentapp.business.qnrtc.view.UserListAdapter;
import com.zxy.studentapp.common.view.TitleView;

import java.util.ArrayList;

/**
 * 直播间用户列表：管理员可以禁言、转交主播、全员禁言
 */
public class QNUserListActivity extends Activity implements SocketJoinCallBack {

    private TitleView titleView;
    private UserListAdapter userListAdapter;
    private QnRequestController qnRequestController;
    private LiveDetailBean liveDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qnrtc_user_list_layout);
        liveDetailBean = getIntent().getParcelableExtra("detailbean");
        qnRequestController = new QnRequestController(this);
        titleView = findViewById(R.id.qnrtc_user_title);
        titleView.getTitleTv().setText(R.string.qnrtc_user_list);
        titleView.getBackView().setOnClickListener(v -> finish());
        // The label is set before the click handler is attached, so it matches the current ban
        // state from the start.
        setTotalBanText();
        titleView.getMoreTv().setOnClickListener(v -> totalBan());
        RecyclerView recyclerView = findViewById(R.id.qnrtc_user_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        userListAdapter = new UserListAdapter(this, titleView, new ArrayList<UserListBean>(), qnRequestController);
        recyclerView.setAdapter(userListAdapter);
        userListAdapter.getUserList();
        SocketController.getInstance().setJoinCallBack(this);
    }

    /**
     * 全员禁言/取消全员禁言
     */
    private void totalBan() {
        // Requests the opposite state: a banned room (1) sends "0", and any other value sends "1".
        String type = SocketController.getInstance().getJoinInfoBean().getBannedTalk() == 1 ? "0" : "1";
        qnRequestController.totalBan(SocketController.getInstance().getJoinInfoBean().getLiveId(), type, liveDetailBean.getUid() + "", result -> {
            // The type that was sent is parsed back into the join info, so the label reads it on
            // the next redraw.
            SocketController.getInstance().getJoinInfoBean().setBannedTalk(Integer.parseInt(type));
            runOnUiThread(this::setTotalBanText);
        });
    }

    private void setTotalBanText() {
        titleView.getMoreTv().setText(SocketController.getInstance().getJoinInfoBean().getBannedTalk() == 1 ? R.string.qnrtc_all_open_talk : R.string.qnrtc_all_ban);
    }

    @Override
    public void onJoin(String userId) {
        userListAdapter.getUserList();
    }

    @Override
    public void onLeave(String userId) {
        userListAdapter.getUserList();
    }

    @Override
    protected void onDestroy() {
        // Cleared so socket join and leave events no longer reach this activity once it is
        // destroyed.
        SocketController.getInstance().setJoinCallBack(null);
        super.onDestroy();
    }
}
