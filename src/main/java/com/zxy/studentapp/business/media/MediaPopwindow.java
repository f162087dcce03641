/*
 * Shows a full-screen popup that slides up from the bottom and lets the user pick pictures or
 * videos, take a photo or record a short video. The choice is forwarded to MediaController as an
 * action code from Constants. The constructor builds the window and shows it at once; videoUrl and
 * justByCamara decide which buttons are shown. Every click, including the exit button, plays a
 * slide-down animation and dismisses the window 500 ms later.
 */
package com.zxy.studentapp.business.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;

import org.apache.cordova.CordovaInterface;

public class MediaPopwindow implements View.OnClickListener {

  private final PopupWindow popupWindow;
  private final RelativeLayout wrapper;
  private MediaController mediaController;
  private Context context;
  private CordovaInterface cordovaInterface;
  /**
   * When false, the video button shows a toast instead of dispatching TAKE_VIDEO.
   */
  private boolean mWithShortVideo;

  public MediaPopwindow(Context context, View parentView,
      MediaController mediaController, boolean withShortVideo, String videoUrl, boolean justByCamara) {
    // inflate
    View mediaView = LayoutInflater.from(context).inflate(R.layout.choose_media_layout, null);
    wrapper = mediaView.findViewById(R.id.wrapper);
    this.mediaController = mediaController;
    this.context = context;
    TextView exitBtn = mediaView.findViewById(R.id.exit_btn);
    TextView videoBtn = mediaView.findViewById(R.id.take_short_video);
    TextView takePicBtn = mediaView.findViewById(R.id.take_pic);
    TextView choosePicOrVideo = mediaView.findViewById(R.id.choose_pic_video);
    exitBtn.setOnClickListener(this);
    videoBtn.setOnClickListener(this);
    takePicBtn.setOnClickListener(this);
    choosePicOrVideo.setOnClickListener(this);
    mWithShortVideo = withShortVideo;
    // A null or empty videoUrl hides the video button and labels the chooser as pictures only. If
    // justByCamara is also set, the chooser is hidden too, leaving only the photo and exit
    // buttons.
    if (TextUtils.isEmpty(videoUrl)) {
      videoBtn.setVisibility(View.GONE);
      choosePicOrVideo.setText(context.getResources().getString(R.string.picture));
      if (justByCamara) {
        choosePicOrVideo.setVisibility(View.GONE);
      }
    } else {
      choosePicOrVideo.setText(context.getResources().getString(R.string.pic_and_video));
      videoBtn.setVisibility(View.VISIBLE);
    }
    // The window fills the parent; only the wrapper inside it is animated in from the bottom.
    popupWindow = new PopupWindow(mediaView,
        FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setAnimationStyle(R.style.PopupAnimation);
    popupWindow.setTouchable(true);
    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    Animation anim = AnimationUtils.loadAnimation(context, R.anim.translate_from_bottom);
    wrapper.startAnimation(anim);
  }

  @Override
  public void onClick(View view) {
    // Each case only dispatches. The code after the switch closes the popup for every button, and
    // the exit button falls through to default.
    switch (view.getId()) {
      case R.id.choose_pic_video:
        // 相册
        mediaController.handleDispatch(Constants.PIC_OR_VIDEO);
        break;
      case R.id.take_short_video:
        // 录像
        if (mWithShortVideo) {
          mediaController.handleDispatch(Constants.TAKE_VIDEO);
        } else {
          ToastUtils.show(context, context.getResources().getString(R.string.only_one_video));
        }
        break;
      case R.id.take_pic:
        // 直接拍照
        mediaController.handleDispatch(Constants.TAKE_PIC);
        break;
      default:
        break;
    }
    Animation animation = AnimationUtils.loadAnimation(context, R.anim.translate_to_bottom);
    wrapper.startAnimation(animation);
    // Dismissal is delayed so the slide-down animation has time to run; dismissing immediately
    // would remove the view before it plays.
    wrapper.postDelayed(() -> popupWindow.dismiss(), 500);
  }
}
