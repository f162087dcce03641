/*
 * Support-library Fragment base whose onCreate only defers to the superclass; LiveChatFragment
 * extends it.
 */
package com.zxy.gensee.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class LiveBaseFragment extends Fragment{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
