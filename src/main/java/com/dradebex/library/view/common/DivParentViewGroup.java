/*
 * A base RelativeLayout that, in its constructor, inflates the layout given by setLayout into
 * itself and then calls initView and initData, in that order. Subclasses must find their views in
 * initView before initData fills them. These hooks run during the superclass constructor, before
 * the subclass's own field initializers, so a value assigned in a hook to a field that has an
 * initializer gets overwritten.
 */
package com.dradebex.library.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 父类viewgroup，主要是为了在构造中加载布局以及初始化View和填充数据
 */
public abstract class DivParentViewGroup extends RelativeLayout implements View.OnClickListener {

    protected Context mContext;

    public DivParentViewGroup(Context context) {
        this(context, null);
    }

    public DivParentViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DivParentViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, setLayout(), this);

        initView();

        initData();
    }

    /**
     * 设置layout，在inflate第一个参数传入
     * @return 布局id
     */
    protected abstract int setLayout();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Empty default, so subclasses override it only if they register this as a click listener.
     */
    @Override
    public void onClick(View v) {
    }
}
