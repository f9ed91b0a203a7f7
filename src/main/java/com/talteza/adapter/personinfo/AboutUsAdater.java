/*
 * Builds an about-us screen as a RecyclerView. A fixed header sits at position 0, a fixed footer
 * at the last position, and one label row per attrLabel entry lies between them. Header and footer
 * are single views made in the constructor, and setData gives each of them the whole response.
 * Tapping a label that has a url logs a tracking event and then opens the url as a web page.
 */
package com.talteza.adapter.personinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talteza.entity.response.AboutUsLable;
import com.talteza.entity.response.AboutUsResponse;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.personinfo.aboutus.AboutusFooter;
import com.talteza.view.personinfo.aboutus.AboutusHeader;

import java.util.List;
import java.util.Map;

public class AboutUsAdater extends RecyclerView.Adapter<AboutUsAdater.VH> {
    /**
     * Instance fields used only as distinct view-type values; getItemViewType and
     * onCreateViewHolder compare against them.
     */
    private int HEADER = 1;
    private int FOOTER = 2;
    private int NORMAL = 3;
    private Context mContext;
    private List<AboutUsLable> mAttrLabelList;
    private AboutusHeader mHeaderView;
    private AboutusFooter mFooterView;

    public AboutUsAdater(Context context) {
        mContext = context;
        mHeaderView = new AboutusHeader(mContext);
        mFooterView = new AboutusFooter(mContext);
    }

    public void setData(AboutUsResponse data) {
        if (data == null) {
            return;
        }

        // attrLabel may be null; the screen then holds only the header and the footer.
        mAttrLabelList = data.attrLabel;
        mHeaderView.setData(data);
        mFooterView.setData(data);

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            return new VH(mHeaderView);
        } else if (viewType == FOOTER) {
            return new VH(mFooterView);
        } else {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_about_us, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int type = getItemViewType(position);
        if (HEADER == type) {
            return;
        }

        if (FOOTER == type) {
            return;
        }

        // Subtracts one for the header; header and footer positions have already returned above.
        final AboutUsLable lable = mAttrLabelList.get(position - 1);
        if (lable == null) {
            return;
        }

        holder.mNameTv.setText(lable.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A label without a url neither logs a click nor navigates.
                if (TextUtils.isEmpty(lable.url)) {
                    return;
                }
                Map<String, String> map = TaClickUtils.getClearTaMap();

                // The label's taString is both the event-name value in the map and the event name
                // passed with the ta_id_a30 id.
                map.put("事件名称", lable.taString);
                TaClickUtils.ClickTa(mContext, mContext.getString(R.string.ta_id_a30), lable.taString, map);

                JumpUtils.jumpX5H5Activity(mContext, lable.url);
            }
        });

        // getItemCount() - 2 is the last label row, just above the footer. For example, 3 labels
        // give 5 rows, and the divider is hidden only at position 3.
        holder.divider.setVisibility(position == getItemCount() - 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so with no labels (count 2) position 0 is the header and
        // position 1 the footer.
        if (position == 0) {
            return HEADER;
        } else if (position == (getItemCount() - 1)) {

            return FOOTER;
        } else {
            return NORMAL;
        }
    }

    @Override
    public int getItemCount() {

        // Always at least two rows, the header and the footer.
        return mAttrLabelList == null ? 2 : mAttrLabelList.size() + 2;
    }

    public class VH extends RecyclerView.ViewHolder {
        public TextView mNameTv;
        public View divider;

        public VH(@NonNull View itemView) {
            super(itemView);
            // Header and footer holders skip the lookups, so their fields stay null; binding
            // returns before using them.
            if (itemView == mHeaderView) {
                return;
            }

            if (itemView == mFooterView) {

                return;
            }

            mNameTv = itemView.findViewById(R.id.tv_name);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
