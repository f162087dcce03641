// Stand-in for the Gensee SDK's com.gensee.callback.IQACallback: a room member's question events.
package com.gensee.callback;

import com.gensee.qa.QaQuestion;

public interface IQACallback {
    /** state of a question as the room delivers it */
    int QUESTION = 0;

    void onQaQuestion(QaQuestion question, int state);

    void onQaSettingUpdate(boolean first, boolean second, boolean third);

    void onQaJoinConfirm(int state);
}
