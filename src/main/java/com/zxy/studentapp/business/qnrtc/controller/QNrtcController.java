/*
 * Runs a live-session feature for a Cordova page. start loads session detail and join info over
 * HTTP and keeps the join info in the SocketController singleton, then opens the socket. For a
 * phone viewer (playTerminal 0) of a session whose join status is 3 or 4, it also shows the PC
 * stream view and joins the Rong chatroom. Results go to the page through sendMessageToJS with a
 * type code: "0" error text, "1" detail, "3" chat or ban notice, "4" join info, "5" ban state, "6"
 * whiteboard data. startAppBusiness opens QNrtcAppBusinessActivity as presenter or guest, and
 * onActivityResult feeds its outcome back. Socket and chat events arrive through the callback
 * methods, and leave tears everything down.
 */
package com.zxy.studentapp.business.qnrtc.controller;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;

import com.veldetra.utils.BasePlugin;
import com.google.gson.reflect.TypeToken;
import com.alritec.commonlib.utils.BroadcastReciverManager;
import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.utils.ToastUtils;
import com.alritec.commonlib.view.CustomClickListener;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.BasePluginController;
import com.zxy.studentapp.business.qnrtc.QNrtcAppBusinessActivity;
import com.zxy.studentapp.business.qnrtc.bean.BanToJsBean;
import com.zxy.studentapp.business.qnrtc.bean.ErrorCodeBean;
import com.zxy.studentapp.business.qnrtc.bean.InitBean;
import com.zxy.studentapp.business.qnrtc.bean.JoinInfoBean;
import com.zxy.studentapp.business.qnrtc.bean.JsBanBean;
import com.zxy.studentapp.business.qnrtc.bean.LiveDetailBean;
import com.zxy.studentapp.business.qnrtc.bean.RYMessage;
import com.zxy.studentapp.business.qnrtc.bean.SockectSIngleBanBean;
import com.zxy.studentapp.business.qnrtc.bean.SocketAllBanMsg;
import com.zxy.studentapp.business.qnrtc.bean.StatusChangeBean;
import com.zxy.studentapp.business.qnrtc.bean.UserListBean;
import com.zxy.studentapp.business.qnrtc.bean.WhiteBoardBean;
import com.zxy.studentapp.business.qnrtc.imlp.MessageCallBack;
import com.zxy.studentapp.business.qnrtc.imlp.SocketCallBack;
import com.zxy.studentapp.business.qnrtc.utils.LightScreen;
import com.zxy.studentapp.business.qnrtc.utils.ShareConfig;
import com.zxy.studentapp.business.qnrtc.view.QNrtcPcRecView;
import com.zxy.studentapp.business.qnrtc.view.QnrtcSharePopwindow;
import com.zxy.studentapp.common.constants.UrlConstants;
import com.zxy.studentapp.common.view.AlertPopWindow;

import io.rong.imlib.model.Message;

import java.util.List;

import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;

public class QNrtcController extends BasePluginController  implements MessageCallBack,SocketCallBack{

    private QNrtcPcRecView qNrtcPcRecView=null;
    private QnRequestController qnRequestController=null;
    private RYController ryController=null;
    private InitBean initBean=null;
    /**
     * Volatile because it is read inside network callbacks and a delayed UI task. It starts true,
     * start clears it and leave sets it again, so work that finishes after leave is dropped.
     */
    private volatile boolean isLeave=true;
    private LightScreen lightScreen;

    /**
     * Set when the join-info reply carries error 100019. It is cleared on each join-info reply and
     * in leave. While set, onSingleClick shows a multi-login toast instead of opening the
     * activity.
     */
    private boolean isMutilLogon;


    private LiveDetailBean liveDetailBean;
    private boolean isLecture;
    private SocketController socketController;

    public QNrtcController(BasePlugin plugin, CordovaInterface cordovaInterface) {
        super(plugin, cordovaInterface);
        qnRequestController=new QnRequestController(cordovaInterface.getActivity(),plugin);
        ryController=new RYController(this);
    }



    public void start(CordovaArgs args){
        // Cleared before any request so the callbacks of this start are not discarded.
        isLeave=false;
        initBean=transParamsStringToObject(args, InitBean.class);
        // The page-supplied endpoints are copied into UrlConstants before the first request is
        // sent.
        getUrl(initBean);
        qnRequestController.getDetail(initBean, data -> {
            if(isLeave){ //详情返回前已退出
                return;
            }
            liveDetailBean= GsonInstance.getIntance().fromJson(data,LiveDetailBean.class);
            liveDetailBean.setUid(initBean.getUid() );
            // parseInt throws on a non-numeric playTerminal. parseBoolean is true only for "true"
            // in any case, so null or "1" makes the user a non-lecturer.
            liveDetailBean.setPlayTerminal(Integer.parseInt(initBean.getPlayTerminal()));
            liveDetailBean.setLecturer(Boolean.parseBoolean(initBean.getIsLecture()) );
            initBean.setSubject(liveDetailBean.getSubject());
            // paId, orId and attId are filled before the detail goes to the page as type "1".
            getUrlId();
            qnRequestController.sendMessageToJS("1",liveDetailBean);
            // Join info is only fetched when the detail status is 2 or the user is a lecturer;
            // otherwise the page only gets the detail.
            if(liveDetailBean.getStatus()==2||liveDetailBean.isLecturer()){ //  开始
                // The reply is handled on the UI thread, and isLeave is checked again because
                // leave can run between the two requests.
                qnRequestController.getJoinInfo(initBean, liveDetailBean, data1 ->runUithread(() ->{
                    if(isLeave){ //退出过程中要检查是否要返回 
                        return;
                    }
                    isMutilLogon=false;
                    ErrorCodeBean errosbean=GsonInstance.getIntance().fromJson(data1,ErrorCodeBean.class);
                    // Any non-zero code stops here, and only 100019 gets handling. It sets the
                    // multi-login flag and sends a "0" text, always for lecturers and for others
                    // only when the detail status is 2 or more. Other codes return without a
                    // message.
                    if(errosbean.getErrorCode()!=0){
                        if(errosbean.getErrorCode()==100019){
                            isMutilLogon=true;
                            if(!liveDetailBean.isLecturer()){
                                if(liveDetailBean.getStatus()>=2){
                                    qnRequestController.sendMessageToJS("0",cordovaInterface.getActivity().getResources().getString(R.string.qnrtc_mutil_logon));
                                }
                            }else{
                                qnRequestController.sendMessageToJS("0",cordovaInterface.getActivity().getResources().getString(R.string.qnrtc_mutil_lecture_logon));
                            }
                        }
                        return;
                    }
                    int playTerminal=liveDetailBean.getPlayTerminal();
                    JoinInfoBean joinInfoBean=GsonInstance.getIntance().fromJson(data1,JoinInfoBean.class);
                    // Later socket handlers, onSingleClick and onActivityResult all read this
                    // stored join info.
                    SocketController.getInstance().setJoinInfoBean(joinInfoBean);
                    /** 当前可播，手机端主播登录其他端口成功  禁止登录*/
                    if(liveDetailBean.getStatus()==2&&SocketController.getInstance().getJoinInfoBean().getUserAdministrator()==1&&playTerminal==0){
                        qnRequestController.sendMessageToJS("0",cordovaInterface.getActivity().getResources().getString(R.string.qnrtc_not_mutil_terminal));
                        return;
                    }
                    qnRequestController.sendMessageToJS("4",SocketController.getInstance().getJoinInfoBean());
                    // This is the only place toJoin becomes true, so leave calls quitRoom only
                    // after a join was accepted.
                    toJoin=true;
                    SocketController.getInstance().initSocket();
                    // The callback is attached after initSocket; leave and the activity flow
                    // detach and reattach it.
                    SocketController.getInstance().setCallBack(this);
                    // A join status of 3 or 4 on playTerminal 0 opens the PC stream view and
                    // broadcasts player-on, which leave pairs with player-off. The LightScreen
                    // created here is released in leave.
                    if((SocketController.getInstance().getJoinInfoBean().getStatus()==3||SocketController.getInstance().getJoinInfoBean().getStatus()==4)&&playTerminal==0){   //推流模式
                        jumpPcPublishBusiness(initBean);
                        BroadcastReciverManager.getInstance().sendQnPlayer(cordovaInterface.getActivity(),true);
                        lightScreen=new LightScreen(cordovaInterface.getActivity());
                    }
                }));
            }
        });


    }

    private boolean isPushFlag=false;
    private boolean toJoin=false;

    
    /**
     * @Description: 进入app推流业务
     */
    private void jumpAppPublishBusiness(InitBean initBean,boolean isPushFlag){
        int requestciode=0;
        Intent appbsInt=new Intent(cordovaInterface.getActivity(),QNrtcAppBusinessActivity.class);
        this.isPushFlag=isPushFlag;
        // A presenter missing camera or audio permission returns without launching and with no
        // message.
        if(isPushFlag){  //主播
            if(!PhoneUtils.checkCameraPermission(cordovaInterface.getActivity())||!PhoneUtils.checkAudioPermission(cordovaInterface.getActivity())){
                return;
            }
            // Request code 0 marks a presenter and 1 a guest. onActivityResult does not read it
            // and takes the role from the result extras.
            requestciode=0;
        }else{  //嘉宾
            requestciode=1;
        }
        appbsInt.putExtra("detailbean",liveDetailBean);
        appbsInt.putExtra("initbean",initBean);
        if(this.isPushFlag){
            cordovaInterface.startActivityForResult(basePlugin,appbsInt,requestciode);
        }else{
            cordovaInterface.startActivityForResult(basePlugin,appbsInt,requestciode);
        }


    }
    /**
    * @Description: 进入pc播放业务
    */
    private void jumpPcPublishBusiness(InitBean initBean){
        // The view is created once and reused by later starts; leave releases it but keeps the
        // reference.
        if(qNrtcPcRecView==null){
            qNrtcPcRecView=new QNrtcPcRecView(cordovaInterface.getActivity());
        }
        qNrtcPcRecView.start(liveDetailBean);
        // Chat uses the Rong token and chatroom id from the join info, and incoming messages come
        // back through callBack.
        ryController.join(SocketController.getInstance().getJoinInfoBean().getRongcloudToken(),SocketController.getInstance().getJoinInfoBean().getChatroomId());

    }

    /**
    * @Description: 获取appbusiness报名业务
    */
    public void startAppBusiness(CordovaArgs shareArgs){
        // The args are kept so onSingleClick can save them through ShareConfig.
        this.shareArgs=shareArgs;
        // The null view is never read by onSingleClick.
        customClickListener.onClick(null);
    }

    private CordovaArgs shareArgs=null;

    /**
     * onFastClick has an empty body, so any call this listener treats as a fast click does
     * nothing.
     */
    private CustomClickListener customClickListener=new CustomClickListener() {
        @Override
        protected void onFastClick(View view) {

        }

        @Override
        protected void onSingleClick(View view) { //appbs业务
            // Checks run in order: multi-login, missing detail or join info, then finished session
            // (join status 5). Each shows a toast and stops before any launch.
            if(isMutilLogon){
                if(!liveDetailBean.isLecturer()){
                    ToastUtils.showInMainThread(cordovaInterface.getActivity().getResources().getString(R.string.qnrtc_mutil_logon),cordovaInterface.getActivity());
                }else{
                    ToastUtils.showInMainThread(cordovaInterface.getActivity().getResources().getString(R.string.qnrtc_mutil_lecture_logon),cordovaInterface.getActivity());
                }
                return;
            }
            if(liveDetailBean==null||SocketController.getInstance().getJoinInfoBean()==null){
                ToastUtils.showInMainThread(cordovaInterface.getActivity().getResources().getString(R.string.no_rtc),cordovaInterface.getActivity());
                return;
            }
            if(SocketController.getInstance().getJoinInfoBean().getStatus()==5){
                ToastUtils.showInMainThread(cordovaInterface.getActivity().getResources().getString(R.string.rtc_finish),cordovaInterface.getActivity());
                return;
            }
            ShareConfig.saveArgs(shareArgs);
            ShareConfig.saveDisplay(liveDetailBean.getViewPerson(),liveDetailBean.getViewPersonExternal());
            // The administrator value becomes a string, so only 1 opens the activity as presenter
            // and any other value opens it as guest.
            boolean isLecture="1".equals(""+SocketController.getInstance().getJoinInfoBean().getUserAdministrator());
                jumpAppPublishBusiness(initBean,isLecture);
        }
    };
    
    /**
     * @Description: 退出业务
     */
    public void leave(CordovaArgs args) {
        // Set first so callbacks still pending from start stop early.
        isLeave=true;
        if(lightScreen!=null){
            lightScreen.release();
            lightScreen=null;
        }
        if(toJoin){
            toJoin=false;
            // quitRoom gets liveDetailBean before it is nulled below, and its reply is ignored.
            qnRequestController.quitRoom(liveDetailBean, data -> {

            });
        }
        // This teardown is posted to the UI thread, so the clearing below can run before it.
        runUithread(()->{
            if(qNrtcPcRecView!=null){
                qNrtcPcRecView.release();
            }

            if(ryController!=null){
                ryController.leave();
            }
            SocketController.getInstance().destory();

        });
        // With the callback and join info cleared, later socket events are not delivered here, and
        // onSingleClick reports no session.
        SocketController.getInstance().setCallBack(null);
        SocketController.getInstance().setJoinInfoBean(null);
        isMutilLogon=false;
        initBean=null;
        liveDetailBean=null;
        BroadcastReciverManager.getInstance().sendQnPlayer(cordovaInterface.getActivity(),false);
    }
    
    /**
     * @Description: 发送聊天数据
     */
    public void sendChatmsg(CordovaArgs args){
        if(ryController!=null){
            // Argument 0 is the message text and argument 1 the sender name. optString gives ""
            // for a missing entry.
            String content=args.optString(0);
            String name=args.optString(1);
            ryController.sendChatmsg(name,content,cordovaInterface.getActivity());
        }
    }
    
    /**
     * @Description: pc 键盘显示隐藏
     */
    public void display(CordovaArgs args){
        // A missing argument reads as false.
        boolean diplay=args.optBoolean(0);
        if(qNrtcPcRecView!=null){
            qNrtcPcRecView.display(diplay);
        }
    }
    
    
    /**
     * @Description: 分享业务 
     */
    public void qnrtcShare(CordovaArgs args) {
        // Argument 3 holds InitBean JSON. Its endpoints replace those in UrlConstants, and the
        // share popup is built on the UI thread.
        String initparm=args.optString(3);
        InitBean bean=GsonInstance.getIntance().fromJson(initparm,InitBean.class);
        ShareConfig.saveArgs(args);
        ShareConfig.saveDisplay(bean.getViewPerson(),bean.getViewPersonExternal());
        getUrl(bean);
        cordovaInterface.getActivity().runOnUiThread(()->new QnrtcSharePopwindow(cordovaInterface.getActivity(),cordovaInterface.getActivity().getWindow().getDecorView(),bean));
    }



    /**
     * @Description: 屏幕旋转
     */
    public void onConfigurationChanged(Configuration orientation) {
        if(qNrtcPcRecView!=null){
            qNrtcPcRecView.onConfigurationChanged(orientation);
        }
    }

    /**
     * @Description: rong接收消息
     */
    public void sendChatmsgToJs(Message message){
        JoinInfoBean joinInfoBean=SocketController.getInstance().getJoinInfoBean();
        // Messages are dropped when no join info is stored, such as before a join or after leave.
        if(qnRequestController!=null&&joinInfoBean!=null){
            // The user's own messages get the localized "mine" label as name; the content is cast
            // to RYMessage, so it must be one.
            if(message.getSenderUserId().equals(joinInfoBean.getUserId() )){
                RYMessage ryMessage=(RYMessage) message.getContent();
                ryMessage.setName( cordovaInterface.getActivity().getString(R.string.qnrtc_mine) );
            }
            qnRequestController.sendMessageToJS("3",message);
        }
    }
    /**
     * Each join URL that is present gives its "id" query value. A query of id=42 stores "42", and
     * a missing parameter stores null. The first exception skips the remaining URLs.
     */
    private void getUrlId(){
        try {
            String panelistJoinUrl=liveDetailBean.getPanelistJoinUrl();
            if(panelistJoinUrl!=null){
                Uri paurl=Uri.parse(panelistJoinUrl);
                String panelistJoinId=paurl.getQueryParameter("id");
                liveDetailBean.setPaId(panelistJoinId);
            }
            String organizerJoinUrl=liveDetailBean.getOrganizerJoinUrl();
            if(organizerJoinUrl!=null){
                Uri orurl=Uri.parse(organizerJoinUrl);
                String organizerId=orurl.getQueryParameter("id");
                liveDetailBean.setOrId(organizerId);
            }
            String attendeeShortJoinUrl=liveDetailBean.getAttendeeShortJoinUrl();
            if(attendeeShortJoinUrl!=null){
                Uri auurl=Uri.parse(attendeeShortJoinUrl);
                String attendeeShortId=auurl.getQueryParameter("id");
                liveDetailBean.setAttId(attendeeShortId);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void callBack(Message message) { //聊天回调
        sendChatmsgToJs(message);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled, whatever the request code.
        if(resultCode==1){
            // The socket callback is reattached 500 ms later, unless leave has run in the
            // meantime.
            cordovaInterface.getActivity().getWindow().getDecorView().postDelayed(()->{
                if(!isLeave){
                    SocketController.getInstance().setCallBack(this);
                }
            },500);

            boolean setpushFlag=data.getBooleanExtra("pushflag",false);
            boolean finishFlag=data.getBooleanExtra("finishFlag",false);
            // A true pushflag makes the user administrator 1, and false makes it 0.
            int pushFlag=setpushFlag?1:0;
            SocketController.getInstance().getJoinInfoBean().setUserAdministrator(pushFlag);

            // A presenter who finished sets the server status to "5". When that reply arrives, the
            // push duration is uploaded and the detail is sent as status 3. The local join status
            // becomes 5 at once, before the server answers.
            if(pushFlag!=0&&finishFlag){
                qnRequestController.changeLiveStatus(liveDetailBean.getWebCastId(), "5", data1 -> {
                    qnRequestController.updatePushFlowDuration(""+SocketController.getInstance().getPushDuration(),SocketController.getInstance().getJoinInfoBean().getLiveId(), data2 -> { });
                    liveDetailBean.setStatus(3);
                    qnRequestController.sendMessageToJS("1",liveDetailBean);
                });
                SocketController.getInstance().getJoinInfoBean().setStatus(5);
            }

            // A guest who finished only updates the local detail to status 3 and resends it.
            if(pushFlag==0&&finishFlag){
                liveDetailBean.setStatus(3);
                qnRequestController.sendMessageToJS("1",liveDetailBean);
            }
        }
    }


    /**
    * @Description: 赋值url
    */
    private void getUrl(InitBean initBean){
        // A failing getter, such as with a null bean, stops the copying there and leaves the
        // remaining constants unchanged.
        try {
            UrlConstants.RTC_ACCESS=initBean.getAccessUrl();
            UrlConstants.RTC_DETAIL=initBean.getDetailUrl();
            UrlConstants.RTC_BAN=initBean.getBanMemberUrl();
            UrlConstants.RTC_JOIN=initBean.getJoinUrl();
            UrlConstants.RTC_TOTAL_BAN=initBean.getTotalBanUrl();
            UrlConstants.RTC_TRANS=initBean.getTransPowerUrl();
            UrlConstants.RTC_USER_LIST=initBean.getUserListUrl();
            UrlConstants.RTC_LIVE_STATUS=initBean.getLiveStatusUrl();
            UrlConstants.RTC_PUT_MOBILE=initBean.getPutmobileUrl();
            UrlConstants.RTC_SIZE=initBean.getSizeUrl();
            UrlConstants.RTC_QUIT=initBean.getQuitUrl();
            UrlConstants.RTC_SOCKET_URL=initBean.getSocketUrl();
            UrlConstants.GENSEE_INNER_URL=initBean.getGenseeInnerJoinUrl();
            UrlConstants.GENSEE_OUTTER_URL=initBean.getOutJoinUrl();
            UrlConstants.GENSEE_DURATION_URL=initBean.getPushDurationUrl();

        }catch (Exception e){

        }
    }

    /**
     * Online counts, connect, join and leave socket events are ignored.
     */
    @Override
    public void onlineNumberCallback(int onlineCount) {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onJoin(String json) {

    }

    @Override
    public void onLeave(String json) {

    }

    @Override
    public void onChangeId( String webcastId ) {
        // A separate request controller built from the activity alone looks up the list by
        // liveDetailBean's webcast id; the webcastId argument is not used.
        QnRequestController qnRequestController=new QnRequestController(cordovaInterface.getActivity());
        qnRequestController.getJoinUserList(liveDetailBean.getWebCastId(), data -> {
            try {
                List<UserListBean> userListBeans= GsonInstance.getIntance().fromJson(data,new TypeToken<List<UserListBean>>() {}.getType());
                for( UserListBean userListBean : userListBeans){
                    // The first entry with the current user's id decides. Administrator 1 promotes
                    // the user and shows an alert with its left button hidden, and any other value
                    // changes nothing.
                    if(userListBean.getUserId().equals(SocketController.getInstance().getJoinInfoBean().getUserId())){
                        if(userListBean.getUserAdministrator()==1){
                            SocketController.getInstance().getJoinInfoBean().setUserAdministrator(1);
                            runUithread(() -> {
                                AlertPopWindow alertPopWindow=new AlertPopWindow(cordovaInterface.getActivity(),cordovaInterface.getActivity().getWindow().getDecorView(),cordovaInterface.getActivity().getResources().getString(R.string.sure_change_id),null);
                                alertPopWindow.getScoreleftbtn().setVisibility(View.GONE);
                            });
                        }
                        return;
                    }
                }
            }catch (Exception e){

            }
        });
    }


    @Override
    public long getPushDuration() {
        // Always reports 0 from this class.
        return 0;
    }

    @Override
    public void onSingleBan(String json) { //单点禁言回调
        // Sessions with playTerminal 1 ignore single-ban events.
        int  playTerminal=liveDetailBean.getPlayTerminal();
        if(playTerminal==1){
            return;
        }
        qnRequestController.getJoinUserList(liveDetailBean.getWebCastId(), data -> {
            try {
                List<UserListBean>  userListBeans= GsonInstance.getIntance().fromJson(data,new TypeToken<List<UserListBean>>() {}.getType());
                SockectSIngleBanBean sockectSIngleBanBean=GsonInstance.getIntance().fromJson(json,SockectSIngleBanBean.class);
                UserListBean targetUser=null;
                // The loop does not break, so the last entry with the banned id is used.
                for( UserListBean userListBean : userListBeans){
                    if(userListBean.getUserId().equals(sockectSIngleBanBean.getUserId())){
                        targetUser=userListBean;
                    }
                }
                if(targetUser!=null){
                    // For the current user, the own ban flag is stored and a "5" state sent,
                    // followed by a notTalk or openTalk notice. Other users get otherNotTalk or
                    // otherOpenTalk. An id missing from the list sends nothing. For example,
                    // userBanned 1 yields "notTalk" with "1".
                    if(targetUser.getUserId().equals(SocketController.getInstance().getJoinInfoBean().getUserId())){
                        SocketController.getInstance().getJoinInfoBean().setUserBanned(sockectSIngleBanBean.getUserBanned());

                        qnRequestController.sendMessageToJS("5",new JsBanBean(SocketController.getInstance().getJoinInfoBean().getBannedTalk()==1,sockectSIngleBanBean.getUserBanned()==1));
                        BanToJsBean bjbean=new BanToJsBean(sockectSIngleBanBean.getUserBanned()==1?"notTalk":"openTalk",sockectSIngleBanBean.getUserId(),""+sockectSIngleBanBean.getUserBanned(),targetUser.getNickname());
                        qnRequestController.sendMessageToJS("3",bjbean);
                    }else{
                        BanToJsBean bjbean=new BanToJsBean(sockectSIngleBanBean.getUserBanned()==1?"otherNotTalk":"otherOpenTalk",sockectSIngleBanBean.getUserId(),""+sockectSIngleBanBean.getUserBanned(),targetUser.getNickname());
                        qnRequestController.sendMessageToJS("3",bjbean);
                    }

                }

            }catch (Exception e){
            }

        });


    }

    @Override
    public void onAllBan(String json) { //全员禁言回调
        // Sessions with playTerminal 1 ignore all-ban events.
        int  playTerminal=liveDetailBean.getPlayTerminal();
        if(playTerminal==1){
            return;
        }
        SocketAllBanMsg socketAllBanMsg=GsonInstance.getIntance().fromJson(json,SocketAllBanMsg.class);
        // The all-ban notice carries an empty user id and nickname.
        BanToJsBean bjbean=new BanToJsBean(socketAllBanMsg.getBannedTalk()==1?"allNotTalk":"allOpenTalk","",""+socketAllBanMsg.getBannedTalk(),"");
        qnRequestController.sendMessageToJS("3",bjbean);
        SocketController.getInstance().getJoinInfoBean().setBannedTalk(socketAllBanMsg.getBannedTalk());
        // The "5" state pairs the new all-ban value with the user's own stored ban flag.
        qnRequestController.sendMessageToJS("5",new JsBanBean(socketAllBanMsg.getBannedTalk()==1,SocketController.getInstance().getJoinInfoBean().getUserBanned()==1));
    }
    //状态改变回调
    @Override
    public void onStatusChange( String json ) {
        // The raw JSON goes to the PC view only when that view exists and playTerminal is 0.
        if(qNrtcPcRecView!=null){  //推流状态
            int  playTerminal=liveDetailBean.getPlayTerminal();
            if(playTerminal==0){
                qNrtcPcRecView.onStatusChange(json);
            }
        }

        StatusChangeBean statusChangeBean=GsonInstance.getIntance().fromJson(json,StatusChangeBean.class);
        // The new status is stored for every terminal, and status 5 is mapped to detail status 3,
        // as in onActivityResult.
        SocketController.getInstance().getJoinInfoBean().setStatus(statusChangeBean.getStatus());
        if(statusChangeBean.getStatus()==5){
            liveDetailBean.setStatus(3);
            qnRequestController.sendMessageToJS("1",liveDetailBean);
        }


    }

    @Override
    public void onWhiteRoom(String json) {
        int  playTerminal=liveDetailBean.getPlayTerminal();
        // Whiteboard data is only forwarded as "6" for playTerminal 0.
        if(playTerminal==0){
            WhiteBoardBean whiteBoardBean=GsonInstance.getIntance().fromJson(json,WhiteBoardBean.class);
            qnRequestController.sendMessageToJS("6",whiteBoardBean);
        }

    }

    @Override
    public void onCameraOption(String json) {
        // Camera options reach the PC view only when it exists and playTerminal is 0.
        if(qNrtcPcRecView!=null){  //推流 onscreen
            int  playTerminal=liveDetailBean.getPlayTerminal();
            if(playTerminal==0){
                qNrtcPcRecView.onCameraOption(json);
            }
        }


    }
}
