/*
 * Shows one HTML-formatted text block under a shared title header and hides itself when there is
 * nothing to show; the setTitle methods forward to the header and return this for chaining.
 */
package com.talteza.view.house.v2;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talteza.ui.R;
import com.talteza.view.common.detail.DivTitleView;

/**
 * @desc : 单一数据源展示
 */

public class OneStringView extends RelativeLayout {
    private Context mContext;
    private DivTitleView mTitleView;
    private TextView mContentView;

    public OneStringView(Context context) {
        this(context, null);
    }

    public OneStringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneStringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.view_one_string, this);
        mTitleView = findViewById(R.id.view_title);
        mContentView = findViewById(R.id.tv_content);
    }

    public void setData(String data) {
        // Hides for null or empty input, and also for markup that renders to no text, such as an
        // empty tag pair.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(Html.fromHtml(data))) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Html.fromHtml turns block tags into newlines, so "<p>Hi</p>" renders as "Hi" plus
        // trailing breaks, which the loop below trims to leave just "Hi".
        CharSequence content = Html.fromHtml(data);

        // strip trailing line breaks
        while (content.length() > 0 && content.charAt(content.length() - 1) == '\n') {
            content = content.subSequence(0, content.length() - 1);
        }

        mContentView.setText(content);
    }

    public OneStringView setTitle(String title) {
        mTitleView.setTitle(title);
        return this;
    }

    public OneStringView setTitle(String title, String btntxt, OnClickListener listener) {
        mTitleView.setTitle(title, btntxt, listener);
        return this;
    }

    public OneStringView setTitle2(String title) {
        mTitleView.setTitle2(title);
        return this;
    }
}
