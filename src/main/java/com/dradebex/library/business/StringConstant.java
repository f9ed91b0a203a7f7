/*
 * Groups the app's shared constants: Intent extra keys, error codes, house, demand and user type
 * codes, map zoom categories, filter, entrance and shortcut keys. It also has two static lookups:
 * one turns a house-type code into a localized label through a Context, and one maps a distance to
 * a map zoom level. The nested interfaces only hold constants, and their fields are implicitly
 * public static final. Apart from the external-storage path, which is read once when the class is
 * initialized, nothing here keeps state.
 */
package com.dradebex.library.business;

import android.content.Context;
import android.os.Environment;

import com.dradebex.library.R;

import java.io.File;

public class StringConstant {

    /**
     * 手机号码的长度为11位
     */
    public static final int PHONE_LENGTH = 11;


    public static final String WX_APPID = "YOUR_WX_APP_ID";
    public static final String QQ_APPID = "YOUR_QQ_APP_ID";
    /**
     * Resolves to the same string as WX_APPID, so changing WX_APPID changes both.
     */
    public static final String SINA_APPID = WX_APPID;


    //RN常量
    public static final String RN_DIR = "/rndir/";
    /**
     * RN_DIR carries a leading and a trailing slash, so it can sit between a base path and one of
     * these file names without adding separators.
     */
    public static final String RN_ZIP = "assets.zip";
    public static final String RN_BUNDLE = "index.android.bundle";

    /**
     * Built once at class initialization from the external storage root plus the DCIM folder. It
     * ends with a separator, so a file name can be appended directly.
     */
    public static final String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator;

    /**
     * Keys for Intent extras. Sender and receiver must use the same string, so the value matters,
     * not the constant's name. For example, HOUSE_FID is "house_id", and HOUSE_TYPE, REPORT_ID and
     * SHORT_TYPE use camelCase values.
     */
    public interface IntentName {
        String TYPE = "type";
        String TITLE = "title";
        String TITLE_NAME = "title_name";
        String SUCCESS_TITLE_NAME = "success_title_name";
        String SUCCESS_DESC_CONTENT = "success_desc_content";

        String DATA = "data";
        String DATA2 = "data2";
        String CURRENT_LOC = "current_loc";
        String CURRENT_LOC_NAME = "current_loc_name";
        String SEARCH_KEYWORD = "search_keyword";
        String BEFORE_SEARCH_KEYWORD = "before_search_keyword";
        String HIDE_PROJECT_ANALYSIS = "hide_project_analysis"; //隐藏二手房项目分析

        String POSITION = "position";
        String JOIN_ID = "join_id";
        String BRAND_ID = "brand_id";
        String HOUSE_FID = "house_id";
        String AROUND_URL = "around_url";
        String TA_STRING = "ta_string";
        String FILE_PATH = "file_path";		//图片存放的sd卡下的目录,

        String MAX_IMAGE_COUNT = "max_image_count";		//加载的系统图片的最大个数

        String SELECTED_PHOTOS = "selected_photos";		// 修改房源的时候选中图片
        String SELECTED_IMAGE_LIST = "selected_image_list";		// 修改房源的时候选中图片
        String PHOTO_MAX_NUM = "photo_max_num";		// 选择图片的时候最多可以选多少张图片
        String HOUSE_TYPE = "houseType";            //房源类型

        String HOUSE_ADDRESS = "house_address";
        String HOUSE_NAME = "house_name";
        String HOUSE_TOTAL_NUM = "house_total_num";
        String HOUSE_ITEM = "house_item";
        String REQUEST_HOUSE_TYPE = "request_house_type"; //意向楼盘的房源类型
        String DEMAND_TYPE = "demand_type";
        String SALE_TYPE = "sale_type";
        String RENT_SALE_TYPE = "rent_sale_type";
        String IMAGE_URL = "image_url";
        String SHOP_REPORT_URL = "shop_report_url";
        String REPORT_ID = "reportId";
        String ID = "id";
        String NAME = "name";
        String CATE_ID = "cate_id";
        String DISTANCE = "distance";
        String PRICE = "price";

        String ADVICE_UPDATE = "advice_update";
        String GROUP_ITEM = "group_item";
        String GROUP_ID = "group_id";
        String ALBUM_SELECTED_PHOTOS = "album_selected_photos";
        String MAP_LATITUDE = "map_latitude";
        String MAP_LONGITUDE = "map_longitude";
        String MAP_MARKERS_TYPE = "map_markers_type";
        String MAP_MARKERS_NAME = "map_markers_name";
        String MAP_ZOOM_TYPE = "map_zoom_type";//地图页面缩放规则的类型
        String MAP_AREA_ITEM = "map_area_item";
        String MAP_ITEM = "map_item";
        String MAP_STATION_ITEM = "map_station_item";
        String ORDER_ID = "order_id";
        String ORDER_TYPE = "order_type";

        String TASK_ID = "task_id";
        String TEMP_ORDER_NUM = "temp_order_num";
        String FIND_PWD_NAME = "find_pwd_name";
        String WX_USERKEY = "user_key";

        String USER_TYPE = "user_type";
        String M_URL = "m_url";

        String BUILDING_MAX_AREA = "building_max_area";
        String BUILDING_MIN_AREA = "building_min_area";
        /**
         * Like HOUSE_FID, the value is "push_house_id" rather than something spelled after the
         * constant name.
         */
        String PUSH_HOUSE_FID = "push_house_id";
        String PUSH_HOUSE_TYPE = "push_houseType";
        String VERIFY_IS_PASS = "verify_is_pass";
        String VERIFY_ID = "verify_id";
        String HIDE_PIC_DESC = "hide_pic_desc";
        String FROM_ACTIVITY = "from_activity";
        String CIRCLE_WIDTH = "circle_width"; // 数字代表半径
        String GUIDE_DATA = "guide_data";

        String PUSH_SHOW_MODULE = "push_show_module";
        String PUSH_MESSAGE_ID = "push_message_id";
        String CONFIGS = "configs";//本地测试配置
        String CHANGTOUSERCENTER = "change_to_user_center";//切换到个人中心

        String MODIFY_HOUSE = "modify_house";

        String MAP_LAT_LNG = "map_lat_lng";

        String IS_PHONE_BIND = "is_phone_bind";

        String JOIN_INFO = "join_info";
        String IS_PAGER_ADAPTER = "is_pager_adapter";

        String SELECTED_POINT = "selected_point";//MapJHActivity选择点的Json字符串
        String SHOW_TIPS = "show_tips";//是否展示地图上的提示标签

        String SHOP_ID = "shop_id";//店铺ID

        String SHORT_TYPE = "shortType";

        String SHOW_BACK_ARROW = "show_back_arrow";
        String H5_REFER = "h5_refer";
    }

    /**
     * 错误码
     */
    public interface ErrorCode {
        /**
         * Only one error code is defined here, so any other code value has no named constant in
         * this class.
         */
        public static final int NEED_LOGIN = 10001;
    }

    /**
     * 房源类型
     */
    public interface HouseType {
        /**
         * The codes run without gaps from 60 to 74. getHouseTypeName has a case for every one
         * except BRAND.
         */
        public static final int SHOP = 60;
        public static final int OFFICE = 61;
        public static final int HOUSE = 62;
        public static final int JOIN = 63;
        public static final int GROUP = 64;
        public static final int BUSINESS = 65;
        public static final int INDUSTRIAL = 66;
        public static final int STORAGE = 67;
        public static final int ESTATE = 68;
        public static final int BRAND = 69;
        public static final int HOUSE_SALE = 70;
        public static final int SHOP_SALE = 71;           // 出售商铺
        public static final int OFFICE_SALE = 72;            // 出售写字楼
        public static final int STORAGE_SALE = 73;            // 出售仓储
        public static final int COMMUNITY = 74;            // 小区
    }

    /**
     * Picks a string resource per code. Codes without a case fall to the default and get the same
     * label as SHOP: that covers BRAND (69), 0, or any number outside 60 to 74. Every branch calls
     * getString, so mContext must not be null. The initial empty string is always overwritten
     * before returning.
     */
    public static String getHouseTypeName(Context mContext, int houseType) {
        String typeName = "";

        switch (houseType) {
            case HouseType.SHOP:
                typeName = mContext.getString(R.string.str_rent_shop);
                break;
            case HouseType.OFFICE:
                typeName = mContext.getString(R.string.str_rent_office);
                break;
            case HouseType.HOUSE:
                typeName = mContext.getString(R.string.str_rent_house2);
                break;
            case HouseType.JOIN:
                typeName = mContext.getString(R.string.str_join_brand);
                break;
            case HouseType.GROUP:
                typeName = mContext.getString(R.string.str_rent_group);
                break;
            case HouseType.BUSINESS:
                typeName = mContext.getString(R.string.str_business);
                break;
            case HouseType.INDUSTRIAL:
                typeName = mContext.getString(R.string.str_industrial);
                break;
            case HouseType.STORAGE:
                typeName = mContext.getString(R.string.str_storage);
                break;
            case HouseType.ESTATE:
                typeName = mContext.getString(R.string.str_estate);
                break;
            case HouseType.HOUSE_SALE:
                typeName = mContext.getString(R.string.str_ershou_house);
                break;
            case HouseType.SHOP_SALE:
                typeName = mContext.getString(R.string.str_sale_shop);
                break;
            // STORAGE_SALE reuses the STORAGE resource, so the rent and sale storage types show
            // the same label.
            case HouseType.STORAGE_SALE:
                typeName = mContext.getString(R.string.str_storage);
                break;
            case HouseType.OFFICE_SALE:
                typeName = mContext.getString(R.string.str_sale_office);
                break;
            case HouseType.COMMUNITY:
                typeName = mContext.getString(R.string.str_community);
                break;
            // Covers any unlisted code, so the method never returns the empty string it starts
            // with.
            default:
                typeName = mContext.getString(R.string.str_rent_shop);
        }
        return typeName;
    }

    /**
     * 求购求租的类型
     */
    public interface DemandType {
        /**
         * Not contiguous: no demand type here has the value 2.
         */
        public static final int RENT = 1;
        public static final int BUY = 3;
    }

    /**
     * 用户类型
     */
    public interface UserType {
        public static final int USER = 1;
        public static final int AGENT = 2;
        public static final int DISTRICT = 3;
    }

    /**
     * 地图页面缩放规则的类型
     */
    public interface MapZoomType {
        /**
         * String values, so a receiver must compare them by content rather than by reference.
         */
        String STATION = "station";
        String AREA = "area";
        String HOUSE = "house";
        String COMMUNITY = "community";
    }

    /**
     * The thresholds are tested from largest to smallest and the first match wins, so a larger
     * distance gives a smaller zoom value. For example, 1200 fails the 1500 test and passes the
     * 1000 test, giving 15.7f. Exactly 5000 or more gives 13.5f. Anything under 300, including
     * zero or a negative number, gives 19f.
     */
    public static float getZoomSize(int distance) {
        if (distance >= 5000) {
            return 13.5f;
        } else if (distance >= 4000) {
            return 13.7f;
        } else if (distance >= 3000) {
            return 14f;
        } else if (distance >= 2000) {
            return 14.5f;
        } else if (distance >= 1500) {
            return 15f;
        } else if (distance >= 1000) {
            return 15.7f;
        } else if (distance >= 700) {
            return 16f;
        } else if (distance >= 500) {
            return 16.7f;
        } else if (distance >= 300) {
            return 17f;
        } else {
            return 19f;
        }
    }

    public interface Region {
        String CATE = "cate";
        /**
         * A field may share the enclosing interface's name because Java keeps type and field names
         * apart; callers write Region.Region.
         */
        String Region = "region";
        String STREET = "street";
        String SUBWAY = "subway";
    }

    public interface FilterType {
        String PERIMETER = "perimeter";//商圈类型
        String PEITAO = "peitao";//配套情况
        /**
         * The value is "manage", not "manager", and it is the value that gets matched.
         */
        String MANAGER = "manage";//经营状况
        String FLOOR = "floor";//楼层状况
        String WIDTH = "width";//面宽状况
        String ZHUANRANG = "zhuanrang";//转让状况
    }

    /**
     * Several values differ from their constant names: WEITUO is "zhizu", WENDA is "ask",
     * INDUSTRIAL is "park", STORAGE is "work_shop", SECONDHAND is "ershoufang", and REQUIRENT is
     * "requirement".
     */
    public interface Entrance {
        String BUSINESS = "business";
        String WEITUO = "zhizu";
        String TUAN = "tuan";
        String SHANGPU = "shangpu";
        String WENDA = "ask";
        String INDUSTRIAL = "park";
        String DINGZHI = "dingzhi";
        String MONI = "moni";
        String OPEN = "open";
        String PINPAI = "pinpai";
        String CUTPRICE = "cutPrice";
        String MAP = "map";
        String XIEZILOU = "xiezilou";
        String STORAGE = "work_shop";
        String PUB = "pub";
        String PUBHOUSE = "pubHouse";
        String SECONDHAND = "ershoufang";
        String ZHUZHAI = "zhuzhai";
        String REQUIRENT = "requirement";
        String BAIKE = "baike";
        String FABU = "fabu";
    }

    public interface NewHouseType {
        int NEW_SHOP_DETAIL = 1;
    }

    /**
     * 短链接类型
     */
    public interface ShortCutTypeName {
        /**
         * The key under which one of the ShortCut2MainValue numbers is passed.
         */
        String SHORTCUT2MAIN = "shortcut2main";
    }

    /**
     * 短链接类型对应的值
     */
    public static interface ShortCut2MainValue {
        /**
         * Nested interfaces are implicitly static, so the static modifier on this interface
         * changes nothing.
         */
        int MESSAGE = 1;
        int BRAND = 2;
        int MINE = 3;
    }


}
