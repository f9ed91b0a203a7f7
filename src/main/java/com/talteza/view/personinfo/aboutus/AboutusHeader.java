/*
 * Header that inflates its own layout and sets its version text at construction. setData then
 * loads the logo and QR-code images from addresses in the response and shows the response's info
 * text.
 */
package com.talteza.view.personinfo.aboutus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.imageload.LibImage;
import com.talteza.entity.response.AboutUsResponse;
import com.talteza.ui.R;

public class AboutusHeader extends RelativeLayout {

    private ImageView mLogoIv;
    private TextView mVersionTv;
    private ImageView mQrcodeIv;
    private TextView mTipsTv;

    public AboutusHeader(Context context) {
        super(context);
        init();
    }

    public AboutusHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_about_us_header, this);
        mLogoIv = (ImageView) findViewById(R.id.iv_logo);
        mVersionTv = (TextView) findViewById(R.id.tv_version);
        mQrcodeIv = (ImageView) findViewById(R.id.iv_qrcode);
        mTipsTv = (TextView) findViewById(R.id.tv_tips);
        // The version text is fixed in code when the view is built, not taken from the response.
        mVersionTv.setText(getContext().getString(R.string.str_version, "3.5.0"));
    }

    public void setData(AboutUsResponse response) {
        // A null response leaves the images and tips untouched.
        if (response == null) {
            return;
        }
        // Both images go through the shared LibImage loader with this view's context.
        LibImage.getInstance().load(getContext(), mLogoIv, response.logoForApp);
        LibImage.getInstance().load(getContext(), mQrcodeIv, response.qrUrl);
        mTipsTv.setText(response.info);
    }
}
