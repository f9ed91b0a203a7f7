package com.talteza.ui.common;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.PageStatusView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talteza.adapter.homepage.MessageItemAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.eventbus.MQMessageBean;
import com.talteza.entity.input.ChangeMsgInput;
import com.talteza.entity.input.MessageListInput;
import com.talteza.entity.model.RefreshMsgNum;
import com.talteza.entity.response.ChangeMsgResponse;
import com.talteza.entity.response.MessageItem;
import com.talteza.entity.response.MessageResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;
import com.talteza.view.popupwindow.bottom.MessageTipsPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageListActivity extends BaseActivity {

    private PageStatusView mPageStatusView;

    private int mCurrentPage = 1;
    private int mTotalPageNum;

    private CommonTitleBar mTitleBar;

    private TextView mDeleteTv;
    private TextView mMarkReadTv;
    private RecyclerView mMessageRv;
    private MessageItemAdapter mMessageAdapter;
    private CheckBox mSelectAllCb;

    private RefreshLayout mRefreshLayout;
    private boolean isAllChecked;
    private ImageView mShadowIv;
    private RelativeLayout mBottomRl;
    private List<MessageItem> mDataList;
    private MessageTipsPopup mPopupWindow;
    private View mStatusBar;
    private int mMessageType;       // 消息类型

    @Override
    protected int setContentView() {
        //设置是否可以滑动返回
        setSwipeBackEnable(true);
        //去掉遮罩层
        getSwipeBackLayout().setScrimColor(Color.TRANSPARENT);
        return R.layout.activity_message_list;
    }

    private void initHeader() {
        mTitleBar = findViewById(R.id.ctb_titlebar);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        mTitleBar.setRightModule(IconModuleBuilder.getInstance().setRightImageIcon
                (MessageListActivity.this, R.drawable.dot_more).
                setOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPopupWindow == null) {
                            mPopupWindow = new MessageTipsPopup(MessageListActivity.this);
                            mPopupWindow.setOnclickListener(mPopListener);
                        }
                        mPopupWindow.show(v);
                    }
                }));
    }

    @Override
    public void initView() {
        PAGE_NAME = "消息列表页";
        initHeader();

        mStatusBar = findViewById(R.id.tv_status_bar);
        whiteStatusBar(mStatusBar);
        mPageStatusView = findViewById(R.id.page_status_view);
        mMessageRv = findViewById(R.id.rv_message_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mMessageRv.setLayoutManager(layoutManager);
        mMessageAdapter = new MessageItemAdapter(this);
        mMessageAdapter.setMsgItemClickListener(mMsgAdapterListener);
        mMessageRv.setAdapter(mMessageAdapter);

        mShadowIv = findViewById(R.id.iv_shadow);
        mBottomRl = findViewById(R.id.rl_bottom);
        mSelectAllCb = findViewById(R.id.cb_select);
        mDeleteTv = findViewById(R.id.tv_delete);
        mMarkReadTv = findViewById(R.id.tv_mark_read);

        setOnclickListeners(mDeleteTv, mMarkReadTv);
        mPageStatusView.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMessageList();

            }
        });

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                getMessageList();
                mSelectAllCb.setChecked(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getMessageList();
                mSelectAllCb.setChecked(false);
            }
        });
    }

    @Override
    public void initData() {
        mDataList = new ArrayList<>();
        mPageStatusView.setInfo(R.drawable.order_empty, R.string.str_no_message);
        String title = getIntent().getStringExtra("name");
        // 消息类型
        mMessageType = getIntent().getIntExtra("type", 0);

        mTitleBar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.str_message_center) : title);
        getMessageList();
        mSelectAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAllChecked = isChecked;
                mMessageAdapter.setAllChecked(isAllChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                deleteMessages(mMessageAdapter.getSelectedIds(0));
                break;
            case R.id.tv_mark_read:
                changeMessageStatus(mMessageAdapter.getSelectedIds(1));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getMQUnReadMsgNum();
    }

    private MessageListInput mInput;

    /**
     * 获取消息列表
     */
    private void getMessageList() {
        if (mInput == null) {
            mInput = new MessageListInput();
            mInput.type = mMessageType;
        }
        mInput.sessionId = AppConfig.getSessionId();
        mInput.page = mCurrentPage;
        LibHttp.getInstance().get(this, UrlConstant.getInstance().HOMEPAGE_MESSAGE_LIST, mInput, new IHttpCallBack<MessageResponse>() {
            @Override
            public void onSuccess(MessageResponse data) {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                if (data == null)
                    return;
                mTotalPageNum = data.pageCount;
                if (mCurrentPage == 1) {
                    mDataList.clear();
                }
                mCurrentPage++;
                mRefreshLayout.setEnableLoadMore(mCurrentPage > mTotalPageNum ? false : true);
                if (!LibListUtils.isListNullorEmpty(data.list)) {
                    mDataList.addAll(data.list);
                }
                showNoMessageView(LibListUtils.isListNullorEmpty(mDataList));
                mMessageAdapter.setData(mDataList, data.isH5);
                getMQUnReadMsgNum();
            }

            @Override
            public void onFailed(String msg) {
                mDataList.clear();
                showNoMessageView(true);
                mMessageAdapter.setData(null, false);
                mCurrentPage = 1;
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 更改消息状态
     */
    private void changeMessageStatus(List<Integer> ids) {
        ChangeMsgInput input = new ChangeMsgInput();
        input.ids = ids;
        input.sessionId = AppConfig.getSessionId();
        input.type = mMessageType;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().HOMEPAGE_CHANGE_MESSAGE_STATUS, input, new IHttpCallBack<ChangeMsgResponse>() {
            @Override
            public void onSuccess(ChangeMsgResponse data) {
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    /**
     * 删除消息
     */
    private void deleteMessages(List<Integer> ids) {
        ChangeMsgInput input = new ChangeMsgInput();
        input.ids = ids;
        input.sessionId = AppConfig.getSessionId();
        input.type = mMessageType;
        LibHttp.getInstance().post(this, UrlConstant.getInstance().HOMEPAGE_DELETE, input, new IHttpCallBack<ChangeMsgResponse>() {
            @Override
            public void onSuccess(ChangeMsgResponse data) {
                if (data == null)
                    return;
                if (!TextUtils.isEmpty(data.msg)) {
                    LibToast.showToast(MessageListActivity.this, data.msg);
                }
                if (data.success) {
                    mCurrentPage = 1;
                    getMessageList();
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private MessageItemAdapter.MessageClickListener mMsgAdapterListener = new MessageItemAdapter.MessageClickListener() {
        @Override
        public void onMessageClick(int position) {
            RecyclerView.LayoutManager layoutManager = mMessageRv.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                if (position == lastVisibleItemPosition) {   // 点击的是可见范围内最后一个
                    mMessageRv.smoothScrollToPosition(lastVisibleItemPosition);
                }
            }
        }

        @Override
        public void onChangeMessageStatus(int id) {
            getMQUnReadMsgNum();
            List<Integer> ids = new ArrayList<>();
            ids.add(id);
            changeMessageStatus(ids);
        }
    };

    /**
     * 没有消息界面
     *
     * @param isShow 是否展示没有消息界面
     */
    private void showNoMessageView(boolean isShow) {
        mPageStatusView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mMessageRv.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private MessageTipsPopup.OnClickItemListener mPopListener = new MessageTipsPopup.OnClickItemListener() {
        @Override
        public void onEdit() {
            //开始编辑
            mMessageAdapter.showSelectBox(true);
            mShadowIv.setVisibility(View.VISIBLE);
            mBottomRl.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCancelEdit() {
            mMessageAdapter.showSelectBox(false);
            mShadowIv.setVisibility(View.GONE);
            mBottomRl.setVisibility(View.GONE);
        }

        @Override
        public void onNotRead() {
            if (mInput != null) {
                mCurrentPage = 1;
                mInput.isRead = 1;
                getMessageList();
            }
        }

        @Override
        public void onAllMsg() {
            if (mInput != null) {
                mCurrentPage = 1;
                mInput.isRead = 0;
                getMessageList();
            }
        }
    };

    /**
     * 获取美洽未读消息数
     */
    private void getMQUnReadMsgNum() {
        MQManager.getInstance(this).getUnreadMessages(new OnGetMessageListCallback() {
            @Override
            public void onSuccess(List<MQMessage> list) {
                // 未读数取列表大小，内容显示列表中最后一条消息
                int msgCount = LibListUtils.isListNullorEmpty(list) ? 0 : list.size();
                mMessageAdapter.setMQUnreadMsgNum(msgCount, LibListUtils.isListNullorEmpty(list) ? "" : list.get(list.size() - 1).getContent());
                int allCount = msgCount + mMessageAdapter.getUnReadMessageNum();
                EventBus.getDefault().post(new MQMessageBean(allCount));
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    @Override
    public void onStop() {
        EventBus.getDefault().post(new RefreshMsgNum(true));
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
