/*
 * Lists the users who joined a live session. When the local user is an administrator, each row
 * gets an action: handing the lecturer role over on a lecturer row, or toggling speaking
 * permission on an ordinary row. Session details come from the hosting activity's intent extras,
 * and the request controller carries out each action. getUserList refetches the list and replaces
 * the shared list's contents in place; judegIsAdminAndUpdate then recomputes isAdmin, toggles the
 * title bar's more view and refreshes every row on the UI thread.
 */
package com.zxy.studentapp.business.qnrtc.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alritec.commonlib.utils.GsonInstance;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.qnrtc.bean.InitBean;
import com.zxy.studentapp.business.qnrtc.bean.LiveDetailBean;
import com.zxy.studentapp.business.qnrtc.bean.UserListBean;
import com.zxy.studentapp.business.qnrtc.controller.QnRequestController;
import com.zxy.studentapp.business.qnrtc.controller.SocketController;
import com.zxy.studentapp.common.view.AlertPopWindow;
import com.zxy.studentapp.common.view.TitleView;

import java.lang.reflect.Type;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserVH> {
    /**
     * This is the caller's own list; getUserList clears and refills it, so the caller sees the
     * refreshed contents too.
     */
    private List<UserListBean> userListBeans;
    private Activity context;
    /**
     * Decides whether rows show an action button; it is set by setAdmin or recomputed by
     * judegIsAdminAndUpdate.
     */
    private boolean isAdmin;
    private QnRequestController qnRequestController;
    private boolean changeIdFlag;
    private TitleView titleView;
    private InitBean initBean;
    private LiveDetailBean liveDetailBean;


    public UserListAdapter(Activity context, TitleView titleView, List<UserListBean> userListBeans, QnRequestController qnRequestController) {
        this.context = context;
        this.userListBeans = userListBeans;
        this.qnRequestController = qnRequestController;
        // Both beans are read from the activity's intent under fixed keys. liveDetailBean supplies
        // the local uid and the webcast id, so it must be present before any row action or
        // refresh.
        this.initBean = context.getIntent().getParcelableExtra("initbean");
        this.liveDetailBean = context.getIntent().getParcelableExtra("detailbean");
        this.titleView = titleView;
    }

    /**
     * Does not refresh rows; the new value applies only to rows bound afterwards.
     */
    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    @NonNull
    @Override
    public UserVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.qnrtc_user_item, null);
        return new UserVH(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull UserVH userVH, int position) {
        UserListBean userListBean = userListBeans.get(position);
        String nickname = userListBean.getNickname();
        // Names longer than five characters are cut: a seven-character name shows its first five
        // characters followed by three dots.
        if (nickname.length() <= 5) {
            userVH.getItemname().setText(nickname);
        } else {
            userVH.getItemname().setText(nickname.substring(0, 5) + "...");
        }
        // The identity tag marks lecturers, and the speak icon marks administrators.
        userVH.getItemidentity().setVisibility(userListBean.getUserLecturer() == 1 ? View.VISIBLE : View.GONE);
        userVH.getUserspeak().setVisibility(userListBean.getUserAdministrator() == 1 ? View.VISIBLE : View.GONE);
        // Reset first because views are recycled. The button stays INVISIBLE, keeping its space,
        // unless the local user is an admin and this row's user is not one.
        userVH.getUseroption().setVisibility(View.INVISIBLE);
        if (!isAdmin) {
            userVH.getUseroption().setVisibility(View.INVISIBLE);
        } else {
            if (userListBean.getUserAdministrator() == 1) {
                userVH.getUseroption().setVisibility(View.INVISIBLE);
            } else {
                userVH.getUseroption().setVisibility(View.VISIBLE);
                if (userListBean.getUserLecturer() == 1) {
                    userVH.getUseroption().setImageResource(R.drawable.qnrtc_trans_power);
                    userVH.getUseroption().setOnClickListener(v -> {
                        // The transfer is offered only for join terminals 1 and 2; any other
                        // terminal gets a notice whose left button is hidden.
                        if (userListBean.getJoinTerminal() == 1 || userListBean.getJoinTerminal() == 2) {
                            String msg = context.getResources().getString(R.string.sure_trans_id);
                            msg = msg.replace("$", userListBean.getNickname());
                            new AlertPopWindow(context, context.getWindow().getDecorView(), msg,
                                    () -> {
                                        // After confirmation, the request carries the current push
                                        // duration as a string, the live id, the local uid and the
                                        // target user id. On success, the list is refetched and
                                        // the change is broadcast over the socket.
                                        qnRequestController.transIdentity(SocketController.getInstance().getPushDuration() + "", userListBean.getLiveId(),
                                                liveDetailBean.getUid() + "", userListBean.getUserId(), result -> {
                                                    getUserList();
                                                    SocketController.getInstance().emitChangeID();
                                                    SocketController.getInstance().emitChangeAdmin(userListBean.getLiveId());
                                                    //如果确定转讲，我自己的状态就应该在此处切换
                                                    SocketController.getInstance().getJoinInfoBean().setUserAdministrator(0);
                                                });
                                    });
                        } else {
                            new AlertPopWindow(context, context.getWindow().getDecorView(), context.getResources().getString(R.string.no_mutil_change),
                                    () -> {
                                    }).getScoreleftbtn().setVisibility(View.GONE);
                        }
                    });
                } else {
                    if (userListBean.getUserBanned() == 0) {
                        //能讲
                        userVH.getUseroption().setImageResource(R.drawable.qnrtc_speak_status);
                    } else {
                        //禁讲
                        userVH.getUseroption().setImageResource(R.drawable.qnrtc_speak_ban);
                    }
                    // The request sends the opposite state: a banned row (1) sends "0" to lift the
                    // ban, and any other value sends "1". On success the local flag flips the same
                    // way, and all rows rebind on the UI thread, which swaps the icon.
                    userVH.getUseroption().setOnClickListener(v -> {
                        qnRequestController.banMember(userListBean.getLiveId(),
                                userListBean.getUserBanned() == 1 ? "0" : "1", liveDetailBean.getUid() + "",
                                userListBean.getUserId(), result -> {
                                    userListBean.setUserBanned(userListBean.getUserBanned() == 1 ? 0 : 1);
                                    context.runOnUiThread(() -> notifyDataSetChanged());
                                });
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return userListBeans.size();
    }

    public void getUserList() {
        // Parse failures are swallowed, leaving the current list and admin state untouched.
        qnRequestController.getJoinUserList(liveDetailBean.getWebCastId(), result -> {
            try {
                //解析数据
                Type type = new TypeToken<List<UserListBean>>() {
                }.getType();
                List<UserListBean> userListBeans = GsonInstance.getIntance().fromJson(result, type);
                // Cleared and refilled in place rather than replaced, so the reference shared with
                // the caller stays valid.
                this.userListBeans.clear();
                this.userListBeans.addAll(userListBeans);
                judegIsAdminAndUpdate();
            } catch (Exception e) {
            }
        });
    }

    public void judegIsAdminAndUpdate() {
        // Runs on the UI thread because it touches views. The first row whose user id equals the
        // local uid and is marked administrator makes the local user an admin and returns early.
        context.runOnUiThread(() -> {
            for (int i = 0; i < userListBeans.size(); i++) {
                UserListBean userListBean = userListBeans.get(i);
                //判断自己是否是管理员
                if (((liveDetailBean.getUid() + "").equals(userListBean.getUserId())) && userListBean.getUserAdministrator() == 1) {
                    //刷新新的上品集合 并且更新当前身份
                    titleView.getMoreTv().setVisibility(View.VISIBLE);
                    isAdmin = true;
                    notifyDataSetChanged();
                    return;
                }
            }
            //置为不是管理员
            titleView.getMoreTv().setVisibility(View.INVISIBLE);
            isAdmin = false;
            notifyDataSetChanged();
        });
    }

    public boolean isChangeIdFlag() {
        return changeIdFlag;
    }

    /**
     * Looks up the four row views once per holder, so binding does not search the layout again.
     */
    public static class UserVH extends RecyclerView.ViewHolder {
        private ImageView useroption;
        private ImageView userspeak;
        private TextView itemidentity;
        private TextView itemname;

        public UserVH(@NonNull View itemView) {
            super(itemView);
            useroption = itemView.findViewById(R.id.user_option);
            userspeak = itemView.findViewById(R.id.user_speak);
            itemidentity = itemView.findViewById(R.id.item_identity);
            itemname = itemView.findViewById(R.id.item_name);
        }

        public TextView getItemname() {
            return itemname;
        }

        public TextView getItemidentity() {
            return itemidentity;
        }

        public ImageView getUserspeak() {
            return userspeak;
        }

        public ImageView getUseroption() {
            return useroption;
        }
    }

}
