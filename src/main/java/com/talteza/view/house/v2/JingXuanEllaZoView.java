/*
 * Shows a title over three fixed image slots, filled from the first three entries of a list
 * fetched by id; tapping a slot opens either a web page or SpecialPageActivity. setData writes the
 * title at once and starts the request. The reply decides visibility, loads the images and
 * attaches one click listener per slot, built by getClickListener.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.image.GlideSpecialLoad;
import com.talteza.entity.input.IdInput;
import com.talteza.entity.response.JingXuanEllaZoItem;
import com.talteza.entity.response.JingXuanEllaZoResponse;
import com.talteza.ui.R;
import com.talteza.ui.mainpage.SpecialPageActivity;
import com.talteza.utils.JumpUtils;

public class JingXuanEllaZoView extends RelativeLayout {

    private TextView mTitleView;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private Context   mContext;

    public JingXuanEllaZoView(Context context) {
        this(context, null);
    }

    public JingXuanEllaZoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JingXuanEllaZoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_jing_xuan_ellazo, this);
        mTitleView = findViewById(R.id.tv_title);
        mImageView1 = findViewById(R.id.iv1);
        mImageView2 = findViewById(R.id.iv2);
        mImageView3 = findViewById(R.id.iv3);
    }

    public void setData(String title, int houseId, ApiEntity entity) {
        mTitleView.setText(title);

        getData(houseId, entity);
    }

    private void getData(int houseId, ApiEntity entity) {
        IdInput idInput = new IdInput();
        idInput.id = houseId;
        LibHttp.getInstance().get(mContext, entity, idInput, new IHttpCallBack<JingXuanEllaZoResponse>() {
            @Override
            public void onSuccess(JingXuanEllaZoResponse response) {

                // Fewer than three entries hide the view, since all three slots must be filled;
                // entries after the third are ignored, e.g. a 5-item list shows items 0 to 2.
                if (response == null || LibListUtils.isListNullorEmpty(response.list) || response.list.size() < 3) {
                    setVisibility(GONE);
                    return;
                }

                setVisibility(VISIBLE);


                // Images keep list order: entry 0 goes to iv1, entry 1 to iv2, entry 2 to iv3.
                GlideSpecialLoad.loadIntoUseFitHeight(mContext, response.list.get(0).imgUrl, mImageView1);
                GlideSpecialLoad.loadIntoUseFitHeight(mContext, response.list.get(1).imgUrl, mImageView2);
                GlideSpecialLoad.loadIntoUseFitHeight(mContext, response.list.get(2).imgUrl, mImageView3);

                // Listeners are replaced on each reply, so taps act on the latest response's
                // entries.
                mImageView1.setOnClickListener(getClickListener(response.list.get(0)));
                mImageView2.setOnClickListener(getClickListener(response.list.get(1)));
                mImageView3.setOnClickListener(getClickListener(response.list.get(2)));
            }

            @Override
            public void onFailed(String msg) {
                setVisibility(GONE);
            }
        });
    }

    /**
     * Returns a listener bound to one entry; a null entry yields null, which leaves that slot with
     * no click action.
     */
    private OnClickListener getClickListener(JingXuanEllaZoItem item) {
        if (item == null) {
            return null;
        }

        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The web route needs both the isH5 flag and a non-empty mUrl; an H5 entry with an
                // empty url falls through to SpecialPageActivity, which receives its houseType and
                // shortType as extras.
                if (item.isH5 && !TextUtils.isEmpty(item.mUrl)) {
                    JumpUtils.jumpX5H5Activity(mContext, item.mUrl);
                } else {
                    Intent intent = new Intent(getContext(), SpecialPageActivity.class);
                    intent.putExtra("houseType", item.houseType);
                    intent.putExtra("shortType", item.shortType);
                    getContext().startActivity(intent);
                }
            }
        };
    }
}
