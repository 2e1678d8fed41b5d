/*
 * Shows one post passed in as a serialized BBSBean, fills the layout from it and sends the zan,
 * report, view-count and score requests. Replies come back as Messages through the shared handler
 * and are sorted by msg.what in handleMsg. handleMsg also keeps the bean's zan fields and the
 * checkbox in step. The bean must be read before findViews runs, and onResume copies the bean's
 * counts back into the views. The back key returns the caller's list position as the result.
 */
package com.cyvovik.apps.qplg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvovik.apps.bean.BBSBean;
import cn.cyvovik.apps.widget.MyTitleView;
import cn.cyvovik.apps.widget.SelectPicPopupWindow;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.ShareUtil;
import com.cyvovik.apps.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题详情页,除了显示话题内容还有相关操作如点赞,评论,举报,分享
 * 
 */
public class FriendDetailActivity extends BaseActivity implements OnClickListener {
	/** 一条帖子需要的全部信息 */
	private BBSBean mBBSBean;
	/**
	 * List index from the "position" extra, 0 when absent, handed back unchanged in onKeyDown.
	 */
	private int mPosition;
	private ImageView mIcon;
	private TextView mName;
	private TextView mDesc;
	private TextView mTitleContent;
	private TextView mContent;
	private TextView mDatatime;
	private TextView mPhone;
	private CheckBox mZan;
	private TextView mPinglun;
	private TextView mShare;
	private TextView mJubao;
	/** 帖子图片容器 */
	private LinearLayout mPicContent;
	private MyTitleView mTitle;
	/**
	 * Filled by reply code 1010, and set to "0" when that reply has no "liulannum" key.
	 */
	private String liulannum;
	private TextView mBack;
	private Button mBtnGetScore;
	private TextView mScore_desc;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Used only for post images; the avatar is loaded with the loader's default options.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown before the layout is set; each handleMsg case dismisses it when its reply arrives.
		showProgressDialog();
		setContentView(R.layout.activity_friend_detail);
		// findViews reads mBBSBean right away, so this must come first.
		mBBSBean = (BBSBean) getIntent().getSerializableExtra("bean");
		mPosition = getIntent().getIntExtra("position", 0);
		findViews();
		setListeners();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
				.build();

		handler.post(new Runnable() {
			@Override
			public void run() {
				// Empty strings are sent when not logged in, so the view-count request goes out
				// either way.
				String userid = "";
				String key = "";
				if (isLogin()) {
					userid = loginJson.getUsermsg().getUserid();
					key = loginJson.getUsermsg().getSafekey();
				}

				String bbsid = mBBSBean.getId();
				ServiceApi.getUserLiuLanNumForBbs(FriendDetailActivity.this, handler,
						userid, key, bbsid);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Copies the counts back from the bean, which also resets a checkbox that was toggled
		// while the user was logged out. The box is checked only when userzan is exactly "1".
		mZan.setText(mBBSBean.getZan());
		mPinglun.setText(mBBSBean.getPinglun());
		if (mBBSBean.getUserzan().equals("1"))
			mZan.setChecked(true);
		else
			mZan.setChecked(false);
	}

	@Override
	protected void findViews() {
		mTitle = (MyTitleView) findViewById(R.id.top_title);
		mTitle.setTitle("信息详情");
		mZan = (CheckBox) findViewById(R.id.zan);
		mPinglun = (TextView) findViewById(R.id.pinglun);
		mShare = (TextView) findViewById(R.id.share);
		mJubao = (TextView) findViewById(R.id.jubao);
		mIcon = (ImageView) findViewById(R.id.icon);
		// The avatar is loaded and made tappable only when its URL is non-empty.
		if (!TextUtils.isEmpty(mBBSBean.getUserpic())) {
			imageLoader.displayImage(mBBSBean.getUserpic(), mIcon);
			mIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FriendDetailActivity.this,
							ChaKanTouXiangActivity.class);
					intent.putExtra("url", mBBSBean.getUserpic());
					startActivity(intent);
				}
			});
		}
		mName = (TextView) findViewById(R.id.name);
		mDesc = (TextView) findViewById(R.id.desc);
		mTitleContent = (TextView) findViewById(R.id.title_content);
		mContent = (TextView) findViewById(R.id.content);
		mDatatime = (TextView) findViewById(R.id.datatime);
		mPicContent = (LinearLayout) findViewById(R.id.pic_content);
		mBtnGetScore = (Button) findViewById(R.id.btn_get_score);
		mScore_desc = (TextView) findViewById(R.id.score_desc);
		mPhone = (TextView) findViewById(R.id.phone);
		// With no number the row is hidden; otherwise a tap opens the dialer with "tel:" plus the
		// number.
		if (TextUtils.isEmpty(mBBSBean.getTel()))
			mPhone.setVisibility(View.GONE);
		else {
			mPhone.setVisibility(View.VISIBLE);
			mPhone.setText(mBBSBean.getTel());
			mPhone.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
							+ mBBSBean.getTel()));
					startActivity(intent);
				}
			});
		}

		mBack = (TextView) findViewById(R.id.iv_left);
		mBack.setBackgroundResource(R.drawable.top_left_wright);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mName.setText(mBBSBean.getUsernickname());
		mTitleContent.setText(mBBSBean.getTitle());
		mContent.setText(mBBSBean.getContent());
		mDatatime.setText("时间：" + mBBSBean.getAddtime());
		mDesc.setText("发布人：" + mBBSBean.getUsernickname());
		if (!TextUtils.isEmpty(mBBSBean.getPic())) {
			mPicContent.setVisibility(View.VISIBLE);
			// Comma-separated URLs: for example, "a.jpg,b.jpg" gives two image views.
			final String[] picUrls = mBBSBean.getPic().split(",");
			int position = 0;
			LayoutInflater inflater = LayoutInflater.from(this);
			// Clears the container so images are never added twice.
			mPicContent.removeAllViews();
			for (final String picUrl : picUrls) {
				ImageView imageView = (ImageView) inflater.inflate(
						R.layout.item_imageview, null);
				// Each view keeps its own index: the second image opens the pager at 1 with the
				// full URL array.
				final int positionTemp = position++;
				imageView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						startImagePagerActivity(positionTemp, picUrls);
					}
				});
				// The listener callbacks do nothing; failures show ic_error and empty URIs show
				// ic_empty.
				imageLoader.displayImage(picUrl, imageView, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								switch (failReason.getType()) {
								default:
									break;
								}
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
							}
						});
				mPicContent.addView(imageView);
			}

		} else {
			mPicContent.setVisibility(View.GONE);
		}

	}

	@Override
	protected void setListeners() {
		mZan.setOnClickListener(this);
		mPinglun.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mJubao.setOnClickListener(this);
		mBtnGetScore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.zan:
			// A CheckBox toggles before its click listener runs, so zanflag is the new state: "1"
			// right after checking.
			String zanflag;
			if (mZan.isChecked())
				zanflag = "1";
			else
				zanflag = "0";
			if (isLogin()) {
				String bbsid = mBBSBean.getId();
				ServiceApi.getUserPointForBbs(getApplication(), handler, loginJson
						.getUsermsg().getUserid(), loginJson.getUsermsg().getSafekey(),
						loginJson.getUsermsg().getAreaid(), bbsid, zanflag);
				return;
			} else {
				// The checkbox stays toggled here; onResume restores it from the bean when the
				// user comes back.
				showToastMsg("请登录");
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				return;
			}
		case R.id.pinglun:
			intent = new Intent(this, CommentActivity.class);
			intent.putExtra("bbsId", mBBSBean.getId());
			startActivity(intent);
			break;
		case R.id.share:
			ShareUtil.shareBBSBean(this, mBBSBean);
			break;
		case R.id.jubao:
			// Stores the popup so itemsOnClick can dismiss it.
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(v, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_get_score:
			if (isLogin()) {
				// The dialog stays up until getBbsMsgScore's SUCCESS or FAIL message reaches
				// handleMsg.
				showProgressDialog();
				getBbsMsgScore(getApplication(), handler, loginJson.getUsermsg()
						.getUserid(), loginJson.getUsermsg().getSafekey(), mBBSBean
						.getId());
			} else {
				showToastMsg("请登录");
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed first, whether or not the user is logged in.
			menuWindow.dismiss();
			if (isLogin()) {
				// Only the item with id jubao sends a request; other ids do nothing.
				switch (v.getId()) {
				case R.id.jubao:
					handler.post(new Runnable() {
						@Override
						public void run() {
							String bbsid = mBBSBean.getId();
							ServiceApi.getUserReportForBbs(FriendDetailActivity.this,
									handler, loginJson.getUsermsg().getUserid(),
									loginJson.getUsermsg().getSafekey(), bbsid);
						}
					});
					break;
				}
			} else {
				showToastMsg("请登录");
				Intent intent = new Intent(FriendDetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case HandlerCode.SUCCESS:
			dismissProgressDialog();
			try {
				int ret;
				// Shows the reply's "msg", or an empty toast when there is none, then returns. A
				// null obj or bad JSON falls through to break with no toast.
				if (msg.obj != null) {
					JSONObject obj = new JSONObject(msg.obj.toString());
					if (obj.has("ret")) {
						ret = obj.getInt("ret");
					}
					showToastMsg(obj.has("msg") ? obj.getString("msg") : "");
					return;
				}
			} catch (Exception e) {
			}
			break;
		case HandlerCode.FAIL:
			dismissProgressDialog();
			if (msg.obj != null) {
				showToastMsg(msg.obj.toString());
			}
			break;
		case 1010:
			dismissProgressDialog();
			try {
				int ret;
				if (msg.obj != null) {
					JSONObject obj = new JSONObject(msg.obj.toString());
					if (obj.has("ret")) {
						ret = obj.getInt("ret");
					}
					// Only the view count is kept; "ret" is read but not used.
					liulannum = obj.has("liulannum") ? obj.getString("liulannum") : "0";
				}
			} catch (Exception e) {
			}
			break;
		case 2000:
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				// "ret" is compared as a string, so a reply without "ret" throws and is only
				// printed.
				if (json.getString("ret").equals("0")) {
					int zanCount = Integer.valueOf(mBBSBean.getZan());
					// The new state comes from the bean, not the checkbox. Example: userzan "0"
					// and zan "5" become userzan "1", zan "6", box checked, label "6". Going the
					// other way, "1" and "6" become "0" and "5".
					if (mBBSBean.getUserzan().equals("0")) {
						mBBSBean.setUserzan("1");
						mBBSBean.setZan((++zanCount) + "");
						mZan.setChecked(true);
					} else {
						mBBSBean.setUserzan("0");
						mBBSBean.setZan((--zanCount) + "");
						mZan.setChecked(false);
					}
					showToastMsg(json.getString("msg"));
					mZan.setText(zanCount + "");
				} else {
					// On a non-"0" ret the bean and the label are left as they were.
					showToastMsg(json.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3000:
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				// Both branches show the reply's "msg".
				if (json.getString("ret").equals("0")) {
					showToastMsg(json.getString("msg"));
				} else {
					showToastMsg(json.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 4000:
			dismissProgressDialog();
			try {
				// The reply is only parsed; bad JSON is printed and otherwise ignored.
				new JSONObject((String) msg.obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 请求帖子积分，结果通过handler返回
	 */
	private static void getBbsMsgScore(Context context, final Handler handler,
			String userid, String key, String bbsid) {
		// Online, the POST result arrives as SUCCESS carrying the response body, or as FAIL
		// carrying the error text. Offline, NO_NETWORK is sent with no object.
		if (Util.isConnectInternet(context)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("bbsid", bbsid);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://api.example:8080/qplg/api/getBbsMsgScore", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// obtainMessage targets this handler, so the reply reaches
								// handleMsg on the handler's thread, not the HTTP callback's.
								Message msg = handler.obtainMessage(HandlerCode.SUCCESS, responseInfo.result);
								msg.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message message = handler.obtainMessage(HandlerCode.FAIL, msg);
							message.sendToTarget();
						}
					});
		} else {
			Message message = handler.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}

	private void startImagePagerActivity(int position, String[] imageUrls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("imageUrls", imageUrls);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// The caller gets result code 100 with the same position it passed in.
			intent.putExtra("position", mPosition);
			// 设置结果，并进行传送
			setResult(100, intent);
			finish();
		}
		// After finish, the key event is still passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Null until the jubao button is first tapped.
	 */
	private SelectPicPopupWindow menuWindow;
}
