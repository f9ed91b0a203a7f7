/*
 * Lazily created singleton that holds the server endpoints as public ApiEntity fields. Each field
 * is built with ApiConfig from a relative path when the instance is constructed. Callers reach an
 * endpoint through getInstance() and pass the entity to LibHttp. Some entities turn off the
 * loading indicator or make it non-cancelable at build time. clearInstance drops the instance, so
 * the next getInstance() builds every entity again from scratch.
 */
package com.ellazo.agent.utils.UrlUtils;

import com.dradebex.library.LibUtils.http.ApiEntity;
import com.dradebex.library.LibUtils.url.ApiConfig;

/**
 * The endpoint fields are public and mutable. A caller changing one, as JumpUtils does with
 * mShowLoading, changes it for every user of the current instance.
 */
public class UrlConstant {
    /**
     * volatile ensures other threads see a fully constructed instance once it is assigned, which
     * the double-checked locking in getInstance relies on.
     */
    private static volatile UrlConstant mInstance;

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private UrlConstant(){}

    public static UrlConstant getInstance(){
        // This first check avoids taking the lock once the instance exists.
        if (mInstance == null){
            synchronized (UrlConstant.class){
                // The second check, made inside the lock, stops two threads that both saw null
                // from each creating an instance.
                if (mInstance == null){
                    mInstance = new UrlConstant();
                }
            }
        }
        return mInstance;
    }

    /**
     * Not synchronized. A caller still holding the old instance keeps using its entities, and
     * changes made to them do not carry over to the instance built by the next getInstance call.
     */
    public static void clearInstance(){
        mInstance = null;
    }

    //修改用户状态
    public ApiEntity CHANGE_USER_TYPE = ApiConfig.with("/user/demand/changeUser").build();
    //获取主营业务
    public ApiEntity GET_MAIN_BUSINESS = ApiConfig.with("/user/demand/getServiceList").build();
    //获取公司和门店
    public ApiEntity GET_COMPANY_MENGDIAN = ApiConfig.with("/user/demand/getOrgLists").showLoading(false).build();
    //获取区域列表
    public ApiEntity HELP_FIND_HOUSE_AREA = ApiConfig.with("/user/demand/getAreaList").build();
    //注册
    public ApiEntity REGISTER_AGENT = ApiConfig.with("/user/demand/regAgent").build();
    //经济人接单中心
    public ApiEntity AGENT_GET_ORDER_CENTER = ApiConfig.with("/user/demand/myDemandList").build();
    //经纪人客户单详情
    public ApiEntity AGENT_GET_ORDER_INFO = ApiConfig.with("/user/demand/detail").build();
    //已推房源列表
    public ApiEntity AGENT_ALREADY_PUSH_HOUSE = ApiConfig.with("/user/demand/pushHouseList").build();
    //拒绝客户
    public ApiEntity AGENT_REFUSE_ORDER = ApiConfig.with("/user/demand/refuse").build();
    // 获取类型获取购买套餐信息
    public ApiEntity AGENT_GET_PACKAGELIST = ApiConfig.with("/user/demand/packageList").build();
    // 获取类型获取购买套餐之后返回订单id
    public ApiEntity AGENT_GET_TEMP_ORDERID = ApiConfig.with("/user/demand/order").loadingCancelalbe(false).build();
    // 获取区域筛选条件
    public ApiEntity AGENT_GET_REGION_FILTER = ApiConfig.with("/user/demand/filter").build();
    // 推房中筛选房源
    public ApiEntity AGENT_FILTER_HOUSE = ApiConfig.with("/user/demand/houseList").build();
    //经纪人查询区域筛选
    public ApiEntity HELP_FIND_HOUSE_FILTER = ApiConfig.with("/u/demand/getFilterNew").build();
    //推房
    public ApiEntity AGENT_PUSH_HOUSE = ApiConfig.with("/user/demand/pushHouse").build();
    //行政专员获取所负责区域订单列表
    public ApiEntity AGENT_DISTRICT_ORDER_MANAGER = ApiConfig.with("/user/requirement/listing").build();
    //行政专员获取待分配订单房源信息
    public ApiEntity AGENT_DISTRICT_HOUSE_LIST = ApiConfig.with("/user/requirement/houseListNew").build();
    //行政专员预选房源
    public ApiEntity AGENT_DISTRICT_VERIFY_HOUSE = ApiConfig.with("/user/requirement/checkoutHouse").build();
    //刷新数量
    public ApiEntity AGENT_DISTRICT_REFRESH_DATA = ApiConfig.with("/user/requirement/refreshNum").showLoading(false).build();
    //行政专员待确认列表
    public ApiEntity AGENT_DISTRICT_UNVERIFY_LIST = ApiConfig.with("/user/requirement/getMeetingListNew").build();
    //行政专员待确认看房计划
    public ApiEntity AGENT_DISTRICT_APPOINTMENT_TIME = ApiConfig.with("/user/requirement/checkSeePlan").build();
    //查询我的已预约看房列表
    public ApiEntity MINE_CHECK_HOUSE_DATE = ApiConfig.with("/user/seePlan/list").build();
    //秒录
    public ApiEntity MIAO_LU = ApiConfig.with("/api/u/copyHouse").build();
    //秒录轮询
    public ApiEntity MIAO_LU_LUNXUN = ApiConfig.with("/api/u/getCopyResult").showLoading(false).build();
    // 用户信息
    public ApiEntity MINE_GET_AGENT_INFO = ApiConfig.with("/user/demand/agentInfo").showLoading(false).build();
    //经纪人的消息通知设置
    public ApiEntity MINE_AGENT_CENTER_SETTING = ApiConfig.with("/user/demand/userSet").build();
    //修改经纪人昵称
    public ApiEntity MINE_CHANGE_NICK_NAME = ApiConfig.with("/user/demand/updateAgentName").build();
    // 首页推送的开关
    public ApiEntity HOME_CONTROLLER = ApiConfig.with("/user/demand/homeSet").build();
    //ta页面
    public ApiEntity TA_PAGE = ApiConfig.with("/api/monitor/record").showLoading(false).build();
}
