/*
 * Shows a sign-up form for one group listing passed in through the intent, and posts the entered
 * contact name and phone to the registration endpoint. initData reads the listing, fills the
 * header views and tag chips from it, then requests the current user's profile to prefill the
 * form. Tapping confirm checks name and phone locally before posting. A successful reply opens the
 * shared success screen with this page's title and a success message, then closes the form.
 */
package com.talteza.ui.group;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibStringUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.dradebex.library.entity.common.NewArrivalItemFont;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.ApplyImmediatelyInput;
import com.talteza.entity.input.UserInfoInput;
import com.talteza.entity.response.ApplyImmediatelyResponse;
import com.talteza.entity.response.GroupListItem;
import com.talteza.entity.response.UserInfoResponse;
import com.talteza.ui.R;
import com.talteza.ui.mainpage.PublishHouseSuccessActivity;
import com.talteza.utils.AppConfig;

import java.util.List;

/**
 * 立即报名
 */
public class RegisterImmediatelyActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar mTitleBar;

    private EditText mNameEt;

    private EditText mPhoneEt;

    /**
     * Holds one generated TextView chip per tag of the listing; initViewData rebuilds it from
     * scratch.
     */
    private LinearLayout mFeatureLv;
    private ImageView mPicIv;
    private TextView mRegisterNumTv;
    private TextView mFavorNumTv;
    private TextView mTimeTv;
    private TextView mPriceTv;
    private TextView mAddressTv;
    private TextView mTitleTv;

    /**
     * The listing being registered for, read once from the "group_item" extra; it stays null when
     * the extra is missing.
     */
    private GroupListItem mGroupItem;

    private void initTitle() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.str_register_immediately));
        mTitleBar.setBackgroundColor(this.getResources().getColor(R.color.color_f5f5f5));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_register_immediately;
    }

    @Override
    protected void initView() {
        initTitle();
        mFeatureLv = findViewById(R.id.ll_feature);
        mPicIv = findViewById(R.id.iv_house_pic);
        mRegisterNumTv = findViewById(R.id.tv_register_num);
        mFavorNumTv = findViewById(R.id.tv_favor_num);
        mTimeTv = findViewById(R.id.tv_time);
        mPriceTv = findViewById(R.id.tv_price);
        mAddressTv = findViewById(R.id.tv_address);
        mTitleTv = findViewById(R.id.tv_title);
        mNameEt = findViewById(R.id.et_name);
        mPhoneEt = findViewById(R.id.et_phone);
        // The confirm button is the only view routed to onClick, which ignores any other id.
        findViewById(R.id.tv_confirm).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mGroupItem = (GroupListItem) intent.getSerializableExtra("group_item");
        // Without a listing, neither the header views nor the profile prefill run, so the form
        // stays blank; confirm still works and then sends group id 0.
        if(mGroupItem == null) {
            return;
        }
        // The header is filled from local data at once, while the profile request finishes later
        // and only touches the two input fields.
        initViewData(mGroupItem);
        getUserInfo();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_confirm) {
            // Trimming makes a name or phone of only spaces count as empty, so it is rejected by
            // the checks below.
            String name = mNameEt.getText().toString().trim();
            String phone = mPhoneEt.getText().toString().trim();
            if(TextUtils.isEmpty(name)) {
                LibToast.showToast(this, getString(R.string.str_enter_your_name));
                return;
            } else if(TextUtils.isEmpty(phone)) {
                LibToast.showToast(this, getString(R.string.str_enter_phone_num));
                return;
            } else if(phone.length() != StringConstant.PHONE_LENGTH) {
                LibToast.showToast(this, getString(R.string.str_phone_num_error));
                return;
            }

            ApplyImmediatelyInput input = new ApplyImmediatelyInput();
            input.contactName = name;
            input.contactPhone = phone;
            // Falls back to 0 when no listing arrived, since this handler is wired even when
            // initData returned early.
            input.groupId = mGroupItem == null ? 0 : mGroupItem.id;
            LibHttp.getInstance().post(this, UrlConstant.getInstance().REGISTER_IMMEDIATELY, input, new IHttpCallBack<ApplyImmediatelyResponse>() {
                @Override
                public void onSuccess(ApplyImmediatelyResponse applyImmediatelyResponse) {
                    if(applyImmediatelyResponse == null) {
                        return;
                    }
                    // A server message is toasted whether or not the reply reports success, so
                    // rejections are still shown to the user.
                    if(!TextUtils.isEmpty(applyImmediatelyResponse.msg)) {
                        LibToast.showToast(RegisterImmediatelyActivity.this, applyImmediatelyResponse.msg);
                    }
                    if(!applyImmediatelyResponse.success) {
                        return;
                    }
                    // The success screen is reused with this page's title and a
                    // registration-success text passed as the two extras it reads.
                    Intent intent = new Intent(RegisterImmediatelyActivity.this, PublishHouseSuccessActivity.class);
                    intent.putExtra("success_title_name", getString(R.string.str_register_immediately));
                    intent.putExtra("success_desc_content", getString(R.string.str_register_success));
                    startActivity(intent);
                    // Closing the form means Back from the success screen does not return to an
                    // already submitted form.
                    finish();
                }

                @Override
                public void onFailed(String errorMsg) {

                }
            });

        }
    }

    private void getUserInfo() {
        UserInfoInput input = new UserInfoInput();
        // The profile request is scoped by the stored session id, so the prefilled values belong
        // to the signed-in user.
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().MINE_GET_USER_INFO, input, false, new IHttpCallBack<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse userInfoResponse) {
                if(userInfoResponse == null) {
                    return;
                }
                // The nickname is preferred over the username; if both are empty the name field is
                // left untouched. A field the user has already typed in is left untouched too.
                if(TextUtils.isEmpty(mNameEt.getText()) && !TextUtils.isEmpty(userInfoResponse.nickname)) {
                    mNameEt.setText(userInfoResponse.nickname);
                } else if(TextUtils.isEmpty(mNameEt.getText()) && !TextUtils.isEmpty(userInfoResponse.username)) {
                    mNameEt.setText(userInfoResponse.username);
                }
                if(TextUtils.isEmpty(mPhoneEt.getText()) && !TextUtils.isEmpty(userInfoResponse.mobile)) {
                    mPhoneEt.setText(userInfoResponse.mobile);
                }
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    private void initViewData(GroupListItem item) {
        // The library is given pic_error_224_146 as the fallback image for the listing picture.
        LibImage.getInstance().load(this, mPicIv, item.img, R.drawable.pic_error_224_146);
        String newRegisterNum = getString(R.string.str_new_register_num);
        String favorNum = getString(R.string.str_favor_num);
        String time = getString(R.string.str_register_time);
        // Each counter line is a fixed label followed by the number in accent colour; see
        // getTextStyle.
        mRegisterNumTv.setText(getTextStyle(newRegisterNum, String.valueOf(item.enrolment)));
        mFavorNumTv.setText(getTextStyle(favorNum, String.valueOf(item.followNum)));
        mTimeTv.setText(getTextStyle(time, String.valueOf(item.enrolTime)));
        mPriceTv.setText(item.price);
        mAddressTv.setText(item.address);
        mTitleTv.setText(item.title);
        // Clearing first keeps chips from piling up if the listing is shown again.
        mFeatureLv.removeAllViews();
        List<NewArrivalItemFont> tagAttr = item.tagAttr;
        // A null or empty tag list leaves the chip row empty.
        if(LibListUtils.isListNullorEmpty(tagAttr)) {
            return;
        }
        for(NewArrivalItemFont font : tagAttr) {
            // Null entries in the tag list are skipped rather than producing blank chips.
            if(font == null) {
                continue;
            }
            // Chip padding is 3dp left and right and 1dp top and bottom, with a 5dp gap after each
            // chip; all are converted to pixels for the current screen density.
            int padding = LibDensityUtils.dp2px(3);
            int paddingSmall = LibDensityUtils.dp2px(1);
            TextView indexTv = new TextView(this);
            // The single-argument setTextSize is in sp, so chip text follows the user's font
            // scale.
            indexTv.setTextSize(10);
            // A colour that cannot be parsed yields null and the TextView keeps its default text
            // colour; the background below is handled the same way.
            Integer fontColor = LibStringUtils.parseColorOrNull(font.fontColor);
            if(fontColor != null) {
                indexTv.setTextColor(fontColor);
            }
            indexTv.setText(font.title);
            indexTv.setGravity(Gravity.CENTER);
            Integer bgColor = LibStringUtils.parseColorOrNull(font.backgroundColor);
            if(bgColor != null) {
                indexTv.setBackgroundColor(bgColor);
            }
            indexTv.setPadding(padding, paddingSmall, padding, paddingSmall);
            LinearLayout.LayoutParams indexLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            indexLp.rightMargin = LibDensityUtils.dp2px(5);
            indexTv.setLayoutParams(indexLp);
            mFeatureLv.addView(indexTv);
        }
    }

    /**
     * Returns content followed by num, with only num coloured. For example, a 5-character label
     * and num "12" give a 7-character string with the colour span over indices 5 to 7.
     */
    private SpannableStringBuilder getTextStyle(String content, String num) {
        int start = content.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        spannableStringBuilder.append(num);
        int end = spannableStringBuilder.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF7500));
        // Exclusive-inclusive spans also colour any text later appended at the end, while text
        // inserted before num stays uncoloured.
        spannableStringBuilder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }



}
