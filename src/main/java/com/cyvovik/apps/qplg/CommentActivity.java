/*
 * Shows the comments on one post, whose id comes from the "bbsId" intent extra, and lets the user
 * post a comment or a reply, and copy, report or delete a comment. Each server call is a static
 * helper that posts the raw response to a Handler under a what code. Fetching posts SUCCESS,
 * reporting posts 2000 and deleting posts 5000, all to the inherited handler read in handleMsg.
 * Posting a comment uses mSendHandler instead, so its SUCCESS is not mixed up with the list
 * fetch's SUCCESS. A successful post, or any delete result, resets pageNum to 1 and reloads, which
 * clears the list first.
 */
package com.cyvovik.apps.qplg;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cyvovik.apps.bean.CommentBean;
import cn.cyvovik.apps.bean.CommentResponseBean;
import cn.cyvovik.apps.widget.CircleImageView;
import cn.cyvovik.apps.widget.MyTitleView;
import cn.trinea.android.common.util.ToastUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.AndroidCopyUtil;
import com.cyvovik.apps.utils.JsonUtils;
import com.cyvovik.apps.utils.LogUtil;
import com.cyvovik.apps.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentActivity extends BaseActivity{
	/**
	 * Label put on the next-page view when a returned page holds 20 or more rows.
	 */
	public static String txtNextPage_ = "查看下20条";
	public static String txtNextPageDo_ = "正在加载...";
	public static String progressMsg_ = "请稍候";

	private TextView mBack;
	private ListView mListview;
	private EditText mEditText;
	private Button mSend;
	private MyTitleView mTitle;

	/**
	 * Post id sent with every fetch and post; getStringExtra gives null when the extra is absent.
	 */
	private String mBbsId;
	/**
	 * Reply target: the comment id, its author's id and nickname, and the prefix text placed in
	 * the edit box. These are set together by the reply item and cleared together by the text
	 * watcher.
	 */
	private String huifuId;
	private String huifuUserId;
	private String huifuUserName;
	private String huifuPrefixStr;
	private DisplayImageOptions options;

	private TextView nextPage_;
	private ProgressBar progressBar_;

	/**
	 * Page requested by loadData; 1 means start over and clear the shown list.
	 */
	int pageNum = 1;
	
	private MyAdapter adapter;

	/**
	 * Rows backing MyAdapter; each fetched page is appended here in the order it arrives.
	 */
	private List<CommentBean> comments = new ArrayList<CommentBean>();

	/**
	 * Receives only the result of posting a comment. On ret 0 it empties the box and reloads from
	 * page 1. Any server msg is toasted whether or not ret is 0, and JSON errors are swallowed
	 * after the dialog is closed.
	 */
	private Handler mSendHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerCode.SUCCESS:
				dismissProgressDialog();
				try {
					if (msg.obj != null) {
						JSONObject obj = new JSONObject(msg.obj.toString());
						if (obj.getInt("ret") == 0) {
							// Emptying the box also fires onTextChanged, which drops any reply
							// target because "" cannot start with a non-empty prefix.
							mEditText.setText("");
							pageNum = 1;
							loadData();
						}
						if (obj.has("msg")) {
							showToastMsg(obj.getString("msg"));
						}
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
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Avatars with a missing or failing URL show the wenhaotouxiang drawable. RGB_565 uses 2
		// bytes per pixel instead of 4, and loaded images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.wenhaotouxiang)
				.showImageOnFail(R.drawable.wenhaotouxiang).resetViewBeforeLoading(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		setContentView(R.layout.activity_comment);

		mBbsId = getIntent().getStringExtra("bbsId");

		// findViews must run before loadData, because loadData calls notifyDataSetChanged on the
		// adapter that findViews creates.
		findViews();

		setListeners();

		loadData();
	}

	/**
	 * Shows the progress dialog and asks for page pageNum with 20 rows. For page 1 the old rows
	 * are cleared and the list redrawn first, so stale comments don't stay on screen while
	 * loading.
	 */
	private void loadData() {
		showProgressDialog();
		if (pageNum == 1) {
			comments.clear();
			adapter.notifyDataSetChanged();
		}
		getUserCommentForBbs(getApplication(), handler, loginJson
				.getUsermsg().getSafekey(), loginJson.getUsermsg().getUserid(), mBbsId, pageNum, 20);
	}

	/**
	 * Handles the fetch (SUCCESS), report (2000) and delete (5000) results, plus FAIL from any of
	 * them. Every branch closes the progress dialog.
	 */
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case HandlerCode.SUCCESS:
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				if (json.getString("ret").equals("0")) {
					CommentResponseBean commentResponse = null;
					try {
						// If parsing fails, commentResponse stays null, so no rows are added but
						// the list is still refreshed.
						commentResponse = JsonUtils.getGson().fromJson((String) msg.obj, CommentResponseBean.class);
					} catch (Exception e) {
					}
					if (commentResponse != null && commentResponse.getList().size() > 0) {
						comments.addAll(commentResponse.getList());
					}
					// A page of 20 or more rows is treated as full, so the paging views are reset
					// to the next-page label.
					if (commentResponse != null && commentResponse.getList().size() >= 20) {
						// the paging views are optional in this layout
						if (progressBar_ != null) {
							progressBar_.setVisibility(View.GONE);
						}
						if (nextPage_ != null) {
							nextPage_.setText(txtNextPage_);
						}
					}
					adapter.notifyDataSetChanged();
					// Checked after the new rows are added, so the toast shows only when nothing
					// has been loaded at all, e.g. an empty page 1.
					if (comments.size() == 0) {
						showToastMsg("暂无评论!");
					}
				} else {
					showToastMsg(json.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case HandlerCode.FAIL:
			dismissProgressDialog();
			if (msg.obj != null) {
				showToastMsg(msg.obj.toString());
			}
			break;
		// Report result: only the server msg is shown; the list is not reloaded.
		case 2000:
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				showToastMsg(json.getString("msg"));
			} catch (Exception e) {
			}
			break;
		// The msg is shown and the list is reloaded from page 1 whatever the result, since ret is
		// not read here.
		case 5000:// 删除评论
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				showToastMsg(json.getString("msg"));
				pageNum = 1;
				loadData();
			} catch (Exception e) {
			}
			break;
		}
	}

	@Override
	protected void findViews() {
		mTitle = (MyTitleView) findViewById(R.id.top_title);
		mTitle.setTitle("评论列表");
		mBack = (TextView)findViewById(R.id.iv_left);
		mBack.setBackgroundResource(R.drawable.top_left_wright);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListview = (ListView) findViewById(R.id.listview);
		mEditText = (EditText) findViewById(R.id.edittext);
		mSend = (Button) findViewById(R.id.btn_send);
		LayoutInflater.from(this);
		adapter = new MyAdapter();
		mListview.setAdapter(adapter);
	}

	@Override
	protected void setListeners() {
		// Sends the box text as it stands, including any reply prefix, along with the current
		// reply ids. Empty text is refused with a toast, and a logged-out user is sent to
		// LoginActivity.
		mSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isLogin()){
					String content = mEditText.getText().toString();
					if (!TextUtils.isEmpty(content)) {
						showProgressDialog();
						LogUtil.showPrint("huifuId=" + huifuId + " huifuUserId=" + huifuUserId);
						getUserUpCommentForBbs(getApplication(), mSendHandler, loginJson
								.getUsermsg().getSafekey(), loginJson.getUsermsg().getUserid(), loginJson.getUsermsg()
								.getNickname(), content, mBbsId, huifuId, huifuUserId);
					} else {
						showToastMsg("请输入评论内容");
					}
				}else{
					//跳转到登录
					ToastUtils.show(CommentActivity.this, "请先登录");
					Intent intent = new Intent(CommentActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				
			}
		});
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(CommentActivity.this);
				builder.setTitle("评论");
				final CommentBean bean = comments.get(position);
				String[] items = {"回复评论","复制评论","举报评论"};
				// The fourth item, delete, is offered only to the logged-in author of the comment,
				// so case 3 below can be chosen only then.
				if(isLogin() && bean.getUserid().equals(loginJson.getUsermsg().getUserid())){
					items = new String[]{"回复评论","复制评论","举报评论","删除评论"};
				}
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// Stores the reply target and puts the prefix in the box with the cursor
						// after it; for nickname A the box reads "回复 A：".
						case 0:
							// 回复
							huifuUserId = bean.getUserid();
							huifuUserName = bean.getUsernickname();
							huifuPrefixStr = "回复 " + huifuUserName + "：";
							huifuId = bean.getId();
							mEditText.setText(huifuPrefixStr);
							mEditText.setSelection(huifuPrefixStr.length());
							break;
						case 1:
							//复制内容
							AndroidCopyUtil.copy(bean.getContent(), CommentActivity.this);
							ToastUtils.show(CommentActivity.this, "复制成功");
							break;
						case 2:
							//举报
							if(isLogin()){
								showProgressDialog();
								// Uses the inherited handler, so the 2000 result lands in
								// handleMsg.
								getUserReportForBbsComment(getApplication(),handler,loginJson
										.getUsermsg().getSafekey(), loginJson.getUsermsg().getUserid(), bean.getId());
							}else{
								ToastUtils.show(CommentActivity.this, "请先登录");
								Intent intent = new Intent(CommentActivity.this, LoginActivity.class);
								startActivity(intent);
							}
							break;
						case 3:
							//删除
							if(isLogin()){
								showProgressDialog();
								getUserDeleteCommentForBbs(getApplication(),handler,loginJson
										.getUsermsg().getSafekey(), loginJson.getUsermsg().getUserid(), bean.getId());
							}else{
								ToastUtils.show(CommentActivity.this, "请先登录");
								Intent intent = new Intent(CommentActivity.this, LoginActivity.class);
								startActivity(intent);
							}
							break;
						}
						// Runs after any of the four choices, including the ones that start a
						// request.
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				LogUtil.showPrint("onTextChanged s="+s);
				if (s != null) {
					// Input over 140 characters is cut. Pasting 150 characters sets the first 140
					// and moves the cursor to the end; that setText re-enters this method with
					// length 140, so no second cut happens.
					if (s.length() > 140) {
						mEditText.setText(s.subSequence(0, 140));
						mEditText.setSelection(140);
						ToastUtils.show(CommentActivity.this, "评论内容不能超过140字");
					}
					// editing away the reply prefix cancels the reply
					if (!TextUtils.isEmpty(huifuPrefixStr)) {
						if (!s.toString().startsWith(huifuPrefixStr)) {
							huifuUserId = "";
							huifuUserName = "";
							huifuPrefixStr = "";
							huifuId = "";
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	
	/**
	 * Binds each entry of comments to an item_comment_list row, reusing rows through ViewHolder
	 * tags; the item id is just the position.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder vh;
			// A row is inflated only when no recycled view is given. Its child views are cached in
			// the tag, so reused rows skip findViewById.
			if (view == null) {
				vh = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.item_comment_list, null);
				vh.addtime = (TextView) view.findViewById(R.id.addtime);
				vh.name = (TextView) view.findViewById(R.id.name);
				vh.content = (TextView) view.findViewById(R.id.content);
				vh.icon = (CircleImageView) view.findViewById(R.id.icon);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			final CommentBean bean = comments.get(position);
			vh.addtime.setText(bean.getAddtime());
			vh.name.setText(bean.getUsernickname());
			vh.content.setText(bean.getContent());
			if (!TextUtils.isEmpty(bean.getUserpic())) {
				imageLoader.displayImage(bean.getUserpic(), vh.icon, options, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
					}
				});

				// Set on every bind because the row may have been recycled from another comment;
				// opens ChaKanTouXiangActivity with this comment's picture URL.
				vh.icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(bean.getUserpic())) {
							Intent intent = new Intent(CommentActivity.this, ChaKanTouXiangActivity.class);
							intent.putExtra("url", bean.getUserpic());
							startActivity(intent);
						}
					}
				});
			} else {
				// a recycled row keeps no earlier commenter's picture or its click
				imageLoader.cancelDisplayTask(vh.icon);
				vh.icon.setImageResource(R.drawable.wenhaotouxiang);
				vh.icon.setOnClickListener(null);
			}
			return view;
		}

		class ViewHolder {
			public TextView addtime;
			public TextView name;
			public TextView content;
			public CircleImageView icon;
		}
	}	
	//删除评论
	private static final void getUserDeleteCommentForBbs(Application application, final Handler handler,String safekey,String userid,String id) {
		// Sends the delete for the given comment id. Success arrives as what 5000 with the raw
		// body; a request failure or no connection arrives as HandlerCode.FAIL with a message
		// string.
		if (Util.isConnectInternet(application)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("key", safekey);
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("bbscommentid", id);

			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/store/api/getUserDeleteCommentForBbs", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// obtainMessage binds the message to handler, so sendToTarget
								// delivers it on that handler's thread. Exceptions here are only
								// printed.
								Message msg = handler.obtainMessage(5000, responseInfo.result);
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
			// Without a connection, FAIL is posted at once and no request is made.
			Message message = handler.obtainMessage(HandlerCode.FAIL, "网络无连接");
			message.sendToTarget();
		}
	}	
	
	/**
	 * Fetches one page of comments. page and rows are sent as decimal strings, e.g. page 2 with 20
	 * rows becomes "2" and "20". Success posts HandlerCode.SUCCESS with the raw body.
	 */
	private static void getUserCommentForBbs(Context context,final Handler handler,String key,String userid,String bbsid,int page,int rows) {
		if (Util.isConnectInternet(context)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("bbsid", bbsid);
			params.addQueryStringParameter("page", ""+page);
			params.addQueryStringParameter("rows", ""+rows);

			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/store/api/getUserCommentForBbs", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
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
			Message message = handler.obtainMessage(HandlerCode.FAIL, "网络无连接");
			message.sendToTarget();
		}
	}

	/**
	 * Posts a new comment, with huifuid and huifuuserid carrying whatever the reply fields hold.
	 * Results go to the handler given; the send button passes mSendHandler.
	 */
	private static void getUserUpCommentForBbs(Context context,final Handler handler,String key,String userid, String usernickname, String content,String bbsid,String huifuid,String huifuuserid) {
		if (Util.isConnectInternet(context)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("bbsid", bbsid);
			params.addQueryStringParameter("content", content);
			params.addQueryStringParameter("huifuid", huifuid);
			params.addQueryStringParameter("huifuuserid", huifuuserid);

			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/store/api/userCommentForBbs", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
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
			Message message = handler.obtainMessage(HandlerCode.FAIL, "网络无连接");
			message.sendToTarget();
		}
	}

	/**
	 * Reports a comment; success posts what 2000, which handleMsg turns into a toast of the server
	 * msg.
	 */
	public static void getUserReportForBbsComment(Context context,final Handler handler,String key,String userid, String bbscommentid) {
		if (Util.isConnectInternet(context)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("bbscommentid", bbscommentid);

			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/store/api/getUserReportForBbsComment", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						Message msg = handler.obtainMessage(2000, responseInfo.result);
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
			Message message = handler.obtainMessage(HandlerCode.FAIL, "网络无连接");
			message.sendToTarget();
		}
	}
}
