// Stand-in for the Gensee SDK's com.gensee.taskret.OnTaskRet: the answer to one request made to a room.
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean ret, int code, String msg);
}
