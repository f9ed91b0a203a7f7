package com.talteza.fragment.homepage;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.statusbar.StatusBarUtils;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.PageStatusView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.talteza.adapter.homepage.MessageTypeAdapter;
import com.talteza.common.BaseFragment;
import com.talteza.entity.eventbus.MQMessageBean;
import com.talteza.entity.input.MessageTypeInput;
import com.talteza.entity.response.MessageTypeResponse;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 消息中心：按消息类型列出分类和未读数，点击分类进入该类消息列表（MessageListActivity）。
 * 参数 "show_back_arrow" 为 true 时（单独页面打开）显示返回箭头。
 */
public class MessageFragment extends BaseFragment {
    private RecyclerView mTypeRv;
    private PageStatusView mPageStatusView;
    private MessageTypeAdapter mTypeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initView() {
        PAGE_NAME = "消息中心";
        View statusBar = mLayoutView.findViewById(R.id.tv_status_bar);
        StatusBarUtils.setStatusBarTextColor(getActivity(), true);
        StatusBarUtils.setStatusBarColor(getActivity(), statusBar, getResources().getColor(R.color.white));
        mTypeRv = mLayoutView.findViewById(R.id.rv_message_list);
        mTypeRv.setLayoutManager(new LinearLayoutManager(mContext));
        mTypeAdapter = new MessageTypeAdapter(mContext);
        mTypeRv.setAdapter(mTypeAdapter);
        mPageStatusView = mLayoutView.findViewById(R.id.page_status_view);
        mPageStatusView.setInfo(R.drawable.order_empty, R.string.str_no_message);
        mPageStatusView.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMessageType();
            }
        });
    }

    @Override
    public void initData() {
        CommonTitleBar titleBar = mLayoutView.findViewById(R.id.ctb_titlebar);
        titleBar.setTitle(getString(R.string.str_message_center));
        // 默认带返回箭头，只有单独页面打开（"show_back_arrow" 为 true）时才显示
        Bundle args = getArguments();
        titleBar.setLeftVisible(args != null && args.getBoolean("show_back_arrow", false));
    }

    /**
     * 每次回到页面都刷新，读过的消息不再计入未读数
     */
    @Override
    public void onResume() {
        super.onResume();
        getMessageType();
    }

    @Override
    public void onShow() {
        // 首次创建时 onShow 先于 initView 调用，此时还没有列表
        if (mTypeAdapter != null) {
            StatusBarUtils.setStatusBarTextColor(getActivity(), true);
            getMessageType();
        }
    }

    private void getMessageType() {
        MessageTypeInput input = new MessageTypeInput();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().HOMEPAGE_MESSAGE_TYPE_LIST, input, new IHttpCallBack<MessageTypeResponse>() {
            @Override
            public void onSuccess(MessageTypeResponse response) {
                boolean empty = response == null || LibListUtils.isListNullorEmpty(response.list);
                mPageStatusView.setVisibility(empty ? View.VISIBLE : View.GONE);
                mTypeRv.setVisibility(empty ? View.GONE : View.VISIBLE);
                mTypeAdapter.setData(empty ? null : response.list);
                getMQUnReadMsgNum();
            }

            @Override
            public void onFailed(String msg) {
                mPageStatusView.setVisibility(View.VISIBLE);
                mTypeRv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 客服（美洽）未读数加上各类消息未读数，通知首页底部的消息提示
     */
    private void getMQUnReadMsgNum() {
        MQManager.getInstance(mContext).getUnreadMessages(new OnGetMessageListCallback() {
            @Override
            public void onSuccess(List<MQMessage> list) {
                int msgCount = LibListUtils.isListNullorEmpty(list) ? 0 : list.size();
                mTypeAdapter.setMQUnreadMsgNum(msgCount, msgCount == 0 ? "" : list.get(msgCount - 1).getContent());
                EventBus.getDefault().post(new MQMessageBean(msgCount + mTypeAdapter.getUnReadMessageNum()));
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
