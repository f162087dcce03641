/*
 * Contract for creating an activity's loading dialog and then hinting, showing or dismissing it.
 */
package com.zxy.studentapp.common.view;

import android.app.Activity;

import com.alritec.commonlib.view.MyDialog;

public interface LoadDialogInterf {

    MyDialog createLoadDialog(Activity activity);

    void loadHint(String hint);

    void loadDialogDismiss();

    void loadDialogShow();
}
