/*
 * Holds the app's catalogue of request descriptions: each field is an ApiEntity built once by
 * passing a path string to ApiConfig.with, optionally adjusting it through builder calls such as
 * showLoading or useGetFileMode, and finishing with build(). Callers reach the instance fields
 * through the lazily created singleton from getInstance, which uses double-checked locking on the
 * class object. Every instance field is initialised as part of the private constructor, so every
 * entity is built when an instance is created, and clearInstance followed by getInstance yields a
 * fresh set. The one static field, FILE_PATH, is built when the class is initialised instead and
 * is not rebuilt by clearInstance.
 */
package com.dradebex.library.LibUtils.url;

import static com.dradebex.library.LibUtils.url.ApiConfig.with;

import com.dradebex.library.LibUtils.http.ApiEntity;

/**
 * Plain holder class whose public non-final fields can be reassigned by any caller; a field
 * assigned on one instance is lost when clearInstance lets a new instance replace it.
 */
public class UrlConstant {
    /**
     * Volatile so that a thread passing the unsynchronised null check in getInstance never sees a
     * reference to an instance whose field initialisers, and so whose many build() calls, have not
     * finished.
     */
    private static volatile UrlConstant mInstance;//单例模式

    /**
     * Private so getInstance is the only way to create an instance; the field initialisers below
     * run in declaration order as part of this constructor, each calling with(...).build() once.
     */
    private UrlConstant() {

    }

    /**
     * Returns the shared instance, creating it on first use; after clearInstance the next call
     * creates and returns a new one.
     */
    public static UrlConstant getInstance() {
        // Fast path: once the instance exists, callers return here without taking the class lock.
        if (mInstance == null) {
            // Locks on the class object so only one thread at a time can run the creation step.
            synchronized (UrlConstant.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the outer check and acquiring the lock; without this, two
                // threads could each build a full set of entities.
                if (mInstance == null) {
                    // Runs every instance field initialiser, so whatever ApiConfig.with and build
                    // produce at this moment is what the instance keeps until it is replaced.
                    mInstance = new UrlConstant();
                }
            }
        }
        // Reads the volatile field once more; a clearInstance call on another thread just before
        // this line would make it return null.
        return mInstance;
    }

    /**
     * Drops the shared reference without locking; code that already holds the old instance keeps
     * using its old entities, and only later getInstance calls build new ones.
     */
    public static void clearInstance() {
        // Leaves FILE_PATH untouched, since static fields belong to the class rather than the
        // instance.
        mInstance = null;
    }

    //资源文件下载路径
    public static ApiEntity FILE_PATH = with("assets.zip").useGetFileMode().build();

    /**
     * *** 首页商机列表相关接口 ***
     */

    public ApiEntity GET_AROUND_BUSINESS = with("/api/home/getAroundBusiness")
            .showLoading(false)
            .build();
    /**
     * Like GET_AROUND_BUSINESS above, passes false to showLoading; it targets
     * /api/home/getBusinessList, which is a different endpoint from the later
     * GET_AROUND_BUSINESS_lIST at /api/businessTurnover.
     */
    public ApiEntity GET_CONDITION_AROUND_BUSINESS = with("/api/home/getBusinessList")
            .showLoading(false)
            .build();
    /**
     * Requests go to /api/home/siteRent; the field name does not mirror the path, so callers must
     * use this field rather than look for a matching path segment. It also passes false to
     * showLoading.
     */
    public ApiEntity GET_LUNBO_DATA = with("/api/home/siteRent")
            .showLoading(false)
            .build();
    //求租品牌筛选条件列表
    public ApiEntity GET_RENT_SHOP_FILTER = with("/require/screen")
            .build();
    //求租品牌列表
    public ApiEntity GET_RENT_INFO_LIST = with("/require/list")
            .build();
    //求租品牌详情
    public ApiEntity GET_RENT_INFO_DETAIL = with("/require/desc")
            .build();
    //首页商业列表筛选条件
    public ApiEntity GET_SHANGYE_FILTER_CONDITION = with("/api/home/businessScreen")
            .build();
    //获取流水筛选条件
    public ApiEntity GET_TURN_OVER_SCREEN = with("/api/getAllCate")
            .build();
    //获取流水列表
    public ApiEntity GET_TURN_OVER = with("/api/home/getTurnover")
            .build();
    //获取商业分析
    public ApiEntity GET_AROUNE_BUSINESS_ANALYSIS = with("/api/home/getAroundBusinessAnalysis")
            .build();
    //求租品牌收藏取消收藏接口（首页）
    public ApiEntity GET_REQUEST_SHOU_CANG = with("/require/follow")
            .build();
    //项目分析所有店铺筛选条件接口
    public ApiEntity GET_PROJECT_ANALYSIS_FILTER = with("/api/home/getAroundFilter")
            .build();

    //选址订单框获取筛选条件
    public ApiEntity GET_SIT_FILTER = with("/require/siteFilter")
            .build();

    //保存选址
    public ApiEntity SITE_SAVE = with("/require/siteSave")
            .build();


    /**
     * *** 项目报告相关接口 ***
     */

    //获取筛选条件列表
    public ApiEntity GET_MOUNT_FILTER = with("/api/business/mountFilter")
            .build();
    //获取剩余列表数据
    public ApiEntity GET_SURPLUS_LIST = with("/api/business/getSurplusList")
            .build();

    /**
     * *** 资讯接口 ***
     */
    //分类问题列表
    public ApiEntity QUESTION_INFO_CATE = with("/news/index")
            .build();
    //获取热搜
    public ApiEntity GET_NEWS_HOT_SEARCH = with("/news/hotSearch")
            .build();
    //获取商业体详情
    public ApiEntity GET_SHANGYETI_INFO = with("/api/home/getBusinessDesc")
            .build();


    /**
     * *** 选址计算 ***
     */

    public ApiEntity GET_MATCH_SCREEN = with("/api/around/getAroundMatchList") //获取配套筛选条件
            .build();
    /**
     * Sits under the same /api/around/ prefix as GET_MATCH_SCREEN just above; neither adjusts
     * showLoading, so both keep the builder's default setting.
     */
    public ApiEntity GET_AROUND_MATCH = with("/api/around/getAroundMatch")     //获取生活配套列表
            .build();

    /**
     * *** 品牌库相关接口 ***
     */
    //品牌查勘记录（发布品牌）品牌列表（认领品牌）
    public ApiEntity GET_BRAND_CLAIM = with("/brand/brandClaim")
    .build();
    //申请入驻品牌库列表
    public ApiEntity GET_BRAND_ADD = with("/brand/add")
            .build();
    //用户已认领品牌列表
    public ApiEntity GET_USER_CLAIM = with("/api/u/userClaim")
            .build();
    //删除认领的品牌
    public ApiEntity GET_USER_DEL_CLAIM = with("/api/u/delClaim")
            .build();
    //获取评估报告列表接口
    public ApiEntity GET_USER_REPORTS = with("/api/u/reports")
            .build();
    //设置报告收藏
    public ApiEntity POST_PROJECT_SET_FAOVR = with("/api/project/setReportFav")
            .showLoading(false)
            .build();
    //获取项目报告id
    public ApiEntity GET_REPORT_ID = with("/api/project/getReportId")
            .build();
    //获取项目报告状态
    public ApiEntity GET_REPORT_STATUS = with("/api/project/getReportStatus")
            .build();
    //导出项目报告
    public ApiEntity GET_EXPORT_REPORT = with("/api/project/exportReport")
            .showLoading(false)
            .build();
    //获取报告数量
    public ApiEntity GET_REPORT_NUMBER = with("/api/project/reportNumber")
            .showLoading(false)
            .build();


    /**
     * 中介录入
     */
    //中介录入第一步

    public ApiEntity AGENT_LURU_SALE_ONE_STEP = with("/api/agent/saveStepOne")
            .build();
    //中介录入第二步
    public ApiEntity AGENT_LURU_SALE_TWO_STEP = with("/api/agent/addHouse")
            .build();
    //中介录入搜索
    public ApiEntity SHANGYE_SEARCH =with("/api/agent/findBusiness")
            .showLoading(false)
            .build();
    //中介录入房源列表
    public ApiEntity AGENT_MINE_PUB_HOUSE_LIST =with("/api/agent/houseList")
            .build();


    //建议接口
    public ApiEntity GET_SUGGESTION = with("/api/home/getSuggestion")
            .build();
    /**
     * Points at /api/shop/filter, which is a separate endpoint from SHOP_FILTER_CONDITION at
     * /api/shop/screen further down; the two are not interchangeable even though both concern shop
     * filtering by name.
     */
    public ApiEntity GET_API_SHOP_FILTER = with("/api/shop/filter")
            .build();
    //获取轮播新闻列表
    public ApiEntity GET_NEWS_LIST = with("/news/list")
            .showLoading(false)
            .build();
    /**
     * *** 厨房资讯接口 ***
     */
    //APP上下架情况
    public ApiEntity APP_CONTROL = with("/api/home/checkH5")
            .showLoading(false)
            .build();
    //广播获取
    public ApiEntity HOMEPAGE_BROAD = with("/api/home/broad")
            .showLoading(false)
            .build();
    //厨房推荐列表
    public ApiEntity HOMEPAGE_RECOMMEND_LIST = with("/api/home/reList")
            .build();
    /**
     * *** 原生落址接口 ***
     */
    //首页落址接口
    public ApiEntity HOMEPAGE_HOME_POSITION = with("/api/home/position")
            .showLoading(false)
            .build();
    //首页广告数据
    public ApiEntity HOMEPAGE_HOME_ADVERTISEMENT = with("/api/home/advert")
            .build();
    //厨房推荐描述
    public ApiEntity HOMEPAGE_RECOMMEND_DESC = with("/api/home/recommendDesc")
            .build();
    //四个切换模块
    public ApiEntity HOMEPAGE_SCROLL_UP = with("/api/home/brandEntry")
            .build();

    //专题页
    public ApiEntity HOMEPAGE_SPECIAL_PAGE = with("/api/home/specialPage")
            .build();

    //新入厨房列表
    public ApiEntity HOMEPAGE_NEW_ARRIVAL = with("/api/home/newArrival")
            .showLoading(false)
            .build();
    //关注的房源列表
    public ApiEntity HOMEPAGE_FOLLOW_LIST = with("/api/follow/list")
            .build();
    //设置房源收藏
    public ApiEntity HOMEPAGE_SET_FAVOR = with("/api/follow/sethousefav")
            .build();

    //消息中心消息类型
    public ApiEntity HOMEPAGE_MESSAGE_TYPE_LIST = with("/api/u/newsModule")
            .showLoading(false)
            .build();

    //消息中心信息列表
    public ApiEntity HOMEPAGE_MESSAGE_LIST = with("/api/u/messageList")
            .build();


    //更改消息状态
    public ApiEntity HOMEPAGE_CHANGE_MESSAGE_STATUS = with("/api/u/messageRead")
            .showLoading(false)
            .build();

    //单个删除消息状态
    public ApiEntity HOMEPAGE_DELETE = with("/api/u/messageDel")
            .build();

    //判断session过期接口
    public ApiEntity HOMEPAGE_SESSION_EXPIRE = with("/api/isLogin")
            .build();

    //弹窗接口
    public ApiEntity HOMEPAGE_POP_WINDOW = with("/api/home/popWindow")
            .showLoading(false)
            .build();

    /**
     * *** 独立APP接口 ***
     */
    //App首页精选厨房
    public ApiEntity HOMEPAGE_JINGXUAN_ELLAZO = with("/api/home/reListNew")
            .build();
    //App首页精品资讯
    public ApiEntity HOMEPAGE_JINGPING_ZIXUN = with("/api/home/newsList")
            .showLoading(false)
            .build();
    /**
     * Completes the /api/follow/ group with HOMEPAGE_FOLLOW_LIST and HOMEPAGE_SET_FAVOR above;
     * this one targets /api/follow/filter and leaves the loading setting at the builder default.
     */
    public ApiEntity HOMEPAGE_FAVOR_FILTER = with("/api/follow/filter")
            .build();

    /**
     * *** 商业接口 ***
     */
    //首页商业列表筛选条件
    public ApiEntity GET_AROUND_BUSINESS_FILTER_LIST = with("/api/businessFilter")
            .build();
    //首页商业列表
    public ApiEntity GET_AROUND_BUSINESS_lIST = with("/api/businessTurnover")
            .build();

    /**
     * *** 资讯新接口 ***
     */
    //资讯分类右上角幻灯片相关内容
    public ApiEntity NEWS_BANNER = with("/news/banner")
            .build();
    //资讯分类列表展示
    public ApiEntity INFO_CATE_LIST = with("/news/cateList")
            .build();
    //资讯分类指南条件（一级列表）
    public ApiEntity NEWS_GUIDE = with("/news/newsGuide")
            .showLoading(false)
            .build();
    //落址判断今天是否签过到
    public ApiEntity HOMEPAGE_JUDGE_POSITION = with("/api/home/checkPosition")
            .showLoading(false)
            .build();
    //分享海报数据
    public ApiEntity POSTER_DATA = with("/api/invitePoster")
            .build();
    //品牌搜索
    public ApiEntity PINGPAI_SEARCH = with("/api/u/brand")
            .showLoading(false)
            .build();

    /**
     * *** 有品偏好接口 ***
     */
    //获取品牌库证件或规划列表
    public ApiEntity GET_PUBLISH_PINPAI_CONFIG = with("/brand/config")
            .build();
    //获取待填写的品牌库商业体
    public ApiEntity GET_SETTLED_SHANGYETI = with("/brand/settledBusiness")
            .build();
    //添加商业体信息
    public ApiEntity BRAND_SAVE_ONE = with("/brand/saveOne")
            .build();
    //发布定制品牌信息
    public ApiEntity BRAND_SAVE_TWO = with("/brand/saveTwo")
            .build();
    //发布品牌信息
    public ApiEntity BRAND_SAVE_THREE = with("/brand/saveThree")
            .build();
    //品牌洽谈之前检测
    public ApiEntity BRAND_CHECK = with("/brand/check")
            .build();
    //品牌需求详情
    public ApiEntity BRAND_XUQIU_DETAIL = with("/brand/requireDesc")
            .build();

    //用户手动关闭订单
    public ApiEntity COLOSE_ORDER = with("/u/demand/close")
            .build();
    //首页订单状态
    public ApiEntity VERY_ORDER_NUM = with("/u/demand/num")
            .build();
    //首页控制哪些模块显示，哪些模块隐藏
    public ApiEntity INDEX_CONTROL = with("/api/index/broad")
            .build();
    //获取客服电话号码
    public ApiEntity GET_CUSTOM_PHONE_NUM = with("/api/getCheckMobile")
            .showLoading(false)
            .build();
    //品牌收藏接口
    public ApiEntity BRAND_SET_COLLECT = with("/api/brand/follow")
            .build();
    //所有模块预约排队广告接口
    public ApiEntity FILTER_ADVERTISEMENT_LIST = with("/api/home/houseListBanner")
            .build();

    /**
     * *** 厨房搜索接口 ***
     */
    //厨房页面筛选条件
    public ApiEntity SHOP_FILTER_CONDITION = with("/api/shop/screen")
            .build();
    //厨房页面列表
    public ApiEntity SHOP_FILTER_LIST = with("/api/shop/list")
            .build();
    //厨房详情页面销售信息接口
    public ApiEntity SHOP_DETAIL_SALE = with("/api/shop/saleHouseDesc")
            .build();
    /**
     * Second detail entity for the same /api/shop/ prefix, targeting newDesc; SHOP_DETAIL_SALE
     * above still targets saleHouseDesc, so the endpoint used depends only on which field a caller
     * picks.
     */
    public ApiEntity SHOP_DETAIL_V2 = with("/api/shop/newDesc")
            .build();
    //厨房详情页面销售推荐接口
    public ApiEntity SHOP_DETAIL_HOT = with("/api/shop/hot")
            .build();
    /**
     * Pairs with SHOP_DETAIL_HOT above in the same way: hot versus newHot under /api/shop/, both
     * kept as separate entities built at construction.
     */
    public ApiEntity SHOP_DETAIL_HOT_V2 = with("/api/shop/newHot")
            .build();

    //预约看档期
    public ApiEntity APPOINTMENT_SEE_HOUSE = with("/api/plan/add")
            .build();
    //获取看房时间
    public ApiEntity APPOINTMENT_SEE_HOUSE_DATE = with("/api/plan/timeSelect")
            .build();
    // 获取消息数
    public ApiEntity GET_NEW_MSG_NUM = with("/api/news/getNewsNum")
            .build();
    //选址获取商圈
    public ApiEntity SHOP_HOUSE_AROUNE_INFO = with("/api/shop/getHouseAroundInfo")
            .build();
    //获取店铺内容
    public ApiEntity GET_SHOP_INFO = with("/api/shop/getShopContent")
            .build();
    //获取一个虚拟手机号
    public ApiEntity GET_VIRAL_PHONE_NUM = with("/api/dummy/code")
            .showLoading(false)
            .build();

    /**
     * *** 商业体接口 ***
     */
    //商业体页面筛选条件
    public ApiEntity BUSINESS_FILTER_CONDITION = with("/api/business/filter")
            .build();
    //商业体页面列表
    public ApiEntity BUSINESS_FILTER_LIST = with("/api/business/list")
            .build();
    //商业体页面详情
    public ApiEntity BUSINESS_DETAIL = with("/api/business/desc")
            .build();
    //商业和产业园详情下精品资讯列表
    public ApiEntity BUSINESS_JINGPIN_LIST = with("/api/business/articleList")
            .build();
    //商业体页面详情挂载信息列表
    public ApiEntity BUSINESS_GUAZAI_LIST = with("/api/business/leftShop")
            .build();
    //商业体页面详情挂载显示更多列表
    public ApiEntity BUSINESS_GUAZAI_MORE_LIST = with("/api/business/leftShopList")
            .build();
    //商业体页面更多列表筛选条件
    public ApiEntity BUSINESS_FILTER_MORE_CONFIG = with("/api/business/config")
            .build();

    /**
     * *** 仓库接口 ***
     */
    //仓库页面筛选条件
    public ApiEntity STORAGE_FILTER_CONDITION = with("/api/workshop/screen")
            .build();
    //仓库页面列表
    public ApiEntity STORAGE_FILTER_LIST = with("/api/workshop/list")
            .build();
    //仓库页面详情
    public ApiEntity STORAGE_DETAIL = with("/api/workshop/desc")
            .build();
    //仓库页面计算单位
    public ApiEntity STORAGE_UNIT = with("/api/workshop/unit")
            .build();
    //仓库页面推荐列表
    public ApiEntity STORAGE_RECOMMEND = with("/api/workshop/rec")
            .build();
    //仓库页面应缴经费计算
    public ApiEntity STORAGE_CAL = with("/api/workshop/estimate")
            .build();

    /**
     * *** 产业园接口 ***
     */
    //产业园页面筛选条件
    public ApiEntity INDUSTRIAL_FILTER_CONDITION = with("/api/park/screen")
            .build();
    //产业园页面列表
    public ApiEntity INDUSTRIAL_FILTER_LIST = with("/api/park/list")
            .build();
    //产业园页面详情
    public ApiEntity INDUSTRIAL_DETAIL = with("/api/park/desc")
            .build();
    //产业园页面详情挂载信息列表
    public ApiEntity INDUSTRIAL_GUAZAI_LIST = with("/api/park/mount")
            .build();
    //产业园页面详情精品资讯列表
    public ApiEntity INDUSTRIAL_JINGPIN_LIST = with("/api/park/articleList")
            .build();
    //产业园页面详情挂载信息列表 更多
    public ApiEntity INDUSTRIAL_GUAZAI_MORE_LIST = with("/api/park/mountMore")
            .build();
    //产业园页面详情更多筛选条件
    public ApiEntity INDUSTRIAL_FILTER_MORE_CONFIG = with("/api/park/config")
            .build();

    /**
     * *****砍价购接口 *******
     */

    //发起砍价
    public ApiEntity CUT_DOWN_PRICE_ONE = with("/api/shop/bargain")
            .build();
    /**
     * *** 写字楼接口 ***
     */
    //写字楼页面筛选条件
    public ApiEntity OFFICE_FILTER_CONDITION = with("/api/build/screen")
            .build();
    //写字楼页面列表
    public ApiEntity OFFICE_FILTER_LIST = with("/api/build/list")
            .build();
    //写字楼页面详情销售信息接口
    public ApiEntity OFFICE_DETAIL_SALE = with("/api/build/saleHouseDesc")
            .build();

    /**
     * Matches SHOP_DETAIL_V2's pattern for the /api/build/ prefix, targeting newDesc next to
     * OFFICE_DETAIL_SALE's saleHouseDesc.
     */
    public ApiEntity OFFICE_NEW_DETAIL = with("/api/build/newDesc")
            .build();

    //写字楼页面详情推荐列表
    public ApiEntity OFFICE_DETAIL_HOT = with("/api/build/hot")
            .build();

    //写字楼页面详情推荐列表
    public ApiEntity OFFICE_DETAIL_HOT_V2 = with("/api/build/newHot")
            .build();

    /**
     * *** 大厦接口 ***
     */
    //大厦页面筛选条件
    public ApiEntity ESTATE_FILTER_CONDITION = with("/largeBuild/screen")
            .build();
    //大厦页面列表
    public ApiEntity ESTATE_FILTER_LIST = with("/largeBuild/list")
            .build();
    //大厦页面详情
    public ApiEntity ESTATE_DETAIL = with("/largeBuild/desc")
            .build();
    //大厦页面详情挂载信息列表
    public ApiEntity ESTATE_GUAZAI_LIST = with("/largeBuild/mount")
            .build();
    //大厦页面详情更多挂载筛选条件
    public ApiEntity ESTATE_GUAZAI_LIST_CONFIG = with("/largeBuild/config")
            .build();
    //大厦页面详情挂载信息列表 更多
    public ApiEntity ESTATE_GUAZAI_LIST_MORE = with("/largeBuild/mountMore")
            .build();

    /**
     * *** 问答 ***
     */
    //问答分类
    public ApiEntity QUESTION_CATE = with("/question/cate")
            .build();
    //问答列表
    public ApiEntity QUESTION_LIST = with("/question/list")
            .showLoading(false)
            .build();
    //问答搜索联想
    public ApiEntity QUESTION_SEARCH_GET_VALUE = with("/question/vague")
            .showLoading(false)
            .build();
    //用户提问
    public ApiEntity QUESTION_ASK = with("/question/submit")
            .build();
    //获取用户可删是的问题
    public ApiEntity QUESTION_MY_ASK = with("/question/myQues")
            .build();
    //获取用户可删是的回答
    public ApiEntity QUESTION_MY_ANSWER = with("/question/myAnswer")
            .build();



    /**
     * ***(改版)房源列表相关接口 ***
     */
    //房源筛选条件列表
    public ApiEntity HOUSE_FILTER_CONDITION = with("/api/house/screen")
            .build();
    //房源筛选列表
    public ApiEntity HOUSE_FILTER_LIST = with("/api/house/list")
            .build();
    //房源详情
    public ApiEntity HOUSE_DETAIL = with("/api/house/desc")
            .build();
    /**
     * Despite the SALE suffix, this entity targets /api/house/descNew, while HOUSE_DETAIL above
     * targets /api/house/desc; the naming does not follow the shop and office pairs, so check the
     * path when choosing between them.
     */
    public ApiEntity HOUSE_DETAIL_SALE = with("/api/house/descNew")
            .build();
    //房源页面详情推荐列表
    public ApiEntity HOUSE_DETAIL_HOT = with("/api/house/hot")
            .build();
    //房源页面详情推荐列表v2
    public ApiEntity HOUSE_DETAIL_HOT_V2 = with("/api/house/newHot")
            .build();
    /**
     * *** 小区相关接口 ***
     */

    //页面筛选条件
    public ApiEntity COMMUNITY_FILTER_CONDITION = with("/estate/screen")
            .build();
    //页面列表
    public ApiEntity COMMUNITY_FILTER_LIST = with("/estate/list")
            .build();
    //页面详情
    public ApiEntity COMMUNITY_DETAIL = with("/estate/desc")
            .build();
    //页面详情推荐列表
    public ApiEntity COMMUNITY_DETAIL_HOT = with("/estate/rec")
            .build();
    //公共请求挂载信息列表
    public ApiEntity COMMUNITY_GUAZAI_LIST = with("/estate/mount")
            .build();
    //小区页面详情更多筛选条件
    public ApiEntity COMMUNITY_FILTER_MORE_CONFIG = with("/estate/config")
            .build();
    //小区页面详情挂载信息列表 更多
    public ApiEntity COMMUNITY_GUAZAI_MORE_LIST = with("/estate/mountMore")
            .build();
    /**
     * *** 加盟接口 ***
     */
    //页面筛选条件
    public ApiEntity JOIN_FILTER_CONDITION = with("/api/brand/screen")
            .build();
    //页面列表
    public ApiEntity JOIN_FILTER_LIST = with("/api/brand/list")
            .build();
    //页面详情
    public ApiEntity JOIN_DETAIL = with("/api/brand/desc")
            .build();
    //我要加盟问一问
    public ApiEntity IWILL_ASK = with("/api/brand/ask")
            .build();
    //我要开店获取行业
    public ApiEntity JOIN_GET_HANG  = with("/api/open/industryType")
            .build();
    //我要开店提交信息
    public ApiEntity JOIN_OPEN_SHOP   = with("/api/open/submit")
            .build();
    //加盟问一问列表
    public ApiEntity JOIN_ASK_LIST   = with("/api/brand/askList")
            .build();


    /**
     * *** 选址列表页面接口 ***
     */
    //页面筛选条件
    public ApiEntity XUANZHI_FILTER_CONDITION = with("/brandNew/screen")
            .build();
    //页面列表
    public ApiEntity XUANZHI_FILTER_LIST = with("/brand/requireBrand")
            .showLoading(false)
            .build();
    //页面详情
    public ApiEntity XUANZHI_DETAIL = with("/brandNew/desc")
            .build();
    //请求选址中"求租"品牌的详情请求咨询
    public ApiEntity XUANZHI_CONSULT = with("/brandNew/ask")
            .build();
    //推荐商业体
    public ApiEntity XUANZHI_HOT = with("/brandNew/hot")
            .build();

    /**
     * *** 共享账号 ***
     */
    //商业筛选条件
    public ApiEntity GROUP_FILTER_CONDITION = with("/api/group/screen")
            .build();
    //共享账号商业列表
    public ApiEntity GROUP_FILTER_LIST = with("/api/group/list")
            .build();
    //共享账号商业列表详情
    public ApiEntity GROUP_DETAIL = with("/api/group/desc")
            .build();
    //立即报名
    public ApiEntity REGISTER_IMMEDIATELY = with("/api/group/enroll")
            .build();

    /**
     * *** 选址地图 ***
     */
    //获取区域筛选条件
    public ApiEntity MAP_GET_AREA = with("/api/map/area")
            .build();
    //获取小区列表
    public ApiEntity MAP_GET_COMMUNITY = with("/api/map/community")
            .build();

    //获取房源列表
    public ApiEntity MAP_GET_ROOMLIST = with("/api/map/roomlist")
            .build();

    //获取房源筛选条件
    public ApiEntity MAP_GET_FILTER = with("/api/map/screen")
            .build();

    //获取地铁线条件
    public ApiEntity MAP_GET_SUBWAY = with("/api/map/subway")
            .build();
    /**
     * *** 中介录入 ***
     */
    //导入中介录入条件
    public ApiEntity LURU_PICK_DATA = with("/api/u/getSaveItem")
            .build();
    //录入的发现小区
    public ApiEntity COMMUNITY_SEARCH = with("/api/u/findEstate")
            .showLoading(false)
            .build();
    //录入的发现大厦
    public ApiEntity BUILDING_SEARCH = with("/api/u/findLargeBuild")
            .showLoading(false)
            .build();
    //中介录入第一步
    public ApiEntity LURU_SALE_ONE_STEP = with("/api/u/saveStepOne")
            .build();
    //中介录入第二步
    public ApiEntity LURU_SALE_TWO_STEP = with("/api/u/addHouse")
            .build();
    //判断数量
    public ApiEntity LURU_CHECK_NUM = with("/api/u/checkNum")
            .build();
    //我发布的房源
    public ApiEntity MINE_PUB_HOUSE_LIST = with("/api/u/houseList")
            .build();
    //我发布的房源筛选
    public ApiEntity MINE_PUB_HOUSE_LIST_FILTER = with("/api/u/houseFilter")
            .build();
    //房源更改推送
    public ApiEntity MINE_PUB_HOUSE_EDITE = with("/api/u/changePush")
            .build();
    //删除我发布的房源
    public ApiEntity MINE_PUB_HOUSE_DELETE = with("/api/u/deleteHouse")
            .build();
    //编辑房子回显
    public ApiEntity EDIT_MY_HOUSE = with("/api/u/houseDetail")
            .build();
    //密码登录接口
    public ApiEntity PWD_LOGIN = with("/api/u/pswLogin")
            .build();
    //注销
    public ApiEntity LOGOUT = with("/api/u/logout")
            .build();
    //发送短信
    public ApiEntity GET_SMS_CODE = with("/api/u/sendSms")
            .build();
    //获取短信登录接口
    public ApiEntity QUICK_LOGIN = with("/api/u/telLogin")
            .build();
    //注册接口
    public ApiEntity REGISTER = with("/api/u/regUser")
            .build();
    //找回密码接口
    public ApiEntity FIND_PWD = with("/api/u/passEditByPhone")
            .build();
    //微信登录接口
    public ApiEntity WX_LOGIN = with("/api/w/login")
            .build();
    //微信绑定
    public ApiEntity WX_BIND_PHONE = with("/api/u/bindMobile")
            .build();

    //用户协议
    public ApiEntity USER_PROTOCOL = with("/api/agreement")
            .build();
    /**
     * Targets /api/check/version with default builder options, so its loading behaviour is
     * whatever the builder uses when showLoading is not called.
     */
    public ApiEntity CHECK_UPDATE = with("/api/check/version")
            .build();
    // 房型列表接口
    public ApiEntity GET_HOUSE_TYPE = with("/api/search/type")
            .build();
    //房源发布城市列表接口
    public ApiEntity GET_CITY_LIST = with("/api/city/list")
            .build();
    //房源发布提交接口
    public ApiEntity GET_PUBLISH_HOUSE = with("/api/fabu/submit")
            .build();
    //图片上传接口
    public ApiEntity GET_UPLOAD_IMAGE = with("/api/upload/uploadImage")
            .build();
    //删除图片接口
    public ApiEntity GET_DELETE_IMAGE = with("/api/image/delete")
            .build();


    /**
     * ***直租
     ***/
    public ApiEntity ZHIZU_COMMIT = with("/api/direct/submit")
            .build();

    /**
     * 私人定制
     */
    //私人定制筛选
    public ApiEntity TAILOR_FILTER = with("/api/fast/customScreen")
            .build();
    //私人定制免费找房提交
    public ApiEntity TAILOR_FIND_HOUSE_FREE = with("/api/fast/submit")
            .build();

    //私人定制不免费找房提交
    public ApiEntity TAILOR_FIND_HOUSE_NOT_FREE = with("/api/custom/order")
            .build();
    //私人定制当前城市套餐列表
    public ApiEntity TAILOR_PACKAGE_LIST = with("/api/package/list")
            .build();
    //私人定制用户订单支付协议
    public ApiEntity TAILOR_PROTOCOL_DETAIL = with("/api/custom/agreement")
            .build();
    //私人定制订单确认
    public ApiEntity TAILOR_ORDER_PACKAGE_DETAIL = with("/api/custom/orderPay")
            .build();

    //私人定制订单列表（我的.定制租房）
    public ApiEntity TAILOR_ORDER_LIST = with("/api/custom/orderlist")
            .showLoading(false)
            .build();
    //订单描述接口（我的.定制租房.详情）
    public ApiEntity TAILOR_ORDER_DETAIL = with("/api/custom/orderDetail")
            .build();

    /**
     * *** 我的预约看房列表 ***
     */
    public ApiEntity MINE_CHECK_HOUSE_DATE = with("/u/seePlan/list")
            .build();
    //我的取消看房
    public ApiEntity MINE_CANCEL_CHECK_HOUSE_DATE = with("/api/plan/cancelSchedule")
            .build();
    /**
     * Targets /api/u/aboutUs under the same /api/u/ prefix as the other user-centre entities
     * nearby, with default options.
     */
    public ApiEntity MINE_ABOUT_US = with("/api/u/aboutUs")
            .build();
    /**
     * The only entity in this class that passes true to showLoading explicitly; every other
     * showLoading call here passes false, and most entities do not call it at all.
     */
    public ApiEntity MINE_GET_USER_INFO = with("/api/u/userInfo")
            .showLoading(true)
            .build();
    /**
     * Targets /api/u/userSet with default builder options, alongside the nickname, phone and
     * avatar edit entities under the same prefix.
     */
    public ApiEntity MINE_USER_CENTER_SETTING = with("/api/u/userSet")
            .build();
    //修改昵称
    public ApiEntity MINE_CHANGE_NICK_NAME = with("/api/u/editName")
            .build();
    //修改手机号
    public ApiEntity MINE_CHANGE_PHONE = with("/api/u/editPhone")
            .build();
    //获取会员订单列表
    public ApiEntity MINE_GET_ORDER = with("/u/demand/listing")
            .build();

    /**
     * *** 会员订单接口 ***
     */
    //会员订单详情基本信息
    public ApiEntity ORDER_DETAIL_NEW_BASE_INFO = with("/u/demand/detail")
            .build();

    //会员订单详情推荐房源
    public ApiEntity ORDER_DETAIL_RECOMMEND_INFO = with("/u/demand/houseList")
            .build();

    //订单详情约约时段
    public ApiEntity ORDER_DETAIL_YUYUE_INFO = with("/u/demand/seeHouseList")
            .build();


    //帮我预约看房
    public ApiEntity ORDER_HELP_ME_BOOK = with("/u/demand/seePlan")
            .build();
    //帮找房筛选

    public ApiEntity HELP_FIND_HOUSE_FILTER = with("/u/demand/getFilter")
            .build();

    /**
     * Not a replacement for HELP_FIND_HOUSE_FILTER above: that one targets /u/demand/getFilter,
     * while this one targets /api/home/filter; both remain separate fields.
     */
    public ApiEntity HELP_FIND_HOUSE_FILTER2 = with("/api/home/filter")
            .build();

    /**
     * Uses the /user/demand/ prefix, not the /u/demand/ prefix of the order entities above; the
     * prefix is part of the path string and is not derived from any shared constant, so each must
     * be edited individually.
     */
    public ApiEntity HELP_FIND_HOUSE_AREA = with("/user/demand/getAreaList")
            .build();

    /**
     * Also under /user/demand/, following HELP_FIND_HOUSE_AREA, and built with default builder
     * options.
     */
    public ApiEntity HELP_FIND_HOUSE_ADD_DEMAND = with("/user/demand/addDemand")
            .build();
    //更改头像
    public ApiEntity CHANGE_USER_HEAD = with("/api/u/editAvatar")
            .build();
    /**
     * Targets /api/brand/followList; BRAND_SET_COLLECT earlier targets /api/brand/follow, so the
     * list and the toggle are distinct entities with similar paths.
     */
    public ApiEntity BRAND_FOLLOW_LIST= with("/api/brand/followList")
            .build();
    /**
     * Another /user/demand/ entity, targeting changeUser with default builder options.
     */
    public ApiEntity CHANGE_USER_TYPE= with("/user/demand/changeUser")
            .build();
    /**
     * Targets /user/demand/listFilter; distinct from HELP_FIND_HOUSE_FILTER, whose path is
     * /u/demand/getFilter.
     */
    public ApiEntity GET_DEMAND_FILTER_LIST= with("/user/demand/listFilter")
            .build();
    /**
     * Last /user/demand/ entity; unlike its neighbours it passes false to showLoading.
     */
    public ApiEntity MINE_GET_AGENT_INFO= with("/user/demand/agentInfo")
            .showLoading(false)
            .build();

    /***** 搜索请求 *****/
    public ApiEntity SEARCH_GET_HOT = with("/api/search/hot")
            .showLoading(false)
            .build();
    /**
     * Shares the final path segment vague with QUESTION_SEARCH_GET_VALUE, but under /api/search/
     * rather than /question/; both pass false to showLoading, as does SEARCH_GET_HOT just above.
     */
    public ApiEntity SEARCH_GET_VALUE = with("/api/search/vague")
            .showLoading(false)
            .build();

    /**** 支付请求 *****/

    public ApiEntity PAY_GET_ALI_ORDER_INFO = with("/api/pay/saveOrder")
            .build();
    /**
     * Counterpart of PAY_GET_ALI_ORDER_INFO: same saveOrder segment but under /api/wxPay/ instead
     * of /api/pay/, so the path alone decides which payment order is created.
     */
    public ApiEntity PAY_GET_WX_ORDER_INFO = with("/api/wxPay/saveOrder")
            .build();

    /**
     * Agent-side ALI order entity under /alipay/demand/; it does not share a prefix with
     * PAY_GET_ALI_ORDER_INFO's /api/pay/, and callers choose between them only by field.
     */
    public ApiEntity PAY_AGENT_GET_ALI_ORDER_INFO = with("/alipay/demand/saveOrder")
            .build();
    /**
     * Agent-side WX counterpart of the entry above, under /weixin/demand/, built with default
     * options like the other three payment entities.
     */
    public ApiEntity PAY_AGENT_GET_WX_ORDER_INFO = with("/weixin/demand/saveOrder")
            .build();

    /**崩溃日志上传接口**/
    public ApiEntity CRASH_UP_LOAD = with("/api/monitor/errorLog")
            .showLoading(false)
            .build();
    /**
     * Shares the /api/monitor/ prefix with CRASH_UP_LOAD and, like it, passes false to
     * showLoading; the path segment is pageRecord.
     */
    public ApiEntity TA_PAGE = with("/api/monitor/pageRecord")
            .showLoading(false)
            .build();
    /**
     * Third /api/monitor/ entity, targeting dot, again with showLoading set to false like its two
     * neighbours.
     */
    public ApiEntity TA_CLICK = with("/api/monitor/dot")
            .showLoading(false)
            .build();
    /** 求租开关控制接口**/
    public ApiEntity PUSH_SWITCH = with("/require/pushSwitch")
            .showLoading(false)
            .build();


    /**
     * Last instance field initialised by the constructor; it targets /api/home/getBusinessShopList
     * with default builder options and is built after every entity above it.
     */
    public ApiEntity GET_BUSINESS_DATA = with("/api/home/getBusinessShopList")
            .build();
}
