/*
 * Shows chat entries in a RecyclerView, where each row is either a user message (name plus text)
 * or a ban notice. Every row inflates one layout that holds both the chat views and the ban view,
 * and binding switches their visibility by the entry's type. The adapter reads straight from the
 * caller's list, so callers must notify it after changing that list.
 */
package com.zxy.studentapp.business.qnrtc.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zxy.studentapp.R;
import com.zxy.studentapp.business.qnrtc.bean.ChatBean;

import java.util.List;

/**
 * type:"chat/ban"
 *
 * content:"聊天内容"/"被禁言说明"
 *
 * name:"用户昵称"
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {

    private Context context;

    /**
     * The caller's list is kept by reference; getItemCount and binding read it directly.
     */
    private List<ChatBean> list;

    public ChatListAdapter(Context _context, List<ChatBean> _list) {
        context = _context;
        list = _list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.qnrtc_chat_item_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatBean bean = list.get(position);
        // Any type other than "chat", including null, is shown as a ban notice.
        if ("chat".equals(bean.getType())) {
            holder.getContent().setText(list.get(position).getContent());
            // Visibility is set both ways because holders are recycled; a holder last used for a
            // ban row would otherwise keep its chat views hidden.
            holder.getContent().setVisibility(View.VISIBLE);
            holder.getName().setVisibility(View.VISIBLE);
            holder.getQnrtcBanTv().setVisibility(View.GONE);
            String name = list.get(position).getName();
            // Names longer than four characters are cut to four plus "...", e.g. "Alexander"
            // becomes "Alex...".
            if (name.length() <= 4) {
                holder.getName().setText(name);
            } else {
                holder.getName().setText(name.substring(0, 4) + "..." );
            }

        } else {
            holder.getContent().setVisibility(View.GONE);
            holder.getName().setVisibility(View.GONE);
            holder.getQnrtcBanTv().setVisibility(View.VISIBLE);
            holder.getQnrtcBanTv().setText(bean.getContent());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three TextViews once per inflated row so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView content, name, qnrtcBanTv;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.qnrtc_chat_content);
            name = itemView.findViewById(R.id.qnrtc_chat_name);
            qnrtcBanTv = itemView.findViewById(R.id.qnrtc_ban_tv);
        }

        public TextView getContent() {
            return content;
        }

        public TextView getName() {
            return name;
        }

        public TextView getQnrtcBanTv() {
            return qnrtcBanTv;
        }
    }
}
