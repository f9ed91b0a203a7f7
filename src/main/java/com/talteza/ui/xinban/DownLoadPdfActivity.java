/*
 * Shows a report as a PDF: it takes a download link from the intent or asks the server for one by
 * report id, downloads the file into a folder named 912 on external storage, and hands it to the
 * PDF viewer screen. initData runs only after storage permission is granted and chooses the path.
 * While the server request is pending, runnable advances a timed progress value through
 * mCounthandler. DownPdf streams the file on a background thread and reports real percentages, and
 * its first update cancels the timed progress. Once a file is on disk, canOpenFile decides between
 * openFile and PDFViewerActivity, and the activity finishes after starting the viewer.
 */
package com.talteza.ui.xinban;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradebex.library.LibUtils.MHandler;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.file.LibFileUtil;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.permission.LibPermissionUtil;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.GetReportPdfUrlInput;
import com.talteza.entity.response.ReportUrlResponse;
import com.talteza.ui.R;
import com.talteza.ui.common.PDFViewerActivity;
import com.talteza.utils.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadPdfActivity extends BaseActivity {

    private View mStatusBar;
    private int mReportId;
    private String mPdfName;
    private ProgressBar mProgressBar;
    /**
     * Downloads are keyed only by the last segment of the URL, so two reports whose links end in
     * the same name share one file here.
     */
    private String mFileDir = Environment.getExternalStorageDirectory() + File.separator +"912"+File.separator;
    private String mFileName;
    private TextView mProgressTv;
    private RelativeLayout mProgressRl;
    private CountHandler mCounthandler;
    /**
     * Tick counter for runnable; it starts at 1, and the timed progress stops once it reaches 19.
     */
    private int mCountNum = 1;

    @Override
    protected void initView() {
        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);
        CommonTitleBar commonTitleBar = findViewById(R.id.ctb_titlebar);
        commonTitleBar.setTitle("我的报告");
        commonTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        commonTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mProgressBar = findViewById(R.id.pb_progressbar);
        mProgressTv = findViewById(R.id.tv_progress);
        mProgressRl = findViewById(R.id.rl_progress);
    }

    @Override
    protected void initData() {
        LibPermissionUtil.requestPermissions(this, 104,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new LibPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // An 'id' extra that is absent defaults to 0, which is treated below as
                        // having no report.
                        mReportId = getIntent().getIntExtra("id", 0);
                        mPdfName = getIntent().getStringExtra("name");
                        String url = getIntent().getStringExtra("file_path");
                        mCounthandler = new CountHandler(DownLoadPdfActivity.this);
                        // A ready link in 'file_path' takes priority over the report id; the id is
                        // used only when no link was passed.
                        if (!TextUtils.isEmpty(url)) {
                            // The file name is the last path segment, so a link ending in
                            // '/a/r12.pdf' gives 'r12.pdf'.
                            String[] strings = url.split("/");
                            if (url.endsWith(".pdf") && strings.length != 0) {
                                mFileName = strings[strings.length - 1];
                                String filePath = mFileDir + mFileName;
                                File file = new File(filePath);
                                // An earlier download with the same name is reused without
                                // touching the network, and the bar is set to full at once.
                                if (file.exists()) {
                                    mProgressBar.setProgress(100);
                                    mProgressTv.setText(100 + "%");
                                    canOpenFile(file.getAbsolutePath(), new ValueCallback<Boolean>() {
                                        @Override
                                        public void onReceiveValue(Boolean aBoolean) {
                                            if (!aBoolean) {
                                                openFile(file);
                                            } else {
                                                Intent intent = new Intent(DownLoadPdfActivity.this, PDFViewerActivity.class);
                                                intent.putExtra("file_path", filePath);
                                                startActivity(intent);
                                                finish();
                                            }

                                        }
                                    });

                                } else {
                                    // Downloads straight from the passed link; the timed progress
                                    // is not started on this path, so the bar moves only with real
                                    // download progress.
                                    downLoadFile(url, mFileName);
                                }
                            } else {
                                LibToast.showToast(DownLoadPdfActivity.this, "报告生成失败");
                            }

                        } else if (mReportId == 0) {
                            LibToast.showToast(DownLoadPdfActivity.this, "获取报告失败");
                        } else if (!LibFileUtil.isSDCardState()) {
                            LibToast.showToast(DownLoadPdfActivity.this, "没有检测到SD卡");
                        } else {
                            //开始计数
                            mCounthandler.post(runnable);
                            // The timed progress keeps running until getReportUrl's callback or
                            // the first download chunk removes it.
                            getReportUrl();
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        // Denial only shows a toast; the screen stays open with nothing loaded.
                        LibToast.showToast(DownLoadPdfActivity.this, "请开启读写权限");

                    }
                });


    }

    /**
     * Asks the X5 SDK whether its reader opens the file. The served SDK has no document reader and
     * throws instead of answering; the viewer screen then says that the file can't be opened.
     */
    private void canOpenFile(String path, ValueCallback<Boolean> callback) {
        try {
            QbSdk.canOpenFile(this, path, callback);
        } catch (IllegalAccessError noReader) {
            // Answering true sends the caller to PDFViewerActivity, the same branch that a
            // positive answer from the SDK takes.
            callback.onReceiveValue(true);
        }
    }

    private void openFile(File file) {
        // TBS file reader parameters
        HashMap<String,String> params = new HashMap<>();

        params.put("local", "true");
        params.put("entryId","2");
        params.put("allowAutoDestory", "true");

        JSONObject params2 = new JSONObject();
        try {
            params2.put("pkgName", getApplication().getPackageName());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        params.put("menuData", params2.toString());
        QbSdk.getMiniQBVersion(this);
    }

    /**
     * Each call starts a new DownPdf; AsyncTask runs doInBackground off the main thread and
     * delivers progress and the result on the main thread.
     */
    private void downLoadFile(String url, String fileName) {
        DownPdf downPdf = new DownPdf();
        downPdf.execute(url, fileName);
    }

    /**
     * Takes the link and the target file name as its two string parameters, publishes whole-number
     * percentages and returns whether the file was written completely.
     */
    private class DownPdf extends AsyncTask<String, Integer, Boolean> {

        /**
         * Set on the background thread in doInBackground and read in onPostExecute to locate the
         * written file.
         */
        private String mFilePath;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isSuccess = false;
            // With no parameters nothing is fetched, and the task reports failure.
            if (params != null && params.length > 0) {
                String link = params[0];
                URL url;
                InputStream input = null;
                int alreadySumRead;
                float totalFileSize;
                OutputStream output = null;
                try {
                    url = new URL(link);
                    URLConnection connection = url.openConnection();
                    input = connection.getInputStream();
                    // Content length is -1 when the server does not send it; it is kept as a float
                    // so the percentage below uses floating-point division.
                    totalFileSize = connection.getContentLength();
                    alreadySumRead = 0;
                    mFilePath = mFileDir + params[1];
                    File file = new File(mFileDir);
                    if (!file.exists()) {
                        // mkdirs creates the folder and any missing parents; its result is not
                        // checked, so a failure surfaces as an IOException when the output stream
                        // is opened.
                        file.mkdirs();
                    }
                    File newFile = new File(mFilePath);
                    // A leftover file of the same name is removed first; if it cannot be deleted,
                    // the task returns false before any download is written.
                    if (newFile.exists()) {
                        if (!newFile.delete()) {
                            return false;
                        }
                    }
                    byte[] data = new byte[1024];
                    int count;
                    output = new FileOutputStream(mFilePath);
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                        alreadySumRead += count;
                        // For example, after 512000 of 2048000 bytes the value is 25; with a
                        // length of -1 it turns negative, and onProgressUpdate ignores it.
                        publishProgress((int) (alreadySumRead / totalFileSize * 100));
                    }
                    input.close();
                    output.close();
                    isSuccess = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    // The partial file is removed so that a truncated download is not later reused
                    // by the existence check in initData.
                    if (mFilePath != null) {
                        new File(mFilePath).delete();
                    }
                } finally {
                    // The streams are closed here as well, which covers the exception path; errors
                    // while closing are ignored.
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (IOException ignored) {
                    }
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
            return isSuccess;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The first real update stops the timed progress so that the two don't both drive the
            // bar; later removals find nothing to remove.
            mCounthandler.removeCallbacks(runnable);
            // An unknown length (-1) gives a negative percentage, which is not shown.
            if (values[0] < 0) {
                return;
            }
            mProgressBar.setProgress(values[0]);
            mProgressTv.setText(values[0] + "%");
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Only a complete download reaches the viewer; an IOException leaves isSuccess false
            // and a failure message is shown.
            if (aBoolean) {

                // Same decision as in initData: a false answer goes to openFile, and otherwise the
                // viewer opens and this screen finishes.
                canOpenFile(mFilePath, new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean aBoolean) {
                        Log.e("dsfdsdf","onReceiveValue__"+aBoolean);
                        if (!aBoolean) {
                            openFile(new File(mFilePath));
                        } else {
                            Intent intent = new Intent(DownLoadPdfActivity.this, PDFViewerActivity.class);
                            // This path is rebuilt from mFileName, which was set to the name
                            // passed to execute, so it matches mFilePath.
                            intent.putExtra("file_path", Environment.getExternalStorageDirectory() + File.separator+"912"+File.separator+ mFileName);
                            startActivity(intent);
                            finish();
                        }
                    }
                });


            } else {
                LibToast.showToast(DownLoadPdfActivity.this, "获取报告失败");
            }
        }
    }

    /**
     * Receives the activity through MHandler's constructor; here it serves to post runnable and to
     * cancel it.
     */
    private static class CountHandler extends MHandler<DownLoadPdfActivity> {

        public CountHandler(DownLoadPdfActivity owner) {
            super(owner);
        }

        @Override
        public void handle(DownLoadPdfActivity downLoadPdfActivity, Message msg) {
            if (downLoadPdfActivity != null && !downLoadPdfActivity.isFinishing()) {
            }
        }
    }


    /**
     * Posts the report id, title and session id to the export endpoint; the URL in the response is
     * then downloaded just as an intent link would be.
     */
    private void getReportUrl() {
        GetReportPdfUrlInput reportPdfUrlInput = new GetReportPdfUrlInput();
        reportPdfUrlInput.id = mReportId;
        reportPdfUrlInput.title = mPdfName;
        reportPdfUrlInput.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this,
                UrlConstant.getInstance().GET_EXPORT_REPORT, reportPdfUrlInput,
                new IHttpCallBack<ReportUrlResponse>() {
                    @Override
                    public void onSuccess(ReportUrlResponse data) {
                        // Only a non-empty URL ending in .pdf is accepted; anything else,
                        // including a null response, shows the generation-failed toast.
                        if (data != null && !TextUtils.isEmpty(data.url) && data.url.endsWith(".pdf")) {
                            String[] strings = data.url.split("/");
                            if (strings.length == 0) {
                                LibToast.showToast(DownLoadPdfActivity.this, "报告生成失败");
                                return;
                            }
                            mFileName = strings[strings.length - 1];
                            mCounthandler.removeCallbacks(runnable);
                            // The progress panel is made visible here, just before the download
                            // starts.
                            mProgressRl.setVisibility(View.VISIBLE);
                            downLoadFile(data.url, mFileName);
                        } else {
                            LibToast.showToast(DownLoadPdfActivity.this, "报告生成失败");
                        }

                    }

                    @Override
                    public void onFailed(String message) {
                        // A failed request only stops the timed progress, leaving the bar at its
                        // last value with no message from this callback.
                        mCounthandler.removeCallbacks(runnable);
                    }
                });
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the ticks, so the bar peaks at 95%.
            if (mCountNum >= 19) {
                return;
            }
            mCountNum = mCountNum + 1;
            // Reposting itself before the bar is updated keeps one tick per second until the limit
            // is reached.
            mCounthandler.postDelayed(this, 1000);
            // Each tick adds 5%: mCountNum 2 gives 10 and 19 gives 95; the first tick comes from
            // post without delay.
            int progress = mCountNum * 1000 / 200;
            mProgressBar.setProgress(progress);
            mProgressTv.setText(progress + "%");
        }
    };

    @Override
    protected void onDestroy() {
        if (mCounthandler != null) {
            // Cancelling pending ticks keeps runnable from touching the views after the activity
            // is destroyed.
            mCounthandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_download_pdf;
    }

}
