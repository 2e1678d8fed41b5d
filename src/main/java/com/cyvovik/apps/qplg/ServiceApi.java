/*
 * Wraps each server call the app makes in a static method that checks connectivity, builds named
 * request parameters and starts an asynchronous HTTP request through one shared HttpUtils. Each
 * result comes back only through the caller's Handler as a Message: what is a status code and obj
 * is the raw response body or failure text, left for the caller to parse. Most methods use
 * HandlerCode.SUCCESS, FAIL or NO_NETWORK, but several report success with literal numbers
 * instead. Every method returns at once, so replies arrive later on the handler's thread, and
 * replies from separate calls come in no guaranteed order. One classification call first replays a
 * cached copy and then asks the network.
 */
package com.cyvovik.apps.qplg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.LogUtil;
import com.cyvovik.apps.utils.Util;

/**
 * Keeps no per-call state. The only shared member is the HTTP client, so calls made from different
 * screens can run side by side. Each reply goes only to the handler passed with its own call.
 */
public class ServiceApi {

	/**
	 * A single client reused by every method. send hands each request to the library's own worker
	 * threads, so a method here returns before the server answers. Any client-wide setting, such
	 * as timeouts, therefore applies to every call in this class.
	 */
	private static final HttpUtils httpUtils = new HttpUtils();

	/**
	 * 更新版本
	 */
	public static void updateVersion(final Handler handler, String deviceId,
			String imsi, int versionCode) {
	}

	public static void Login(final Context context, String logname,
			String password, final Handler handler, String flag) {
		// Signs in by sending username, userpwd and flag as query parameters of a GET. The
		// connectivity check runs first: when it fails, no request is made and the handler gets
		// what=NO_NETWORK with obj null. Example: Login(ctx, "u1", "p1", h, "1") while online
		// later posts either what=SUCCESS with the server's body in obj, or what=FAIL with the
		// library's error text.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("username", logname);
			params.addQueryStringParameter("userpwd", password);
			params.addQueryStringParameter("flag", flag);
			// send is asynchronous. Login returns right after this call, and one of the two
			// callbacks below posts the outcome later. context is used only for the connectivity
			// check above and is not captured by the callbacks.
			httpUtils.send(HttpRequest.HttpMethod.GET,
					"http://api.example:8080/app/api/userLogin", params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// obtainMessage binds the message to handler, and sendToTarget queues
							// it on that handler's looper, so handleMessage sees the body on the
							// handler's own thread. The try catches only problems raised while
							// building or posting the message. The body is passed on unparsed.
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Only the text msg reaches the caller. The HttpException, with
							// whatever status detail it holds, is dropped, so a handler switching
							// on what alone sees every network or server error as the same FAIL.
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});
		} else {
			// The offline branch still answers through the handler, so a caller waiting on one of
			// the three codes always gets a reply. In these early methods obj stays null on this
			// path.
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 获取首页数据
	 * @param context
	 * @param handler
	 * @param areaid
	 * @param userid
	 * @param key
	 */
	public static void GetHome(final Context context, final Handler handler,
			String userid, String key, String areaid) {
		// Fetches home data by GET with userid, key and areaid. getHomeJson reaches the same path
		// by POST with only areaid, so the URL is written in two places and editing one does not
		// update the other.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("areaid", areaid);
			httpUtils.send(HttpRequest.HttpMethod.GET,
					"http://api.example:8080/app/api/getHomeJson", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 获取商店列表 
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 * @param areaid
	 * @param cid
	 * @param page
	 * @param lng
	 * @param lat
	 * @param orderby
	 * @param searchname
	 */
	public static void getShopList(final Context context, final Handler handler,
			String userid, String key, String areaid, String cid, String page,
			String lng, String lat, String orderby,String searchname) {
		// Lists shops by GET with nine query parameters. Two of them go out under names that
		// differ from the Java arguments: cid is sent as classid and orderby as flag. A caller
		// reading only the signature must keep that mapping in mind.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("areaid", areaid);
			params.addQueryStringParameter("classid", cid);
			params.addQueryStringParameter("page", page);
			params.addQueryStringParameter("lng", lng);
			params.addQueryStringParameter("lat", lat);
			params.addQueryStringParameter("flag", orderby);
			params.addQueryStringParameter("searchname", searchname);
			// Example: page "2", orderby "1", lng "117.0", lat "36.6" produce a query carrying
			// page=2, flag=1, lng=117.0 and lat=36.6 beside the identity fields. All values are
			// strings, sent exactly as passed, with no parsing or range check here.
			httpUtils.send(HttpRequest.HttpMethod.GET,
					"http://api.example:8080/app/api/getShopList", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 查询区域
	 * @param context
	 * @param handler
	 */
	public static void QueryArea(final Context context, final Handler handler) {
		// Requests the area list by GET with no parameters. An empty RequestParams is created and
		// passed as is. The reply is reported with the same three codes as Login.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			httpUtils.send(HttpRequest.HttpMethod.GET,
					"http://api.example:8080/app/api/queryArea", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 获取启动签到送金币
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 */
	public static void getStartGold(final Context context, final Handler handler,
			String userid, String key) {
		// GETs the start-up sign-in reward data for userid and key. The response body is passed to
		// the handler untouched as SUCCESS, and errors go through the shared FAIL and NO_NETWORK
		// codes.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			httpUtils.send(HttpRequest.HttpMethod.GET,
					"http://api.example:8080/app/api/getStartGold", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 获取商铺详情
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 * @param shopid
	 */
	public static void getShopDetail(final Context context, final Handler handler,
			String userid, String key, String shopid) {
		// Fetches one shop's detail by GET with userid, key and shopid. Unlike most methods here,
		// the target URL comes from the Contents.getShopDetail field, so changing that field
		// redirects this call without touching this method.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("shopid", shopid);
			httpUtils.send(HttpRequest.HttpMethod.GET,
					Contents.getShopDetail, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 获取讨论区帖子分类
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 * @param areaid
	 */
	public static void getBbsClassify(final Context context, final Handler handler,
			String userid, String key, String areaid) {
		// deliver the cached result first, then refresh from the server
		try {
			// Cache-first step: whatever is stored under the key "getBbsClassify" is cast to
			// String and, if non-empty, sent to the handler as SUCCESS before any network work. A
			// missing entry, null or "" sends nothing. A value of another type throws
			// ClassCastException, which the catch swallows, so the method moves on to the request
			// either way.
			String result=(String) MainApplication.getInstance().readObject("getBbsClassify");
			if (!TextUtils.isEmpty(result)) {
				Message message = handler.obtainMessage(
						HandlerCode.SUCCESS, result);
				message.sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The network request runs whether or not the cache hit, so one call can post two
		// messages. Example: a cached body followed later by a fresh SUCCESS, or a cached SUCCESS
		// followed by NO_NETWORK when offline. The handler must tolerate a second SUCCESS
		// replacing the first.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("areaid", areaid);
			// POSTs to the URL held in Contents.getBbsClassify. This method only reads the cache
			// above. The fresh body is handed to the handler without being stored here.
			httpUtils.send(HttpRequest.HttpMethod.POST,
					Contents.getBbsClassify, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	
	/**
	 * 获取商家列表 
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 * @param areaid
	 * @param classid
	 * @param page
	 * @param searchname
	 */
	public static void getStoreList(final Context context, final Handler handler,
			String userid, String key, String areaid, String classid, String page,
			String searchname) {
		// Lists stores by POST with userid, key, areaid, classid, page and searchname.
		// addQueryStringParameter puts values in the URL query string, so in this and the other
		// POST calls the parameters still travel in the URL rather than in a form body.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("areaid", areaid);
			params.addQueryStringParameter("classid", classid);
			params.addQueryStringParameter("page", page);
			params.addQueryStringParameter("searchname", searchname);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://api.example:8080/app/api/getStoreList", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 购买商品 
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 * @param goodsid
	 * @param totalprice
	 * @param goodsnum
	 * @param managerid
	 * @param classid
	 * @param areaid
	 * @param userpwd
	 */
	public static void getBuyGoods(final Context context, final Handler handler,
			String userid, String key, String goodsid, String totalprice, String goodsnum,
			String managerid, String classid,String areaid,String userpwd) {
		// Places a purchase by POST to the URL in Contents.getBuyGoods with nine parameters,
		// including the user's password as userpwd. Price and quantity are sent as the strings
		// given, and nothing here checks that totalprice agrees with goodsnum.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("goodsid", goodsid);
			params.addQueryStringParameter("totalprice", totalprice);
			params.addQueryStringParameter("goodsnum", goodsnum);
			// Each value is attached under its own name, and the add order here differs from the
			// signature order: classid before managerid, userpwd before areaid. When editing,
			// match names rather than positions.
			params.addQueryStringParameter("classid", classid);
			params.addQueryStringParameter("managerid", managerid);
			params.addQueryStringParameter("userpwd", userpwd);
			params.addQueryStringParameter("areaid", areaid);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					Contents.getBuyGoods, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 获取用户订单
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 */
	public static void getUserOrder(final Context context, final Handler handler,
			String userid, String key) {
		// POSTs userid and key to fetch the user's orders. The whole body is passed on as SUCCESS
		// for the caller to parse.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://api.example:8080/app/api/getUserOrder", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 获取讨论区列表 
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 * @param areaid
	 * @param page
	 * @param searchname
	 */
	public static void getBbsList(final Context context, final Handler handler,
			String userid, String key, String areaid, String page, String searchname) {
		// Pages through discussion posts by POST to the URL in Contents.getBbsList. searchname
		// filters the list and page selects the page. Both are strings passed straight through.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("areaid", areaid);
			params.addQueryStringParameter("searchname", searchname);
			params.addQueryStringParameter("page", page);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					Contents.getBbsList, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 帖子点赞、踩
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 * @param areaid
	 * @param bbsid
	 * @param flag
	 */
	public static void getUserPointForBbs(final Context context, final Handler handler,
			String userid, String key, String areaid,String bbsid, String flag) {
		// Sends a vote on post bbsid by POST with userid, key and flag. flag is forwarded as given
		// and decides the kind of vote on the server side.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("bbsid", bbsid);
			params.addQueryStringParameter("flag", flag);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://api.example:8080/app/api/userPointForBbs", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// Success is posted with the literal what 2000 rather than
								// HandlerCode.SUCCESS, so the receiving handler must match on
								// 2000. FAIL and NO_NETWORK still use the shared codes.
								Message message = handler.obtainMessage(
										2000,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 帖子举报
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 * @param bbsid
	 */
	public static void getUserReportForBbs(final Context context, final Handler handler,
			String userid, String key,String bbsid) {
		// Reports post bbsid by POST with userid and key. As with the vote call, only the reply
		// code used for success sets it apart from the plain list calls.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("bbsid", bbsid);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://api.example:8080/app/api/userReportForBbs", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// Success uses the literal what 3000. A handler that also receives
								// other replies can tell this one apart by that number, as long as
								// it differs from the shared HandlerCode values.
								Message message = handler.obtainMessage(
										3000,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 获取用户升级积分
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 * @param cardnum
	 * @param cardpwd
	 */
	public static void getUserUpScore(final Context context, final Handler handler,
			String userid, String key, String cardnum,String cardpwd) {
		// POSTs a card number and card password with userid and key to the score-upgrade path.
		// Both card values go into the URL query string like every other parameter here.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("cardnum", cardnum);
			params.addQueryStringParameter("cardpwd", cardpwd);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://api.example:8080/app/api/getUserUpScore", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 获取用于修改密码
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 * @param oldpwd
	 * @param newpwd
	 */
	public static void getUserUpdatePwd(final Context context, final Handler handler,
			String userid, String key, String oldpwd,String newpwd) {
		// Changes the password by POSTing oldpwd and newpwd with userid and key. Nothing is
		// compared locally; whether the old password matched is known only from the server's reply
		// body.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("oldpwd", oldpwd);
			params.addQueryStringParameter("newpwd", newpwd);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://api.example:8080/app/api/userUpdatePwd", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 获取忘记密码 
	 * @param context
	 * @param handler
	 */
	public static void getForgetPwd(final Context context, final Handler handler) {
		// POSTs to the forgot-password path with an empty RequestParams. No user identity is sent
		// from this side, and the reply body is forwarded as SUCCESS.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://api.example:8080/app/api/forgetPwd", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 获取用于修改注册 
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 * @param nickname
	 * @param address
	 * @param email
	 * @param sex
	 * @param areaid
	 */
	public static void getUserUpdateMsg(final Context context, final Handler handler,
			String userid, String key, String nickname,String address,String email,
			String sex,String areaid) {
		// Updates profile fields nickname, sex, email, address and areaid with userid and key by
		// POST. userUpdateMsg posts to the same path with a different field set: reallyname, the
		// three region codes and flag. So the server receives two shapes of request on one path.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("nickname", nickname);
			params.addQueryStringParameter("sex", sex);
			params.addQueryStringParameter("email", email);
			params.addQueryStringParameter("address", address);
			params.addQueryStringParameter("areaid", areaid);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://api.example:8080/app/api/userUpdateMsg", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 用户注册发送验证码
	 * @param context
	 * @param handler
	 * @param phone
	 */
	public static void userRegisterGetCode(final Context context, final Handler handler,
			String phone) {
		// Asks the server to send a verification code for phone. The reply body is passed on as
		// SUCCESS, and nothing is stored locally, so the caller must hold on to phone for the
		// later check.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("phone", phone);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://api.example:8080/app/api/userRegisterGetCode", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 注册验证验证码
	 * @param context
	 * @param handler
	 * @param phone
	 * @param code
	 */
	public static void userRegisterCheckCode(final Context context, final Handler handler,
			String phone, String code) {
		// Checks code against phone by POST. Both are sent as given. Any format rules for phone or
		// code are left to the server.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("phone", phone);
			params.addQueryStringParameter("code", code);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://api.example:8080/app/api/userRegisterCheckCode", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// Success uses the literal what 1000. userRegisterCheckCode,
								// getBbsDeleteBbsidForUser, getUserRegister and userLiuLanCount
								// all share that number, so a handler shared between any of them
								// cannot tell their replies apart by what.
								Message message = handler.obtainMessage(
										1000,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});

		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 用户注册 
	 * @param context
	 * @param handler
	 * @param username
	 * @param userpwd
	 * @param areaid
	 * @param flag
	 * @param code 验证码
	 */
	public static void userRegister(final Context context, final Handler handler,
			String username, String userpwd, String areaid, String flag,String code) {
		// Registers by POST with username, userpwd, areaid, flag and the verification code.
		// getUserRegister posts to the same path without a code and with a wider field set. That
		// method reports success as 1000, while this one uses HandlerCode.SUCCESS.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("username", username);
			params.addQueryStringParameter("userpwd", userpwd);
			params.addQueryStringParameter("areaid", areaid);
			params.addQueryStringParameter("flag", flag);
			params.addQueryStringParameter("code", code);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/userRegister",
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});
		} else {
			Message message = handler
					.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	/**
	 * 上报推送绑定信息
	 */
	public static void bindPushService(final Context context,String userid, String key,
			String pushuserid,String pushchannelid){
		// Reports the push identifiers pushuserid and pushchannelid together with userid and key.
		// There is no handler: an offline call does nothing at all, and online results reach only
		// the log. The caller therefore gets no signal either way.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("pushuserid", pushuserid);
			params.addQueryStringParameter("pushchannelid", pushchannelid);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/reportData",
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Logs the raw body prefixed with the method name. Nothing is retried
							// or stored, and the failure branch below does the same with msg.
							LogUtil.showPrint("bindPushService onSuccess:"+responseInfo.result);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtil.showPrint("bindPushService onFailure:"+msg);
						}
					});
		}
	}

	/**
	 * @description 获取我的评论帖子列表
	 */
	public static void getBbsListForUser(final Context context, final Handler handler,String userid, String key, String page){
		
			// Pages through the posts tied to userid by POST with key and page. Reports with the
			// shared three codes, and the body is forwarded unparsed.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("userid", userid);
				params.addQueryStringParameter("key", key);
				params.addQueryStringParameter("page", page);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getBbsListForUser",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									Message message = handler.obtainMessage(
											HandlerCode.SUCCESS,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}
	
	/**
	 * @description 删除指定评论帖子列表
	 */
	public static void getBbsDeleteBbsidForUser(final Context context, final Handler handler,String userid, String key, String bbsid){
			// Asks the server to delete post bbsid for userid by POST with key. The request is
			// sent once; a FAIL does not tell the caller whether the delete took effect.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("userid", userid);
				params.addQueryStringParameter("key", key);
				params.addQueryStringParameter("bbsid", bbsid);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getBbsDeleteBbsidForUser",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									// Success is the literal 1000. userRegisterCheckCode lists the
									// other methods sharing that number.
									Message message = handler.obtainMessage(
											1000,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}

	/**
	 * @description 获取用户积分消息列表
	 */
	public static void getUserScoreList(final Context context, final Handler handler,String userid, String key, String page){
			// Pages through score records for userid by POST with key and page, forwarding each
			// page's body as SUCCESS.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("userid", userid);
				params.addQueryStringParameter("key", key);
				params.addQueryStringParameter("page", page);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getUserScoreList",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									Message message = handler.obtainMessage(
											HandlerCode.SUCCESS,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}

	/**
	 * @description 返回省市区三级联动信息
	 */
	public static void getProvinceCityAreaCode(final Context context, final Handler handler){
			// Fetches the province, city and area data by POST with no parameters. The whole body
			// is passed on as SUCCESS, and nothing is cached here, so each call hits the network
			// again.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getProvinceCityAreaCode",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									Message message = handler.obtainMessage(
											HandlerCode.SUCCESS,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}

	/**
	 * @description 用户注册
	 */
	public static void getUserRegister(final Context context, String username,
			String userpwd, final Handler handler,String address,String provincecode,String citycode,
			String areacode,String flag,String login_nick,String tel,String qq){
			// Registers with a fuller profile by POST to the same path userRegister uses. It sends
			// username, userpwd, address, provincecode, citycode, areacode, login_nick, flag, tel
			// and qq. No verification code is sent from this method.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("username", username);
				params.addQueryStringParameter("userpwd", userpwd);
				params.addQueryStringParameter("address", address);
				params.addQueryStringParameter("provincecode", provincecode);
				params.addQueryStringParameter("citycode", citycode);
				params.addQueryStringParameter("areacode", areacode);
				params.addQueryStringParameter("login_nick", login_nick);
				params.addQueryStringParameter("flag", flag);
				params.addQueryStringParameter("tel", tel);
				params.addQueryStringParameter("qq", qq);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/userRegister",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									// Reports success as 1000, not HandlerCode.SUCCESS as
									// userRegister does. Switching a screen from one registration
									// method to the other therefore means changing the handler's
									// case as well.
									Message message = handler.obtainMessage(
											1000,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}

	/**
	 * @description 获取重汽分类
	 */
	public static void getSinotrukClass(final Context context, final Handler handler){
			// One of four parameterless classification fetches, with getMechanicsClass,
			// getProductClass and getBusfarmClass. They differ only in request path, and each
			// passes its body through as SUCCESS.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getSinotrukClass",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									Message message = handler.obtainMessage(
											HandlerCode.SUCCESS,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}

	/**
	 * @description 获取机械分类
	 */
	public static void getMechanicsClass(final Context context, final Handler handler){
			// Same shape as getSinotrukClass: POST with no parameters, body forwarded as SUCCESS,
			// shared FAIL and NO_NETWORK codes.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getMechanicsClass",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									Message message = handler.obtainMessage(
											HandlerCode.SUCCESS,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}

	/**
	 * @description 获取产品分类
	 */
	public static void getProductClass(final Context context, final Handler handler){
			// Same shape as getSinotrukClass, differing only in path. getNewProductClass is the
			// paged variant that sends page.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getProductClass",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									Message message = handler.obtainMessage(
											HandlerCode.SUCCESS,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}

	/**
	 * @description 获取商家分类
	 */
	public static void getBusfarmClass(final Context context, final Handler handler){
			// Same shape as getSinotrukClass: an empty POST whose reply body goes straight to the
			// handler.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getBusfarmClass",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									Message message = handler.obtainMessage(
											HandlerCode.SUCCESS,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}

	/**
	 * @description 修改用户信息
	 */
	public static void userUpdateMsg(final Context context, final Handler handler,String userid, String key,
			String reallyname,String nickname,String provincecode,String citycode,
			String areacode,String address,String flag){
			// Updates the profile by POST with reallyname, nickname, provincecode, citycode,
			// areacode, address and flag, plus userid and key. getUserUpdateMsg sends the other
			// field set to this path.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("userid", userid);
				params.addQueryStringParameter("key", key);
				params.addQueryStringParameter("address", address);
				params.addQueryStringParameter("provincecode", provincecode);
				params.addQueryStringParameter("citycode", citycode);
				params.addQueryStringParameter("areacode", areacode);
				params.addQueryStringParameter("reallyname", reallyname);
				params.addQueryStringParameter("nickname", nickname);
				params.addQueryStringParameter("flag", flag);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/userUpdateMsg",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									Message message = handler.obtainMessage(
											HandlerCode.SUCCESS,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}

	/**
	 * @description 获取首页数据
	 */
	public static void getHomeJson(final Context context, final Handler handler,String areaid){
			// POSTs only areaid to the home-data path that GetHome reaches by GET with userid and
			// key. This variant sends no user identity.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("areaid", areaid);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getHomeJson",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									Message message = handler.obtainMessage(
											HandlerCode.SUCCESS,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}

	/**
	 * @description 按产品分类获取商家列表
	 */
	public static void getShopListForProductClass(final Context context, final Handler handler,String userid, String key,
			String productid,String areaid,String page){
			// Lists shops under productid in areaid by POST, one page at a time. userid and key
			// are sent alongside.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("userid", userid);
				params.addQueryStringParameter("key", key);
				params.addQueryStringParameter("productid", productid);
				params.addQueryStringParameter("areaid", areaid);
				params.addQueryStringParameter("page", page);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getShopListForProductClass",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									Message message = handler.obtainMessage(
											HandlerCode.SUCCESS,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}

	/**
	 * @description 获取商家详情列表
	 */
	public static void getShopDetailList(final Context context, final Handler handler,String userid, String key, String shopid){
			// POSTs userid, key and shopid to the shop detail-list path. getShopDetail (GET) and
			// getShopGoodsDetail (POST) send the same three parameters to other paths, so a mix-up
			// between them still produces a valid-looking request.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("userid", userid);
				params.addQueryStringParameter("key", key);
				params.addQueryStringParameter("shopid", shopid);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getShopDetailList",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									Message message = handler.obtainMessage(
											HandlerCode.SUCCESS,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}

	/**
	 * @description 用户签到积分
	 */
	public static void getUserSignScore(final Context context, final Handler handler,String userid, String key){
			// Records a sign-in score for the user by POST with userid and key. getStartGold is
			// the separate GET call for start-up gold.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("userid", userid);
				params.addQueryStringParameter("key", key);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/userSignScore",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									// Success is the literal 3300, the same number
									// userCollectShopAction uses, so one handler receiving both
									// cannot separate their replies by what.
									Message message = handler.obtainMessage(
											3300,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}

	/**
	 * @description 获取商家商品详情
	 */
	public static void getShopGoodsDetail(final Context context, final Handler handler,String userid, String key, String shopid){
			// Fetches goods details for shopid by POST with userid and key, forwarding the body as
			// SUCCESS.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("userid", userid);
				params.addQueryStringParameter("key", key);
				params.addQueryStringParameter("shopid", shopid);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getShopGoodsDetail",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									Message message = handler.obtainMessage(
											HandlerCode.SUCCESS,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}

	/**
	 * @description 商家收藏
	 */
	public static void userCollectShopAction(final Context context, final Handler handler,String userid, String key,
			String shopid,String flag){
			// Sends a collect action on shop shopid by POST, with flag forwarded as given
			// alongside userid and key.
			if (Util.isConnectInternet(context)) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("userid", userid);
				params.addQueryStringParameter("key", key);
				params.addQueryStringParameter("shopid", shopid);
				params.addQueryStringParameter("flag", flag);
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/userCollectShopAction",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									// Also 3300; see getUserSignScore.
									Message message = handler.obtainMessage(
											3300,
											responseInfo.result);
									message.sendToTarget();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Message message = handler.obtainMessage(
										HandlerCode.FAIL, msg);
								message.sendToTarget();
							}
						});
			} else {
				Message message = handler
						.obtainMessage(HandlerCode.NO_NETWORK);
				message.sendToTarget();
			}
	}

	/**
	 * @description 增加帖子浏览量
	 */
	public static void getUserLiuLanNumForBbs(final Context context, final Handler handler,String userid, String key, String bbsid){
		// Asks the server to add to the view count of post bbsid by POST with userid and key. The
		// request path is userLiuLanNumAddForBbs, which is not the method's own name.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("bbsid", bbsid);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/userLiuLanNumAddForBbs",
					params, new RequestCallBack<String>() {
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// Success uses the literal 1010, which no other method here uses.
								Message message = handler.obtainMessage(
										1010,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});
		} else {
			// From here on, the offline branch puts a fixed Chinese no-network notice in obj,
			// while the earlier methods leave obj null. A handler that displays obj on NO_NETWORK
			// must handle both cases.
			Message message = handler.obtainMessage(
					HandlerCode.NO_NETWORK, "网络无连接，请检查");
			message.sendToTarget();
		}
	}
	
	/**
	 * @description 获取分享所得积分和游览量
	 */
	public static void getBbsMyScoreForShare(final Context context, final Handler handler,String userid, String key, String bbsid){
		// Fetches the share-related score and view figures for post bbsid by POST with userid and
		// key. Reports with the shared codes and the text-bearing offline message.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("bbsid", bbsid);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getBbsMyScoreForShare",
					params, new RequestCallBack<String>() {
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});
		} else {
			Message message = handler.obtainMessage(
					HandlerCode.NO_NETWORK, "网络无连接，请检查");
			message.sendToTarget();
		}
	}
	
	/**
	 * 获取物流列表
	 * @param context
	 * @param handler
	 * @param userid
	 * @param page
	 * @param search
	 * @param provincecode
	 * @param citycode
	 * @param areacode
	 */
	public static void getLogisticsList(final Context context, final Handler handler,String userid,
			String page,String search,String provincecode,
			String citycode,String areacode) {
		// Lists logistics entries by POST with userid, page, search text and the three region
		// codes. No key is sent. The search argument goes out under the name searchname.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("page", page);
			params.addQueryStringParameter("searchname", search);
			params.addQueryStringParameter("provincecode", provincecode);
			params.addQueryStringParameter("citycode", citycode);
			params.addQueryStringParameter("areacode", areacode);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getLogisticsList",
					params, new RequestCallBack<String>() {
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});
		} else {
			Message message = handler.obtainMessage(
					HandlerCode.NO_NETWORK, "网络无连接，请检查");
			message.sendToTarget();
		}
	}

	/**
	 * 物流收藏
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 * @param logisid
	 * @param flag
	 */
	public static void getUserCollectLogistics(final Context context, final Handler handler,
			String userid, String key,String logisid,String flag) {
		// Sends a collect action on logistics entry logisid by POST, with flag forwarded as given.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("logisid", logisid);
			params.addQueryStringParameter("flag", flag);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/userCollectLogistics",
					params, new RequestCallBack<String>() {
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// Success is the literal 1001, used by no other method here.
								// getLogisticsList replies with HandlerCode.SUCCESS, so one
								// handler can separate the two as long as SUCCESS is not 1001.
								Message message = handler.obtainMessage(
										1001,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});
		} else {
			Message message = handler.obtainMessage(
					HandlerCode.NO_NETWORK, "网络无连接，请检查");
			message.sendToTarget();
		}
	}

	/**
	 * 获取最新的产品分类 
	 * @param context
	 * @param handler
	 * @param page
	 */
	public static void getNewProductClass(final Context context, final Handler handler,String page) {
		// Pages through the newest product classes by POST with only page. Other identity fields
		// are not sent.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("page", page);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getNewProductClass",
					params, new RequestCallBack<String>() {
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});
		} else {
			Message message = handler.obtainMessage(
					HandlerCode.NO_NETWORK, "网络无连接，请检查");
			message.sendToTarget();
		}
	}
	
	/**
	 * 获取收藏列表
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 * @param state
	 * @param page
	 */
	public static void getUserCollectList(final Context context, final Handler handler,
			String userid, String key,String state,String page) {
		// Lists the user's collected items by POST with userid, key, state and page. state is
		// forwarded as given.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("state", state);
			params.addQueryStringParameter("page", page);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getUserCollectList",
					params, new RequestCallBack<String>() {
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});
		} else {
			Message message = handler.obtainMessage(
					HandlerCode.NO_NETWORK, "网络无连接，请检查");
			message.sendToTarget();
		}
	}
	
	/**
   	 * 获取用户代言人
   	 * @param context
   	 * @param handler
   	 * @param userid
   	 * @param key
   	 * @param page
   	 * @param provincecode
   	 * @param citycode
   	 * @param areacode
   	 * @param searchname
   	 */
   	public static void getUserAmount(final Context context, final Handler handler,
   			String userid, String key,String page,String provincecode,String citycode,
   			String areacode,String searchname) {
   		// POSTs userid, key, the three region codes, page and searchname to the getUserAmount
   		// path. Results come back as SUCCESS, or as NO_NETWORK with the text notice when offline.
   		if (Util.isConnectInternet(context)) {
   			RequestParams params = new RequestParams();
   			params.addQueryStringParameter("userid", userid);
   			params.addQueryStringParameter("key", key);
   			params.addQueryStringParameter("provincecode", provincecode);
   			params.addQueryStringParameter("citycode", citycode);
   			params.addQueryStringParameter("areacode", areacode);
   			params.addQueryStringParameter("page", page);
   			params.addQueryStringParameter("searchname", searchname);
   			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getUserAmount",
   					params, new RequestCallBack<String>() {
   						
   						@Override
   						public void onSuccess(ResponseInfo<String> responseInfo) {
   							try {
   								Message message = handler.obtainMessage(
   										HandlerCode.SUCCESS,
   										responseInfo.result);
   								message.sendToTarget();
   							} catch (Exception e) {
   								e.printStackTrace();
   							}
   						}
   						
   						@Override
   						public void onFailure(HttpException error, String msg) {
   							Message message = handler.obtainMessage(
   									HandlerCode.FAIL, msg);
   							message.sendToTarget();
   						}
   					});
   		} else {
   			Message message = handler.obtainMessage(
   					HandlerCode.NO_NETWORK, "网络无连接，请检查");
   			message.sendToTarget();
   		}
   	}
	
	/**
	 * 模糊搜索
	 * @param context
	 * @param handler
	 * @param searchname
	 * @param areaid
	 * @param page
	 */
	public static void getGlobalSearch(final Context context, final Handler handler,
			String searchname,String areaid,String page) {
		// Searches for searchname within areaid page by page, by POST with no userid or key
		// attached.
		if (Util.isConnectInternet(context)) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("searchname", searchname);
			params.addQueryStringParameter("areaid", areaid);
			params.addQueryStringParameter("page", page);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getGlobalSearch",
					params, new RequestCallBack<String>() {
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Message message = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								message.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(
									HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});
		} else {
			Message message = handler.obtainMessage(
					HandlerCode.NO_NETWORK, "网络无连接，请检查");
			message.sendToTarget();
		}
	}
	
	/**
   	 * 获取代言人参数
   	 * @param context
   	 * @param handler
   	 * @param userid
   	 * @param key
   	 * @param shopid
   	 */
   	public static void userPhoneCount(final Context context, final Handler handler,
   			String userid, String key,String shopid) {
   		// POSTs key, userid and shopid. userLiuLanCount sends the same trio to another path.
   		if (Util.isConnectInternet(context)) {
   			RequestParams params = new RequestParams();
   			params.addQueryStringParameter("key", key);
   			params.addQueryStringParameter("userid", userid);
   			params.addQueryStringParameter("shopid", shopid);
   			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/userPhoneCount",
   					params, new RequestCallBack<String>() {
   						
   						@Override
   						public void onSuccess(ResponseInfo<String> responseInfo) {
   							try {
   								// Success is the literal 1002, used by no other method here.
   								Message message = handler.obtainMessage(
   										1002,
   										responseInfo.result);
   								message.sendToTarget();
   							} catch (Exception e) {
   								e.printStackTrace();
   							}
   						}
   						
   						@Override
   						public void onFailure(HttpException error, String msg) {
   							Message message = handler.obtainMessage(
   									HandlerCode.FAIL, msg);
   							message.sendToTarget();
   						}
   					});
   		}else {
   			Message message = handler.obtainMessage(
   					HandlerCode.NO_NETWORK, "网络无连接，请检查");
   			message.sendToTarget();
   		}
   	}
	
	/**
	 * userLiuLanCount 用户流量
	 * @param context
	 * @param handler
	 * @param userid
	 * @param key
	 * @param shopid
	 */
	public static void userLiuLanCount(final Context context, final Handler handler,
   			String userid, String key,String shopid) {
   		// Same request shape as userPhoneCount, with key, userid and shopid, but to the
   		// userLiuLanCount path.
   		if (Util.isConnectInternet(context)) {
   			RequestParams params = new RequestParams();
   			params.addQueryStringParameter("key", key);
   			params.addQueryStringParameter("userid", userid);
   			params.addQueryStringParameter("shopid", shopid);
   			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/userLiuLanCount",
   					params, new RequestCallBack<String>() {
   						
   						@Override
   						public void onSuccess(ResponseInfo<String> responseInfo) {
   							try {
   								// Success is the literal 1000, shared with the registration and
   								// delete calls listed at userRegisterCheckCode.
   								Message message = handler.obtainMessage(
   										1000,
   										responseInfo.result);
   								message.sendToTarget();
   							} catch (Exception e) {
   								e.printStackTrace();
   							}
   						}
   						
   						@Override
   						public void onFailure(HttpException error, String msg) {
   							Message message = handler.obtainMessage(
   									HandlerCode.FAIL, msg);
   							message.sendToTarget();
   						}
   					});
   		}else {
   			Message message = handler.obtainMessage(
   					HandlerCode.NO_NETWORK, "网络无连接，请检查");
   			message.sendToTarget();
   		}
   	}
	
	/**
	 * 获取代言人列表
	 * @param context
	 * @param handler
	 * @param userid
	 * @param page
	 */
	public static void getUserPhoneList(final Context context, final Handler handler,
   			String userid,String page) {
   		// Pages through entries for userid by POST with page only. No key is sent.
   		if (Util.isConnectInternet(context)) {
   			RequestParams params = new RequestParams();
   			params.addQueryStringParameter("userid", userid);
   			params.addQueryStringParameter("page", page);
   			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getUserPhoneList",
   					params, new RequestCallBack<String>() {
   						
   						@Override
   						public void onSuccess(ResponseInfo<String> responseInfo) {
   							try {
   								Message message = handler.obtainMessage(
   										HandlerCode.SUCCESS,
   										responseInfo.result);
   								message.sendToTarget();
   							} catch (Exception e) {
   								e.printStackTrace();
   							}
   						}
   						
   						@Override
   						public void onFailure(HttpException error, String msg) {
   							Message message = handler.obtainMessage(
   									HandlerCode.FAIL, msg);
   							message.sendToTarget();
   						}
   					});
   		}else {
   			Message message = handler.obtainMessage(
   					HandlerCode.NO_NETWORK, "网络无连接，请检查");
   			message.sendToTarget();
   		}
   	}
	
	/**
	 * 获取用户流量列表
	 * @param context
	 * @param handler
	 * @param userid
	 * @param page
	 */
	public static void getUserLiuLanList(final Context context, final Handler handler,
   			String userid,String page) {
   		// Same shape as getUserPhoneList, with userid and page and no key, but to the
   		// getUserLiuLanList path.
   		if (Util.isConnectInternet(context)) {
   			RequestParams params = new RequestParams();
   			params.addQueryStringParameter("userid", userid);
   			params.addQueryStringParameter("page", page);
   			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getUserLiuLanList",
   					params, new RequestCallBack<String>() {
   						
   						@Override
   						public void onSuccess(ResponseInfo<String> responseInfo) {
   							try {
   								Message message = handler.obtainMessage(
   										HandlerCode.SUCCESS,
   										responseInfo.result);
   								message.sendToTarget();
   							} catch (Exception e) {
   								e.printStackTrace();
   							}
   						}
   						
   						@Override
   						public void onFailure(HttpException error, String msg) {
   							Message message = handler.obtainMessage(
   									HandlerCode.FAIL, msg);
   							message.sendToTarget();
   						}
   					});
   		}else {
   			Message message = handler.obtainMessage(
   					HandlerCode.NO_NETWORK, "网络无连接，请检查");
   			message.sendToTarget();
   		}
   	}
	
	/**
	 * 获取用物流详情
	 * @param context
	 * @param handler
	 * @param userid
	 * @param logid
	 */
	public static void getLogisticsDetail(final Context context, final Handler handler,
   			String userid,String logid) {
   		// Fetches one logistics entry by logid for userid by POST, with no key sent. Reports with
   		// the shared codes and the text-bearing offline message.
   		if (Util.isConnectInternet(context)) {
   			RequestParams params = new RequestParams();
   			params.addQueryStringParameter("userid", userid);
   			params.addQueryStringParameter("logid", logid);
   			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/getLogisticsDetail",
   					params, new RequestCallBack<String>() {
   						
   						@Override
   						public void onSuccess(ResponseInfo<String> responseInfo) {
   							try {
   								Message message = handler.obtainMessage(
   										HandlerCode.SUCCESS,
   										responseInfo.result);
   								message.sendToTarget();
   							} catch (Exception e) {
   								e.printStackTrace();
   							}
   						}
   						
   						@Override
   						public void onFailure(HttpException error, String msg) {
   							Message message = handler.obtainMessage(
   									HandlerCode.FAIL, msg);
   							message.sendToTarget();
   						}
   					});
   		}else {
   			Message message = handler.obtainMessage(
   					HandlerCode.NO_NETWORK, "网络无连接，请检查");
   			message.sendToTarget();
   		}
   	}
	
}
