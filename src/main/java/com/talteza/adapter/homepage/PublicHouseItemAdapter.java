/*
 * Drives the house-publishing screen as one RecyclerView list: a form header at position 0, then
 * one tile per chosen picture, then an add-picture tile while fewer than MAX_IMAGE pictures are
 * chosen. Pictures come in through addPic, either one at a time or as the full selection from the
 * album, and each new one is uploaded. The upload result writes the server path back into the
 * shared mUpLoadedImageList, and pictures dropped from that list have their server copy deleted.
 * The add tile opens a camera/album dialog, which asks for permissions and then starts the camera
 * or AlbumActivity for a result in the host Activity.
 */
package com.talteza.adapter.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.LibToast;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.permission.LibPermissionUtil;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.business.StringConstant;
import com.talteza.entity.input.DeleteImageInput;
import com.talteza.entity.input.PulishHouseInput;
import com.talteza.entity.model.PhotoEnty;
import com.talteza.entity.response.DeleteImageResponse;
import com.talteza.entity.response.UploadImageResponse;
import com.talteza.ui.R;
import com.talteza.ui.common.AlbumActivity;
import com.talteza.utils.DialogUtils.CameraDialog;
import com.talteza.utils.threadpool.ZfAsyncTask;
import com.talteza.view.common.album.SelectPhotoAdapter;
import com.talteza.view.homepage.publishheader.PublicHouseHeader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布房源
 */
public class PublicHouseItemAdapter extends RecyclerView.Adapter<PublicHouseItemAdapter.VH>
{
    /**
     * The span lookup in onAttachedToRecyclerView compares the view type against 0 directly, so
     * TYPE_HEADER must stay 0.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_PIC_SELECTED = 1;
    private final int TYPE_CHOOSE = 2;
    /**
     * Besides capping the tile count, this limit is sent to AlbumActivity as photo_max_num.
     */
    public static final int MAX_IMAGE = 6;   // 上传图片最大张数
    /**
     * These are request codes for startActivityForResult, so a result handler can tell a camera
     * result from an album result.
     */
    public static final int CAMERA_RESULT = 1001;   //拍照
    public static final int PIC_RESULT = 1002;   //相册
    private ArrayList<SelectPhotoAdapter.SelectPhotoEntity> selectedPhotoList = null;
    private Context mContext;
    /**
     * The header is a single view instance created once, so its form state lives in this object
     * for the adapter's whole life.
     */
    private PublicHouseHeader mHeaderView;
    /**
     * Inflated once without a parent and reused for the add tile; at most one add tile is ever in
     * the list, so one instance is enough.
     */
    private View mChoosePic;
    private CameraDialog mDialog;
    /**
     * Holds the absolute path of the last photo file handed to the camera, and is empty until the
     * camera is first opened. It is public so code outside the adapter can read it when
     * CAMERA_RESULT comes back.
     */
    public String mCameraPath = "";
    /**
     * List order is display order, so entry i is shown at list position i + 1. An entry's
     * imageServerPath stays unset until its upload succeeds.
     */
    private List<PhotoEnty> mUpLoadedImageList;    //  已选图片及其服务器路径
    /**
     * Holds pictures newly added by addPic(List) that still need an upload; sendPhotoList empties
     * it.
     */
    private List<PhotoEnty> mTempAddCache;
    /**
     * The context must be an Activity, because the permission callbacks cast it to Activity to
     * start the camera and the album for a result.
     */
    public PublicHouseItemAdapter(Context context)
    {
        this.mContext = context;
        mUpLoadedImageList = new ArrayList<>();
        mTempAddCache = new ArrayList<>();
        mHeaderView = new PublicHouseHeader(mContext);
        mChoosePic = LayoutInflater.from(mContext).inflate(R.layout.view_item_publish_pic, null, false);
    }

    /**
     * Delegates data loading to the header view; the adapter itself holds no form data.
     */
    public void initHeader()
    {
        mHeaderView.getData();
    }

    /**
     * Returns whatever the header reports after filling input from its fields. Picture paths are
     * not part of this call; getSelectedImageList provides them.
     */
    public boolean setInputData(PulishHouseInput input)
    {
        return mHeaderView.setInputData(input);
    }


    /**
     * Adds one local picture by url. If an entry with the same url is already chosen, it shows a
     * toast and changes nothing. Otherwise it stores a fresh PhotoEnty holding only the url and
     * starts the upload right away.
     */
    public void addPic(PhotoEnty data)
    {
        if (data == null)
        {
            return;
        }
        String url = data.url;
        boolean found = false;

        for (PhotoEnty photo : mUpLoadedImageList)
        {
           if(url.equals(photo.url))
           {
               found = true;
               break;
           }
        }

        if(found)
        {
            LibToast.showToast(mContext,mContext.getString(R.string.str_image_added) );
            return;
        }

        PhotoEnty pic = new PhotoEnty();
        pic.url = data.url;
        mUpLoadedImageList.add(pic);
        upLoadImage( url );
        notifyDataSetChanged();
    }

    /**
     * Makes the selection match list, the full set returned from the album. Urls not yet chosen
     * are appended and queued for upload, and chosen entries whose url is absent from list are
     * removed. Example: chosen [a, b] and list [b, c] give [b, c]; c is uploaded and a's server
     * file is deleted if it had one. A null or empty list returns early and changes nothing.
     */
    public void addPic(List<PhotoEnty> list)
    {
        if(LibListUtils.isListNullorEmpty(list))
        {
            return;
        }

        boolean found;
        for (PhotoEnty fileList : list)
        {
            // Null entries are skipped here and in the removal check below, so they never add a
            // picture.
            if(fileList == null)
            {
               continue;
            }

            final String url = fileList.url;
            found = false;
            for (PhotoEnty photo : mUpLoadedImageList)
            {
                if(url.equals(photo.url))
                {
                    found =true;
                    break;
                }
            }

            if(!found)
            {
                PhotoEnty data = new PhotoEnty();
                data.url = url;
                mUpLoadedImageList.add(data);
                // The caller's own object is queued, not the copy; only its url is used for the
                // upload.
                mTempAddCache.add(fileList);
            }
        }

        // Removals are collected first and applied after the loop. Removing from
        // mUpLoadedImageList while iterating it with for-each would throw
        // ConcurrentModificationException.
        List<PhotoEnty> removedPhotos = new ArrayList<>();

        for (PhotoEnty fileList : mUpLoadedImageList)
        {
            if(fileList == null)
            {
                continue;
            }
            found = false;
            for (PhotoEnty photo : list)
            {
                if(photo == null)
                {
                    continue;
                }
                if(fileList.url.equals(photo.url))
                {
                    found =true;
                    break;
                }
            }

            if(!found)
            {
                removedPhotos.add(fileList);
            }

        }

        if(removedPhotos.size() > 0)
        {
            for(PhotoEnty photo:removedPhotos)
            {
                // For a picture whose upload has not finished, imageServerPath is still unset, so
                // its server file is deleted by the upload callback instead.
                if(!TextUtils.isEmpty(photo.imageServerPath))
                {
                    deleteImage(photo.imageServerPath);
                }
                mUpLoadedImageList.remove(photo);
            }
        }


        // The list is redrawn before the uploads start, and sendPhotoList runs the uploads off the
        // calling thread.
        notifyDataSetChanged();
        sendPhotoList();
    }

    // 返回已选图片的服务器路径
    public List<String> getSelectedImageList()
    {
        // Gives one path per non-null entry, in display order. An entry whose upload has not
        // succeeded adds its imageServerPath as it is, still unset.
        List<String> results = new ArrayList<>();
        for(PhotoEnty data:mUpLoadedImageList)
        {
            if(data == null)
            {
                continue;
            }
            results.add(data.imageServerPath);
        }
        return results;
    }
    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup,int viewType)
    {
        // The header and the add tile reuse their single prebuilt views; every other type inflates
        // a new picture tile.
        if (viewType == TYPE_HEADER)
        {
            return new VH(mHeaderView);
        }
        if (viewType == TYPE_CHOOSE)
        {
            return new VH(mChoosePic);
        }
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_publish_selected_pic, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position)
    {
        // The click only opens the dialog, which is created on the first tap and reused after
        // that.
        if (getItemViewType(position) == TYPE_CHOOSE)  // 选择图片的样式
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mDialog == null)
                    {
                        mDialog = new CameraDialog(mContext);
                        mDialog.setCameraDialogListener(mCameraListener);
                    }
                    mDialog.show();
                }
            });
        }
        if (getItemViewType(position) == TYPE_PIC_SELECTED)  // 有图
        {
            // Position 0 is the header, so picture position p shows entry p - 1.
            LibImage.getInstance().load(mContext,holder.imageView,mUpLoadedImageList.get(position - 1).url);
            // The position is stored in the tag and read at click time. After each removal,
            // notifyDataSetChanged rebinds every tile, which refreshes the tags.
            holder.mDeleteRl.setTag(position);
            holder.mDeleteRl.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // If the picture is already uploaded, its server copy is deleted too. If it is
                    // still uploading, it is only dropped here, and the upload callback deletes
                    // the saved file.
                    PhotoEnty photo = mUpLoadedImageList.get((Integer) view.getTag() - 1);
                    if(!TextUtils.isEmpty(photo.imageServerPath))
                    {
                        deleteImage(photo.imageServerPath);
                    }
                    mUpLoadedImageList.remove((Integer) view.getTag() - 1);
                    notifyDataSetChanged();
                }
            });
        }
    }

    // 0 是头布局, 1 到图片数量是已选图片, 其余是添加图片
    @Override
    public int getItemViewType(int position)
    {
        // With 2 pictures, 0 is the header, 1 and 2 are pictures and 3 is the add tile. If the
        // list is null, every position after 0 is the add tile.
        if (position == 0)// header
        {
            return TYPE_HEADER;
        }
        if(mUpLoadedImageList != null)
        {
            if(position <= mUpLoadedImageList.size())   //图片的长度
            {
                return TYPE_PIC_SELECTED;
            }
            else
            {
                return TYPE_CHOOSE;
            }
        }
        return TYPE_CHOOSE;
    }

    @Override
    public int getItemCount()
    {
        if(mUpLoadedImageList == null)
        {
            return 2; // 默认有 headview + 添加图标
        }
        // At MAX_IMAGE pictures or more, the add tile is dropped and the count is capped. With 6
        // pictures the positions run from 0 to 6; entries beyond MAX_IMAGE are not shown. Below
        // the cap, 2 pictures give 4 items.
        if(mUpLoadedImageList.size() >= MAX_IMAGE)
        {
            return MAX_IMAGE + 1;  // 加头布局
        }
        return mUpLoadedImageList.size() + 2; // 头布局+ 添加图标
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a grid needs span sizes: the header fills the whole row, and each picture or add
        // tile takes one cell. Any other layout manager is left unchanged.
        if ((layoutManager instanceof GridLayoutManager))
        {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                public int getSpanSize(int position)
                {
                    int viewType = getItemViewType(position);
                    if (viewType == 0)
                    {
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * The image and delete views are looked up only for picture tiles; for the header and the add
     * tile these fields stay null.
     */
    public class VH extends RecyclerView.ViewHolder
    {
         public ImageView imageView;
         public RelativeLayout mDeleteRl;

        public VH(View itemView)
        {
            super(itemView);
            if(itemView == mChoosePic)
            {
                return;
            }
            if(itemView == mHeaderView)
            {
                return;
            }
            imageView = (ImageView) itemView.findViewById(R.id.iv_pic);

            mDeleteRl = (RelativeLayout) itemView.findViewById(R.id.rl_delete_pic);
        }
    }

    /**
     * Both dialog choices go through a permission request first, and nothing is started until
     * access is granted.
     */
    private CameraDialog.CameraDialogListener mCameraListener = new CameraDialog.CameraDialogListener()
    {
        @Override
        public void onCameraClickListener()
        {
            getCameraPermission();
        }
        @Override
        public void onAlbumClickListener()
        {
            getWriteAndReadPermission();
        }
    };

    /**
     * Uploads the local file at imageUrl. The callbacks match the result back to the chosen
     * entries by url, because the list may change while the upload runs.
     */
    private void upLoadImage( final String imageUrl )
    {
        LibHttp.getInstance().upLoadImage(UrlConstant.getInstance().GET_UPLOAD_IMAGE, imageUrl, new IHttpCallBack<UploadImageResponse>()
        {
            @Override
            public void onSuccess(UploadImageResponse response)
            {
                // A null or unsuccessful response leaves the entry in the list with no server
                // path.
                if(response == null)
                {
                    return;
                }

                if(!response.success)
                {
                    return;
                }

                // The server echoes the uploaded local path in name. The first entry with that url
                // gets the saved path. If no entry matches, for example because it was removed
                // meanwhile, the saved file is deleted on the server.
                boolean matched = false;
                for(PhotoEnty data:mUpLoadedImageList)
                {
                   if(response.name.equals(data.url))
                   {
                       data.imageServerPath = response.savePath;
                       matched = true;
                       break;
                   }
                }
                if(!matched)
                {
                    deleteImage(response.savePath);
                }
            }

            // On failure the entry is dropped from the selection and nothing is retried.
            @Override
            public void onFailed(String msg)
            {
                // Only the first entry with that url is removed. The break right after the remove
                // also keeps the for-each iterator from running on after the list changed.
                for(PhotoEnty data:mUpLoadedImageList)
                {
                    if(imageUrl.equals(data.url))
                    {
                        mUpLoadedImageList.remove(data);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Asks the server to delete an uploaded file by its saved path, and leaves the local list
     * untouched. A non-empty msg in the reply is shown as a toast, and a failed request has no
     * visible effect.
     */
    private void deleteImage(String savePath)
    {
        DeleteImageInput input = new DeleteImageInput();
        input.savePath = savePath;

        LibHttp.getInstance().post(mContext, UrlConstant.getInstance().GET_DELETE_IMAGE, input, new IHttpCallBack<DeleteImageResponse>()
        {
            @Override
            public void onSuccess(DeleteImageResponse response)
            {
                if(response == null)
                {
                    return;
                }

                if(!TextUtils.isEmpty(response.msg))
                {
                    LibToast.showToast(mContext, response.msg);
                }
            }

            @Override
            public void onFailed(String msg)
            {

            }
        });

    }

    private void getCameraPermission()
    {
        // Requests camera and storage access under request code 106. The context must be an
        // Activity, because the camera is started with startActivityForResult.
        LibPermissionUtil.requestPermissions(mContext, 106, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new LibPermissionUtil.OnPermissionListener()
                {
                    @Override
                    public void onPermissionGranted()
                    {
                        // The name is the current time in milliseconds plus a fixed suffix, so
                        // each capture gets a new file in StringConstant.path.
                        String fileName = System.currentTimeMillis() + "912.jpg";
                        String dirPath = StringConstant.path;
                        File dir = new File(dirPath);
                        if (!dir.exists()) {
                            // mkdir creates only the last folder, so the parent of
                            // StringConstant.path must already exist.
                            dir.mkdir();
                        }
                        File imageFile = new File(StringConstant.path, fileName);
                        mCameraPath = StringConstant.path + fileName;

                        // 获取图片所在的URI的方法
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // With EXTRA_OUTPUT the camera app saves the full image to this file,
                        // which is the file mCameraPath names.
                        Uri uri = Uri.fromFile(imageFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        ((Activity) mContext).startActivityForResult(intent, CAMERA_RESULT);
                    }
                    @Override
                    public void onPermissionDenied()
                    {
                    }
                });
    }

    private void getWriteAndReadPermission()
    {
        // Requests storage access under request code 104, then opens AlbumActivity with the
        // current selection as selected_photos and MAX_IMAGE as photo_max_num.
        LibPermissionUtil.requestPermissions(mContext, 104, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new LibPermissionUtil.OnPermissionListener()
                {
                    @Override
                    public void onPermissionGranted()
                    {
                        Intent selectPhotoIntent = new Intent(mContext, AlbumActivity.class);
                        // The list created in the constructor is an ArrayList, which is
                        // Serializable, so this cast succeeds.
                        selectPhotoIntent.putExtra("selected_photos", (Serializable) mUpLoadedImageList);
                        selectPhotoIntent.putExtra("photo_max_num", MAX_IMAGE);
                        ((Activity) mContext).startActivityForResult(selectPhotoIntent, PIC_RESULT);
                    }

                    @Override
                    public void onPermissionDenied()
                    {
                    }
                });
    }

    /**
     * Uploads every picture queued by addPic(List) from a ZfAsyncTask background task, making one
     * upload call per picture in queue order.
     */
    private void sendPhotoList()
    {
        // Taken and cleared here so a later addPic(List) does not upload the same pictures again.
        final List<PhotoEnty> pending = new ArrayList<>(mTempAddCache);
        mTempAddCache.clear();
        new ZfAsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... voids)
            {
                for(PhotoEnty temp:pending)
                {
                    upLoadImage(temp.url);
                }
                return null;
            }
        } .execute();
    }
}
