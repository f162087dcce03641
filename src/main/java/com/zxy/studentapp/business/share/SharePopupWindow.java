/*
 * Shows a full-screen bottom sheet with share, collect, score and exit buttons and connects it to
 * a ShareController. The sheet is built only when Constants.needShare is true; otherwise a toast
 * is shown and the popup and controller stay null. Share, score and exit taps close the sheet
 * after a slide-out animation. A collect tap keeps it open, so the icon can change when the
 * controller reports back through updataCollectView. The host activity forwards its activity
 * results and new intents here so the controller can complete QQ and Weibo shares.
 */
package com.zxy.studentapp.business.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.score.ScorePopwindow;

public class SharePopupWindow implements View.OnClickListener, UpdateCallback {

    /**
     * Always the Activity passed in; updataCollectView checks and casts it back in order to reach
     * runOnUiThread.
     */
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Anchor view for showing this popup and for the score popup opened from it.
     */
    private View archor;
    private LinearLayout wrapper;
    /**
     * Null when needShare was false, which is why the forwarding methods check it before use.
     */
    private ShareController shareController;

    //收藏
    private ImageView iconcollect;


    public SharePopupWindow(Activity context, View archor) {
        this.context = context;
        this.archor = archor;
        if(Constants.needShare) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
            wrapper = contentView.findViewById(R.id.wrapper);
            TextView exitBtn = contentView.findViewById(R.id.exit_btn);

            //空间
            ImageView iconQQzone = contentView.findViewById(R.id.icon_qq_zone);
            //微博
            ImageView iconWeibo = contentView.findViewById(R.id.icon_webo);
            //微信
            ImageView iconWechat = contentView.findViewById(R.id.icon_wechat);
            //朋友圈
            ImageView iconWechatTrends = contentView.findViewById(R.id.icon_wechat_trends);
            //评论
            ImageView iconScore = contentView.findViewById(R.id.icon_score);
            //收藏
            iconcollect = contentView.findViewById(R.id.icon_collect);

            exitBtn.setOnClickListener(this);
            iconWeibo.setOnClickListener(this);
            iconWechat.setOnClickListener(this);
            iconWechatTrends.setOnClickListener(this);
            iconcollect.setOnClickListener(this);
            iconQQzone.setOnClickListener(this);
            iconScore.setOnClickListener(this);

            // MATCH_PARENT in both directions makes the popup cover the screen, with the sheet
            // laid out at its bottom.
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.setTouchable(true);
            popupWindow.showAtLocation(archor, Gravity.BOTTOM, 0, 0);
            shareController = new ShareController(context);
            shareController.setUpdateCallback(this);
            // Sets the initial collect icon from the stored collectId before any request has run.
            updataCollectView(shareController.isCollected());
            Animation showAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom);
            wrapper.startAnimation(showAnimation);
        }else {
            ToastUtils.show(context,context.getResources().getString(R.string.no_option));
        }
    }


    @Override
    public void onClick(View v) {

        // Share buttons only start the controller's install check, so the actual share completes
        // after this sheet has begun closing.
        switch (v.getId()) {
            case R.id.icon_wechat:
                shareController.dispatchShareBusiness(Constants.WECHAT_CODE);
                break;
            case R.id.icon_wechat_trends:
                shareController.dispatchShareBusiness(Constants.WECHAT_FRIENDS_CODE);
                break;
            case R.id.icon_webo:
                shareController.dispatchShareBusiness(Constants.WEIBO_CODE);
                break;
            case R.id.icon_qq_zone:
                shareController.dispatchShareBusiness(Constants.QQ_ZONE_CODE);
                break;
            case R.id.icon_collect:
                // 收藏时不关闭弹窗
                shareController.dispatchCollectBusiness();
                // Returning skips the dismiss code below, so the icon is still visible when the
                // collect request finishes and updates it.
                return;
            case R.id.icon_score:
                // The score popup receives scoreArgs as a JSON string, and this sheet still closes
                // below.
                new ScorePopwindow(context, archor, Constants.scoreArgs.toString());
                break;
            case R.id.exit_btn:
                break;
        }

        if (popupWindow != null) {
            Animation hiddenAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom);
            wrapper.startAnimation(hiddenAnimation);
            // The 500 ms delay lets the slide-out animation play on the wrapper before the window
            // itself is removed.
            wrapper.postDelayed(() -> popupWindow.dismiss(), 500);
        }
    }


    @Override
    public void updataCollectView(boolean isCollected) {
        // Called from the controller's HTTP callbacks, so the image change is posted to the UI
        // thread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> {
                if (isCollected) {
                    //已收藏
                    iconcollect.setImageResource(R.drawable.icon_is_collected);

                } else {
                    iconcollect.setImageResource(R.drawable.icon_collect);
                }
            });
        }
    }

    /**
     * Does nothing when the sheet was never built because needShare was false.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareController != null)
            shareController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * As with activity results, the intent is passed on only when a controller exists.
     */
    public void onNewIntent(Intent intent) {
        if (shareController != null)
            shareController.onNewIntent(intent);
    }
}
