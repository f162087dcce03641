/*
 * Displays chat messages in a RecyclerView that fills the given parent and shares one list with
 * its adapter, so entries added here are what the adapter draws.
 */
package com.zxy.studentapp.business.qnrtc.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zxy.studentapp.business.qnrtc.bean.ChatBean;

import java.util.List;

public class ChatListView {

    private final RecyclerView recyclerView;

    private final ChatListAdapter chatListAdapter;

    private List<ChatBean> list;

    private int limit = 50;

    public ChatListView(ViewGroup parentView, Activity activity, List<ChatBean> _list) {
        list = _list;
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        chatListAdapter = new ChatListAdapter(activity, list);
        recyclerView.setAdapter(chatListAdapter);
        parentView.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addChatInfo(ChatBean bean) {
        // At 50 entries the oldest one, at index 0, is removed before the append, so the size
        // stays at 50.
        if (list.size() >= limit) {
            list.remove(0);
        }
        list.add(bean);
        // The refresh and scroll are posted to the view's queue, and the 100 ms delay gives layout
        // time before scrolling to the last index.
        recyclerView.post(() -> {
            chatListAdapter.notifyDataSetChanged();
            recyclerView.postDelayed(() -> recyclerView.scrollToPosition(list.size() - 1), 100);
        });
    }
}
