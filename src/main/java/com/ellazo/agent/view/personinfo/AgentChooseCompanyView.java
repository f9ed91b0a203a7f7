/*
 * A panel that slides in to pick a company or one of its mendian entries, reporting the choice
 * through OnCompanyAndMendianListener. In COMPANY mode each edit of the search field sends a
 * server query whose results fill the company list. In MENDIAN mode the list shows the child
 * entries of the company picked earlier, and typing does not search. Tapping a row reports the
 * item, while the submit button reports the trimmed typed text; both slide the panel out. A
 * company must be picked before switching to MENDIAN, or that list is empty.
 */
package com.ellazo.agent.view.personinfo;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.ellazo.agent.adapter.usercenter.AgentCompanyAdapter;
import com.ellazo.agent.adapter.usercenter.AgentMendianAdapter;
import com.ellazo.agent.entity.input.CompanyInput;
import com.ellazo.agent.entity.response.CompanyInfoResponse;
import com.ellazo.agent.entity.response.CompanyItem;
import com.ellazo.agent.entity.response.MenDianItem;
import com.ellazo.agent.utils.UrlUtils.UrlConstant;
import com.talteza.ui.R;

/**
 * @desc 选择公司/门店view
 *
 */

public class AgentChooseCompanyView extends RelativeLayout {
    private Context mContext;

    private EditText mSarchEt;
    private RecyclerView mRecyclerView;

    /**
     * Current mode, COMPANY or MENDIAN; it decides which adapter is shown and which listener
     * callbacks fire.
     */
    private int mType = COMPANY;
    public static final int COMPANY = 1;
    public static final int MENDIAN = 2;

    private CompanyInput mInput;
    /**
     * Counts text edits; each request captures the value when it is sent, and its result is
     * dropped if the count has moved on since.
     */
    private int mRequestSeq;
    private AgentCompanyAdapter mCompanyAdapter;
    private AgentMendianAdapter mMendianAdapter;

    private OnCompanyAndMendianListener mListener;
    /**
     * Company picked from the list; its child list supplies the rows in MENDIAN mode.
     */
    private CompanyItem mChooseCompany;
    private MenDianItem mChooseMendian;

    public AgentChooseCompanyView(Context context) {
        this(context,null);
    }

    public AgentChooseCompanyView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AgentChooseCompanyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        init();
    }

    private void init(){
        inflate(mContext, R.layout.view_agent_choose_company, this);
        mSarchEt = (EditText) findViewById(R.id.et_input);

        View submitTv = findViewById(R.id.tv_submit);
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit passes the raw trimmed text, so a name that matches no list row can still
                // be returned; the panel hides even with no listener.
                if(null != mListener) {
                    if (mType == COMPANY)
                        mListener.onCompany(mSarchEt.getText().toString().trim());

                    if (mType == MENDIAN)
                        mListener.onMendian(mSarchEt.getText().toString().trim());
                }

                setVisable(false);
            }
        });

        // One query object is reused for all searches; only its name is changed per request.
        mInput = new CompanyInput();
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_result);
        LinearLayoutManager mManager = new LinearLayoutManager(mContext);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);
        mCompanyAdapter = new AgentCompanyAdapter(mContext);
        mMendianAdapter = new AgentMendianAdapter(mContext);

        mCompanyAdapter.setOnCompanyAdapterListener(mCompanyListener);
        mMendianAdapter.setOnMendianAdapterListener(mMendianListener);
    }

    public AgentChooseCompanyView setType(int type) {
        mType = type;
        if(mType == COMPANY) {
            mSarchEt.setHint(mContext.getString(R.string.str_belong_company_hint));
            // The watcher is added in COMPANY mode and removed in MENDIAN mode, so only company
            // names trigger searches.
            mSarchEt.addTextChangedListener(textWatcher);
            mRecyclerView.setAdapter(mCompanyAdapter);
        }

        if(mType == MENDIAN) {
            mSarchEt.setHint(mContext.getString(R.string.str_belong_mendian_hint));
            mSarchEt.removeTextChangedListener(textWatcher);
            mRecyclerView.setAdapter(mMendianAdapter);
            // With no company chosen yet, the mendian list is given null.
            mMendianAdapter.setData(mChooseCompany == null?null:mChooseCompany.child);
        }
        return this;
    }

    //TextChange监听器，更改完成后搜索更新
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Increments before the empty check so that clearing the field also invalidates any
            // request still in flight.
            mRequestSeq++;
            // An empty field clears the results rather than querying for everything.
            if(TextUtils.isEmpty(text)) {
                mCompanyAdapter.setData(null);
                return;
            }
            requestCompany(text);
        }
    };

    private void requestCompany(String text){
        mInput.name = text;
        final int seq = mRequestSeq;
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().GET_COMPANY_MENGDIAN, mInput, new IHttpCallBack<CompanyInfoResponse>() {
            @Override
            public void onSuccess(CompanyInfoResponse result) {
                // Example: typing "a" then "ab" sends requests with seq 1 and 2; if the reply for
                // "a" arrives last, its seq 1 differs from mRequestSeq 2 and it is ignored, so an
                // older reply never overwrites newer results.
                if(result == null || seq != mRequestSeq)
                    return;
                mCompanyAdapter.setData(result.list);
            }

            // A failed request leaves the current list unchanged.
            @Override
            public void onFailed(String reason) {

            }
        });
    }

    private AgentCompanyAdapter.OnCompanyAdapterListener mCompanyListener = new AgentCompanyAdapter.OnCompanyAdapterListener() {
        @Override
        public void onItemClick(CompanyItem item) {
            if(mListener != null)
                mListener.onCompany(item);
            // Remembered so a later setType(MENDIAN) can list this company's children.
            mChooseCompany = item;
            setVisable(false);
        }
    };

    private AgentMendianAdapter.OnMendianAdapterListener mMendianListener = new AgentMendianAdapter.OnMendianAdapterListener() {
        @Override
        public void onItemClick(MenDianItem item) {
            if(mListener!=null)
                mListener.onMendian(item);
            mChooseMendian = item;
            setVisable(false);
        }
    };

    /**
     * Shows or hides the panel with animations from R.anim; visibility and keyboard changes are
     * timed around them.
     */
    public void setVisable(boolean visable){
        if(visable) {
            setVisibility(View.VISIBLE);

            final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_to_up);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Focus and the soft keyboard are requested only once the slide-in has
                    // finished.
                    mSarchEt.setFocusable(true);
                    mSarchEt.setFocusableInTouchMode(true);
                    mSarchEt.requestFocus();
                    SystemUtils.showSoftInput(mSarchEt);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(animation);
        }else {
            // The keyboard is closed before the slide-out starts, and the view becomes GONE only
            // when the animation ends, so the slide-out stays visible.
            SystemUtils.hideSoftInput(mRecyclerView);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_up_to_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(animation);
        }
    }

    public void setOnCompanyAndMendianListener(OnCompanyAndMendianListener listener) {
        mListener = listener;
    }

    /**
     * Item overloads are called for list picks and String overloads for text sent with the submit
     * button; only the pair for the current mode is called.
     */
    public interface OnCompanyAndMendianListener {
        void onCompany(CompanyItem item);
        void onMendian(MenDianItem item);
        void onCompany(String name);
        void onMendian(String name);
    }


}
