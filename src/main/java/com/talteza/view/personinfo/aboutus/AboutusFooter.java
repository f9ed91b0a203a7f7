/*
 * Footer that inflates its own layout into itself and, when handed the about-us response, shows
 * the service phone and website through formatted string resources.
 */
package com.talteza.view.personinfo.aboutus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talteza.entity.response.AboutUsResponse;
import com.talteza.ui.R;

public class AboutusFooter extends RelativeLayout {

    private TextView mPhoneTv;
    private TextView mNetWorkTv;

    public AboutusFooter(Context context) {
        super(context);
        init();
    }

    public AboutusFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_about_us_footer, this);
        mPhoneTv = (TextView) findViewById(R.id.tv_phone);
        mNetWorkTv = (TextView) findViewById(R.id.tv_network);
    }

    public void setData(AboutUsResponse response) {
        // A null response leaves both texts unchanged.
        if (response == null) {
            return;
        }
        // The phone value fills the format placeholder of the string resource; the website line
        // works the same way.
        mPhoneTv.setText(getContext().getString(R.string.str_service_num_with_phone, response.telphone));
        mNetWorkTv.setText(getContext().getString(R.string.str_web_site, response.network));
    }
}
