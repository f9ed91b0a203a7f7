/*
 * Shows a dialog-style overlay by adding an inflated view tree to the Activity's content view, not
 * by opening a separate window. The constructor inflates the backdrop layout, sizes the content
 * container, inflates the subclass layout into it, and then calls setViewContent. show attaches
 * the backdrop and dismiss detaches it. The in and out animations are only loaded by init(); until
 * then both calls act immediately.
 */
package com.dradebex.library.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.dradebex.library.R;

public abstract class LibAlertDialog {
    protected Context mContext;
    private LayoutInflater mLayoutInflater;
    private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

    protected boolean mOutsideCancelable = false;
    private int gravity = Gravity.CENTER;

    /**
     * 容器，添加对话框到decorView上
     */
    private ViewGroup decorView;
    /**
     * 根布局
     */
    private ViewGroup rootView;
    /**
     * 内容容器
     */
    private ViewGroup contentContainer;
    /**
     * 头布局
     */
    private ViewGroup loAlertHeader;

    protected ViewGroup mCustomerView;

    /**
     * The context must be an Activity, or the cast below fails.
     */
    public LibAlertDialog(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // A negative setParentLayout result selects the default layout_alertview. This is a
        // subclass hook called during construction.
        rootView = (ViewGroup) mLayoutInflater.inflate(setParentLayout() < 0 ? R.layout.layout_alertview : setParentLayout(), decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setOnClickListener(new View.OnClickListener() {//接收此事件就不会再传给下层
            @Override
            public void onClick(View view) {
                // When outside taps are not cancelable, the backdrop still consumes the click, so
                // views underneath never receive it.
                if (!mOutsideCancelable) return;
                dismiss();
            }
        });

        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        FrameLayout.LayoutParams params = setLayoutParams();
        // Default placement: centered, with margin w on the left and right and 2w on the top and
        // bottom.
        if (params == null) {
            this.params.gravity = Gravity.CENTER;
            int w = mContext.getResources().getDimensionPixelSize(R.dimen.margin_alert_left_right);
            this.params.setMargins(w, w * 2, w, w * 2);
        } else this.params = params;
        contentContainer.setLayoutParams(this.params);

        gravity = Gravity.CENTER;
        // Because inflate is given a root, it attaches the layout and returns that root.
        // mCustomerView is therefore the content container itself.
        mCustomerView = (ViewGroup) mLayoutInflater.inflate(setLayoutId(), contentContainer);
        // This runs inside the base constructor, before any subclass field initializers have run.
        setViewContent();
    }

    public void setOutSideCancelAble(boolean cancelAble) {
        this.mOutsideCancelable = cancelAble;
    }

    /**
     * Animations depend on gravity, which the shown code always sets to CENTER.
     */
    protected void init() {
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
    }

    public ViewGroup getDecorView() {
        return decorView;
    }


    private boolean isDismissing;

    /**
     * 进入动画
     */
    private Animation inAnim;

    /**
     * 退出动画
     */
    private Animation outAnim;


    /**
     * 添加到根布局
     */
    private void onAttached(View root) {
        decorView.addView(root);
        if (inAnim != null) contentContainer.startAnimation(inAnim);
    }


    /**
     * 视图展示到页面
     */
    public void show() {
        // Prevents adding the same root view to the content view twice.
        if (isShowing()) return;
        onAttached(rootView);
    }

    /**
     * 判断当前AlertView是否显示
     */
    public boolean isShowing() {
        // Only this dialog's own root view attached to the content view counts.
        return rootView.getParent() == decorView;
    }

    /**
     * 隐藏视图，并移除视图
     */
    public void dismiss() {
        if (isDismissing) return;
        // With an out animation, the view is removed in a posted runnable after the animation
        // ends, not immediately.
        if (outAnim != null) {
            outAnim.setAnimationListener(new Animation.AnimationListener() {//回收动画
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    decorView.post(new Runnable() {
                        @Override
                        public void run() {
                            decorView.removeView(rootView);
                            isDismissing = false;
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });
            contentContainer.startAnimation(outAnim);
        } else {
            decorView.removeView(rootView);
            isDismissing = false;
        }

    }

    /**
     * 获取展开动画
     */
    private Animation getInAnimation() {
        int res = AlertAnimateUtil.getAnimationResource(this.gravity, true);
        return AnimationUtils.loadAnimation(this.mContext, res);
    }

    /**
     * 获取退出动画
     */
    private Animation getOutAnimation() {
        int res = AlertAnimateUtil.getAnimationResource(this.gravity, false);
        return AnimationUtils.loadAnimation(this.mContext, res);
    }


    /**
     * Any view given this listener dismisses the dialog when clicked.
     */
    class OnTextClickListener implements View.OnClickListener {
        private int position;

        public OnTextClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
           dismiss();
        }
    }

    public abstract int setLayoutId();

    public abstract FrameLayout.LayoutParams setLayoutParams();

    public abstract void setViewContent();

    /**
     * Any negative value keeps the base class's default backdrop layout.
     */
    public int setParentLayout() {
        return -1;
    }
}
