/*
 * Renders a card with the photo, name, comment and colored served-house count from a ShopButler,
 * plus a verification block from a ShopSurveyInfo: checker photo and name, house number, tips and
 * a three-column grid of certificate items. setData fills both parts and hides the whole view when
 * there is no ShopButler and the survey is missing or not passed. Pre-draw listeners registered in
 * init do the work that needs measured sizes. One stretches the background image to the
 * verification block's height. The other decides whether the comment is collapsed to three lines
 * behind an expand toggle, whose state is kept as a Boolean tag on mCheckMoreRl. onDestroy removes
 * the two init listeners.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.talteza.entity.response.v2.ShopButler;
import com.talteza.entity.response.v2.ShopSurveyInfo;
import com.talteza.entity.response.v2.ShopSurveyItem;
import com.talteza.ui.R;

import java.util.List;

public class GuanJiaCommentView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private ImageView mHeadImageIv;
    private TextView mNameTv;
    private TextView mCheckMoreTv;
    private TextView mCheckHouseNumTv;
    private RelativeLayout mCheckMoreRl;
    private TextView mCommentTv;
    private ImageView mArrowIv;
    private RelativeLayout mCertificateBackLl;
    private TextView mShopNumTv;
    private ImageView mHeadImage2Iv;
    private TextView mValidePersonTv;
    private RecyclerView mRecyclerRv;
    private ImageView mBackViewIv;
    private TextView mTipsTv;

    public GuanJiaCommentView(Context context) {
        super(context);
        init(context);
    }

    public GuanJiaCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuanJiaCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_guanjia_comment, this);
        mHeadImageIv = (ImageView) findViewById(R.id.iv_head);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mCheckMoreTv = (TextView) findViewById(R.id.tv_check_more);
        mCheckHouseNumTv = (TextView) findViewById(R.id.tv_check_house_num);
        mCommentTv = (TextView) findViewById(R.id.tv_desc);
        mCheckMoreRl = (RelativeLayout) findViewById(R.id.rl_check_more);
        mCheckMoreRl.setOnClickListener(this);
        // The tag holds the toggle state: true means the comment is collapsed, so the next click
        // expands it; onClick casts it straight to boolean, so it must be set before any click.
        mCheckMoreRl.setTag(true);
        mArrowIv = (ImageView) findViewById(R.id.iv_arrow);
        mCertificateBackLl = (RelativeLayout) findViewById(R.id.ll_certificate_back);
        mShopNumTv = (TextView) findViewById(R.id.tv_shop_num);
        mHeadImage2Iv = (ImageView) findViewById(R.id.iv_head2);
        mValidePersonTv = (TextView) findViewById(R.id.tv_person);
        mRecyclerRv = (RecyclerView) findViewById(R.id.rv_surveyInfo);

        mBackViewIv = (ImageView) findViewById(R.id.iv_background);
        mTipsTv = (TextView) findViewById(R.id.tv_tpis);
        // The adapter is created here, before setData can pass it survey items, even though its
        // field is declared lower in the class.
        mCertiAdapter = new CertificationAdapter(mContext);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerRv.setLayoutManager(manager);
        mRecyclerRv.setAdapter(mCertiAdapter);

        mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs before every draw of the verification block and copies its current height
                // onto the background image, so the image tracks the block's size whenever its
                // content changes.
                int height = mCertificateBackLl.getHeight();
                mBackViewIv.getLayoutParams().height = height;
                mBackViewIv.setBackground(null);
                mBackViewIv.setBackground(getResources().getDrawable(R.drawable.guanjia_background2));
                return true;
            }
        };
        // Decides whether the comment needs the collapse toggle; it stays registered until a long
        // comment is found, and does nothing until setData has stored a ShopButler.
        mCommentPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mButler == null) {
                    return true;
                }
                TextPaint paint = mCommentTv.getPaint();
                paint.setTextSize(mCommentTv.getTextSize());
                // The comment is measured as one unbroken line in the view's own text size, so the
                // result can be compared with the width of several lines.
                int length = (int) paint.measureText(mButler.comment);

                mCommentTv.setText(mButler.comment);
                // Three times the view width approximates the room in three lines: with a 300 px
                // wide view, a comment measuring 950 px passes the 900 px limit and is collapsed,
                // while one measuring 600 px hides the toggle.
                int maxLength = mCommentTv.getWidth() * 3;
                if (length >= maxLength) {
                    mCommentTv.setMaxLines(3);
                    mCommentTv.setText(mButler.comment);
                    // Removing the listener here keeps later draws from undoing a user's expand,
                    // because this branch would otherwise reset maxLines to 3 on every frame.
                    mCommentTv.getViewTreeObserver().removeOnPreDrawListener(mCommentPreDrawListener);
                    mCheckMoreRl.setVisibility(View.VISIBLE);
                } else {
                    mCheckMoreRl.setVisibility(View.GONE);
                }
                return true;
            }
        };
        mCertificateBackLl.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
        mCommentTv.getViewTreeObserver().addOnPreDrawListener(mCommentPreDrawListener);
    }

    private ShopButler mButler;
    private ViewTreeObserver.OnPreDrawListener mPreDrawListener;
    private ViewTreeObserver.OnPreDrawListener mCommentPreDrawListener;

    /**
     * Each call adds a one-shot listener on this view that applies visibility and size at the next
     * draw, then removes itself; returning false cancels that frame so the new size takes effect
     * first.
     */
    public void setData(ShopButler butler, ShopSurveyInfo surveyInfo) {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // Same hide rule as below: with no ShopButler and no passed survey the view
                // collapses to zero width and height, otherwise it goes back to full width and
                // content height.
                if (butler == null && (surveyInfo == null || surveyInfo.isPass != 1)) {
                    setVisibility(GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    setLayoutParams(layoutParams);
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
                setVisibility(VISIBLE);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(layoutParams);
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        // Stored before the early return so the comment listener and onClick see this call's
        // ShopButler, including null.
        this.mButler = butler;
        if (butler == null && (surveyInfo == null || surveyInfo.isPass != 1)) {
            setVisibility(GONE);
            return;
        }
        if (butler != null) {
            LibImage.getInstance().load(mContext, mHeadImageIv, butler.butlerLogoUrl);
            mNameTv.setText(butler.butlerName);
            mCommentTv.setText(butler.comment);

            String serveNumText = mContext.getString(R.string.str_had_serve_shop_num, String.valueOf(butler.butlerHouse));
            SpannableString spannableString = new SpannableString(serveNumText);
            ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_9b9b9b));
            ForegroundColorSpan span2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF7500));
            ForegroundColorSpan span3 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_9b9b9b));
            // The colored part starts at index 3, so the formatted string must have exactly three
            // characters before the number; for a count of 120, end is 6, index 3 to 6 is orange
            // and the rest grey.
            int start = 3;
            int end = start + String.valueOf(butler.butlerHouse).length();
            spannableString.setSpan(span1, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            spannableString.setSpan(span2, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(span3, end, serveNumText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mCheckHouseNumTv.setText(spannableString);
        }
        if (surveyInfo != null) {
            // A survey that did not pass hides only the verification block; the ShopButler section
            // filled above stays visible.
            if (surveyInfo.isPass != 1) {
                mCertificateBackLl.setVisibility(GONE);
                return;
            }
            mCertificateBackLl.setVisibility(VISIBLE);
            mTipsTv.setText(surveyInfo.surveyText);
            mShopNumTv.setText(surveyInfo.houseNum);
            LibImage.getInstance().load(mContext, mHeadImage2Iv, surveyInfo.checkerLogoUrl);
            mValidePersonTv.setText(mContext.getString(R.string.str_verification_officer, surveyInfo.checker));
            mCertiAdapter.setData(surveyInfo.content);
        }
    }

    /**
     * Only the two listeners created in init are removed here; the one-shot listeners from setData
     * remove themselves.
     */
    public void onDestroy() {
        mCertificateBackLl.getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
        mCommentTv.getViewTreeObserver().removeOnPreDrawListener(mCommentPreDrawListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_check_more) {
            // Expanding sets a 100-line limit rather than no limit; both branches update the
            // toggle text and arrow to show the next action.
            if ((boolean) mCheckMoreRl.getTag()) {
                mCommentTv.setMaxLines(100);
                mCheckMoreTv.setText(mContext.getString(R.string.str_roll_up));
                mArrowIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow_up_orange));
                mCheckMoreRl.setTag(false);
            } else {
                mCommentTv.setMaxLines(3);
                mCheckMoreTv.setText(mContext.getString(R.string.str_check_more));
                mArrowIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow_down_orange));
                mCheckMoreRl.setTag(true);
            }
            // The text is set again after maxLines changes, and an empty string is shown when no
            // ShopButler is stored.
            mCommentTv.setText(mButler == null ? "" : mButler.comment);
        }
    }

    private CertificationAdapter mCertiAdapter;

    private class CertificationAdapter extends RecyclerView.Adapter<CertificationAdapter.VH> {

        private Context mContext;
        private List<ShopSurveyItem> mDataList;

        public CertificationAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Items are shown exactly as given; a null or empty list makes getItemCount return 0 and
         * clears the grid.
         */
        public void setData(List<ShopSurveyItem> dataList) {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_certification,null));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // A null entry is skipped, so that cell keeps whatever title and image its recycled
            // holder last showed.
            ShopSurveyItem item = mDataList.get(position);
            if(item == null){
                return;
            }
            holder.mDescTv.setText(item.title);
            LibImage.getInstance().load(mContext,holder.mPaiZiIv,item.imageUrl);
        }

        @Override
        public int getItemCount() {
            return LibListUtils.isListNullorEmpty(mDataList) ? 0 :mDataList.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            public ImageView mPaiZiIv;
            public TextView mDescTv;

            public VH(View itemView) {
                super(itemView);
                mDescTv = itemView.findViewById(R.id.tv_desc);
                mPaiZiIv = itemView.findViewById(R.id.iv_paizi);
            }
        }
    }
}
