/*
 * Fragment that shows the live chat layout, inflating it through InflaterUtils and keeping it in
 * baseView.
 */
package com.zxy.gensee.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zxy.gensee.R;
import com.zxy.gensee.utils.InflaterUtils;

public class LiveChatFragment extends LiveBaseFragment{
    View baseView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        baseView = InflaterUtils.inflater(inflater,R.layout.live_chat_layout);
        // The superclass result is discarded; the view returned is always the one inflated above.
        super.onCreateView(inflater, container, savedInstanceState);
        return baseView;
    }
}
