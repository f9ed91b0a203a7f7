/*
 * Base for fragments. onCreateView inflates getLayoutId() once and reuses that view afterwards.
 * onActivityCreated then runs onShow, initView and initData in that order. Page tracking happens
 * only when the stored privacy flag is true, and it follows one of two modes chosen by the
 * is_pager_adapter argument, which defaults to true: pager pages report through
 * setUserVisibleHint, while other fragments report at creation and in onHiddenChanged. onDestroy
 * reports the page end under the same flag.
 */
package com.talteza.common;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.store.LibPreference;
import com.talteza.utils.taUtils.TaUtils;

import java.util.Map;

public abstract class BaseFragment extends Fragment {


    protected View mLayoutView;
    protected String PAGE_NAME = "";

    protected Context mContext;


    private boolean mIsPagerAdapter = true;
    private boolean mBackCancelable = true;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On reuse the cached view is detached from its old parent first, because a view with a
        // parent cannot be added to the new container.
        if (mLayoutView == null) {
            mLayoutView = inflater.inflate(getLayoutId(), container, false);
        } else {
            ViewGroup parent = (ViewGroup) mLayoutView.getParent();
            if (parent != null)
                parent.removeView(mLayoutView);
        }
        return mLayoutView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is set only here, so it is null before onActivityCreated.
        mContext = getContext();
        onShow();
        initView();
        initData();
        // The pager-mode argument is read after initView and initData, so those two hooks still
        // see the default true.
        if (getArguments() != null) {
            mIsPagerAdapter = getArguments().getBoolean("is_pager_adapter", true);
        }
        if (!mIsPagerAdapter && isPrivateClick()) {
            // Fragments outside a pager record their page start here; later visibility changes
            // come through onHiddenChanged.
            TaUtils.PageTa(getContext(), PAGE_NAME, true);
        }
        LibLog.d("current fragment name : " + getClass().getName());
        // Once created, a fragment that is visible records its page view at this point; a pager's
        // offscreen page keeps its hint and records when it is selected.
        if (getUserVisibleHint())
            setUserVisibleHint(true);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    protected void taPage(Map<String, String> args) {

        if (isPrivateClick()) {
            TaUtils.PageTa(getContext(), TaUtils.BuildPageTaParam((String) LibPreference.get("912_common_data", "key_ta_from_page", ""), PAGE_NAME, args));
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!mIsPagerAdapter && isPrivateClick()) {
            TaUtils.PageTa(getContext(), PAGE_NAME, !hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mIsPagerAdapter && isPrivateClick()) {
            TaUtils.PageTa(getContext(), PAGE_NAME, isVisibleToUser);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isPrivateClick()) {
            TaUtils.PageTa(getContext(), PAGE_NAME, false);
        }
    }

    /**
     * Returns false, meaning the key is unhandled, unless a subclass overrides it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onShow() {

    }

    /**
     * Same stored flag as BaseActivity, with false as the default argument.
     */
    protected Boolean isPrivateClick() {
        Boolean isPrivate = (Boolean) LibPreference.get("912_is_private", "key_is_private", false);
        return isPrivate;
    }

}
