/*
 * Shows a consent dialog whose sentence contains two tappable agreement titles, and reports the
 * user's choices through OnDialog8ClickListener. setViewContent builds the text with
 * setStringBuilder, which gives each title a MyClickableSpan carrying index 0 or 1. A tap on a
 * title calls onXieYiClick with that index. Agree notifies the listener and then dismisses, while
 * disagree only notifies and leaves the dialog open.
 */
package com.talteza.view.popupwindow.fixinfo;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

public class FixInfoDialogType8 extends LibAlertDialog {
    /**
     * May be null; every click handler checks it before calling it.
     */
    private OnDialog8ClickListener mListener;

    public FixInfoDialogType8(Context context) {
        super(context);
    }

    public int setLayoutId() {
        return R.layout.dialog_fix_info_type8;
    }

    public FrameLayout.LayoutParams setLayoutParams() {
        return null;
    }

    public void setViewContent() {
        if (null == this.mCustomerView) {
            return;
        }
        TextView tvText = (TextView) this.mCustomerView.findViewById(R.id.tv_text);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("选择【同意】即表示充分阅读、理解并接受示例平台");
        // The preamble is 23 characters, so the first title spans 23 to 29. After the
        // one-character joiner, the second title spans 30 to 36.
        int index = style.length();
        style.append("《用户协议》");
        setStringBuilder(style, index, style.length(), 0);
        style.append("与");
        index = style.length();
        style.append("《隐私协议》");
        setStringBuilder(style, index, style.length(), 1);
        // Without LinkMovementMethod, taps are not passed to ClickableSpan, so the titles would
        // never call onXieYiClick.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        tvText.setText(style);
        this.mCustomerView.findViewById(R.id.tv_negative).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (null != FixInfoDialogType8.this.mListener) {
                    FixInfoDialogType8.this.mListener.onDisgreeClick();
                }
            }
        });
        // The listener runs before dismiss, while the dialog is still showing.
        this.mCustomerView.findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (null != FixInfoDialogType8.this.mListener) {
                    FixInfoDialogType8.this.mListener.onAgreeClick();
                }
                FixInfoDialogType8.this.dismiss();
            }
        });
    }

    /**
     * Spans the half-open range from index to lenth. position is stored in the click span and
     * returned unchanged through onXieYiClick.
     */
    public void setStringBuilder(SpannableStringBuilder style, int index, int lenth, int position) {
        // Exclusive at both ends, so text appended right after the range does not pick up the
        // link. lenth is the exclusive end offset.
        style.setSpan(new MyClickableSpan(position), index, lenth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#fed243")), index, lenth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new NoUnderlineSpan(), index, lenth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void show() {
        super.show();
    }

    public void dismiss() {
        super.dismiss();
    }

    public boolean isShowing() {
        return super.isShowing();
    }

    public void setOnDialog8ClickListener(OnDialog8ClickListener listener) {
        this.mListener = listener;
    }

    public interface OnDialog8ClickListener {
        void onAgreeClick();

        void onDisgreeClick();

        void onXieYiClick(int i);
    }

    /**
     * Keeps the UnderlineSpan type but clears the underline flag when drawing.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        public void updateDrawState(TextPaint paint) {
            paint.setUnderlineText(false);
        }
    }

    class MyClickableSpan extends ClickableSpan {
        private int position;

        public MyClickableSpan(int position) {
            this.position = position;
        }

        /**
         * Makes the tap highlight transparent before reporting the title index.
         */
        public void onClick(View widget) {
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(FixInfoDialogType8.this.mContext.getResources().getColor(android.R.color.transparent));
            }
            if (FixInfoDialogType8.this.mListener != null) {
                FixInfoDialogType8.this.mListener.onXieYiClick(this.position);
            }
        }

        public void updateDrawState(TextPaint ds) {
            // The base call applies the default link color and underline. The lines after it
            // replace the color with color_fed243 and turn the underline off.
            super.updateDrawState(ds);
            ds.setColor(FixInfoDialogType8.this.mContext.getResources().getColor(R.color.color_fed243));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }
}
