/*
 * A small drop-down menu with two toggle entries, shown under an anchor view and right-aligned to
 * it. Each tap flips that entry's boolean, calls the matching pair of listener methods, changes
 * the label to the next action, and closes the menu. The two flags live on the instance, so the
 * toggle state carries over to the next show. Both show and dismiss set the activity window's
 * alpha to 1.
 */
package com.talteza.view.popupwindow.bottom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talteza.ui.R;

public class MessageTipsPopup implements View.OnClickListener{
    private PopupWindow mPopupWindow;
    private TextView mOneTv,mTwoTv;
    private Activity mContext;
    private OnClickItemListener mListener;
    private View mView;
    /**
     * When mEditSwitch is false, the next tap on the first entry starts editing. When mReadSwitch
     * is false, the next tap on the second entry filters to unread.
     */
    private boolean mEditSwitch = false,mReadSwitch = false;
    public MessageTipsPopup(Activity context) {
        mContext= context;
        mView = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_message_list, null);
        mOneTv = mView.findViewById(R.id.tv1);
        mTwoTv = mView.findViewById(R.id.tv2);
        initPopupwindow(mView);
        mOneTv.setOnClickListener(this);
        mTwoTv.setOnClickListener(this);
    }

    private void initPopupwindow(View view) {
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new poponDismissListener());
    }

    public void show(View view) {
        // The int 0x000000 has alpha 0, so this background is fully transparent. Being non-null,
        // it still lets outside taps dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0x000000);
        mPopupWindow.setBackgroundDrawable(dw);

        // Measures with UNSPECIFIED to get the popup's natural width before it is shown. The x
        // offset -popupWidth + anchorWidth lines up the right edges. For example, a 300-px popup
        // under a 100-px anchor shifts 200 px left.
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopupWindow.showAsDropDown(view, -mView.getMeasuredWidth()+view.getWidth(), 0);
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 1f;
        mContext.getWindow().setAttributes(lp);
    }

    public void setData() {
    }

    @Override
    public void onClick(View v) {
        // With no listener, a tap does nothing: the flags and labels do not change and the popup
        // stays open.
        if(mListener == null){
            return;
        }

        // Each branch flips its flag before calling the listener, so the label always names the
        // action the next tap will take.
        int id = v.getId();
        if (id == R.id.tv1) {
            if(!mEditSwitch) {
                mEditSwitch = true;
                mListener.onEdit();
                mOneTv.setText("取消编辑");
            }else{
                mEditSwitch = false;
                mListener.onCancelEdit();
                mOneTv.setText("编辑消息");
            }
        } else if (id == R.id.tv2) {
            if(!mReadSwitch) {
                mReadSwitch = true;
                mListener.onNotRead();
                mTwoTv.setText("查看全部");
            }else{
                mReadSwitch = false;
                mListener.onAllMsg();
                mTwoTv.setText("只看未读");
            }
        }
        mPopupWindow.dismiss();
    }

    public void setOnclickListener(OnClickItemListener listener) {
        this.mListener = listener;
    }

    public interface OnClickItemListener {
        void onEdit();
        void onCancelEdit();
        void onNotRead();
        void onAllMsg();
    }

    /**
     * Restores full window opacity on every dismissal, whether from an item tap or an outside
     * touch.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp=mContext.getWindow().getAttributes();
            lp.alpha=1f;
            mContext.getWindow().setAttributes(lp);
        }
    }
}
