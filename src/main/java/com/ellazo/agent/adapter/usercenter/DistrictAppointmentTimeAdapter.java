/*
 * Lists appointment items beneath a header view and lets the user pick a viewing time for each
 * one. Position 0 is always the supplied DistrictDetailHeaderView, and list item i appears at
 * position i + 1. setViews must hand in the header and the dial dialog before the RecyclerView
 * builds holders. One time picker, built in the constructor, is shared by all rows: each row's
 * time button carries its route id as a tag, and the picker reads that tag back on confirm and
 * passes it with the formatted time to OnAppointmentTimeListener.
 */
package com.ellazo.agent.adapter.usercenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradebex.library.LibUtils.common.LibListUtils;
import com.dradebex.library.entity.common.HouseListItem;
import com.dradebex.library.entity.common.PushShowModule;
import com.dradebex.library.view.common.BaseViewHolder;
import com.dradebex.library.view.common.HouseListItemView;
import com.ellazo.agent.entity.response.AppointmentTimeItem;
import com.talteza.helper.CallPhoneHelper;
import com.talteza.ui.R;
import com.talteza.utils.DialogUtils.DialPhoneDialog;
import com.talteza.utils.JumpUtils;
import com.talteza.view.iosroopiker.listener.CustomListener;
import com.talteza.view.iosroopiker.listener.OnTimeSelectListener;
import com.talteza.view.iosroopiker.pickerview.builder.TimePickerBuilder;
import com.talteza.view.iosroopiker.view.TimePickerView;
import com.talteza.view.personinfo.order.DistrictDetailHeaderView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DistrictAppointmentTimeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View type for list rows; only position 0 gets TYPE_HEADER.
     */
    public static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 0;
    // 是否隐藏多选框
    private boolean mHideCheckBox = false;
    // header
    private DistrictDetailHeaderView mHeaderView;

    private Context mContext;
    private List<AppointmentTimeItem> mDataList;
    private DialPhoneDialog mPhoneDialog;
    private boolean mIsH5;
    /**
     * Built once by showDataTime in the constructor and shown for whichever row's button was
     * tapped.
     */
    private TimePickerView pvCustomTime;//自定义控件
    /**
     * May stay null, in which case picked times are dropped.
     */
    private OnAppointmentTimeListener mListener;

    public interface OnAppointmentTimeListener {
        /**
         * Receives the route id of the row whose button opened the picker and the chosen time as
         * yyyy-MM-dd HH:mm:ss text.
         */
        void onConfirmTime(int seeId, String time);
    }

    public void setHideCheckBox(boolean hide) {
        mHideCheckBox = hide;
    }

    public void setListener(OnAppointmentTimeListener listener) {
        mListener = listener;
    }

    public DistrictAppointmentTimeAdapter(Context context) {
        mContext = context;
        // The picker is built here, so mContext must be assigned first; the listener can be set
        // later because it is only read when a time is picked.
        showDataTime();
    }

    // 设置数据
    public void setData(List<AppointmentTimeItem> list, boolean isH5) {
        mDataList = list;
        mIsH5 = isH5;
        notifyDataSetChanged();
    }

    // header
    public void requestData(int orderId, int houseTotal) {
        // Does nothing until setViews has supplied the header.
        if (mHeaderView != null) {
            mHeaderView.getData(orderId, houseTotal);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The same header instance is wrapped each time, so there must only be one header row,
            // which getItemViewType keeps by giving TYPE_HEADER to position 0 alone.
            return new BaseViewHolder(mHeaderView);
        } else if (viewType == TYPE_ITEM) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_district_appointment_time, viewGroup, false));
        } else {
            // Any other type falls back to the item layout.
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_item_district_appointment_time, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, final int position) {

        // The header fills its own content through requestData, so binding skips it.
        if (position == 0) {
            return;
        }

        ImageView ivStatusImg = viewHolder.getView(R.id.iv_status_img);
        View divider = viewHolder.getView(R.id.divider);
        View llDivider2 = viewHolder.getView(R.id.ll_divider2);
        final TextView checkContractWay = viewHolder.getView(R.id.check_contract_way);
        TextView tvOrderNum = viewHolder.getView(R.id.tv_order_num);
        final TextView tvButton2 = viewHolder.getView(R.id.tv_button2);
        HouseListItemView houseListItemView = viewHolder.getView(R.id.item_houseList);
        houseListItemView.setDividerVisible(View.GONE);
        // Shifted by one for the header, e.g. position 3 shows mDataList.get(2).
        final AppointmentTimeItem item = mDataList.get(position - 1);

        if (item == null) {
            return;
        }

        // 经纪人文案，处理这个文字和分割线
        if (position == 1 || TextUtils.isEmpty(item.agentText)) {
            // The first data row, or any row without agentText, shows the plain divider, and later
            // rows with agentText show ll_divider2 instead; both views are set in each branch so a
            // recycled row never keeps the other state.
            divider.setVisibility(View.VISIBLE);
            llDivider2.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.GONE);
            llDivider2.setVisibility(View.VISIBLE);
        }
        tvOrderNum.setText(mContext.getString(R.string.str_route_num, String.valueOf(item.seeId)));
        checkContractWay.setText(item.agentText);
        // The phone rides on the view's tag so the click handler below reads it from the view
        // rather than from the captured item.
        checkContractWay.setTag(item.agentPhone);
        // The contact text is hidden whenever there is no agent phone, even if agentText is set.
        checkContractWay.setVisibility(TextUtils.isEmpty(item.agentPhone) ? View.GONE : View.VISIBLE);

        // The picker callback casts this tag back to int, so it must stay the Integer route id.
        tvButton2.setTag(item.seeId);

        // houseItem的显示
        houseListItemView.setData(item.houseDetail);
        // Read back by the click handler below to open the detail page for this row's house.
        houseListItemView.setTag(item.houseDetail);
        houseListItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseListItem houseListItem = (HouseListItem) v.getTag();
                if (houseListItem == null) {
                    return;
                }
                PushShowModule pushShowModule = new PushShowModule();
                pushShowModule.hideHouseNum = false;
                Intent intent = new Intent();
                intent.putExtra("house_id", houseListItem.id);
                intent.putExtra("push_show_module", pushShowModule);
                JumpUtils.JumpDetailPage(mContext, intent, houseListItem);
            }
        });

        // 联系方式
        checkContractWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the tag is a non-empty String, e.g. a row whose
                // agentPhone is null.
                if (!(v.getTag() instanceof String) || TextUtils.isEmpty((String) v.getTag())) {
                    return;
                }

                String phone = (String) v.getTag();
                CallPhoneHelper.callPhone(mContext, mPhoneDialog, phone);
            }
        });

        // 选择时间
        tvButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the button makes it the view handed back to onTimeSelect, which is how
                // the shared picker learns this row's seeId.
                pvCustomTime.show(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields 1 so the header shows; a list of three items gives 4.
        return LibListUtils.isListNullorEmpty(mDataList) ? 1 : mDataList.size() + 1;
    }

    /**
     * Must run before the first layout, since onCreateViewHolder wraps mHeaderView directly and
     * every dial uses mPhoneDialog.
     */
    public void setViews(DistrictDetailHeaderView header, DialPhoneDialog dialog) {
        mHeaderView = header;
        mPhoneDialog = dialog;
    }

    private void showDataTime() {
        // 时间选择器
        //系统当前时间，同时作为可选范围的起点
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        //设置结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);

        // The picker opens at the current time and its range starts there, so earlier times can't
        // be chosen; its wheels run from year to minute, with the seconds column hidden.
        pvCustomTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Without a listener the picked time is discarded.
                if (mListener == null) {
                    return;
                }
                //这里回调过来的v,就是show()方法里面所添加的 View 参数，其tag为行程号
                int seeId = (int) v.getTag();
                // SimpleDateFormat here uses the device's default locale and time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeDesc = sdf.format(date);
                mListener.onConfirmTime(seeId, timeDesc);
            }
        }).setDividerColor(mContext.getResources().getColor(R.color.color_2685F5)).setDate(selectedDate)
                .setRangDate(selectedDate, endDate)
                .setLayoutRes(R.layout.year_month_day_date_picker, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // These views come from the custom picker layout, which replaces the
                        // picker's own buttons.
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the current wheel values, so
                                // it has to run before dismiss; the cancel icon only dismisses and
                                // fires nothing.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(40, 40, 40, 40, 0, -40)
                .isCenterLabel(false)
                .build();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a list row.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }
}
