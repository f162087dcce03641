/*
 * Builds and runs the control layer of a live-stream room for either a publishing user or a
 * viewer, as chosen by setVisiWithType. Its layout is inflated into a container passed in by the
 * host activity. Taps go through one onClick switch to the ControllerViewImpl callbacks, the
 * request controller or the RYController chat channel, and incoming chat arrives through callBack
 * and is added to a ChatListView. Room status, ban flags and user id are read from and written to
 * the join-info bean held by the SocketController singleton, and socket-driven methods such as
 * onStatusChange and optionBan update that bean before they change the views. The host must have
 * set "initbean" and "detailbean" on its intent and filled the singleton's join info before
 * construction, and must call onDestory when done.
 */
package com.zxy.studentapp.business.qnrtc.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alritec.commonlib.utils.ActivityUtils;
import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.utils.StringUtils;
import com.alritec.commonlib.utils.ToastUtils;
import com.alritec.commonlib.view.CustomClickListener;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.qnrtc.QNUserListActivity;
import com.zxy.studentapp.business.qnrtc.bean.ChatBean;
import com.zxy.studentapp.business.qnrtc.bean.InitBean;
import com.zxy.studentapp.business.qnrtc.bean.LiveDetailBean;
import com.zxy.studentapp.business.qnrtc.bean.RYMessage;
import com.zxy.studentapp.business.qnrtc.bean.SockectSIngleBanBean;
import com.zxy.studentapp.business.qnrtc.bean.SocketAllBanMsg;
import com.zxy.studentapp.business.qnrtc.bean.StatusChangeBean;
import com.zxy.studentapp.business.qnrtc.bean.UserListBean;
import com.zxy.studentapp.business.qnrtc.controller.QnRequestController;
import com.zxy.studentapp.business.qnrtc.controller.RYController;
import com.zxy.studentapp.business.qnrtc.controller.SocketController;
import com.zxy.studentapp.business.qnrtc.imlp.ChatChangeImpl;
import com.zxy.studentapp.business.qnrtc.imlp.ControllerViewImpl;
import com.zxy.studentapp.business.qnrtc.imlp.KeyBoardListener;
import com.zxy.studentapp.business.qnrtc.imlp.MessageCallBack;
import com.zxy.studentapp.common.view.AlertPopWindow;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class QNPublishConView implements View.OnClickListener , MessageCallBack {
    private TextView statustv;
    private ImageView qnrtcbigbofang;
    /**
     * Set to true only when status 5 arrives; a viewer's exit returns it as "finishFlag".
     */
    private boolean isFinished;
    private ImageView nodataimg;
    private RelativeLayout publishconlayout;
    private ImageView porsharebtn;
    private TextView beginbtn;
    private RelativeLayout qnrtcchatlist;
    /**
     * True by default and overwritten by setVisiWithType; it picks the publisher or viewer path in
     * the begin callback, in exitBusiness and in onDestory.
     */
    private boolean isPublish = true ;
    private RelativeLayout sendlayout;
    private ImageView qnrtcnumlogo;
    private QnTipView qnrtctip;
    private ImageView porstop;
    /**
     * Changed only from outside through setPublished; it decides whether a publisher's exit asks
     * for confirmation first.
     */
    private boolean isPublished = false;
    private ChatListView chatListView;
    private ImageView porexit;
    private ImageView sendbtn;
    /**
     * The caller's own list object, which is handed on to ChatListView.
     */
    private List<ChatBean> chatBeans ;
    private EditText chattext;
    private View rootView;
    private KeyBoardListener keyBoardListener;
    private Activity rootActivty;
    private RYController ryController;
    private String userName;
    private InitBean initBean;
    private LiveDetailBean liveDetailBean;
    private ControllerViewImpl controllerView ;
    private ImageView porchatbtn;
    private TimerTv publishtime;
    /**
     * Mirrors which of the stop and big-play buttons is showing, so that each button acts only
     * from the opposite state.
     */
    private boolean isPlay = false ;
    private ImageView porcamerabtn;
    private TextView publishname;
    private TextView publishtitle;
    private QnRequestController qnRequestController ;
    /**
     * Null until the share button gets a single click; onNewIntent forwards only while it is set.
     */
    private QnrtcSharePopwindow qnrtcSharePopwindow;

    /**
     * Reads both beans from the activity's intent, so a missing "initbean" extra fails at
     * getNickName, and it relies on SocketController already holding join info.
     */
    public QNPublishConView(ControllerViewImpl controllerView , RelativeLayout qnrtcCenterlayout, Activity rootActivity, ArrayList<ChatBean> chatBeans){
        initBean = rootActivity.getIntent().getParcelableExtra("initbean");
        liveDetailBean = rootActivity.getIntent().getParcelableExtra("detailbean");
        rootActivty = rootActivity ;
        userName = initBean.getNickName();
        this.controllerView = controllerView;
        this.chatBeans = chatBeans ;
        // Inflated with no parent and then attached at full size to the container passed in,
        // below.
        View view = LayoutInflater.from(rootActivty).inflate(R.layout.qnrtc_publish_contr, null);
        statustv = view.findViewById(R.id.status_tv);
        qnrtcbigbofang = view.findViewById(R.id.qnrtc_big_bofang);
        nodataimg = view.findViewById(R.id.nodata_img);
        porsharebtn = view.findViewById(R.id.por_share_btn);
        beginbtn = view.findViewById(R.id.begin_btn);
        qnrtcnumlogo = view.findViewById(R.id.qnrtc_num_logo);
        qnrtctip = view.findViewById(R.id.qnrtc_tip);
        porstop = view.findViewById(R.id.por_stop);
        publishconlayout = view.findViewById(R.id.publish_con_layout);
        sendlayout = view.findViewById(R.id.send_layout);
        sendbtn = view.findViewById(R.id.send_btn);
        chattext = view.findViewById(R.id.chat_text);
        porexit = view.findViewById(R.id.por_exit);
        qnrtcchatlist = view.findViewById(R.id.qnrtc_chat_list);
        porcamerabtn = view.findViewById(R.id.por_camera_btn);
        porchatbtn = view.findViewById(R.id.por_chat_btn);
        publishtime = view.findViewById(R.id.publish_time);
        publishname = view.findViewById(R.id.publish_name);
        publishtitle = view.findViewById(R.id.publish_title);
        qnrtcCenterlayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        porcamerabtn.setOnClickListener(this);
        porexit.setOnClickListener(this);
        porchatbtn.setOnClickListener(this);
        publishconlayout.setOnClickListener(this);
        sendbtn.setOnClickListener(this);
        publishname.setOnClickListener(this);
        qnrtctip.setOnClickListener(this);
        porstop.setOnClickListener(this);
        beginbtn.setOnClickListener(this);
        // Fast repeat clicks are ignored. Each single click builds a new share popup and keeps
        // only the latest one in the field.
        porsharebtn.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onFastClick(View v) {

            }
            @Override
            protected void onSingleClick(View v) {
                qnrtcSharePopwindow  = new QnrtcSharePopwindow(rootActivty ,rootActivty.getWindow().getDecorView(), initBean );
            }
        });
        qnrtcbigbofang.setOnClickListener(this);
        chattext.addTextChangedListener(new ChatChangeImpl(sendbtn));
        chatListView = new ChatListView(qnrtcchatlist , rootActivty, chatBeans );
        rootView = rootActivity.getWindow().getDecorView();
        // The keyboard listener is registered on the decor view's global layout and gets this
        // view; onDestory removes it again.
        keyBoardListener = new KeyBoardListener(this, rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyBoardListener);
        ryController = new RYController(this);
        // Joins the chat room with the token and room id from the shared join info, so that chat
        // messages reach callBack.
        ryController.join(SocketController.getInstance().getJoinInfoBean().getRongcloudToken(),SocketController.getInstance().getJoinInfoBean().getChatroomId());
        qnRequestController = new QnRequestController(rootActivity);
        // Fetches the user list once at start so the count label is filled before any join or
        // leave event.
        getUserList();

        // A non-administrator (userAdministrator not 1) entering while status is 4 sees the stop
        // message; everyone else starts with the status overlay hidden.
        if(SocketController.getInstance().getJoinInfoBean().getStatus() ==4 && SocketController.getInstance().getJoinInfoBean().getUserAdministrator() != 1){
            stopStatusView();
        }else{
            statusDisplay(0);
        }

    }


    /**
     * For a publisher it shows the camera, timer, begin and share controls, but if status is
     * already 4 it swaps the begin button for the big play button. For a viewer these are hidden,
     * and only the camera button keeps its layout space, because it is set to INVISIBLE and not
     * GONE.
     */
    public void setVisiWithType(boolean isPublish) {
        this.isPublish = isPublish;
        if(isPublish){
            porcamerabtn.setVisibility(View.VISIBLE);
            publishtime.setVisibility(View.VISIBLE);
            beginbtn.setVisibility(View.VISIBLE);
            porstop.setVisibility(View.GONE);
            porsharebtn.setVisibility(View.VISIBLE);
            if(SocketController.getInstance().getJoinInfoBean().getStatus() == 4 ) {
                beginbtn.setVisibility(View.GONE);
                qnrtcbigbofang.setVisibility(View.VISIBLE);
            }
        }else{
            porcamerabtn.setVisibility(View.INVISIBLE);
            publishtime.setVisibility(View.GONE);
            beginbtn.setVisibility(View.GONE);
            porstop.setVisibility(View.GONE);
            porsharebtn.setVisibility(View.GONE);
        }
    }


    public void setPublishname(String num){
        // Posting to the label's queue runs the change on the UI thread; getUserList passes the
        // user count as text.
        publishname.post(() -> publishname.setText(num));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.por_camera_btn:
                controllerView.changeCamera();
                break;
            case R.id.begin_btn:
                // The request's result is ignored. The callback goes back to the UI thread and
                // checks isPublish again at that moment, so publishing starts only if the view is
                // still in publisher mode.
                qnRequestController.setPublishSize((result) -> beginbtn.post(() -> {
                    if (isPublish) {
                        controllerView.startPublish();
                        beginbtn.setVisibility(View.GONE);
                    }
                }));
                break;
            case R.id.por_chat_btn:
                //非讲师且被禁言或全员禁言时不能发言
                if (!liveDetailBean.isLecturer() && (SocketController.getInstance().getJoinInfoBean().getUserBanned() ==1 || SocketController.getInstance().getJoinInfoBean().getBannedTalk()  ==1)) {
                    ToastUtils.showInMainThread(rootActivty.getResources().getString(R.string.qnrtc_banned_tip) ,rootActivty);
                } else {
                    showInputLayout();
                }
                break;
            case R.id.por_exit:
                exitBusiness();
                break;
            case R.id.publish_name:
                // Opens the user list with the same two extras the constructor reads, using
                // request code 0.
                Intent intent = new Intent(rootActivty, QNUserListActivity.class);
                intent.putExtra("detailbean", liveDetailBean);
                intent.putExtra("initbean", initBean);
                rootActivty.startActivityForResult(intent, 0);
                break;
            case R.id.por_stop:
                // Acts only while playing: it stops the timer, tells the controller and swaps to
                // the big play button.
                if(isPlay) {
                    publishtime.stop();
                    controllerView.stopPublish();
                    setPlayStatus(false);
                }
                break;
            case R.id.qnrtc_big_bofang:
                // Acts only while stopped: it asks the controller to publish again and swaps back
                // to the stop button.
                if(!isPlay) {
                    controllerView.rePublish();
                    setPlayStatus(true);
                }
                break;
            case R.id.send_btn:
                String text = chattext.getText().toString();
                // Empty input returns at once, so the field is not cleared and nothing is sent.
                if (TextUtils.isEmpty(text))
                    return;
                chattext.setText("");
                // The text goes through StringUtils.replaceFigurative before it is sent under the
                // user's nickname.
                ryController.sendChatmsg(userName, StringUtils.replaceFigurative(text), rootActivty);
                break;
        }
    }

    /****************消息聊天********************************/
    public void relocationInputLayout(int Y) {
        // Sets the top margin so the input bar's bottom edge sits at Y. For example, Y=1200 with a
        // bar 150 high gives topMargin 1050. Before the bar is first laid out its height is 0, so
        // its top edge lands at Y.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sendlayout.getLayoutParams();
        layoutParams.topMargin = Y - sendlayout.getHeight();
        sendlayout.setLayoutParams(layoutParams);
    }

    public void showInputLayout() {
        // Acts only when the bar is hidden, so repeated taps do not request focus and the keyboard
        // again.
        if(sendlayout.getVisibility() !=View.VISIBLE) {
            sendlayout.setVisibility(View.VISIBLE);
            // The field is made focusable before requestFocus, which has no effect on a view that
            // cannot take focus.
            chattext.setFocusable(true);
            chattext.setFocusableInTouchMode(true);
            chattext.requestFocus();
            ActivityUtils.showSoftInput(rootActivty, chattext);
        }
    }

    public void hideInputLayout(){
        if(sendlayout.getVisibility() == View.VISIBLE) {
            sendlayout.setVisibility(View.GONE);
            ActivityUtils.hideSoftInputFromWindow(rootActivty , chattext);
        }
    }

    public void setTextInfo(){
        publishtitle.setText(liveDetailBean.getSubject());
    }

    /**
     * Detaches the keyboard listener and leaves the chat room. Only in publisher mode is the timer
     * stopped, and that stop is posted to the UI thread.
     */
    public void onDestory() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyBoardListener);
        ryController.leave();
        if(isPublish){
           rootActivty.runOnUiThread(()->publishtime.stop());
        }
    }

    @Override
    public void callBack(Message message) {
        // Only RYMessage content is shown, tagged "chat"; any other message type is ignored.
        if (message.getContent() instanceof RYMessage) {
            RYMessage ryMessage = (RYMessage) message.getContent();
            ChatBean chatBean = new ChatBean(ryMessage.getName(), ryMessage.getContentText(), "chat");
            chatListView.addChatInfo(chatBean);
        }
    }

    @Override
    public void onlineNumberCallback(int number) {
    }

    public void publicSuc(){
        // The publish-success signal can arrive off the UI thread, so the begin button and play
        // state are changed through runOnUiThread.
        rootActivty.runOnUiThread(()->{
            beginbtn.setVisibility(View.GONE);
            setPlayStatus(true);
        });
    }

    /**
     * Touches views directly, so callers must be on the UI thread, as onClick and publicSuc are.
     */
    public void setPlayStatus(boolean isPlay){
        porstop.setVisibility(View.VISIBLE);
        this.isPlay = isPlay;
        if(isPlay){
            porstop.setVisibility(View.VISIBLE);
            qnrtcbigbofang.setVisibility(View.GONE);
        }else{
            porstop.setVisibility(View.GONE);
            qnrtcbigbofang.setVisibility(View.VISIBLE);
        }
    }

    public void setPublished(boolean published){
        this.isPublished = published;
    }


    /**
     * For a room-wide ban, the JSON is parsed and its bannedTalk value is stored in the shared
     * bean right away. A notice follows: 1 means banned and any other value means lifted. This
     * branch updates the chat list on the calling thread. For a single user, the user list is
     * fetched again to find that user's nickname.
     */
    public void optionBan(boolean isAll, String bean){
        if(isAll){
            SocketAllBanMsg thisBean = GsonInstance.getIntance().fromJson(bean,SocketAllBanMsg.class) ;
            SocketController.getInstance().getJoinInfoBean().setBannedTalk(thisBean.getBannedTalk());
            if(thisBean.getBannedTalk() == 1) {
                chatListView.addChatInfo(new ChatBean("",rootActivty.getResources().getString(R.string.global_tip_notification), "ban"));
            }else {
                chatListView.addChatInfo(new ChatBean("", rootActivty.getResources().getString(R.string.global_open_ban_tip_notification), "ban"));
            }
        }else {
            qnRequestController.getJoinUserList(liveDetailBean.getWebCastId(), response -> {
                try {
                    List<UserListBean> userListBeans = GsonInstance.getIntance().fromJson(response, new TypeToken<List<UserListBean>>(){}.getType());
                    SockectSIngleBanBean sockectSIngleBanBean = GsonInstance.getIntance().fromJson(bean, SockectSIngleBanBean.class);
                    UserListBean userListBean = null;
                    // If the list has duplicate ids the last match wins; with no match no notice
                    // is shown.
                    for (UserListBean myuserListBean : userListBeans) {
                        if (myuserListBean.getUserId().equals(sockectSIngleBanBean.getUserId())) {
                            userListBean = myuserListBean;
                        }
                    }
                    if (userListBean != null) {
                        // Only when the target is the current user is the local userBanned flag
                        // updated; por_chat_btn checks that flag before it opens the input.
                        if (userListBean.getUserId().equals(SocketController.getInstance().getJoinInfoBean().getUserId())) {
                            SocketController.getInstance().getJoinInfoBean().setUserBanned(sockectSIngleBanBean.getUserBanned());
                        }
                        // A final copy is needed because the runOnUiThread lambdas capture it.
                        UserListBean finalUserListBean = userListBean;
                        if (sockectSIngleBanBean.getUserBanned() == 1) {
                            // The nickname replaces the "{}" placeholder in the notice string; any
                            // parse failure in this callback is caught and no notice is shown.
                            rootActivty.runOnUiThread(() -> chatListView.addChatInfo(new ChatBean("", rootActivty.getResources().getString(R.string.tip_notification).replace("{}", finalUserListBean.getNickname()), "ban")));
                        } else {
                            rootActivty.runOnUiThread(() -> chatListView.addChatInfo(new ChatBean("", rootActivty.getResources().getString(R.string.open_ban_tip_notification).replace("{}", finalUserListBean.getNickname()), "ban")));
                        }
                    }
                }catch (Exception e){

                }
            });
        }

    }

    /**
     * Always returns result code 1 with "pushflag" and four more flags. A publisher who has
     * published must confirm, and "finishFlag" is then true. A publisher who has not published
     * leaves at once with "finishFlag" false. A viewer must confirm, and "finishFlag" carries
     * isFinished. The ban and status flags are read when the activity finishes, not when the
     * intent is created.
     */
    public void exitBusiness() {
        Intent intent = new Intent();
        intent.putExtra("pushflag", isPublish);
        if (isPublish) {
            if (isPublished) {
                new AlertPopWindow(rootActivty, rootActivty.getWindow().getDecorView(),
                        rootActivty.getResources().getString(R.string.qn_live_tip), new AlertPopWindow.ConfirmClick() {
                    @Override
                    public void onConfirm() {
                        intent.putExtra("finishFlag", true);
                        intent.putExtra("banFlag", SocketController.getInstance().getJoinInfoBean().getUserBanned());
                        intent.putExtra("allBanFlag", SocketController.getInstance().getJoinInfoBean().getBannedTalk());
                        intent.putExtra("statusFlag", SocketController.getInstance().getJoinInfoBean().getStatus());
                        rootActivty.setResult(1, intent);
                        rootActivty.finish();
                    }
                });
            } else {
                intent.putExtra("finishFlag", false);
                intent.putExtra("banFlag", SocketController.getInstance().getJoinInfoBean().getUserBanned());
                intent.putExtra("allBanFlag", SocketController.getInstance().getJoinInfoBean().getBannedTalk());
                intent.putExtra("statusFlag", SocketController.getInstance().getJoinInfoBean().getStatus());
                rootActivty.setResult(1, intent);
                rootActivty.finish();
            }
        } else {
            new AlertPopWindow(rootActivty, rootActivty.getWindow().getDecorView(),
                    rootActivty.getResources().getString(R.string.qn_live_leave_tip), new AlertPopWindow.ConfirmClick() {
                @Override
                public void onConfirm() {
                    intent.putExtra("finishFlag", isFinished);
                    intent.putExtra("banFlag", SocketController.getInstance().getJoinInfoBean().getUserBanned());
                    intent.putExtra("allBanFlag", SocketController.getInstance().getJoinInfoBean().getBannedTalk());
                    intent.putExtra("statusFlag", SocketController.getInstance().getJoinInfoBean().getStatus());
                    rootActivty.setResult(1, intent);
                    rootActivty.finish();
                }
            });
        }
    }

    /**
     * Join and leave events both just fetch the list again to refresh the count.
     */
    public void onJoin(){
        getUserList();
    }

    public void onLeave(){
        getUserList();
    }

    public void onRemotePublished(){

    }

    public void onRemoteUnpublished(){

    }

    /**
     * The label shows the list size, so 12 parsed users shows "12"; a parse failure leaves the
     * label unchanged.
     */
    public void getUserList(){
        qnRequestController.getJoinUserList(liveDetailBean.getWebCastId(),response -> {
            try {
                List<UserListBean> userListBeans = GsonInstance.getIntance().fromJson(response, new TypeToken<List<UserListBean>>(){}.getType());
                rootActivty.runOnUiThread(()->setPublishname(userListBeans.size()+""));
            }catch (Exception e){}
        });
    }

    /**
     * Stopping the timer is a side effect here, so anyone reading the total also pauses the timer.
     */
    public long getTotalTime(){
        publishtime.stop();
        return publishtime.getTotalTime();
    }

    /**
     * Runs on the UI thread. getTotalTime stops the timer, and the timer is set to time only if
     * its total is not above it; it then starts in both cases. A total of 30 with time 45 restarts
     * from 45, while a total of 60 with time 45 keeps 60 and resumes.
     */
    public void initLiveTime(long time){
        publishtime.post(()->{
            if(getTotalTime() <=time)
			publishtime.init(time);
            publishtime.start();
        });
    }

    public void onStatusChange(String messgae){
        StatusChangeBean statusChangeBean = GsonInstance.getIntance().fromJson(messgae,StatusChangeBean.class);
        // The new status is stored in the shared bean before the raw message goes to
        // controllerView, so the controller already sees the updated status.
        SocketController.getInstance().getJoinInfoBean().setStatus(statusChangeBean.getStatus());
        controllerView.onStatusChange(messgae);
        // Status 4 changes the view only for viewers. Status 3 clears the overlay, and status 5
        // marks the room finished. Any other value is only stored and forwarded.
        if(statusChangeBean.getStatus() ==4){
            if(!isPublish) {
                stopStatusView();
            }
        }else  if(statusChangeBean.getStatus() ==3){
            startStatusView();
        }else  if(statusChangeBean.getStatus() ==5){
            isFinished = true;
            finishStatusView();
        }
    }

    /**
     * The visibility changes are posted to the UI thread, but the timer is stopped at once on the
     * calling thread.
     */
    private void finishStatusView(){
        if(nodataimg!=null) {
            nodataimg.post(()->{
                statusDisplay(3);
                publishname.setVisibility(View.INVISIBLE);
                publishtime.setVisibility(View.INVISIBLE);
                porchatbtn.setVisibility(View.INVISIBLE);
                qnrtcchatlist.setVisibility(View.INVISIBLE);
                qnrtcnumlogo.setVisibility(View.INVISIBLE);
                porcamerabtn.setVisibility(View.INVISIBLE);
                beginbtn.setVisibility(View.GONE);
                qnrtcbigbofang.setVisibility(View.GONE);
                porstop.setVisibility(View.GONE);
                porsharebtn.setVisibility(View.GONE);
            });
            publishtime.stop();
        }
    }

    private void startStatusView(){
        if(nodataimg!=null) {
            statusDisplay(0);
            // Only a viewer's timer restarts here.
            if(!isPublish){ publishtime.start();}
        }
    }

    private void stopStatusView(){
        if(nodataimg!=null) {
            statusDisplay(2);
            publishtime.stop();
        }
    }


    /**
     * Runs on the UI thread. Type 0 hides the overlay; types 1, 2 and 3 show it with the
     * camera-closed, stopped or finished text. Other values change nothing.
     */
    private void statusDisplay(int type){
        if(nodataimg!=null) {
            nodataimg.post(()->{
            if(type == 0) {
                nodataimg.setVisibility(View.GONE);
                statustv.setVisibility(View.GONE);
            }else if(type ==1){
                nodataimg.setVisibility(View.VISIBLE);
                statustv.setVisibility(View.VISIBLE);
                statustv.setText(rootActivty.getResources().getString(R.string.pc_camera_close_tip));
            }else if(type ==2){
                nodataimg.setVisibility(View.VISIBLE);
                statustv.setVisibility(View.VISIBLE);
                statustv.setText(rootActivty.getResources().getString(R.string.pc_stop_tip));
            }else if(type ==3){
                 nodataimg.setVisibility(View.VISIBLE);
                 statustv.setVisibility(View.VISIBLE);
                 statustv.setText(rootActivty.getResources().getString(R.string.qnrtc_finish_tv));
            }
            });
        }
    }

    public void onNewIntent(Intent intent) {
        // Hands the returned intent to the share popup's callback handler, but only if a popup has
        // been created.
        if (qnrtcSharePopwindow != null)
            qnrtcSharePopwindow.handleWeiboCb(intent);
    }
}
