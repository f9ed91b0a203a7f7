/*
 * Fragment base with layout id 0 and empty hooks; startFilter does nothing unless overridden.
 */
package com.talteza.common;

public class FilterBaseFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    public void startFilter() {

    }

}
