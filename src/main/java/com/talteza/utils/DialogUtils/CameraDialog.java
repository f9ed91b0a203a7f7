/*
 * A bottom-anchored dialog offering camera, album or cancel. A camera or album tap calls the
 * matching method of the optional CameraDialogListener and then dismisses the dialog; cancel only
 * dismisses. The listener can be set at any point before a tap, and without one a tap just closes
 * the dialog.
 */
package com.talteza.utils.DialogUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

public class CameraDialog extends LibAlertDialog implements View.OnClickListener {
    private CameraDialogListener mListener;

    @Override
    public void setViewContent() {
        // These handlers let onClick dispatch by view id; a click from a view with any other id
        // falls through the switch and does nothing.
        mCustomerView.findViewById(R.id.tv_camera).setOnClickListener(this);
        mCustomerView.findViewById(R.id.tv_album).setOnClickListener(this);
        mCustomerView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public CameraDialog(Context context) {
        super(context);
        setOutSideCancelAble(true);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_camera;
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        // The dialog is full width, wraps its content height and sits at the bottom. The 30 dp
        // side margins leave a width of the parent width minus 60 dp, converted to pixels by
        // dp2px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM );
        int margin = LibDensityUtils.dp2px(30);
        params.setMargins(margin, 0, margin, 0);
        return params;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_camera:
                // The listener runs before dismiss, so its work starts while the dialog is still
                // up.
                if (null != mListener) {
                    mListener.onCameraClickListener();
                }
                dismiss();
                break;
            case R.id.tv_album:
                if (null != mListener) {
                    mListener.onAlbumClickListener();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public void setCameraDialogListener(CameraDialogListener listener) {
        this.mListener = listener;
    }

    public interface CameraDialogListener {
        void onCameraClickListener();

        void onAlbumClickListener();
    }
}
