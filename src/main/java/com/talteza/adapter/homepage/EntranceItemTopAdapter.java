/*
 * The first-row counterpart of the entrance tiles. It binds titles, images, badges and optional
 * title colours, and routes every tap through one onClick using the entry stored in tag_first. A
 * tap records a tracking event, then opens the H5 url or dispatches on the type string. Two types
 * copy the map centre held in MyRelativeLayout.mCenterPointInfo into a new CenterPointInfo for the
 * target screen. Two publishing types send a user with no session id to a login screen instead.
 */
package com.talteza.adapter.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.imageload.LibImage;
import com.dradebex.library.business.StringConstant;
import com.talteza.entity.model.CenterPointInfo;
import com.talteza.entity.response.HomeMenu;
import com.talteza.ui.R;
import com.talteza.ui.group.GroupFilterActivity;
import com.talteza.ui.join.JoinFilterActivity;
import com.talteza.ui.login.QuickLoginActivity;
import com.talteza.ui.mainpage.OpenShopActivity;
import com.talteza.ui.mainpage.PublishHouseActivity;
import com.talteza.ui.mainpage.QAActivity;
import com.talteza.ui.map.MapSearchHouseActivity;
import com.talteza.ui.rentdirect.CutPriceActivity;
import com.talteza.ui.rentdirect.RentDirectActivity;
import com.talteza.ui.shangye.ShangYeFilterActivity;
import com.talteza.ui.xinban.AroundGepuFilterActivity;
import com.talteza.ui.xinban.RequestRentInfoActivity;
import com.talteza.utils.AppConfig;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.MyRelativeLayout;
import com.talteza.view.house.cutprice.CutDownPriceView;

import java.util.List;
import java.util.Map;

/**
 *     desc   : 第一排的入口适配器
 */
public class EntranceItemTopAdapter extends RecyclerView.Adapter<EntranceItemTopAdapter.VH> implements View.OnClickListener {

    private List<HomeMenu> mDataList;
    private Context mContext;
    private CutDownPriceView mCutDownPriceView;

    public EntranceItemTopAdapter(Context context) {
        mContext=context;
    }

    public void setData(List<HomeMenu> dataList) {
        mDataList=dataList;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_top_entrance, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(VH vh, int i) {
        final HomeMenu home= mDataList.get(i);
        vh.mTitleTv.setText(home.title);
        // onClick reads the entry back from this tag, so the tag is rewritten on every bind to
        // keep recycled tiles correct.
        vh.itemView.setTag(R.id.tag_first,home);
        vh.itemView.setTag(R.id.tag_second,vh.mImageIv);
        // The adapter itself is the listener for all tiles, so no object is created per bind.
        vh.itemView.setOnClickListener(this);
        // isNew is given to the image loader as the badge's image source, with 0 as the fallback
        // drawable id.
        LibImage.getInstance().load(mContext,vh.mTipsIv,home.isNew,0);
        LibImage.getInstance().load(mContext,vh.mImageIv,home.imgUrl, R.drawable.shangpu);
        // A colour Color.parseColor rejects is ignored, and the title keeps its default colour.
        vh.mTitleTv.setTextColor(vh.mDefaultTitleColors);
        // The default colours are restored on the line above first. A recycled tile would
        // otherwise keep the previous entry's skin colour when this one has none or an invalid
        // one.
        if(!TextUtils.isEmpty(home.skinColor)){
            try{
                vh.mTitleTv.setTextColor(Color.parseColor(home.skinColor));
            }catch (Exception ex){

            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList==null?0:mDataList.size();
    }

    @Override
    public void onClick(View v) {
        // A view that was not bound by this adapter has no tag, and its tap is ignored.
        final HomeMenu home= (HomeMenu) v.getTag(R.id.tag_first);
        if(home==null){
            return;
        }
        // The event uses the ta_id_a3 resource id and the first-row label, which separates these
        // taps from the second row's. It is recorded before navigation, even when nothing opens.
        Map<String,String> clearTaMap = TaClickUtils.getClearTaMap();
        clearTaMap.put("按钮名称",home.taString);
        TaClickUtils.ClickTa(mContext,mContext.getString(R.string.ta_id_a3),"top第一排点击",clearTaMap);
        String url=home.mUrl;
        // isH5 is checked before type. An empty url means the tap only records the event.
        if(home.isH5){
            if(!TextUtils.isEmpty(url)){
                JumpUtils.jumpX5H5Activity(mContext,url);
            }
            return;
        }

        // type must be non-null, because a switch on a null String throws NullPointerException.
        // Unknown types match no case and navigate nowhere.
        switch (home.type){
            case "cutPrice":
                Intent cutIntent=new Intent(mContext, CutPriceActivity.class);
                mContext.startActivity(cutIntent);
                break;
            case "business":
                // Only circleWidth, lat and lng are copied from the shared static centre. When
                // that centre is null, the new object keeps its default field values.
                CenterPointInfo businessInfo = new CenterPointInfo();
                if(null!= MyRelativeLayout.mCenterPointInfo){
                    businessInfo.circleWidth = MyRelativeLayout.mCenterPointInfo.circleWidth;
                    businessInfo.lat = MyRelativeLayout.mCenterPointInfo.lat;
                    businessInfo.lng = MyRelativeLayout.mCenterPointInfo.lng;
                }

                Intent businessIntent=new Intent(mContext, ShangYeFilterActivity.class);
                // fromPageId is set after putExtra yet still reaches the target. The extras Bundle
                // keeps the object reference until startActivity marshals it.
                businessIntent.putExtra("data",businessInfo);
                businessInfo.fromPageId=1;
                mContext.startActivity(businessIntent);
                break;
            case "zhuzhai":
                JumpUtils.JumpFilterPage(mContext, null,StringConstant.HouseType.HOUSE);
                break;
            case "xiezilou":
                JumpUtils.JumpFilterPage(mContext, null,StringConstant.HouseType.OFFICE);
                break;
            case "shangpu":
                // Same centre copy as business, but the target is AroundGepuFilterActivity.
                CenterPointInfo info = new CenterPointInfo();
                if(null!= MyRelativeLayout.mCenterPointInfo){
                    info.circleWidth = MyRelativeLayout.mCenterPointInfo.circleWidth;
                    info.lat = MyRelativeLayout.mCenterPointInfo.lat;
                    info.lng = MyRelativeLayout.mCenterPointInfo.lng;
                }
                Intent gepuIntent=new Intent(mContext, AroundGepuFilterActivity.class);
                gepuIntent.putExtra("data",info);
                info.fromPageId=1;
                mContext.startActivity(gepuIntent);
                break;
            case "work_shop":
                JumpUtils.JumpFilterPage(mContext, null,StringConstant.HouseType.STORAGE);
                break;
            case "park":
                JumpUtils.JumpFilterPage(mContext, null,StringConstant.HouseType.INDUSTRIAL);
                break;
            case "ershoufang":
                JumpUtils.JumpFilterPage(mContext, null,StringConstant.HouseType.HOUSE_SALE);
                break;
            case "pinpai":
                Intent pinpaiIntent=new Intent(mContext, JoinFilterActivity.class);
                mContext.startActivity(pinpaiIntent);
                break;
            case "pubHouse":
                // A user with no session id goes to QuickLoginActivity. The break skips the entry
                // page.
                if(TextUtils.isEmpty(AppConfig.getSessionId())) {
                    Intent openloginIntent=new Intent(mContext,QuickLoginActivity.class);
                    mContext.startActivity(openloginIntent);
                    break;
                }
                JumpUtils.JumpLuruPage(mContext,2,StringConstant.HouseType.SHOP);
                break;
            case "dingzhi":
                JumpUtils.jumpPublishDemand(mContext);
                break;
            case "requirement":
                Intent requestIntent=new Intent(mContext, RequestRentInfoActivity.class);
                // RequestRentInfoActivity is opened with the int extra "type" set to 1.
                requestIntent.putExtra("type",1);
                mContext.startActivity(requestIntent);
                break;
            case "ask":
                Intent askIntent=new Intent(mContext,QAActivity.class);
                mContext.startActivity(askIntent);
                break;
            case "pub":
                // Unlike pubHouse, this case uses JumpUtils.jumpToLoginActivity to log in. It
                // returns instead of breaking, which has the same effect because nothing follows
                // the switch.
                if(TextUtils.isEmpty(AppConfig.getSessionId())){
                    JumpUtils.jumpToLoginActivity(mContext);
                    return;
                }
                JumpUtils.JumpLuruPage(mContext,2,StringConstant.HouseType.SHOP);
                break;
            case "open":
                Intent openShopIntent=new Intent(mContext, OpenShopActivity.class);
                mContext.startActivity(openShopIntent);
                break;
            case "tuan":
                Intent guideIntent = new Intent(mContext, GroupFilterActivity.class);
                mContext.startActivity(guideIntent);
                break;
            case "zhizu":
                Intent directIntent=new Intent(mContext, RentDirectActivity.class);
                mContext.startActivity(directIntent);
                break;
            case "map":
                Intent mapHouseIntent=new Intent(mContext, MapSearchHouseActivity.class);
                mContext.startActivity(mapHouseIntent);
                break;
            case "fabu":
                Intent publishIntent=new Intent(mContext,PublishHouseActivity.class);
                mContext.startActivity(publishIntent);
                break;
        }
    }

    public class VH extends RecyclerView.ViewHolder {

        public ImageView mImageIv;
        public TextView mTitleTv;
        /**
         * Captured at inflation, before any skin colour is applied, so it holds the layout's own
         * title colours for the reset in onBindViewHolder.
         */
        private final ColorStateList mDefaultTitleColors;
        public ImageView mTipsIv;

        public VH(View itemview){
            super(itemview);
            mImageIv=itemview.findViewById(R.id.iv_pic);
            mTitleTv=itemview.findViewById(R.id.tv_title);
            mDefaultTitleColors=mTitleTv.getTextColors();
            mTipsIv=itemview.findViewById(R.id.iv_tips);
        }
    }
}
