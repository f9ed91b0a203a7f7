/*
 * Always shows exactly two rows, each a prebuilt AgentOrderBlockView: position 0 for the filtered
 * list and its loading state, position 1 for the pushed list. The setters pass data and load
 * visibility straight to those views. setViews must therefore run before any of them and before
 * the first layout.
 */
package com.ellazo.agent.adapter.usercenter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.view.common.BaseViewHolder;
import com.ellazo.agent.entity.response.PushHouseItem;
import com.ellazo.agent.view.personinfo.getorder.AgentOrderBlockView;

import java.util.List;

public class PushHouseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;

    private AgentOrderBlockView mHeader;
    private AgentOrderBlockView mPushedView;

    private static final int HEADER = 0;
    private static final int PUSHED = 1;

    public PushHouseAdapter(Context context) {
        mContext = context;
    }

    public void setFilterData(List<PushHouseItem> list, Boolean isH5) {
        // Goes straight to the view; the adapter keeps no copy of the list.
        mHeader.setData(list);
    }

    public void setPushedData(List<PushHouseItem> list, Boolean isH5) {
        mPushedView.setData(list);
    }

    public void setUnPushedLoadVisable(int visable) {
        // The value is handed on unchanged to the header view.
        mHeader.setLoadVisible(visable);
    }

    public void setPushedLoadVisable(int visable) {
        mPushedView.setLoadVisible(visable);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == HEADER) {
            return new BaseViewHolder(mHeader);
        } else if (viewType == PUSHED) {
            return new BaseViewHolder(mPushedView);
        }

        return new BaseViewHolder(mHeader);
    }

    /**
     * Empty because both rows are filled through the setters above.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return HEADER;
        } else if (position == 1) {
            return PUSHED;
        } else {
            // Never reached while getItemCount stays at 2.
            return HEADER;
        }

    }

    @Override
    public int getItemCount() {
        // Fixed at two rows, one per supplied view.
        return 2;
    }

    public void setViews(AgentOrderBlockView header, AgentOrderBlockView pushedView) {
        mHeader = header;
        mPushedView = pushedView;
    }
}
