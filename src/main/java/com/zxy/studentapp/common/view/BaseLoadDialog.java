/*
 * Holds one lazily created MyDialog and forwards hint, show and dismiss calls to LoadDialogUtils.
 */
package com.zxy.studentapp.common.view;

import android.app.Activity;

import com.alritec.commonlib.utils.LoadDialogUtils;
import com.alritec.commonlib.view.MyDialog;

public class BaseLoadDialog implements LoadDialogInterf {
    public MyDialog dialog;

    @Override
    public MyDialog createLoadDialog(Activity activity) {
        // The dialog is created only once; later calls return the first instance even if a
        // different activity is passed.
        if (null == dialog) {
            dialog = LoadDialogUtils.create(activity);
        }
        return dialog;
    }

    @Override
    public void loadHint(String hint) {
        // The dialog stays null until createLoadDialog runs, so call that first.
        LoadDialogUtils.hint(dialog, hint);
    }

    @Override
    public void loadDialogDismiss() {
        LoadDialogUtils.dismiss(dialog);
    }

    @Override
    public void loadDialogShow() {
        LoadDialogUtils.show(dialog);
    }
}
