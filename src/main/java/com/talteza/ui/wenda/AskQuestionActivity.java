/*
 * Collects a question from the user and submits it to the server. A text watcher keeps a
 * remaining-characters hint visible until the field holds at least 5 characters. The commit click
 * repeats that check on the trimmed text before calling submit. submit posts the text with the
 * current session id to QUESTION_ASK, and a usable response may show the server message or open a
 * returned URL in a web page. On success it closes the screen and broadcasts AskQuestionSuccess on
 * the default EventBus, while initData sizes the header image to the screen width.
 */
package com.talteza.ui.wenda;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.common.BaseActivity;
import com.talteza.entity.eventbus.AskQuestionSuccess;
import com.talteza.entity.input.WenDaAskQuestionInput;
import com.talteza.entity.response.AskQuestionResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;

import org.greenrobot.eventbus.EventBus;

public class AskQuestionActivity extends BaseActivity {
    private View mStatusBar;
    private CommonTitleBar mTitleBar;
    private EditText mQuestionEt;
    private TextView mTipsTv;
    private TextView mCommitTv;
    private ImageView mTopIv;

    @Override
    protected int setContentView() {
        return R.layout.activity_ask_question;
    }

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        whiteStatusBar(mStatusBar);
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setTitle("提问");
        mQuestionEt = (EditText) findViewById(R.id.et_question_desc);
        mTipsTv = (TextView) findViewById(R.id.tv_tips);
        mCommitTv = (TextView) findViewById(R.id.tv_commit);
        mTopIv = findViewById(R.id.iv1);

        // The watcher fires only on edits, which is why initData seeds the hint text for the
        // still-empty field.
        mQuestionEt.addTextChangedListener(mTextWatcher);
        mCommitTv.setOnClickListener(this);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int num = editable.length();
            // Counts raw, untrimmed characters against the 5-character minimum: with 3 characters
            // typed the hint shows 2 left, and at 5 or more it is hidden.
            int remainCharNum = 5 - num;
            if (remainCharNum > 0) {
                mTipsTv.setVisibility(View.VISIBLE);
                mTipsTv.setText(getString(R.string.ask_char_num_left, String.valueOf(remainCharNum)));
            } else {
                mTipsTv.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void initData() {
        mTipsTv.setText(getString(R.string.ask_char_num_left, String.valueOf(5)));
        Drawable drawable = getResources().getDrawable(R.drawable.ask_image_tips);
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // Scales the image height by the screen-to-drawable width ratio to keep its aspect ratio;
        // multiplying before dividing keeps integer precision, e.g. a 750x300 drawable on a
        // 1080-wide screen gives 1080*300/750 = 432.
        int height = LibDensityUtils.getScreenWidth() * drawableHeight / drawableWidth;
        ViewGroup.LayoutParams layoutParams = mTopIv.getLayoutParams();
        layoutParams.width = LibDensityUtils.getScreenWidth();
        layoutParams.height = height;
        mTopIv.setLayoutParams(layoutParams);
        mTopIv.setImageDrawable(drawable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                // Trimmed here, unlike the hint's count, so "ab" followed by three spaces hides
                // the hint yet is still rejected as 2 characters.
                String questionStr = mQuestionEt.getText().toString().trim();
                if (questionStr.length() < 5) {
                    LibToast.showToast(this, "问题最少5个字");
                    return;
                }
                submit(questionStr);
                break;
            default:
                break;
        }
    }

    private void submit(String questionStr) {
        WenDaAskQuestionInput input = new WenDaAskQuestionInput();
        input.title = questionStr;
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this, UrlConstant.getInstance().QUESTION_ASK, input, new IHttpCallBack<AskQuestionResponse>() {
            @Override
            public void onSuccess(AskQuestionResponse response) {
                // A null body gets the same retry-later toast as a transport failure.
                if (null == response) {
                    LibToast.showToast(AskQuestionActivity.this, getString(R.string.str_request_later));
                    return;
                }
                // The message and URL are handled whatever the success flag says, so a rejected
                // question can still show the server's text or open its page.
                if (!TextUtils.isEmpty(response.msg))
                    LibToast.showToast(AskQuestionActivity.this, response.msg);
                if (!TextUtils.isEmpty(response.mUrl))
                    JumpUtils.jumpX5H5Activity(AskQuestionActivity.this, response.mUrl);
                if (response.success) {
                    // Only a successful response closes the screen and posts the event; otherwise
                    // the user stays here with the text intact to edit and resend.
                    finish();
                    EventBus.getDefault().post(new AskQuestionSuccess());
                }
            }

            @Override
            public void onFailed(String errStr) {
                LibToast.showToast(AskQuestionActivity.this, getString(R.string.str_request_later));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard, passing the commit view, before the base class tears the
        // activity down.
        SystemUtils.hideSoftInput(mCommitTv);
        super.onDestroy();
    }
}
