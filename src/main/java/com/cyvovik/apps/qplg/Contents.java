/*
 * Holds shared string keys, storage path settings and server endpoint URLs. Each endpoint URL is
 * built by appending a method name to the wangzhi base.
 */
package com.cyvovik.apps.qplg;

public class Contents {
	public final static String KEY_PUSH_MSG_SWITCH = "key_baidu_push_switch";

	public static String dangqianweizhi= "dangqianweizhi";

	/**
	 * Folder name. ROOT_PATH, CRASH_PATH and IMG_PATH start empty and, being non-final, can be
	 * assigned at run time.
	 */
	public final static String ROOT_NAME = "fulijie";
	public static String ROOT_PATH = "";
	public static String CRASH_PATH = "";
	public static String IMG_PATH = "";

	/**
	 * Ends in a slash, so each endpoint is just wangzhi plus its method name; for example, home is
	 * wangzhi + "getHomeJson".
	 */
	public final static String wangzhi = "http://api.example:8080/store/api/";
	public static String KEY_AddrStr = "AddrStr";
	public static String KEY_CITY = "CITY";
	public static String KEY_District = "District";
	public static String KEY_CITY_CODE = "CITY_CODE";
	public static String KEY_Latitude = "Latitude";
	public static String KEY_Longitude = "Longitude";
	/**
	 * Always returns the same fixed string; nothing stored is read.
	 */
	public static Object getUserName() {
		return "testUserName";
	}
	public static String KEY_PATH = "file:///android_asset/truststore";
	
	/**
	 * homejson and xianhua are local file names, not URLs.
	 */
	public final static String homejson = "home.json";

	public final static String home = wangzhi + "getHomeJson";
//	用户登录
	public final static String login = wangzhi + "userLogin";
//	获取商品列表
	public final static String getShopList= wangzhi + "getShopList";
//	获取商品详情
	public static String getShopDetail= wangzhi + "getShopDetail";
//	获取订单详情
	public final static String getOrderDetail= wangzhi + "getOrderDetail";
//	获取订单列表
	public final static String getOrderList= wangzhi + "getOrderList";

	public final static String getUserOrder= wangzhi + "getUserOrder";
//	提交订单
	public final static String SubmitOrder= wangzhi + "SubmitOrder";
//	 获取初始点击分数
	public final static String getStartGold= wangzhi + "getStartGold";
	
	public final static String xianhua  = "xianhua.json";
	
	public final static String queryArea= wangzhi + "queryArea";
	
//	绑定推送信息
	public final static String bindPush= wangzhi + "reportData";
//	订单状态更新
	public final static String reportOrderState= wangzhi + "reportOrderState";

  	public final static String getGiftList= wangzhi + "getGiftList";
	
	public final static String getUserPointForBbs=  wangzhi + "userPointForBbs";
	
//	交易分享举报
	public final static String getUserReportForBbs=  wangzhi + "userReportForBbs";
	
	/**
	 * Like getShopDetail, these four endpoints are non-final and can be reassigned.
	 */
	public static String getBbsClassify=  wangzhi + "getBbsClassify";
	public static String getAgreement=  wangzhi + "getAgreement";
	public static String getBuyGoods=  wangzhi + "getBuyGoods";
	public static String getBbsList=  wangzhi + "getBbsList";
		
	//	商品详情
	public final static String fenlei= wangzhi + "getGoodsDetailJson";
	
	public final static String getHomeJsonForClass= wangzhi + "getHomeJsonForClass";
	
	public final static String getStoreList= wangzhi + "getStoreList";
	
}
