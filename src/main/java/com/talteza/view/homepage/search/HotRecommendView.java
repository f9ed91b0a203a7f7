/*
 * Shows a list of hot-search items as clickable tag chips inside an AutoChangeLinesView and
 * reports taps to one registered listener. The constructors inflate the layout and look up the
 * chip container. setData then rebuilds the chips from a list. Each chip carries its item as its
 * view tag, so the click handler can recover the item without keeping an index into mDataList.
 */
package com.talteza.view.homepage.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.talteza.entity.response.HotSearchItem;
import com.talteza.ui.R;
import com.talteza.view.homepage.autolinerecycler.AutoChangeLinesView;

import java.util.List;

public class HotRecommendView extends RelativeLayout{

    private AutoChangeLinesView mAutoLinesView;
    private List<HotSearchItem> mDataList;

    private OnHotItemClickListener mListener;

    public HotRecommendView(Context context) {
        super(context);
        init();
    }

    public HotRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        View view = inflate(getContext(), R.layout.view_hot_recommend, this);
        mAutoLinesView = view.findViewById(R.id.auto_change_lines_view);
    }

    /**
     * A null or empty list returns at once, so the chips from an earlier call stay on screen.
     */
    public void setData(List<HotSearchItem> items){
        if(LibListUtils.isListNullorEmpty(items)){
            return;
        }
        mDataList = items;
        // Old chips are removed first, so calling setData again replaces the chips rather than
        // adding to them.
        mAutoLinesView.removeAllViews();
        for(HotSearchItem item : mDataList){
            // Null entries produce no chip, so the number of chips can be smaller than
            // items.size().
            if(item == null){
                continue;
            }
            TextView textView = new TextView(getContext());
            textView.setText(item.title);
            textView.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            textView.setTextSize(12);
            textView.setBackgroundResource(R.drawable.drawable_filter_item_unchecked);
            LinearLayout.LayoutParams lp
                    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are top 15dp and right 15dp only, which puts the spacing above each chip
            // and after it, with none on the left or bottom.
            lp.setMargins(0, LibDensityUtils.dp2px(15), LibDensityUtils.dp2px(15) , 0);
            textView.setLayoutParams(lp);
            int lrPadding = LibDensityUtils.dp2px(12);
            int tbPadding = LibDensityUtils.dp2px(5);
            textView.setPadding(lrPadding, tbPadding, lrPadding, tbPadding);
            textView.setTag(item);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens rather than when the chip is
                    // built, so setOnHotItemClickListener works whether it is called before or
                    // after setData.
                    if(mListener != null){
                        HotSearchItem item = (HotSearchItem) v.getTag();
                        mListener.OnHotItemClick(item);
                    }
                }
            });
            mAutoLinesView.addView(textView);
        }
    }

    public void setOnHotItemClickListener(OnHotItemClickListener listener){
        mListener = listener;
    }

    public interface OnHotItemClickListener {

        void OnHotItemClick(HotSearchItem item);
    }
}
