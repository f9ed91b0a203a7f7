/*
 * Fetches the remaining export count for a report, shows it and then asks for a name before
 * starting a PDF export. getData must run after the views are bound. It shows the dialog only on a
 * non-null response; on failure it shows a toast. Confirm closes the dialog when no exports
 * remain. It blocks with a prompt when the name is blank. Otherwise it opens the download screen
 * with the id and the trimmed name. A private shown flag follows show and dismiss, and isShowing
 * requires both it and the base class.
 */
package com.talteza.utils.DialogUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.dialog.LibAlertDialog;
import com.talteza.entity.input.IdInput;
import com.talteza.entity.response.ReportLeftNumResponse;
import com.talteza.ui.R;
import com.talteza.ui.xinban.DownLoadPdfActivity;
import com.talteza.utils.AppConfig;

public class ExportReportWithNameDialog extends LibAlertDialog {
    private TextView mLeftNumTv;
    private int mReportId;
    private boolean mIsShow = false;
    /**
     * This is the count from the last successful fetch. It stays 0 until then, which makes confirm
     * close the dialog.
     */
    private int mLeftNum;
    private EditText mNameEt;

    public ExportReportWithNameDialog(Context context) {
        super(context);
    }

    @Override
    public void setViewContent() {
        if (null == mCustomerView) {
            return;
        }
        mNameEt = (EditText) mCustomerView.findViewById(R.id.et_name);
        mLeftNumTv = (TextView) mCustomerView.findViewById(R.id.tv_left_num);
        TextView cancelTv = (TextView) mCustomerView.findViewById(R.id.tv_negative);
        TextView commitTv = (TextView) mCustomerView.findViewById(R.id.tv_positive);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count check comes before the name check, so with num 0 the dialog closes
                // even if the name field is empty.
                if (mLeftNum <= 0) {
                    dismiss();
                    return;
                }
                // Trimming makes whitespace-only input such as "  " count as empty, which keeps
                // the dialog open and shows the prompt.
                String name = mNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    LibToast.showToast(mContext, "请输入名称");
                    return;
                }
                Intent intent = new Intent(mContext, DownLoadPdfActivity.class);
                intent.putExtra("id", mReportId);
                // Both extras are set: "id" from getData and "name" from the trimmed input.
                intent.putExtra("name", name);
                mContext.startActivity(intent);
                dismiss();
            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_export_report_with_name;
    }

    @Override
    public FrameLayout.LayoutParams setLayoutParams() {
        return null;
    }

    @Override
    public void show() {
        mIsShow = true;
        super.show();
    }

    public void getData(int id) {
        // The id is kept before the request because only this field carries it to the confirm
        // handler.
        mReportId = id;
        IdInput input = new IdInput();
        input.id = id;
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().get(mContext, UrlConstant.getInstance().GET_REPORT_NUMBER, input, new IHttpCallBack<ReportLeftNumResponse>() {
            @Override
            public void onSuccess(ReportLeftNumResponse response) {
                // A null response leaves the dialog hidden with no toast, unlike onFailed.
                if (null == response) {
                    return;
                }
                mLeftNum = response.num;
                // Unlike the plain export dialog, no title is filled in; the user supplies the
                // name instead.
                mLeftNumTv.setText(response.numDesc);
                show();
            }

            @Override
            public void onFailed(String err) {
                LibToast.showToast(mContext, "获取信息失败");
            }
        });
    }

    @Override
    public void dismiss() {
        mIsShow = false;
        super.dismiss();
    }

    @Override
    public boolean isShowing() {
        boolean show = super.isShowing();
        return show && mIsShow;
    }
}
