/*
 * Binds home menu entries into entrance tiles, each showing a title, an image, a badge and an
 * optional title colour. Every tile shares the adapter's own onClick. The tapped HomeMenu reaches
 * it through the view tag tag_first, not by adapter position. onClick records a tracking event,
 * then either opens the entry's H5 url or switches on its type string. The type either opens the
 * shared filter page with a house type or starts a specific activity.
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
import com.talteza.entity.response.HomeMenu;
import com.talteza.ui.R;
import com.talteza.ui.group.GroupFilterActivity;
import com.talteza.ui.join.JoinFilterActivity;
import com.talteza.ui.mainpage.OpenShopActivity;
import com.talteza.ui.mainpage.PublishHouseActivity;
import com.talteza.ui.map.MapSearchHouseActivity;
import com.talteza.ui.rentdirect.CutPriceActivity;
import com.talteza.ui.rentdirect.RentDirectActivity;
import com.talteza.utils.JumpUtils;
import com.talteza.utils.taUtils.TaClickUtils;
import com.talteza.view.house.cutprice.CutDownPriceView;

import java.util.List;
import java.util.Map;

/**
 *     desc   : 第二排的入口适配器
 */
public class EntranceItemAdapter extends RecyclerView.Adapter<EntranceItemAdapter.VH> implements View.OnClickListener {

    private List<HomeMenu> mDataList;
    private Context mContext;
    private CutDownPriceView mCutDownPriceView;

    public EntranceItemAdapter(Context context) {
        mContext=context;
    }

    public void setData(List<HomeMenu> dataList) {
        mDataList=dataList;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.view_item_entrance, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(VH vh, int i) {
        final HomeMenu home= mDataList.get(i);
        vh.mTitleTv.setText(home.title);
        // onClick gets the entry from this tag, so the tag must be set on every bind or a recycled
        // tile would open the previous entry.
        vh.itemView.setTag(R.id.tag_first,home);
        vh.itemView.setTag(R.id.tag_second,vh.mImageIv);
        // A single listener instance serves all tiles, so no listener object is created per bind.
        vh.itemView.setOnClickListener(this);
        // isNew is passed to the image loader as the badge's image source, with 0 as the fallback
        // drawable id.
        LibImage.getInstance().load(mContext,vh.mTipsIv,home.isNew,0);
        LibImage.getInstance().load(mContext,vh.mImageIv,home.imgUrl, R.drawable.shangpu);
        // skinColor is optional. A value Color.parseColor rejects is ignored, and the title keeps
        // its default colour.
        vh.mTitleTv.setTextColor(vh.mDefaultTitleColors);
        // The default colours are restored on the line above before a skin colour is tried. A
        // recycled tile would otherwise keep the previous entry's colour when this entry has none
        // or an invalid one.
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
        // A view without this tag was not bound here, and its tap is ignored.
        final HomeMenu home= (HomeMenu) v.getTag(R.id.tag_first);
        if(home==null){
            return;
        }
        // The tracking event carries the entry's taString as the button name and uses the ta_id_a5
        // resource as its event id. It is sent before any navigation, including a tap that then
        // does nothing.
        Map<String,String> clearTaMap = TaClickUtils.getClearTaMap();
        clearTaMap.put("按钮名称",home.taString);
        TaClickUtils.ClickTa(mContext,mContext.getString(R.string.ta_id_a5),"top第二排点击",clearTaMap);
        String url=home.mUrl;
        // isH5 takes priority over type. An H5 entry with an empty url records the event and
        // stops.
        if(home.isH5){
            if(!TextUtils.isEmpty(url)){
                JumpUtils.jumpX5H5Activity(mContext,url);
            }
            return;
        }
        // type must be non-null, because a switch on a null String throws NullPointerException.
        // Types with no matching case fall through silently, so the tap only records the tracking
        // event.
        switch (home.type){
            case "business":
                // These seven types open the shared filter page with a null second argument and a
                // StringConstant.HouseType value.
                JumpUtils.JumpFilterPage(mContext,null,StringConstant.HouseType.BUSINESS);
                break;
            case "zhuzhai":
                JumpUtils.JumpFilterPage(mContext, null,StringConstant.HouseType.HOUSE);
                break;
            case "xiezilou":
                JumpUtils.JumpFilterPage(mContext, null,StringConstant.HouseType.OFFICE);
                break;
            case "shangpu":
                JumpUtils.JumpFilterPage(mContext, null,StringConstant.HouseType.SHOP);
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
                // The remaining types start a fixed activity with no extras, except dingzhi, which
                // is handed to JumpUtils.
                Intent pinpaiIntent=new Intent(mContext, JoinFilterActivity.class);
                mContext.startActivity(pinpaiIntent);
                break;
            case "tuan":
                Intent guideIntent = new Intent(mContext, GroupFilterActivity.class);
                mContext.startActivity(guideIntent);
                break;
            case "dingzhi":
                JumpUtils.jumpPublishDemand(mContext);
                break;
            case "open":
                Intent openShopIntent=new Intent(mContext, OpenShopActivity.class);
                mContext.startActivity(openShopIntent);
                break;
            case "zhizu":
                Intent directIntent=new Intent(mContext, RentDirectActivity.class);
                mContext.startActivity(directIntent);
                break;
            case "cutPrice":
                Intent cutIntent=new Intent(mContext, CutPriceActivity.class);
                mContext.startActivity(cutIntent);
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
         * Captured at inflation, before any skin colour is applied, so it always holds the
         * layout's own title colours.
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
