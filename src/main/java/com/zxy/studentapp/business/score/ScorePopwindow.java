/*
 * Shows a full-screen popup where the user rates with a star bar and submits a score, or sees an
 * existing score read-only. The constructor inflates the layout, asks ScoreController to check for
 * an existing score and shows the popup at once. The controller reports back through callback,
 * which moves the work onto the UI thread. A successful check switches the popup into display mode
 * and sets isScan, which turns the right button from submit into close. After a submit, the check
 * runs again so the popup then shows the saved score.
 */
package com.zxy.studentapp.business.score;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zxy.studentapp.R;

public class ScorePopwindow implements ScoreController.ScoreCallback{

    private RatingBar ratingbar;
    private TextView scorerightbtn, scoreleftbtn, scoredigtal;
    private RelativeLayout scorecontent;
    private TextView title;
    private View line;
    private Context context;
    /**
     * Once true, the right button only closes the popup instead of posting a score.
     */
    private boolean isScan = false;
    private final ScoreController scoreController;


    /**
     * The context must be an Activity, because callback casts it to run on the UI thread.
     */
    public ScorePopwindow(Context context, View popDismissParent, String businessData) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.share_score_layout, null);
        scorerightbtn = view.findViewById(R.id.score_right_btn);
        scoreleftbtn = view.findViewById(R.id.score_left_btn);
        scorecontent = view.findViewById(R.id.score_content);
        scoredigtal = view.findViewById(R.id.score_digtal);
        ratingbar = view.findViewById(R.id.ratingbar);
        line = view.findViewById(R.id.line);
        title = view.findViewById(R.id.title);
        scoreController = new ScoreController(businessData, context, this);
        /********************檢查評分********************************/
        scoreController.checkScoreBusiness();
        /********************檢查評分********************************/
        // 创建一个popWindow 弹出菜单
        PopupWindow popwd = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popwd.setOutsideTouchable(true);// 点击框外，框消失
        popwd.setAnimationStyle(R.style.PopupAnimation);
        popwd.setTouchable(true);
        // 设置弹出位置
        popwd.showAtLocation(popDismissParent, Gravity.CENTER, 0, 0);

        scoreleftbtn.setOnClickListener(v -> {
            popwd.dismiss();
        });

        scorerightbtn.setOnClickListener(v -> {
            if(!isScan) {
                // The score is twice the star rating, truncated, so 3.5 stars posts 7.
                scoreController.postScoreBusiness((int) (2 * ratingbar.getRating()));
            } else {
                popwd.dismiss();
            }
        });

        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The label uses the same doubling as the posted score, so 4.5 stars shows "9.0".
                scoredigtal.setText((int) (2 * rating) + ".0");
            }
        });

    }

    @Override
    public void callback(boolean isCheck, ScoreResultBean scoreResultBean) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isCheck is true for a check result and false after a submit.
                if (isCheck) {
                    if (scoreResultBean == null) {
                        // With no existing score, the popup stays editable.
                        return;
                    }
                    int myscore = scoreResultBean.getScore();
                    title.setText(R.string.score_scan_score_title);
                    ratingbar.setStepSize(0.5f);
                    // Halving maps the score back to stars, so a score of 7 shows as 3.5 stars,
                    // which needs the 0.5 step size.
                    ratingbar.setRating(myscore / 2f);
                    ratingbar.setIsIndicator(true);
                    scoredigtal.setText(myscore + "");
                    scoreleftbtn.setVisibility(View.GONE);
                    isScan = true;
                } else {
                    // 提交成功后重新获取评分
                    scoreController.checkScoreBusiness();
                }
            }
        });
    }
}
