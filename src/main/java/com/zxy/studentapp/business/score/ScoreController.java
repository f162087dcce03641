/*
 * Loads and submits a user's score for one item described by a JSON string passed to the
 * constructor. The constructor parses that string once into a ScoreBusiBean, and its URLs, id and
 * type drive both requests. checkScoreBusiness fetches the current score and hands it to the
 * ScoreCallback. postScoreBusiness sends a new score by PUT or POST depending on the type, then
 * signals the callback and shows a toast. The isPosting flag is shared by the post path and its
 * request callbacks to drop repeated submissions.
 */
package com.zxy.studentapp.business.score;

import android.content.Context;

import com.google.gson.Gson;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.gensee.utils.ResourceUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.common.http.HttpUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Response;

public class ScoreController {
    /**
     * Set just before a post request is sent and cleared in both its success and failure
     * callbacks; while it is true, further postScoreBusiness calls return at once.
     */
    private boolean isPosting = false;  //避免重复提交
    private final Gson gson = new Gson();
    private final ScoreBusiBean scoreBusiBean;
    private final Context context;
    private final ScoreCallback scoreCallback;

    public ScoreController(String busiBeanStr, Context context, ScoreCallback scoreCallback) {
        this.scoreBusiBean = gson.fromJson(busiBeanStr, ScoreBusiBean.class);
        this.context = context;
        this.scoreCallback = scoreCallback;
    }

    protected void checkScoreBusiness() {
        // The GET URL is the score URL, a slash and the id; for example a base of ".../score" with
        // id "42" gives ".../score/42".
        HttpUtils.getInsatance(context).getRequest(scoreBusiBean.getGetScoreUrl() + "/" + scoreBusiBean.getId(), new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                // Any exception while reading or parsing the body is only printed, so the callback
                // is not invoked in that case.
                try {
                    String jsonStr = response.body().string();
                    ScoreResultBean data = gson.fromJson(jsonStr, ScoreResultBean.class);
                    scoreCallback.callback(true, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed fetch is ignored, and the callback is not called.
            @Override
            public void failedCallback(String msg) {

            }
        });
    }

    protected void postScoreBusiness(int score) {
        // Zero means no score was picked, so this prompts the user and returns before isPosting is
        // set; a later valid call can still go ahead.
        if (score == 0) {
            ToastUtils.show(context, ResourceUtils.getString(context, R.string.score_please_choose_score));
            return;
        }

        if (isPosting) {
            return;
        }

        isPosting = true;

        // The two type checks are separate ifs, but the constants differ, so at most one branch
        // runs; in either branch the score is sent as a decimal string, e.g. 4 becomes "4".
        if (scoreBusiBean.getType() == Constants.TYPE_KNOWLEDGE) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", scoreBusiBean.getId());
            params.put("score", score + "");
            HttpUtils.getInsatance(context).putRequest(scoreBusiBean.getPostScoreUrl() + "/" + scoreBusiBean.getId(), params, new HttpUtils.HttpCallback() {
                @Override
                public void sucCallback(Response response) throws IOException {
                    isPosting = false;
                    scoreCallback.callback(false, null);
                    ToastUtils.showInMainThread(ResourceUtils.getString(context, R.string.score_score_suc), context);
                }

                @Override
                public void failedCallback(String msg) {
                    isPosting = false;
                    ToastUtils.showInMainThread(ResourceUtils.getString(context, R.string.score_score_failed), context);
                }
            });
        }

        if (scoreBusiBean.getType() == Constants.TYPE_COURSE) {
            HashMap<String, String> params = new HashMap<>();
            params.put("businessId", scoreBusiBean.getId());
            params.put("score", score + "");
            params.put("businessType", scoreBusiBean.getBusinessType() + "");
            // Course items use a plain POST to the post URL with no id appended; the id travels as
            // "businessId" alongside businessType.
            HttpUtils.getInsatance(context).simplePostRequest(scoreBusiBean.getPostScoreUrl(), params, new HttpUtils.HttpCallback() {
                @Override
                public void sucCallback(Response response) throws IOException {
                    isPosting = false;
                    scoreCallback.callback(false, null);
                    ToastUtils.showInMainThread(ResourceUtils.getString(context, R.string.score_score_suc), context);
                }

                @Override
                public void failedCallback(String msg) {
                    isPosting = false;
                    ToastUtils.showInMainThread(ResourceUtils.getString(context, R.string.score_score_failed), context);
                }
            });
        }
    }

    /**
     * isCheck is true after checkScoreBusiness with the parsed result, and false with null after a
     * successful post.
     */
    protected interface ScoreCallback {
        void callback(boolean isCheck, ScoreResultBean scoreResultBean);
    }
}
