/*
 * Lists message categories as rows with an icon, a name and a count badge. getUnReadMessageNum
 * adds up the counts across all categories. Tapping a category records a click through
 * TaClickUtils and starts MessageListActivity. The category's name and type are passed as the
 * "name" and "type" intent extras. Each setter replaces state and redraws every row.
 */
package com.talteza.adapter.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.talteza.entity.response.MessageTypeItem;
import com.talteza.ui.R;
import com.talteza.ui.common.MessageListActivity;
import com.talteza.utils.taUtils.TaClickUtils;

import java.util.List;

public class MessageTypeAdapter extends RecyclerView.Adapter<MessageTypeAdapter.VH> {
    private List<MessageTypeItem> mMessageList;
    private Context mContext;
    private MessageClickListener mMsgClickListener;
    private int mMQMsgNum = 0;
    private String mMQNewMsg = "";

    public MessageTypeAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<MessageTypeItem> messageList) {
        this.mMessageList = messageList;
        notifyDataSetChanged();
    }

    public void setMQUnreadMsgNum(int num, String title) {
        this.mMQMsgNum = num;
        this.mMQNewMsg = title;
        notifyDataSetChanged();
    }

    /**
     * Adds up item.num over non-null entries. For example, counts 3, 0 and 2 give 5. A null or
     * empty list gives 0.
     */
    public int getUnReadMessageNum() {
        if (LibListUtils.isListNullorEmpty(mMessageList)) {
            return 0;
        }

        int num = 0;
        for (MessageTypeItem item : mMessageList) {
            if (item == null) {
                continue;
            }

            num += item.num;
        }

        return num;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_message_type, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        final MessageTypeItem item = mMessageList.get(position);
        // The badge shows the count as text and is hidden when the count is zero. For example, num
        // 4 shows "4", and num 0 hides the badge.
        holder.mNewMsgTv.setText(String.valueOf(item.num));
        holder.mNewMsgTv.setVisibility(item.num == 0 ? View.GONE : View.VISIBLE);
        holder.mTypeTv.setText(item.name);
        // The image address in item.img is handed to LibImage, which loads it into the icon view.
        LibImage.getInstance().load(mContext, holder.mPicIv, item.img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded before navigating, with the same ta_id_a12 event id and
                // label that MessageItemAdapter uses for its row taps.
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a12), "消息点击");
                // The activity is started from the adapter's context. Only the category's name and
                // type travel with the intent, under literal string keys.
                Intent intent = new Intent(mContext, MessageListActivity.class);
                intent.putExtra("name", item.name);
                intent.putExtra("type", item.type);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Checked through LibListUtils, so both a null list and an empty list give zero rows.
        return LibListUtils.isListNullorEmpty(mMessageList) ? 0 : mMessageList.size();
    }

    public void setMsgItemClickListener(MessageClickListener listener) {
        this.mMsgClickListener = listener;
    }

    public interface MessageClickListener {
        void onOpenMQClick();
    }

    public class VH extends RecyclerView.ViewHolder {
        ImageView mPicIv;
        TextView mTypeTv;
        TextView mNewMsgTv;

        public VH(View itemView) {
            super(itemView);
            mPicIv = itemView.findViewById(R.id.iv_pic);
            mTypeTv = itemView.findViewById(R.id.tv_type);
            mNewMsgTv = itemView.findViewById(R.id.tv_new_msg);
        }
    }
}
