/*
 * Screen for publishing a house listing, where a four-column grid adapter holds both the listing
 * fields and the chosen photos. Photos come back through onActivityResult and are appended to the
 * adapter. Camera photos arrive via the file path the adapter recorded; album photos arrive as a
 * serialized list. commit asks the adapter to validate and fill the request, attaches the photos
 * and session id, and posts it. It moves to the success page when the server reports success.
 */
package com.talteza.ui.mainpage;

import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.talteza.adapter.homepage.PublicHouseItemAdapter;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.PulishHouseInput;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.entity.response.PublishHouseResponse;
import com.talteza.logic.album.AlbumLogic;
import com.talteza.ui.R;
import com.talteza.utils.AppConfig;

import java.io.File;
import java.util.List;

/***
 * 发布房源*/
public class PublishHouseActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar mTitleBar;
    private RecyclerView mHouseDetailRv;
    private PublicHouseItemAdapter mItemAdapter;
    private TextView mCommitTv;

    private void initTitle() {
        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.public_house));
    }

    @Override
    protected void initView() {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        initTitle();
        mHouseDetailRv = (RecyclerView) findViewById(R.id.rv_public_house);
        mCommitTv = (TextView) findViewById(R.id.tv_commit);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mItemAdapter = new PublicHouseItemAdapter(this);
        mHouseDetailRv.setLayoutManager(manager);
        mHouseDetailRv.setAdapter(mItemAdapter);
        mCommitTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Builds the adapter's initial rows once the grid is attached.
        mItemAdapter.initHeader();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                commit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks add nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 1001: camera, 1002: album
        if (requestCode == PublicHouseItemAdapter.CAMERA_RESULT) {
            // The camera branch does not read data, because the captured file sits at the path the
            // adapter stored before launching the camera. That file goes through
            // AlbumLogic.insertImage, and the returned path becomes the photo url.
            String path = AlbumLogic.insertImage(this, getContentResolver(), new File(mItemAdapter.mCameraPath), true);
            PhotoEnty photoEnty = new PhotoEnty();
            photoEnty.url = path;
            mItemAdapter.addPic(photoEnty);
            return;
        }
        // The album result needs the returned intent, which carries the selected photos under
        // album_selected_photos.
        if (null != data) {
            switch (requestCode) {
                case PublicHouseItemAdapter.PIC_RESULT:
                    List<PhotoEnty> photoEntys = (List<PhotoEnty>) data.getSerializableExtra("album_selected_photos");
                    mItemAdapter.addPic(photoEntys);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_public_house;
    }

    private void commit() {
        PulishHouseInput input = new PulishHouseInput();
        boolean valid = mItemAdapter.setInputData(input);
        // An invalid form stops here without sending anything.
        if (!valid) {
            return;
        }
        input.img = mItemAdapter.getSelectedImageList();
        input.sessionId = AppConfig.getSessionId();
        LibHttp.getInstance().post(this, UrlConstant.getInstance().GET_PUBLISH_HOUSE, input, new IHttpCallBack<PublishHouseResponse>() {
            @Override
            public void onSuccess(PublishHouseResponse result) {
                if (null == result) {
                    return;
                }
                // Any server message is shown whether or not the publish succeeded. A null result
                // shows nothing at all.
                if (!TextUtils.isEmpty(result.msg)) {
                    LibToast.showToast(PublishHouseActivity.this, result.msg);
                }
                if (result.success) {
                    Intent intent = new Intent(PublishHouseActivity.this, PublishHouseSuccessActivity.class);
                    intent.putExtra("success_title_name", getString(R.string.public_house));
                    intent.putExtra("success_desc_content", getString(R.string.str_delegate_success));
                    startActivity(intent);
                    // Finishing removes the form from the back stack, so Back from the success
                    // page does not return to it.
                    finish();
                }
            }

            @Override
            public void onFailed(String error) {
                LibToast.showToast(PublishHouseActivity.this, getString(R.string.str_send_later));
            }
        });

    }
}
