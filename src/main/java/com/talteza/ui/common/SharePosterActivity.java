/*
 * Loads a list of invitation posters from the server and shows them in an endlessly paging
 * carousel, each with a QR code laid over it, then shares the current poster as an image. loadData
 * fills mResponse, sizes the pager to the first poster's aspect ratio and computes mPerIns, which
 * BannerAdapter uses to place each QR overlay. onPageSelected keeps mCurrentPosition up to date. A
 * share tap picks the poster at that position modulo the list size and builds its content layout
 * off screen. It then downloads the full poster with Glide, draws the QR code on it with
 * compoundImage, renders the view to a bitmap and sends it through ShareAction. Sharing before
 * data has loaded does nothing.
 */
package com.talteza.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dradebex.library.LibUtils.LibBitmapUtils;
import com.dradebex.library.LibUtils.QRCodeUtil;
import com.dradebex.library.LibUtils.common.LibDensityUtils;
import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.LibUtils.common.SystemUtils;
import com.dradebex.library.LibUtils.http.IHttpCallBack;
import com.dradebex.library.LibUtils.http.LibHttp;
import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.LibUtils.url.UrlConstant;
import com.dradebex.library.entity.common.BaseInput;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.talteza.common.BaseActivity;
import com.talteza.entity.response.InviterPosterResponse;
import com.talteza.entity.response.ItemInviterPoster;
import com.talteza.ui.R;

import java.util.List;

public class SharePosterActivity extends BaseActivity implements View.OnClickListener {
    private CommonTitleBar mTitleBar;
    private ViewPager viewpager;
    private View mStatusBar;
    private SHARE_MEDIA mShareType;
    private InviterPosterResponse mResponse;
    private TextView mMainTitleTv;
    private TextView mSubTitleTv;

    /**
     * Ratio of on-screen pixels to poster pixels, set once in loadData; it stays 0 until then.
     */
    private double mPerIns;
    /**
     * QR bitmap built on the first page instantiation and then reused for every page.
     */
    private Bitmap mBitmap;
    /**
     * Raw pager position in the virtual 0..99999 range, not a list index; readers reduce it modulo
     * the list size.
     */
    private int mCurrentPosition;
    @Override
    protected int setContentView() {
        return R.layout.activity_share_poster;
    }

    @Override
    protected void initView() {

        mStatusBar = findViewById(R.id.tv_status_bar);
        super.whiteStatusBar(mStatusBar);

        mTitleBar = (CommonTitleBar) findViewById(R.id.ctb_titlebar);
        mTitleBar.setLeftModule(IconModuleBuilder.getInstance().getLeftBlackArrow(this));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));

        mMainTitleTv = (TextView) findViewById(R.id.tv_main_title);
        mSubTitleTv = (TextView) findViewById(R.id.tv_sub_title);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps three pages on each side alive, so neighbouring posters stay drawn beside the
        // current one.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setPageTransformer(true,new ScalePagerTransformer());
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        // Touches on the surrounding FrameLayout are forwarded to the pager, so swipes outside the
        // narrower pager still turn pages.
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return viewpager.dispatchTouchEvent(motionEvent);
            }
        });

        findViewById(R.id.tv_weixin).setOnClickListener(this);
        findViewById(R.id.tv_pengyouquan).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_weixin:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_pengyouquan:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    private void share(SHARE_MEDIA shareType){
        // Stored before the data check because the asynchronous Glide callback in layoutView reads
        // it later.
        mShareType = shareType;
        // 数据未加载成功时无法分享
        if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.list)){
            return;
        }
        // For example, position 10000 with three posters selects index 10000 % 3 = 1, the second
        // poster.
        ItemInviterPoster itemInviterPoster = mResponse.list.get(mCurrentPosition%mResponse.list.size());
        measureSize(itemInviterPoster);
    }

    private void loadData() {
        BaseInput baseInput = new BaseInput();
        LibHttp.getInstance().get(this, UrlConstant.getInstance().POSTER_DATA, baseInput, new IHttpCallBack<InviterPosterResponse>() {
            @Override
            public void onSuccess(InviterPosterResponse response) {
                mResponse = response;
                // An incomplete response is still kept in mResponse but leaves the titles and
                // pager untouched.
                if (mResponse == null || LibListUtils.isListNullorEmpty(mResponse.list) || TextUtils.isEmpty(mResponse.mUrl)){
                    return;
                }
                mTitleBar.setTitle(mResponse.title);
                mMainTitleTv.setText(mResponse.mainTitle);
                mSubTitleTv.setText(mResponse.subTitle);

                ItemInviterPoster itemInviterPoster = mResponse.list.get(0);
                if (itemInviterPoster == null){
                    return;
                }

                // 控制viewpager宽高 保证图片宽高比展示完整
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewpager.getLayoutParams();
                // Example: a 1600px pager at density 3 loses 210px, giving 1390; a 750x1334 poster
                // then gets width 750*1390/1334 = 781 in integer math.
                layoutParams.height = viewpager.getHeight() - LibDensityUtils.dp2px(70);
                // Multiplying before dividing keeps integer precision; a bigHeight of 0 would
                // throw ArithmeticException.
                layoutParams.width = itemInviterPoster.bigWeight * layoutParams.height / itemInviterPoster.bigHeight;
                viewpager.setLayoutParams(layoutParams);

                // 设置百分比系数 按比例设置二维码位置和大小
                mPerIns = (double) (layoutParams.height  - LibDensityUtils.dp2px(8)* 2) / itemInviterPoster.bigHeight;

                BannerAdapter adapter = new BannerAdapter(SharePosterActivity.this,viewpager);
                adapter.setData(mResponse.list);
                viewpager.setAdapter(adapter);
                // Starting deep inside the 100000 virtual pages allows swiping in both directions;
                // the first poster shown is index 10000 % size.
                viewpager.setCurrentItem(10000);
            }

            @Override
            public void onFailed(String Message) {

            }
        });
    }

    public void measureSize(ItemInviterPoster itemInviterPoster){
        // A fresh copy of this activity's layout is inflated and never attached to the window, so
        // it must be measured and laid out by hand before it can be drawn.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_share_poster, null);
        view = view.findViewById(R.id.rl_content);
        WindowManager wm = this.getWindowManager();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height=displayMetrics.heightPixels;
        layoutView(view,width,height,itemInviterPoster);
    }

    public void layoutView(View v,int width, int height,ItemInviterPoster item) {

        // The first layout gives the view the screen size; measuring with an exact width and
        // at-most height, then laying out again, sizes it to its content so
        // LibBitmapUtils.getBitmapFromView has real dimensions.
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        v.measure(measuredWidth,measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        final ImageView imageView = (ImageView) v.findViewById(R.id.iv_test);
        // Sharing happens only inside this callback, once the poster image has loaded; if the load
        // never completes, nothing is shared.
        Glide.with(this).asBitmap().load(item.imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(compoundImage(resource,item));
                Bitmap bitmapFromView = LibBitmapUtils.getBitmapFromView(v);
                UMImage image = new UMImage(SharePosterActivity.this, bitmapFromView);
                // The shared image also serves as its own thumbnail.
                image.setThumb(image);//缩略图
                new ShareAction(SharePosterActivity.this)
                        .withMedia(image)
                        .setPlatform(mShareType)
                        .setCallback(shareListener)
                        .share();
            }
        });

    }

    /**
     * Pages over a virtual count of 100000 and maps each position onto the poster list by modulo.
     * It also acts as the pager's page-change listener, so it can track the selected position.
     */
    public class BannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private Context mContext;
        private List<ItemInviterPoster> dataList;

        public BannerAdapter(Context context, ViewPager viewPager) {
            this.mContext = context;
            // Earlier listeners are removed first, so a previous adapter attached to the same
            // pager stops updating mCurrentPosition.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(this);
        }

        public void setData(List<ItemInviterPoster> list) {
            this.dataList = list;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return 100000;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // dataList must be non-empty here; loadData attaches the adapter only after checking
            // that the list has items.
            ItemInviterPoster itemInviterPoster = dataList.get(position%dataList.size());
            View viewItem = LayoutInflater.from(mContext).inflate(R.layout.view_poster_view_pager, null);
            viewItem.setTag(position);
            RelativeLayout content = (RelativeLayout) viewItem.findViewById(R.id.center);
            final ImageView imageView = (ImageView) viewItem.findViewById(R.id.iv_icon);
            final ImageView qrCode = (ImageView) viewItem.findViewById(R.id.iv_qrcode);

            // 根据系数计算二维码位置和大小
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qrCode.getLayoutParams();
            // Poster-pixel geometry is scaled to the screen, e.g. small 200 and left 275 with
            // mPerIns 1.006 give a 201px square at 276px from the left.
            layoutParams.width = (int) (mPerIns*itemInviterPoster.small);
            layoutParams.height = layoutParams.width;
            layoutParams.leftMargin = (int) (mPerIns*itemInviterPoster.left);
            layoutParams.topMargin = (int) (mPerIns*itemInviterPoster.top);
            qrCode.setLayoutParams(layoutParams);

            if (mBitmap == null){
                // Generated at the first instantiated page's overlay size, then zoomed to that
                // poster's small value in poster pixels.
                mBitmap = QRCodeUtil.createQRCodeBitmap(mResponse.mUrl,
                        layoutParams.width,
                        layoutParams.height,
                        1);
                if (mBitmap!=null){
                    mBitmap = LibBitmapUtils.zoom(mBitmap,itemInviterPoster.small,itemInviterPoster.small);
                }
            }
            qrCode.setImageBitmap(mBitmap);
            LibImage.getInstance().load(mContext, imageView, itemInviterPoster.imgUrl);
            container.addView(viewItem);
            return viewItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            
        }

        @Override
        public void onPageSelected(int i) {
            // This raw position is what share reduces modulo the list size.
            mCurrentPosition = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // On a share error, SystemUtils.isWxInstalled is called and its return value is not
            // used.
            SystemUtils.isWxInstalled(SharePosterActivity.this);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Copying into an ARGB_8888 bitmap gives the Canvas a mutable target. The QR code is drawn at
     * the poster's own left/top and small size in poster pixels, without mPerIns, because the
     * full-size poster is used here. If QR generation returns null, the poster comes back without
     * a code.
     */
    public Bitmap compoundImage(Bitmap bitmap,ItemInviterPoster itemInviterPoster) {
        Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        int bitmapWidth = bitmap.getWidth();
        Bitmap qrBitmap = QRCodeUtil.createQRCodeBitmap(mResponse.mUrl,
                itemInviterPoster.small,
                itemInviterPoster.small,
                1);
        if (qrBitmap != null){
            qrBitmap = LibBitmapUtils.zoom(qrBitmap,itemInviterPoster.small,itemInviterPoster.small);
            canvas.drawBitmap(qrBitmap,itemInviterPoster.left,itemInviterPoster.top,paint);
        }

        canvas.save();
        canvas.restore();
        return bmp;
    }

    /**
     * Shrinks and fades pages as they move away from the centre; any page at least 0.1 page-widths
     * off centre is drawn at 0.9 scale and 0.7 alpha.
     */
    private static class ScalePagerTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.9f;
        private static final float MIN_ALPHA = 0.7f;

        @Override
        public void transformPage(View view, float position) {
            if (position >= -1 || position <= 1) {
                float width = view.getWidth();
                float height = view.getHeight();
                // Example: position 0 gives scale 1 and alpha 1.0; position 0.05 gives scale 0.95
                // and alpha 0.7 + 0.5*0.3 = 0.85.
                float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = height * (1 - scale) / 2;
                float horzMargin = width * (1 - scale) / 2;
                view.setPivotY(0.5f * height);
                view.setPivotX(0.5f * width);
                if (position < 0) {
                    // Pulls side pages toward the centre, e.g. an 800x1400 page at scale 0.9 has
                    // horzMargin 40 and vertMargin 70, so it shifts by 40 - 35 = 5px, rightward on
                    // the left and leftward on the right.
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setAlpha(MIN_ALPHA +
                        (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            }
        }
    }
}
