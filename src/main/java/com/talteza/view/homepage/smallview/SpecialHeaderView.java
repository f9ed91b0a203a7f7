/*
 * Builds a header card with an image, an image title and a description from a SpecialResponse,
 * plus a "more" text that opens the filter page. Callers set the house type with setHouseType and
 * fill the card with setData. The two calls are independent, but the house type is read only when
 * "more" is tapped.
 */
package com.talteza.view.homepage.smallview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.imageload.LibImage;
import com.talteza.entity.response.SpecialResponse;
import com.talteza.ui.R;
import com.talteza.utils.JumpUtils;

public class SpecialHeaderView extends RelativeLayout implements View.OnClickListener{

    private ImageView mImageView;
    private TextView mMoreHouseTv;
    private TextView mImageTitleTv;
    private TextView mDescTv;

    /**
     * Defaults to 0 until setHouseType is called, and is passed unchanged to the filter page.
     */
    private int mHouseType;

    public SpecialHeaderView(Context context) {
        super(context);
        init();
    }

    public SpecialHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpecialHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        View view = inflate(getContext(), R.layout.view_special_header, this);
        mImageView = view.findViewById(R.id.iv_pic);
        mMoreHouseTv = view.findViewById(R.id.tv_more_house);
        mImageTitleTv = view.findViewById(R.id.tv_image_title);
        mDescTv = view.findViewById(R.id.tv_desc);
        mMoreHouseTv.setOnClickListener(this);
    }

    public void setHouseType(int houseType){
        mHouseType = houseType;
    }

    public void setData(SpecialResponse response){
        // A null response hides the whole header and leaves the earlier image and texts in place.
        if(response == null){
            setVisibility(GONE);
            return;
        }
        // The drawable is the placeholder used when the image cannot be loaded.
        LibImage.getInstance().load(getContext(), mImageView, response.imgUrl, R.drawable.pic_error_224_146);
        mImageTitleTv.setText(response.imgTitle);
        mDescTv.setText(response.desc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_more_house:
                // The second argument is passed as null, so only the context and mHouseType reach
                // the filter page.
                JumpUtils.JumpFilterPage(getContext(), null, mHouseType);
                break;
            default:
                break;
        }
    }
}
