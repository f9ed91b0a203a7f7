/*
 * Shows a local document inside an embedded TbsReaderView and lets the user share the same file.
 * initView builds the reader, or leaves mTbsReaderView null when construction throws
 * IllegalAccessError, then sets up the status bar and title bar. initData reads the "file_path"
 * extra into mFileUrl and, only when a reader exists, passes the file to displayFile. displayFile
 * prepares a temp directory, derives the type from the extension and opens the file. initData
 * expects initView to have run first, since it reads mTbsReaderView; the share button and
 * onDestroy use the same two fields.
 */
package com.talteza.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dradebex.library.LibUtils.common.LibLog;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.share.LibShare;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.tencent.smtt.sdk.TbsReaderView;
import com.talteza.common.BaseActivity;
import com.talteza.ui.R;

import java.io.File;

public class PDFViewerActivity extends BaseActivity {
    private View mStatusBar;
    private TbsReaderView mTbsReaderView;
    private String mFileUrl;

    @Override
    protected int setContentView() {
        return R.layout.activity_pdf_viewer;
    }

    @Override
    protected void initView() {
        try {
            // mTbsReaderListener is already assigned here because field initializers run when the
            // activity is constructed, before any lifecycle method.
            mTbsReaderView = new TbsReaderView(this, mTbsReaderListener);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.tb);
            relativeLayout.addView(mTbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (IllegalAccessError noReader) {
            // the served X5 SDK has no document reader: initData says the file can't be opened
            mTbsReaderView = null;
        }

        mStatusBar = findViewById(R.id.tv_status_bar);
        whiteStatusBar(mStatusBar);

        CommonTitleBar bar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        bar.setTitle("");
        bar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        bar.setBackgroundColor(getResources().getColor(R.color.white));
        bar.setRightModule(IconModuleBuilder.getInstance().setRightImageIcon(this, R.drawable.share_black).setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button does nothing until initData has stored a non-empty path; the
                // file's existence is not checked before sharing.
                if(TextUtils.isEmpty(mFileUrl)){
                    return;
                }
                LibShare.ShareFile(PDFViewerActivity.this,new File(mFileUrl));
            }
        }));
    }

    /**
     * Every reader callback action is ignored, so load progress and errors from the reader are not
     * reported.
     */
    private TbsReaderView.ReaderCallback mTbsReaderListener = new TbsReaderView.ReaderCallback() {
        @Override
        public void onCallBackAction(Integer integer, Object o, Object o1) {

        }
    };

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mFileUrl = intent.getStringExtra("file_path");
        // An empty or absent path, or no reader, only shows a toast; the reader stays empty.
        if(!TextUtils.isEmpty(mFileUrl) && mTbsReaderView != null){
            File file = new File(mFileUrl);
            displayFile(file);
        }else {
            LibToast.showToast(this,"文件打开失败");
        }
    }

    private void displayFile(File file){
        // 加载插件中的pdf文件
        if(file !=null && !TextUtils.isEmpty(file.toString())){
            String bsReaderTemp = "/storage/emulated/0/TbsReaderTemp";

            File bsReaderTempFile = new File(bsReaderTemp);
            // mkdir creates only the last path segment, so the parent must already exist; a
            // failure is only logged and opening still goes ahead.
            if (!bsReaderTempFile.exists()) {
                LibLog.d("准备创建/storage/emulated/0/TbsReaderTemp！！");
                boolean mkdir = bsReaderTempFile.mkdir();
                if (!mkdir) {
                    LibLog.e("创建/storage/emulated/0/TbsReaderTemp失败！！！！！");
                }
            }
            Bundle localBundle = new Bundle();
            LibLog.d(file.toString());
            localBundle.putString("filePath", file.toString());
            localBundle.putString("tempPath", Environment.getExternalStorageDirectory() + "/" + "TbsReaderTemp");
            // The file is opened only if preOpen accepts the derived type; when it refuses,
            // nothing is shown and no toast appears.
            boolean b = mTbsReaderView.preOpen(getFileType(file.toString()), false);
            if (b) {
                mTbsReaderView.openFile(localBundle);
            }
        }else {
            LibLog.e("文件路径无效！");
        }
    }
    /**
     * 获取文件类型
     */
    private String getFileType(String paramString) {
        // Returns the text after the last dot, e.g. "/docs/report.pdf" gives "pdf" and "a.tar.gz"
        // gives "gz"; a path with no dot, or one ending in a dot, gives "".
        String str = "";
        if(TextUtils.isEmpty(paramString)){
            LibLog.d("paramString---->null");
            return str;
        }
        LibLog.d("paramString:"+paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            LibLog.d("i <= -1");
            return str;
        }
        str = paramString.substring(i + 1);
        LibLog.d("paramString.substring(i + 1)------>"+str);
        return str;
    }
    @Override
    protected void onDestroy() {
        // mTbsReaderView is null when its construction failed in initView, so it is stopped only
        // if it exists.
        if (mTbsReaderView != null){
            mTbsReaderView.onStop();
        }

        super.onDestroy();
    }
}
