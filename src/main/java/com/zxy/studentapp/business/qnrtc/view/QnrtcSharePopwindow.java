/*
 * Shows a full-screen popup, anchored at the bottom, for sharing a live session's join links. It
 * has two panels: one for the outer join URL plus the attendee token, one for the inner join URL.
 * The constructor builds the views through initView, which registers this object as the click
 * listener for every interactive view, then creates the ShareController and shows the popup. After
 * that, onSingleClick drives everything: the share buttons pick a panel and pass its URL to
 * ShareConfig.changeShareInfo, the copy buttons put a filled-in join template on the clipboard,
 * and the platform icons hand a share code to the ShareController.
 */
package com.zxy.studentapp.business.qnrtc.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.utils.ToastUtils;
import com.alritec.commonlib.view.CustomClickListener;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.qnrtc.bean.InitBean;
import com.zxy.studentapp.business.qnrtc.utils.ShareConfig;
import com.zxy.studentapp.business.share.Constants;
import com.zxy.studentapp.business.share.ShareController;

public class QnrtcSharePopwindow extends CustomClickListener {
    private View inflate;
    private RelativeLayout outLayout;
    private LinearLayout normalsharelayout;
    private ImageView qnrtcnorshareweibo;
    private ImageView qnrtcnorshareqq;
    private ImageView qnrtcnorsharewechat;
    private ImageView qnrtcnorsharewechatfriends;
    private RelativeLayout normalbtnlayout;
    private TextView normalcopybtn;
    private ImageView normalcopyimg;
    private TextView normalsharebtn;
    private ImageView normalshareimg;
    private TextView systemcopybtn;
    private ImageView systemcopyimg;
    private TextView systemsharebtn;
    private ImageView systemshareimg;
    private TextView norpwd;
    private TextView norurl;
    private RelativeLayout normaltitlelayout;
    private TextView nortitle;
    private LinearLayout syssharelayout;
    private ImageView qnrtcshareweibo;
    private ImageView qnrtcshareqq;
    private ImageView qnrtcsharewechat;
    private ImageView qnrtcsharewechatfriends;
    private RelativeLayout systembtnlayout;
    private RelativeLayout innerjoinlayout;
    private RelativeLayout outterjoinlayout;
    private TextView systemurl;
    private RelativeLayout systemtitlelayout;
    private TextView systitle;
    private TextView qnrtcexitbtn;
    /**
     * Set in initView rather than in the constructor; the click handlers use it for clipboard
     * copies, toasts and string lookups.
     */
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Created in the constructor once the views exist; every platform icon sends its share code
     * here, and so does the Weibo callback.
     */
    private final ShareController shareController;
    /**
     * Supplies the join URLs, the attendee token, the subject and the inner and outer join
     * templates used when copying.
     */
    private final InitBean initBean;


    public QnrtcSharePopwindow(Activity context, View location, InitBean initBean) {
        this.initBean = initBean;
        // Must run before the PopupWindow is created, because it inflates the view the window
        // wraps and sets the context field the click handlers read.
        initView(context, initBean);
        // The window matches its parent in both directions, so the inflated layout covers the
        // whole screen, and a tap on pop_out_layout dismisses it.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setTouchable(true);
        this.shareController = new ShareController(context);
        // Shown at the bottom of the anchor's window with no offset, so the popup is visible as
        // soon as the constructor returns.
        popupWindow.showAtLocation(location, Gravity.BOTTOM, 0, 0);
    }

    private void initView(Context context, InitBean initBean) {
        this.context = context;
        inflate = LayoutInflater.from(context).inflate(R.layout.qnrtc_share_layout, null);
        outLayout = inflate.findViewById(R.id.pop_out_layout);
        normalsharelayout = inflate.findViewById(R.id.normal_share_layout);
        qnrtcnorshareweibo = inflate.findViewById(R.id.qnrtc_nor_share_weibo);
        qnrtcnorshareqq = inflate.findViewById(R.id.qnrtc_nor_share_qq);
        qnrtcnorsharewechat = inflate.findViewById(R.id.qnrtc_nor_share_wechat);
        qnrtcnorsharewechatfriends = inflate.findViewById(R.id.qnrtc_nor_share_wechat_friends);
        normalbtnlayout = inflate.findViewById(R.id.normal_btn_layout);
        normalcopybtn = inflate.findViewById(R.id.normal_copy_btn);
        normalcopyimg = inflate.findViewById(R.id.normal_copy_img);
        normalsharebtn = inflate.findViewById(R.id.normal_share_btn);
        normalshareimg = inflate.findViewById(R.id.normal_share_img);
        norpwd = inflate.findViewById(R.id.nor_pwd);
        norurl = inflate.findViewById(R.id.nor_url);
        normaltitlelayout = inflate.findViewById(R.id.normal_title_layout);
        nortitle = inflate.findViewById(R.id.nor_title);
        syssharelayout = inflate.findViewById(R.id.sys_share_layout);
        qnrtcshareweibo = inflate.findViewById(R.id.qnrtc_share_weibo);
        qnrtcshareqq = inflate.findViewById(R.id.qnrtc_share_qq);
        qnrtcsharewechat = inflate.findViewById(R.id.qnrtc_share_wechat);
        qnrtcsharewechatfriends = inflate.findViewById(R.id.qnrtc_share_wechat_friends);
        systembtnlayout = inflate.findViewById(R.id.system_btn_layout);

        innerjoinlayout = inflate.findViewById(R.id.innner_join_layout);
        outterjoinlayout = inflate.findViewById(R.id.outter_join_layout);
        systemcopybtn = inflate.findViewById(R.id.system_copy_btn);
        systemcopyimg = inflate.findViewById(R.id.system_copy_img);
        systemsharebtn = inflate.findViewById(R.id.system_share_btn);
        systemshareimg = inflate.findViewById(R.id.system_share_img);
        systemurl = inflate.findViewById(R.id.system_url);
        systemtitlelayout = inflate.findViewById(R.id.system_title_layout);
        systitle = inflate.findViewById(R.id.sys_title);
        qnrtcexitbtn = inflate.findViewById(R.id.qnrtc_exit_btn);

        // Both share panels start hidden; one becomes visible only when the user taps the matching
        // share button or image.
        syssharelayout.setVisibility(View.GONE);
        normalsharelayout.setVisibility(View.GONE);
        // Every clickable view routes to this one listener, so onSingleClick tells them apart by
        // view id.
        qnrtcexitbtn.setOnClickListener(this);
        normalsharebtn.setOnClickListener(this);
        normalshareimg.setOnClickListener(this);
        systemsharebtn.setOnClickListener(this);
        systemshareimg.setOnClickListener(this);
        normalcopybtn.setOnClickListener(this);
        normalcopyimg.setOnClickListener(this);
        systemcopybtn.setOnClickListener(this);
        systemcopyimg.setOnClickListener(this);
        qnrtcsharewechat.setOnClickListener(this);
        qnrtcshareqq.setOnClickListener(this);
        qnrtcsharewechatfriends.setOnClickListener(this);
        qnrtcshareweibo.setOnClickListener(this);
        qnrtcnorsharewechat.setOnClickListener(this);
        qnrtcnorsharewechatfriends.setOnClickListener(this);
        qnrtcnorshareqq.setOnClickListener(this);
        qnrtcnorshareweibo.setOnClickListener(this);
        outLayout.setOnClickListener(this);
        systemurl.setText(initBean.getGenseeInnerJoinUrl());
        norurl.setText(initBean.getGenseeOutterJoinUrl());
        // The shown text is the tip resource followed directly by the attendee token, with no
        // separator.
        norpwd.setText(context.getResources().getString(R.string.qn_share_securt_tip) +
                initBean.getAttendeeToken());
        // The inner and outer join blocks are shown or hidden from ShareConfig's static flags,
        // which are read once, when the popup is built.
        innerjoinlayout.setVisibility(ShareConfig.showInner ? View.VISIBLE : View.GONE);
        outterjoinlayout.setVisibility(ShareConfig.showOutter ? View.VISIBLE : View.GONE);

    }

    /**
     * Passes a Weibo callback intent on to the share controller created in the constructor.
     */
    public void handleWeiboCb(Intent intent) {
        if (shareController != null) {
            shareController.handleWeiboCb(intent);
        }
    }

    @Override
    protected void onSingleClick(View v) {
        // Each button shares a case with its image, so tapping either one triggers the same
        // action.
        switch (v.getId()) {
            // The backdrop tap and the exit button both only dismiss the popup; nothing else is
            // released here.
            case R.id.pop_out_layout:
                popupWindow.dismiss();
                break;
            case R.id.normal_share_btn:
            case R.id.normal_share_img:
                // Switches to the outer-link panel and passes the displayed outer join URL to
                // ShareConfig.changeShareInfo before any icon in that panel can be tapped.
                syssharelayout.setVisibility(View.GONE);
                normalsharelayout.setVisibility(View.VISIBLE);
                ShareConfig.changeShareInfo(norurl.getText().toString());
                break;
            case R.id.system_share_btn:
            case R.id.system_share_img:
                // Mirror of the outer case: shows the inner-link panel and passes the displayed
                // inner join URL to ShareConfig.
                syssharelayout.setVisibility(View.VISIBLE);
                normalsharelayout.setVisibility(View.GONE);
                ShareConfig.changeShareInfo(systemurl.getText().toString());
                break;
            case R.id.normal_copy_img:
            case R.id.normal_copy_btn:
                // The displayed URL and password are only checked for emptiness; the copied text
                // comes from the outer join template instead.
                String url = (String) norurl.getText();
                String securit = (String) norpwd.getText();
                if (url.isEmpty() || securit.isEmpty()) {
                    return;
                }
                // String.replace swaps every {subject} placeholder in the template for the session
                // subject, and the toast appears only after the copy call returns.
                PhoneUtils.copyTextOption(context,initBean.getOutterJoinTemplate().replace("{subject}", initBean.getSubject()));
                ToastUtils.showInMainThread(context.getResources().getString(R.string.copy_suc), context);
                break;
            case R.id.system_copy_btn:
            case R.id.system_copy_img:
                // Only the inner URL is checked here, since the inner link has no password line.
                String inurl = (String) systemurl.getText();
                if (inurl.isEmpty()) {
                    return;
                }
                // Same substitution as the outer copy, but using the inner join template.
                PhoneUtils.copyTextOption(context,initBean.getInnerJoinTemplate().replace("{subject}", initBean.getSubject()));
                ToastUtils.showInMainThread(context.getResources().getString(R.string.copy_suc), context);
                break;
            case R.id.qnrtc_exit_btn:
                popupWindow.dismiss();
                break;
            // share type codes understood by ShareController
            case R.id.qnrtc_share_weibo:
            // Icons in both panels map to the same code, so the dispatched call does not itself
            // say which panel was used.
            case R.id.qnrtc_nor_share_weibo:
                shareController.dispatchShareBusiness(Constants.WEIBO_CODE);
                break;
            case R.id.qnrtc_share_qq:
            case R.id.qnrtc_nor_share_qq:
                // The QQ icons dispatch the Qzone code.
                shareController.dispatchShareBusiness(Constants.QQ_ZONE_CODE);
                break;
            case R.id.qnrtc_share_wechat:
            case R.id.qnrtc_nor_share_wechat:
                shareController.dispatchShareBusiness(Constants.WECHAT_CODE);
                break;
            case R.id.qnrtc_share_wechat_friends:
            case R.id.qnrtc_nor_share_wechat_friends:
                shareController.dispatchShareBusiness(Constants.WECHAT_FRIENDS_CODE);
                break;
        }
    }

    /**
     * Left empty, so any click that CustomClickListener routes here does nothing.
     */
    @Override
    protected void onFastClick(View view) {

    }
}
