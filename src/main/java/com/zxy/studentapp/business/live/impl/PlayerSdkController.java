/*
 * Drives a Gensee Player session for a Cordova LivePlugin and relays its events to the JS layer.
 * The constructor creates the player, chat and Q&A listeners once, each wired back to this
 * controller. start builds the Player, attaches views and listeners, and joins. User actions such
 * as chat, questions, hand-raising and mic use mPlayer until onRelease leaves, releases and nulls
 * it. docIsEmpty is shared between document open/close events and showDoc/hideDoc.
 */
package com.zxy.studentapp.business.live.impl;

import com.veldetra.utils.LivePlugin;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.player.Player;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.business.live.bean.InitParamsProvider;
import com.zxy.studentapp.business.live.controller.LigthProvider;
import com.zxy.studentapp.business.live.controller.PcLiveMessageHandler;
import com.zxy.studentapp.business.live.view.PcPlayerView;

public class PlayerSdkController extends BasePcLiveOption {
 
    private Player mPlayer;
    private LivePlugin mLivePlugin;
    PlayerListenerImpl playerListener=null;
    PlayerChatListener playerChatListener=null;
    PlayerQaListener playerQaListener=null;
    /**
     * Starts true and is reset to true on release. Only onDocOpenOrCloes sets it to false.
     */
    private boolean docIsEmpty = true;
    GenssInitBean mGenssInitBean;
    PcPlayerView mPcPlayerView;
    /**
     * The activity comes from the plugin's Cordova interface, so the plugin must already be
     * attached when this is constructed.
     */
    public PlayerSdkController(LivePlugin livePlugin) {
        this.mLivePlugin=livePlugin;
        if(playerListener==null){
            playerListener=new PlayerListenerImpl(this.mLivePlugin.cordova.getActivity(),this);
        }
        if(playerChatListener==null){
            playerChatListener=new PlayerChatListener(this.mLivePlugin.cordova.getActivity(),this);
        }
        if(playerQaListener==null){
            playerQaListener=new PlayerQaListener(this.mLivePlugin.cordova.getActivity(),this);
        }
    }

    @Override
    public void start(GenssInitBean mGenssInitBean, GenseeDetailBean mGrenseeDeailBean, PcPlayerView mPcPlayerView) {
        this.mGenssInitBean=mGenssInitBean;
        this.mPcPlayerView=mPcPlayerView;
        // Hands this controller to the view before the Player exists. The second start call later
        // passes the init and detail beans.
        mPcPlayerView.start(this);
        mPlayer = new Player();
        mPlayer.setGSVideoView(mPcPlayerView.getVideoView());
        mPlayer.setGSDocViewGx(mPcPlayerView.getDocView());
        // The views and the chat and Q&A listeners are attached before join is called. Join also
        // receives playerListener.
        mPlayer.setOnChatListener(playerChatListener);
        mPlayer.setOnQaListener(playerQaListener);
        InitParam mInitParam=new InitParamsProvider().initPlayerParams(mGenssInitBean,mGrenseeDeailBean);
        mPlayer.join(mLivePlugin.cordova.getActivity(),mInitParam,playerListener);
        // Session details are sent to JS right after join is requested, without waiting for join
        // to complete.
        PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_DETAIL, mGrenseeDeailBean);
        mPcPlayerView.start(this.mGenssInitBean,mGrenseeDeailBean);
        mPcPlayerView.showPlayer();
         LigthProvider.getInstance().provideLigtht(this.mLivePlugin.cordova.getActivity());
    }
 
   
    @Override
    public void getChatInfo(UserInfo muser, String plain, String rtcontext) {
        PcLiveMessageHandler.getInstance().sendChatMsgToJs(muser,plain,rtcontext);
    }


    @Override
    public void roomHandup() {
        // The callback's result is shown through runOnUiThread, so the view icon and toast are
        // updated on the UI thread. A failed request changes nothing.
        mPlayer.handUp(true, (success,code,msg) -> {
            if (success) {
           	 mLivePlugin.cordova.getActivity().runOnUiThread(() -> {
                     mPcPlayerView.handupImage(true);
                     String upSuc = mLivePlugin.cordova.getActivity().getResources().getString(R.string.hand_up_suc);
                     ToastUtils.show(mLivePlugin.cordova.getActivity(), upSuc);

                 });
            }
        });
    }

    @Override
    public void roomHanddown() {
        mPlayer.handUp(false, (success,code,msg) -> {

            if (success) {
            	 mLivePlugin.cordova.getActivity().runOnUiThread(() -> {
                     mPcPlayerView.handupImage(false);
                     String downSuc =mLivePlugin.cordova.getActivity().getResources().getString(R.string.cancel_hand_up_suc);
                     ToastUtils.show(mLivePlugin.cordova.getActivity(), downSuc);
                 });

            }

        });
    }

    @Override
    public void showDoc() {
    	mPcPlayerView.showDoc(docIsEmpty);
    }

    @Override
    public void hideDoc() {
    	mPcPlayerView.hideDoc(docIsEmpty);
    }
    
    @Override
    public void cameraLive(boolean isLive) {
    	mPcPlayerView.cameraLive(isLive);
    }
    
    @Override
    public void getQAInfo(QaQuestion mQaQuestion, int flag) {
        // The incoming flag is ignored. Published questions always go through qaFilter with flag
        // 0, and unpublished ones only get status "1".
        if (mQaQuestion.isbPublished()) {
            qaFilter(mQaQuestion, 0);
        } else {
            sendQaStatus(mQaQuestion.getStrQuestionId(), "1");
        }
    }

    @Override
    public void refreshUI() {
       mPcPlayerView.refreshUI();
    }


    @Override
    public void liveTip(String tip) {
        PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_TIP, tip);
    }


    @Override
    public boolean accept(int inviteId, boolean open) {
        // Acknowledges the invite with the same open flag, then returns the result of opening or
        // closing the mic.
        mPlayer.inviteAck(inviteId, open,null);
        return mPlayer.openMic(mLivePlugin.cordova.getActivity(), open,null);
    }

    @Override
    public void closeMic() {
        mPlayer.openMic(mLivePlugin.cordova.getActivity(), false,null);
    }


    @Override
    public void onRelease() {
    	  // Nulling mPlayer after leave and release is what makes the null guards in chatLive and
    	  // qaAddLive skip later calls.
    	  if (null != mPlayer) {
              mPlayer.leave();
              mPlayer.release(mLivePlugin.cordova.getActivity());
              mPlayer = null;
          }
         LigthProvider.getInstance().releaseLight();
         docIsEmpty = true;
         // The base release clears the sent-answer map, so a later session starts deduplication
         // afresh.
         super.onRelease();
    }

    @Override
    public void chatLive(ChatMsg msg) {
        if (null != mPlayer) {
            mPlayer.chatToPublic(msg,null);
        }
    }

    @Override
    public void qaAddLive(String str) {
        if (null == mPlayer) {
            return;
        }
        // The current time in milliseconds, as a string, serves as the question id. The same clock
        // value is reused as the question time.
        String id=""+ System.currentTimeMillis();
        mPlayer.question(id,str);
        QaQuestion question=new QaQuestion();
        question.setStrQuestionContent(str);
        question.setStrQuestionId(id);
        question.setDwQuestionTime(System.currentTimeMillis());
        question.setStrQuestionOwnerName(mGenssInitBean.getName());
        // The local question is sent to JS directly with status "0" and does not go through
        // qaFilter, so it is not recorded in questionMap.
        PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_QA, question);
        sendQaStatus(id,"0");
    }

   
    @Override
    public boolean isDocsEmpty() {
    	return docIsEmpty;
    }

	

	@Override
	public void onDestroy() {
		// Destroy performs exactly the release steps, including leaving the session.
		onRelease();
	}
	
	@Override
    public void onDocOpenOrCloes(boolean open) {
		// Opening a document marks the set non-empty, and closing marks it empty again.
		docIsEmpty =!open;
    }
	

	@Override
	public void onInited(String message) {
		
	}

	

	@Override
	public void onErr(int err) {
		
	}

	
	@Override
	public void onResume(boolean isFromHome) {
		
	}

	@Override
	public void onPause(boolean isToHome) {
	}

	@Override
	public void setOriginVideo(boolean open) {
		
	}

	@Override
	public void setOriginAs(boolean open) {
		
	}

	@Override
	public void setOriginLop(boolean open) {
	
	}



	@Override
	public void setSelf(UserInfo info) {
		
	}
}
