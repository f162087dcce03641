/*
 * Keeps one process-wide list of recording paths and a pending-delete flag. showTip asks whether
 * to keep a recording, records its path either way and closes the calling Activity. A later
 * startDelete removes the newest recorded file only if "no" was chosen.
 */
package com.cyvolio.recorder.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cyvolio.recorder.R;

import java.io.File;
import java.util.ArrayList;

public class DeleteBusiness {

    private DeleteBusiness() {
    }

    /**
     * Holder is initialised on first use, so the single instance is created lazily by class
     * loading.
     */
    public static DeleteBusiness getIntance() {
        return Holder.instance;
    }

    public void add(String path) {
        originList.add(path);
    }

    public String peek() {
        // Returns the newest path, or null when nothing was added; entries are never removed.
        if (originList.size() > 0) {
            return originList.get(originList.size() - 1);
        }
        return null;
    }

    public void startDelete() {
        // The flag is cleared whether or not a delete ran, so a repeat call does nothing until the
        // "no" button sets it again.
        if (deleteFlag) {
            new Thread(() -> {
                if (originList.size() > 0) {
                    // The list is read when the thread runs, so it targets whichever path is last
                    // at that moment; a file that no longer exists is skipped.
                    File file = new File(originList.get(originList.size() - 1));
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }).start();
        }
        deleteFlag = false;
    }

    public void showTip(Context context, String path) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setMessage(context.getResources().getString(R.string.sure_save_to_local));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.media_yes),
                (dialog, which) -> {
                    //保存到本地
                    DeleteBusiness.getIntance().add(path);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.media_no),
                (dialog, which) -> {
                    //直接删除录像
                    deleteFlag = true;
                    DeleteBusiness.getIntance().add(path);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                });
        alertDialog.show();
    }

    private ArrayList<String> originList = new ArrayList<>();

    private boolean deleteFlag = false;

    public static class Holder {
        private final static DeleteBusiness instance = new DeleteBusiness();
    }
}
