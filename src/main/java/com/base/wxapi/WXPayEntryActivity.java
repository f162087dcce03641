/*
 * Runs EntryActivity's onCreate, then finishes immediately, closing right after that setup.
 */
package com.base.wxapi;

import android.os.Bundle;

public class WXPayEntryActivity extends EntryActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
