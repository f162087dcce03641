package com.zxy.video.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alritec.commonlib.utils.DisplayUtils;
import com.alritec.commonlib.view.CustomClickListener;
import com.zxy.video.impl.TouchListenerImpl;
import com.zxy.videolib.R;

public class VideoConView  {
    private VideoView root;
    private Context mContext;
    private float scale;
    private TouchViews controllerWrapper;
    private ProgressBar loadingBar;
    private TextView ratioBtn;
    private TextView speedBtn;
    private ImageView volumebtn;
    private ImageView maskView;
    private TextView maskTextView;
    private ImageView startImg;


    private ImageView thumbView;
    private ImageView playBtn;
    private ImageView fullscreen;
    private AppCompatSeekBar seekBar;
    private TextView curText;
    private TextView totalText;
    private LinearLayout topLayou;
    private View big_play_btn;

    public VideoConView(VideoView root, Context mContext) {
        this.root = root;
        this.mContext = mContext;
        this.scale = mContext.getResources().getDisplayMetrics().density;
    }

    public void init(TouchListenerImpl impl){

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        controllerWrapper = (TouchViews) LayoutInflater.from(mContext).inflate(R.layout.video_layout_normal,null);

        controllerWrapper.setLayoutParams(layoutParams);
        controllerWrapper.setListener(impl);
        root.addView(controllerWrapper);

        //屏幕遮罩
        RelativeLayout maskWrapper= (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.video_mask_layout,null);
        maskWrapper.setLayoutParams(layoutParams);
        root.addView(maskWrapper);

        maskView = maskWrapper.findViewById(R.id.mask_img);
        maskTextView = maskWrapper.findViewById(R.id.mask_text);
        thumbView = controllerWrapper.findViewById(R.id.thumb);
        startImg = controllerWrapper.findViewById(R.id.start_play_tip_img);

        curText = controllerWrapper.findViewById(R.id.current);
        totalText = controllerWrapper.findViewById(R.id.total);
        playBtn = controllerWrapper.findViewById(R.id.start);
        fullscreen = controllerWrapper.findViewById(R.id.fullscreen);
        seekBar = controllerWrapper.findViewById(R.id.progress);

        loadingBar = controllerWrapper.findViewById(R.id.loading);

        topLayou = controllerWrapper.findViewById(R.id.layout_top);
        ratioBtn = controllerWrapper.findViewById(R.id.ratio_btn);
        speedBtn = controllerWrapper.findViewById(R.id.speed);
        volumebtn = controllerWrapper.findViewById(R.id.volumebtn);
        big_play_btn = controllerWrapper.findViewById(R.id.big_play_btn);

        playBtn.setOnClickListener(v -> root.onPlayBtn());
        big_play_btn.setOnClickListener(v -> root.onBigPlayBtn());
        fullscreen.setOnClickListener(v -> root.onFullBtn());
        volumebtn.setOnClickListener(v -> root.onVolumeBtn());
        ratioBtn.setOnClickListener(v -> root.onRatioBtn());

        //进度拖动
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                root.onSeekTo();
            }
        });

        controllerWrapper.setOnTouchListener((v, event) -> {
            root.onTouchJudge(v,event);
            return false;
        });

        speedBtn.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                root.onSpeedBtn();
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

    }

    public void setSpeedText(String speedText){
        speedBtn.setText(speedText);
    }

    private String timerTranser(float oldTime){
        int newTime = (int) (oldTime/1000f);
        int hours = newTime / 3600;
        int chaYu = newTime % 3600;
        int minute = chaYu / 60;
        chaYu = chaYu % 60;
        int second = chaYu;
        StringBuilder stringBuilder = new StringBuilder();
        if(hours<10){
            if(hours>0){
                stringBuilder.append("0"+hours+":");
            }
        }else{
            stringBuilder.append(hours+":");
        }
        if(minute<10){
            stringBuilder.append("0"+minute+":");
        }else{
            stringBuilder.append(minute+":");
        }
        if(second<10){
            stringBuilder.append("0"+second);
        }else{
            stringBuilder.append(second);
        }
        return stringBuilder.toString();
    }

    private float lastProgress = 0;

    public void setProgress(float progress,float duration,boolean isComplete){
        int percent = (int) (progress/duration*100);
        if(isComplete){
            percent = 100;
            progress = duration;
        }
        seekBar.setProgress(percent);
        if(progress > lastProgress){
            curText.setText(timerTranser(progress));
        }
        totalText.setText(timerTranser(duration));
    }

    public void resetProgress(){
        if(curText!=null)
            curText.setText("00:00");
        if(seekBar!=null)
            seekBar.setProgress(0);
        if(totalText!=null)
            totalText.setText("00:00");
    }

    public void initState(){
        root.post(()->{
            try {
                thumbView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
                controllerWrapper.findViewById(R.id.layout_bottom).setVisibility(View.INVISIBLE);
                playBtn.setVisibility(View.INVISIBLE);
                big_play_btn.setVisibility(View.INVISIBLE);
            }catch (Exception e){

            }

        });
    }

    public void playState(){
        Bitmap bitmap= BitmapFactory.decodeResource(root.getResources(), R.drawable.video_pause);
        playBtn.setImageBitmap(bitmap);
        big_play_btn.setVisibility(View.INVISIBLE);
    }

    public void preparedState(){
            thumbView.setVisibility(View.INVISIBLE);



        loadingBar.setVisibility(View.INVISIBLE);
        controllerWrapper.findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.VISIBLE);
    }

    public void prepareState(){
        thumbView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        controllerWrapper.findViewById(R.id.layout_bottom).setVisibility(View.INVISIBLE);
        playBtn.setVisibility(View.INVISIBLE);
        big_play_btn.setVisibility(View.INVISIBLE);
    }

    public void pauseState(){
        Bitmap bitmap= BitmapFactory.decodeResource(root.getResources(), R.drawable.video_play);
        playBtn.setImageBitmap(bitmap);
        big_play_btn.setVisibility(View.VISIBLE);
        controllerWrapper.setVisibility(View.VISIBLE);
    }

    public void releaseState(){
         if(thumbView==null){
             return;
         }
        setSpeedText("1.0x");
        ratioBtn.setText(mContext.getText(R.string.ratio_init));
        thumbView.setVisibility(View.VISIBLE);

        maskView.setVisibility(View.INVISIBLE);
        maskTextView.setVisibility(View.INVISIBLE);
    }

    public ImageView getThumbView() {
        return thumbView;
    }

    public ImageView getFullscreen() {
        return fullscreen;
    }

    public void setDefaultVolumebtnBitmap() {
        if(volumebtn!=null){
            Bitmap bitmap= BitmapFactory.decodeResource(root.getResources(), R.drawable.volume);
            volumebtn.setImageBitmap(bitmap);
        }
    }

    public TextView getRatioBtn() {
        return ratioBtn;
    }

    public void setMaskBitmap(Bitmap bitmap, float opacity){
        //设置水印图片
        if(bitmap == null){
            maskView.setVisibility(View.INVISIBLE);
        }else{
            maskView.setVisibility(View.VISIBLE);
            float width=bitmap.getWidth();
            float height=bitmap.getHeight();
            if(width>height){
                RelativeLayout.LayoutParams maskLp = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
                maskLp.width = DisplayUtils.dip2px(mContext,70);
                maskLp.height = DisplayUtils.dip2px(mContext, height / width * 70);
                maskView.setLayoutParams(maskLp);
            }else{
                RelativeLayout.LayoutParams maskLp = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
                maskLp.width = DisplayUtils.dip2px(mContext, width / height * 70);
                maskLp.height = DisplayUtils.dip2px(mContext,70);
                maskView.setLayoutParams(maskLp);
            }
            maskView.setImageBitmap(bitmap);
            maskView.setAlpha(opacity / 100f);
        }
        maskTextView.setVisibility(View.INVISIBLE);
    }

    public void statImgState(int showState,String startImgUrl) {
        if(showState==View.VISIBLE){
            if(startImgUrl.trim().startsWith("http")){
                Picasso.with(mContext)
                        .load(startImgUrl)
                        .placeholder(R.drawable.video_view_no_data)
                        .error(R.drawable.video_view_no_data)
                        .into(startImg);
            }else {
                startImg.setImageResource(R.drawable.video_view_no_data);
            }
        }
        startImg.setVisibility(showState);
    }

    public void setMaskText(String maskText, float opacity){
        if(TextUtils.isEmpty(maskText)){
            maskTextView.setVisibility(View.INVISIBLE);
        }else{
            maskTextView.setVisibility(View.VISIBLE);
            maskTextView.setText(maskText);
            maskTextView.setAlpha(opacity / 100f);
        }
        maskView.setVisibility(View.INVISIBLE);
    }

    public RelativeLayout getControllerWrapper() {
        return controllerWrapper;
    }

    public ProgressBar getLoadingBar() {
        return loadingBar;
    }

    public TextView getSpeedBtn() {
        return speedBtn;
    }

    public void setVolumeImageBitmap(Bitmap volumeBitmap) {
        volumebtn.setImageBitmap(volumeBitmap);
    }

    public float getProgress() {
        return seekBar.getProgress();
    }
}
