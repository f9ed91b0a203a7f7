/*
 * Shows a dialog with a QR code image and two buttons, close and follow. setViewContent finds the
 * three views in the inflated custom view, and setDialogData then fills the image and attaches
 * click listeners to them. setDialogData relies on setViewContent having already run.
 */
package com.talteza.view.xuanzhi;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.ui.R;

public class XuanZhiApplyDialog extends LibAlertDialog {

    private Context context;
    private ImageView ivQrcode;
    private TextView tvClose;
    private TextView tvFollowOfficialAccounts;

    public XuanZhiApplyDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_apply_success_layout;
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        return null;
    }

    @Override
    public void setViewContent() {
        // With no custom view the three fields stay null.
        if(mCustomerView==null) return;
        ivQrcode=mCustomerView.findViewById(R.id.iv_qrcode);
        tvClose=mCustomerView.findViewById(R.id.tv_close);
        tvFollowOfficialAccounts=mCustomerView.findViewById(R.id.tv_follow_official_accounts);

    }


    /**
     * A null listener leaves that button's current listener in place. Returning this allows
     * chaining, as in new XuanZhiApplyDialog(ctx).setDialogData(url, close, follow).
     */
    public XuanZhiApplyDialog setDialogData(String imgUrl, View.OnClickListener onCloseClickListener,View.OnClickListener onFollowClickListener){
        LibImage.getInstance().load(mContext, ivQrcode, imgUrl);
        if(onCloseClickListener!=null) tvClose.setOnClickListener(onCloseClickListener);
        if(onFollowClickListener!=null) tvFollowOfficialAccounts.setOnClickListener(onFollowClickListener);
        return this;
    }
}
