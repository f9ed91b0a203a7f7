/*
 * Screen for submitting a house-finding request, with four selector views found in the layout and
 * linked by listeners so that a choice made in one view is pushed into the others. The type view's
 * chosen item goes to both the rent view and the other-info view, and its visit-time and extra
 * lists go only to the other-info view. Rent and layout picks also go to the other-info view, and
 * on submit the other-info view's input object is handed to the area view. initData starts the
 * type and area requests and relies on the view fields that initView assigns.
 */
package com.talteza.ui.personinfo;

import android.view.View;

import com.dradebex.library.LibUtils.AndroidBug5497Workaround;
import com.dradebex.library.LibUtils.common.LibNumberUtils;
import com.dradebex.library.view.AlphyScrollView;
import com.dradebex.library.view.common.titlebar.CommonTitleBar;
import com.dradebex.library.view.common.titlebar.IconModuleBuilder;
import com.talteza.common.BaseActivity;
import com.talteza.entity.input.HelpFindHouseAddDemandInput;
import com.talteza.entity.response.HelpFindHouseFilterDataItem;
import com.talteza.entity.response.PickerItem;
import com.talteza.ui.R;
import com.talteza.view.personinfo.helpfind.HelpFindHouseChooseAreaView;
import com.talteza.view.personinfo.helpfind.HelpFindHouseChooseRentView;
import com.talteza.view.personinfo.helpfind.HelpFindHouseChooseTypeView;
import com.talteza.view.personinfo.helpfind.HelpFindHouseOtherView;

import java.util.List;

public class HelpFindHouseActivity extends BaseActivity {
	private View            mStatusBar;
	private AlphyScrollView mScrollView;

	//房屋类型
	private HelpFindHouseChooseTypeView mChooseTypeView;
	private HelpFindHouseChooseRentView mChooseRentView;

	//选择区域相关View
	private HelpFindHouseChooseAreaView mChooseAreaView;
	//其他补充信息
	private HelpFindHouseOtherView mOtherInfoView;
	//默认选中房屋类型
	private int mDefaultHouseType;
	private void initTitleBar() {
		CommonTitleBar titleBar = findViewById(R.id.ctb_titlebar);
		titleBar.setTitle(getString(R.string.str_help_find_house));
		titleBar.setLeftModule(IconModuleBuilder.getInstance()
				.getLeftBlackArrow(HelpFindHouseActivity.this));
		titleBar.setBackgroundColor(getResources().getColor(R.color.white));

	}
	@Override
	protected void initView() {
		PAGE_NAME="找房令提交页";
		initTitleBar();
		mStatusBar = findViewById(R.id.tv_status_bar);
		whiteStatusBar(mStatusBar);
		mScrollView = findViewById(R.id.scrollView);
		mChooseTypeView = findViewById(R.id.choose_type_view);
		mChooseRentView = findViewById(R.id.choose_rent_view);
		mChooseAreaView = findViewById(R.id.choose_area_view);
		mOtherInfoView = findViewById(R.id.choose_other_view);

		// Each listener forwards a selection from one view to the others; without them the
		// other-info view never receives type, rent or filter data.
		mChooseTypeView.setOnChooseTypeListener(mChooseTypeListener);
		//找房令补充信息
		mOtherInfoView.setFindHouseOhterListener(mOtherListener);
		mChooseRentView.setOnChooseTypeListener(mChooseRentListener);
		AndroidBug5497Workaround.assistActivity(HelpFindHouseActivity.this);
	}



	/**
	 * Sends the chosen type item to both the other-info view and the rent view, so both follow the
	 * current type, then moves focus back to the type selector.
	 */
	private HelpFindHouseChooseTypeView.OnChooseTypeListener mChooseTypeListener=new HelpFindHouseChooseTypeView.OnChooseTypeListener() {
		@Override
		public void OnChangeTyppe(int ChouzuType, int mChooseRentTag_index, HelpFindHouseFilterDataItem item) {

			//将某一个筛选项传递给价格与其他
			mOtherInfoView.setData(ChouzuType,mChooseRentTag_index,item);
			//*********回调item到mChooseRentView的二级\三级*************//
			mChooseRentView.setSubSubData(item);
			//聚焦
			mChooseTypeView.requestFocus();
		}

		@Override
		public void onFilterLoadFinish(List<PickerItem> visitList, List<PickerItem> ElseCompontList) {
			//看房时间与其他
			mOtherInfoView.setVisitTimeData(visitList,ElseCompontList);
		}
	};
	/**
	 * On submit, the same input object is passed to the area view, so the area fields are taken
	 * from that view and not the other-info view; the listener always returns true.
	 */
	private HelpFindHouseOtherView.OnFindHouseOhterListener mOtherListener=new HelpFindHouseOtherView.OnFindHouseOhterListener() {
		@Override
		public boolean onSubmit(HelpFindHouseAddDemandInput input) {
			//城市区域路段
			mChooseAreaView.getInputData(input);

			return true;
		}
	};
	@Override
	protected void initData() {
		String houseTypeStr = getIntent().getStringExtra("houseType");
		String taString = getIntent().getStringExtra("ta_string");
		// The house type arrives as a string extra and is converted with LibNumberUtils.toInt
		// before it is used as the default type for the filter request.
		mDefaultHouseType = LibNumberUtils.toInt(houseTypeStr);
		//请求接口初始化
		mChooseTypeView.requestFilterData(mDefaultHouseType);
		//请求城市区域路段接口
		mChooseAreaView.requestAreaData();
		// The ta_string extra is handed to the other-info view unchanged.
		mOtherInfoView.setTaString(taString);


	}

	@Override
	protected int setContentView() {
		return R.layout.activity_help_find_house;
	}

	/**
	 * The selected rent index and the three layout counts are copied straight into the other-info
	 * view without any checks.
	 */
	private HelpFindHouseChooseRentView.OnChooseTypeListener mChooseRentListener=new HelpFindHouseChooseRentView.OnChooseTypeListener() {
		@Override
		public void onChangeType(int chooseIndex) {
			mOtherInfoView.setRentType(chooseIndex);
		}

		@Override
		public void onChooseHuXing(int shi, int ting, int wei) {
			mOtherInfoView.setHuXing(shi, ting, wei);
		}
	};
}
