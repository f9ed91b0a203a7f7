/*
 * Shows MessageItem rows with a title, body, time, read marker and an optional selection checkbox.
 * Selection, read state and expanded state are kept on the item objects, not the views. That lets
 * setAllChecked, getSelectedIds and getUnReadMessageNum work on the same list the rows show.
 * Tapping a row toggles its body, marks it read, reports to MessageClickListener and redraws the
 * whole list. showSelectBox turns selection mode on or off for all rows at once.
 */
package com.talteza.adapter.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.MessageItem;
import com.talteza.ui.R;
import com.talteza.utils.taUtils.TaClickUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageItemAdapter extends RecyclerView.Adapter<MessageItemAdapter.VH> {
    /**
     * The caller's list is kept by reference, and its items are changed in place (selected,
     * isRead, showContent), so the caller sees those changes too.
     */
    private List<MessageItem> mMessageList;

    private boolean mShowSelectBox;
    private Context mContext;
    private MessageClickListener mMsgClickListener;
    private boolean mIsH5;

    private int mMQMsgNum = 0;
    private String mMQNewMsg = "";

    public MessageItemAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<MessageItem> list, boolean isH5) {
        this.mMessageList = list;
        notifyDataSetChanged();
    }

    public void setMQUnreadMsgNum(int num, String title) {
        this.mMQMsgNum = num;
        this.mMQNewMsg = title;
        notifyDataSetChanged();
    }

    public void showSelectBox(boolean showSelectBox) {
        this.mShowSelectBox = showSelectBox;
        notifyDataSetChanged();
    }

    /**
     * Null entries are skipped. A null or empty list returns early without a redraw.
     */
    public void setAllChecked(boolean checked) {
        if (LibListUtils.isListNullorEmpty(mMessageList)) {
            return;
        }

        for (MessageItem item : mMessageList) {
            if (item == null) {
                continue;
            }

            item.selected = checked;
        }

        notifyDataSetChanged();
    }

    /**
     * The type value decides the side effects. With 0, ids are only collected. With 1, each
     * selected item is also marked read and the list redraws. With any other non-zero value, ids
     * are collected and the list redraws with read state unchanged. Example: id 5 selected and
     * unread, id 7 not selected, type 1: returns [5] and item 5 becomes read. A null or empty list
     * returns null, not an empty list.
     */
    public List<Integer> getSelectedIds(int type) {
        if (LibListUtils.isListNullorEmpty(mMessageList)) {
            return null;
        }

        List<Integer> idList = new ArrayList<>();
        for (MessageItem item : mMessageList) {
            if (item == null) {
                continue;
            }

            if (item.selected) {
                idList.add(item.id);
                if (type == 1) {
                    item.isRead = 1;
                }
            }
        }

        if (type != 0) {
            notifyDataSetChanged();
        }

        return idList;
    }

    /**
     * Only isRead == 0 counts as unread, so any other value is treated as read. Null entries are
     * skipped.
     */
    public int getUnReadMessageNum() {
        if (LibListUtils.isListNullorEmpty(mMessageList)) {
            return 0;
        }

        int num = 0;
        for (MessageItem item : mMessageList) {
            if (item == null) {
                continue;
            }

            if (item.isRead == 0) {
                num++;
            }
        }

        return num;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        final MessageItem item = mMessageList.get(position);

        // showContent is per item and is toggled by a row tap, which shows or hides the body area.
        holder.mContentRl.setVisibility(item.showContent ? View.VISIBLE : View.GONE);
        holder.mSelectCb.setVisibility(mShowSelectBox ? View.VISIBLE : View.GONE);

        holder.mSelectCb.setChecked(item.selected);
        // The read checkbox is checked when the message is unread. Its label switches between the
        // unread and read texts.
        holder.mIsReadCb.setChecked(item.isRead == 0);
        holder.mIsReadCb.setText(item.isRead == 0 ? "未读" : "已读");

        holder.mTitleTv.setText(item.title);
        holder.mMessageTv.setText(item.info);
        holder.mMessageDate.setText(item.time);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a12), "消息点击");
                item.showContent = !item.showContent;
                // The status callback fires only on the first change from unread to read, so
                // repeat taps do not report it again. The local flag flips even with no listener
                // set.
                if (item.isRead == 0) {
                    item.isRead = 1;
                    if(mMsgClickListener!= null) {
                        mMsgClickListener.onChangeMessageStatus(item.id);
                    }
                }

                // onMessageClick fires on every tap, after any status report, with the position
                // captured at bind time.
                if(mMsgClickListener!= null) {
                    mMsgClickListener.onMessageClick(position);
                }

                // The full redraw applies the new showContent and read state to the tapped row.
                notifyDataSetChanged();
            }
        });

        holder.mSelectCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box's state is written back to the item so getSelectedIds sees it.
                // setChecked during bind does not trigger this click handler, so binding cannot
                // overwrite a selection.
                item.selected = ((CheckBox) v).isChecked();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }

    public void setMsgItemClickListener(MessageClickListener listener) {
        this.mMsgClickListener = listener;
    }

    public interface MessageClickListener {
        void onChangeMessageStatus(int msgId);
        void onMessageClick(int position);
    }

    public class VH extends RecyclerView.ViewHolder {
        CheckBox mSelectCb;
        RelativeLayout mContentRl;
        TextView mTitleTv;
        TextView mMessageTv;
        TextView mMessageDate;
        CheckBox mIsReadCb;

        public VH(View itemView) {
            super(itemView);
            mSelectCb = itemView.findViewById(R.id.cb_select);
            mContentRl = itemView.findViewById(R.id.rl_content);

            mTitleTv = itemView.findViewById(R.id.tv_title);
            mMessageTv = itemView.findViewById(R.id.tv_message);
            mMessageDate = itemView.findViewById(R.id.tv_time);

            mIsReadCb = itemView.findViewById(R.id.cb_isread);
        }
    }
}
