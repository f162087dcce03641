package com.zxy.video.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alritec.commonlib.view.CustomClickListener;
import com.zxy.video.bean.VideoInitBean;
import com.zxy.videolib.R;

public class VideoTitleView {
    private VideoView root;
    private Context mContext;
    private float scale;
    private ImageView videochangeaudio;
    private ImageView videoback;

    public VideoTitleView(VideoView root, Context mContext) {
        this.root = root;
        this.mContext = mContext;
        this.scale = mContext.getResources().getDisplayMetrics().density;
    }

    public void init(){

        View videoTitleLayout = LayoutInflater.from(mContext).inflate(R.layout.video_title_layout,null);

        videochangeaudio = videoTitleLayout.findViewById(R.id.video_change_audio);
        videoback = videoTitleLayout.findViewById(R.id.video_back);

        videoback.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                root.onTitleBack();
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        videochangeaudio.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                root.onTitleAudioChange();
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        root.addView(videoTitleLayout);

    }

    public void videoTitleViewChange(boolean fullScreen){
        VideoInitBean videoInitBean = root.getVideoInitBean();
        if(videoInitBean==null){
            return;
        }
        videoback.setVisibility(View.GONE);
        videochangeaudio.setVisibility(View.GONE);
        if(videoInitBean.isCourseRouteFlag()){//路线课件
            videoback.setVisibility(View.VISIBLE);
            videochangeaudio.setVisibility(View.GONE);
            if(videoInitBean.isContainAudio()){//包含音频课程 需要切换
                if(fullScreen){
                    videochangeaudio.setVisibility(View.VISIBLE);
                }
            }
        }

        if(fullScreen){
            if(videoInitBean.isCourseRouteFlag()){//路线课件
                videoback.setVisibility(View.VISIBLE);
                if(videoInitBean.isContainAudio()){
                    videochangeaudio.setVisibility(View.VISIBLE);
                }else{
                    videochangeaudio.setVisibility(View.GONE);
                }
            }else{
                videoback.setVisibility(View.GONE);
                videochangeaudio.setVisibility(View.GONE);
            }
        }else{
            videoback.setVisibility(View.VISIBLE);
            videochangeaudio.setVisibility(View.GONE);
        }
    }

}
