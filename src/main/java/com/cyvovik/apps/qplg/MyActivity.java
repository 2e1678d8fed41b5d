/*
 * Runs the signed-in user's profile screen: a nickname and account label, the avatar, and entries
 * that open other screens, show the score, share or sign out. Changing the avatar is a chain of
 * activity results. A picked or photographed image is cropped, decoded and written to a per-user
 * icon file. The file is then uploaded on a worker thread, and the remote file name is posted to a
 * second endpoint that records it as the user's picture. Both network steps report back through
 * handlers, and the final reply stores the returned picture in the shared loginJson. The imageUri
 * and userIconPathTemp fields carry state between the callbacks.
 */
package com.cyvovik.apps.qplg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.geekapp.iconload.utils.FileUtils;
import cn.geekapp.iconload.utils.IOFormat;
import cn.cyvovik.apps.widget.CircleImageView;
import cn.cyvovik.apps.widget.MyTitleView;
import cn.trinea.android.common.util.PreferencesUtils;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.AppManager;
import com.cyvovik.apps.utils.ShareUtil;
import com.cyvovik.apps.utils.Util;
import com.cyvovik.uploadfilebybase64.UploadResultBean;
import com.cyvovik.uploadfilebybase64.client.ClientUplaod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.AlertDialog;

import org.json.JSONObject;

public class MyActivity extends BaseActivity {
	/**
	 * 再点一次退出程序时间设置
	 */
	private static Boolean isExit = false;
	/**
	 * Public and static, so other code can post to it through the class; it is assigned in
	 * onCreate, so it stays null until this screen is created, and each new instance replaces it.
	 */
	public static Handler mHandler = null;

	private LinearLayout dianhuajilu;
	private LinearLayout liulanjilu;
	private MyTitleView mMyTitleView;

	private View mMsg_layout;
	private View mRecommend_layout;
	private View mAbout_layout;
	private Button tuichu;

	private TextView my_logintoast;

	private Button bottomOpenPhotos;
	private Button bottomOpenCamera;
	private Button bottomHideMenu;
	private TextView xiugaixinxi;
	private LinearLayout zhaohuimima;
	private TextView xiugaimima;
	private TextView xiugaitouxiang;
	private LinearLayout longguijifen;

	private LinearLayout wodeshoucang;
	private LinearLayout yonghuliang;

	/**
	 * 路径
	 */
	private StringBuffer pathSB;

	/**
	 * 头像图片路径
	 */
	private File userIconPathTemp;
	/**
	 * Holds the camera temp file's uri from openCamera until the crop result; the crop writes back
	 * into this same file, and deleteTempIconPath clears it.
	 */
	private Uri imageUri;
	private static final String USER_ICON = "usericon.png";
	private CircleImageView myHead;
	private DisplayImageOptions options;
	private View lianxiwomen;
	private View view;
	/**
	 * Receives the worker-thread icon upload results on the main thread. SUCCESS carries one
	 * result per file: each result's message is toasted, and non-empty remote names are joined
	 * with commas. For example, a.png and b.png give "a.png,b.png,", and the trailing comma is cut
	 * to "a.png,b.png". The joined string, even when empty, is passed to save. Any exception while
	 * casting or joining is swallowed without a toast.
	 */
	private Handler mUploadHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerCode.SUCCESS:
				dismissProgressDialog();
				try {
					if (msg.obj != null) {
						List<UploadResultBean> list = (List<UploadResultBean>) msg.obj;
						String pic = "";
						for (UploadResultBean bean : list) {
							if (!TextUtils.isEmpty(bean.getRemoteFileName())) {
								pic += bean.getRemoteFileName() + ",";
							}
							ToastUtils.show(MyActivity.this, bean.getMsg());
						}
						if (pic.endsWith(",")) {
							pic = pic.substring(0, pic.length() - 1);
						}
						save(pic);
					}
				} catch (Exception e) {

				}
				break;
			case HandlerCode.FAIL:
				dismissProgressDialog();
				if (msg.obj != null) {
					ToastUtils.show(MyActivity.this, msg.obj.toString());
				}
				break;
			default:
				break;
			}
			return false;
		}

		// Reads the session key and user id from loginJson and sends them with the picture names;
		// the reply goes to the inherited handler, not to mUploadHandler.
		private void save(String pic) {
			String key = MyActivity.loginJson.getUsermsg().getSafekey();
			String userid = MyActivity.loginJson.getUsermsg().getUserid();
			showProgressDialog();
			uploadMsgToBbs(MyActivity.this, handler, key, userid, pic);
		}
	});

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity);
		// Avatar display options: a placeholder for an empty uri, an error image on failure, a
		// disk cache, RGB_565 to use two bytes per pixel, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
				.build();
		// findViews must run before setListeners, because setListeners attaches to the views it
		// looks up. Both dereference loginJson.getUsermsg(), so a user object must already be
		// present.
		findViews();
		setListeners();
		// Any message, whatever its what value, re-reads loginJson and refreshes the nickname and
		// account label.
		mHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				if (my_logintoast != null) {
					my_logintoast.setText("昵称："
							+ MyActivity.loginJson.getUsermsg().getNickname()
							+ "\n帐号：" + loginJson.getUsermsg().getUsername());
				}
				return false;
			}
		});
	}

	/**
	 * Parses the JSON reply from the head-picture update: the int ret, plus optional msg and pic.
	 * Only when ret is 0 and pic is non-empty is the picture stored in loginJson, so later avatar
	 * clicks open the viewer with it. msg is toasted even when it is empty. A null obj or
	 * malformed JSON ends in the catch, which shows the exception class name.
	 */
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case HandlerCode.SUCCESS:
			dismissProgressDialog();
			try {
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				int ret = jsonObject.getInt("ret");
				String msgStr = "";
				if (jsonObject.has("msg")) {
					msgStr = jsonObject.getString("msg");
				}
				String picUrl="";
				if (jsonObject.has("pic")) {
					picUrl = jsonObject.getString("pic");
				}
				if (ret == 0 && picUrl.length()>0) {
					loginJson.getUsermsg().setPic(picUrl);
				}
				ToastUtils.show(this, msgStr);
			} catch (Exception e) {
				showToastMsg("异常：" + e.getClass().getName());
			}
			break;
		case HandlerCode.FAIL:
			dismissProgressDialog();
			if (msg.obj != null) {
				ToastUtils.show(this, msg.obj.toString());
			}
			break;
		}
	};

	/**
	 * Looks up the views, sets the title bar and fills the nickname and account label from
	 * loginJson. It also wires the share, about, call-log and contact entries; the remaining
	 * entries are wired in setListeners.
	 */
	protected void findViews() {
		dianhuajilu = (LinearLayout) this.findViewById(R.id.dianhuajilu);
		liulanjilu = (LinearLayout) this.findViewById(R.id.liulanjilu);
		mMyTitleView = (MyTitleView) this.findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("我的");
		mMyTitleView.setRightButtonVisibility(View.GONE);
		longguijifen = (LinearLayout) this.findViewById(R.id.longguijifen);
		wodeshoucang = (LinearLayout) this.findViewById(R.id.wodeshoucang);
		zhaohuimima = (LinearLayout) this.findViewById(R.id.zhaohuimima);
		xiugaimima = (TextView) this.findViewById(R.id.xiugaimima);
		tuichu = (Button) this.findViewById(R.id.tuichu);
		my_logintoast = (TextView) this.findViewById(R.id.My_logintoast);
		my_logintoast.setText("昵称：" + loginJson.getUsermsg().getNickname() + "\n帐号："
				+ loginJson.getUsermsg().getUsername());
		xiugaixinxi = (TextView) this.findViewById(R.id.xiugaixinxi);
		xiugaitouxiang = (TextView) this.findViewById(R.id.xiugaitouxiang);
		yonghuliang = (LinearLayout) this.findViewById(R.id.yonghuliang);
		mRecommend_layout = findViewById(R.id.recommend_layout);
		mRecommend_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtil.shareToFriend(MyActivity.this);
			}
		});
		mAbout_layout = findViewById(R.id.about_layout);
		mAbout_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpToPage(AboutActivity.class);
			}
		});
		dianhuajilu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpToPage(DianHuaJiLu.class);
			}
		});
		lianxiwomen = findViewById(R.id.lianxiwomen);
		lianxiwomen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The contact dialog's only button does nothing beyond closing the dialog.
				new AlertDialog(MyActivity.this)
						.builder()
						.setMsg("联系电话 :  10000000000 \r\nQQ：10000")
						.setNegativeButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}
		});
		myHead = (CircleImageView) this.findViewById(R.id.My_head);
	}

	protected void setListeners() {
		liulanjilu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpToPage(LiuLanJiLu.class);
			}
		});
		wodeshoucang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyActivity.this,
						GuanZhuActivity.class);
				intent.putExtra("userId", loginJson.getUsermsg().getUserid());
				intent.putExtra("key", loginJson.getUsermsg().getSafekey());
				intent.putExtra("title", "我的收藏");
				startActivity(intent);
			}

		});
		// Posts CHANGE_TAB with arg1 2 to TabsActivity's static handler, so that handler must
		// already be set when this is clicked.
		yonghuliang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = TabsActivity.CHANGE_TAB;
				msg.arg1 = 2;
				TabsActivity.handler_.sendMessage(msg);
			}
		});
		xiugaitouxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenuWindow();
			}
		});
		// With a stored picture, tapping the avatar opens the full-size viewer with its URL;
		// without one, it opens the change-avatar menu instead.
		myHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (loginJson.getUsermsg().getPic() != null
						&& loginJson.getUsermsg().getPic().length() > 0) {
					Intent intent = new Intent(MyActivity.this,
							ChaKanTouXiangActivity.class);
					intent.putExtra("url", loginJson.getUsermsg().getPic());
					startActivity(intent);
				}else{
					showMenuWindow();
				}
			}
		});
		tuichu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows a confirmation dialog only when logged in; otherwise it just toasts.
				if (isLogin()) {
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
							MyActivity.this);
					builder.setTitle("提示");
					builder.setMessage("确定退出当前登录帐号？");
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Blanks the saved username and password, then starts the
									// login screen. FLAG_ACTIVITY_NEW_TASK is needed because the
									// start goes through the application context rather than an
									// activity. Every tracked activity is finished last.
									dialog.dismiss();
									PreferencesUtils.putString(
											getApplication(), "username", "");
									PreferencesUtils.putString(
											getApplication(), "pwd", "");
									Intent intent = new Intent(
											getApplicationContext(),
											LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									getApplicationContext().startActivity(
											intent);
									AppManager.getAppManager()
											.finishAllActivity();
								}
							});
					builder.show();
				} else {
					showToastMsg("您没有登录！");
				}
			}
		});
		zhaohuimima.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		xiugaimima.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpToPage(MyPasswordActivity.class);
			}
		});
		longguijifen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog(MyActivity.this)
						.builder()
						.setMsg("目前积分为:"
								+ loginJson.getUsermsg().getScore())
						.setNegativeButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}
		});
		xiugaixinxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpToPage(MyBusinessActivity.class);
			}
		});
		// Loads the remote avatar only when loginJson holds a non-empty picture; otherwise myHead
		// keeps its layout image. The listener callbacks take no action.
		if (loginJson.getUsermsg().getPic() != null
				&& loginJson.getUsermsg().getPic().length() > 0) {
			imageLoader.displayImage(loginJson.getUsermsg().getPic(), myHead, options, new SimpleImageLoadingListener() {
				
				public void onLoadingStarted(String imageUri, View view) {
				}
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					switch (failReason.getType()) {
					default:
						break;
					}
				}
				
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
				}
			});
				
		}
	}

	@Override
	public void onBackPressed() {
		exitBy2Click(); // 调用双击退出函数
	}

	/**
	 * 双击返回键退出
	 */
	protected void exitBy2Click() {
		// The first back press sets the static flag, shows the exit hint and starts a timer that
		// clears the flag after 2000 ms; a second press before then calls AppExit. For example,
		// presses at 0 ms and 1500 ms exit the app, while presses at 0 ms and 2500 ms only show
		// the hint twice. The timer clears the flag on its own thread.
		if (!isExit) {
			isExit = true;
			ToastUtils.show(this, R.string.exit_alert);
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel();
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消刚才执行的任务
		} else {
			AppManager.getAppManager().AppExit(MyActivity.this);
		}
	}

	/**
	 * Builds a bottom dialog with album, camera and cancel buttons, and each button dismisses it
	 * first. Gravity, animation, 0.8 alpha and a width equal to the display width are applied
	 * after show(), to the dialog's window.
	 */
	public void showMenuWindow() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		// 创建对话框
		final android.app.AlertDialog dialog = builder.create();
		dialog.setCancelable(true);// 是否可以通过返回键关闭
		dialog.setCanceledOnTouchOutside(true);// 是否可以通过点击Dialog外围关闭

		// 获取对话框的View
		view = View.inflate(this, R.layout.bottom_dialog_layout, null);
		dialog.setView(view, 0, 0, 0, 0);
		bottomOpenPhotos = (Button) view
				.findViewById(R.id.df_myself_personalInfo_openPhtots);
		bottomOpenCamera = (Button) view
				.findViewById(R.id.df_myself_personalInfo_openCamera);
		bottomHideMenu = (Button) view
				.findViewById(R.id.df_myself_personalInfo_hideMenu);
		bottomOpenPhotos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openPhotos();
			}
		});
		bottomOpenCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openCamera();
			}
		});
		bottomHideMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.personal_info_bottom_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.8f;

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		lp.width = display.getWidth(); // 设置宽度
		window.setAttributes(lp);
	}

	protected void openPhotos() {
		printLogi("打开相册选择照片");
		// Request code 4 sends the picked image on to cropImageUri2 in onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 4);
	}

	protected void openCamera() {
		printLogi("打开照相机拍照");
		// The camera writes the full photo into this temp file through EXTRA_OUTPUT, and request
		// code 2 passes the result on to cropImageUri. If the file can't be made, nothing is
		// launched.
		File iconPathTemp = createIconPathTemp();
		if (iconPathTemp == null) {
			showToastMsg("头像文件创建失败");
			return;
		}
		imageUri = Uri.fromFile(iconPathTemp);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 2);
	}

	/**
	 * Creates an empty file, named by FileUtils.getFileName(), in the user's icon folder. The
	 * field is set before creation and stays set even if createNewFile throws; only the return
	 * value is null then. An already existing file makes createNewFile return false without
	 * throwing, so its path is still returned.
	 */
	private File createIconPathTemp() {
		File userIconPathTemp = null;
		this.userIconPathTemp = new File(Environment.getExternalStorageDirectory(),
				getUserIconRelativePath(FileUtils.getFileName()));
		try {
			this.userIconPathTemp.createNewFile();
			printLogi("userIconPathTemp 创建成功");
			userIconPathTemp = this.userIconPathTemp;
		} catch (IOException e) {
			printLogi("头像文件创建失败 " + e.toString());
			userIconPathTemp = null;
		}
		return userIconPathTemp;
	}

	private void deleteTempIconPath() {
		// imageUri is cleared only when the temp file existed. After the album path no temp file
		// was made by this chain, so only a log call runs.
		if (userIconPathTemp != null && userIconPathTemp.exists()) {
			userIconPathTemp.delete();
			printLogi("userIconPathTemp 删除成功");
			imageUri = null;
		} else {
			printLogi("userIconPathTemp 不存在");
		}
	}

	private void cropImageUri(Uri uri, int requestCode) {
		printLogi("裁剪图片");

		// Requests a 1:1, 800x800 PNG crop written back into the same uri, which overwrites the
		// camera temp file. With return-data false, the result is read from that file rather than
		// from the returned Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 800);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, requestCode);
	}

	private void cropImageUri2(Uri uri) {
		printLogi("裁剪图片2");

		// The album crop asks for 300x300 and return-data true, so the bitmap comes back in the
		// result Intent's "data" extra; request 5 hands it to setImageView(Intent).
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		printLogi("返回结果");
		printLogi("data = " + data);

		// Routes the avatar chain by request code. Code 2, a camera shot, is cropped into the same
		// file under code 3, and code 3 decodes that file. Code 4, a picked image, is cropped
		// under code 5, and code 5 reads the bitmap from the extras. Cases 4 and 5 check only that
		// data is non-null, not resultCode; case 3 needs RESULT_OK and non-null data.
		switch (requestCode) {
		case 1:
			printLogi("1 图片来自相册选择");
			if (imageUri != null) {
				setImageView(imageUri);
			}
			break;
		case 2:
			printLogi("2 图片来自相机拍照");
			if (imageUri != null && resultCode == RESULT_OK) {
				 cropImageUri(imageUri, 3);
			}
			break;
		case 3:
			printLogi("3 取得裁剪后的图片");
			if (imageUri != null && data != null && resultCode == RESULT_OK) {
				setImageView(imageUri);
			}
			break;
		case 4:
			printLogi("4 从相册选择的图片");

			if (data != null) {
				cropImageUri2(data.getData());
			}
			break;
		case 5:
			printLogi("5 从相册选择的图片");
			if (data != null) {
				setImageView(data);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes the uri. Only when the bitmap is non-null and FileUtils.getBitmapSize reports a
	 * non-zero size is it shown and passed to saveUserIcon; otherwise the chain ends without a
	 * message.
	 */
	private void setImageView(Uri imageUri) {
		if (imageUri != null) {
			printLogi("设置图片到View");

			Bitmap bitmap = decodeUriAsBitmap(imageUri);
			if (bitmap != null) {
				int bitmapsize = FileUtils.getBitmapSize(bitmap);
				printLogi("bitmapsize = " + bitmapsize);
				if (bitmapsize != 0) {
					Drawable drawable = new BitmapDrawable(bitmap);
					myHead.setImageBitmap(bitmap);
					saveUserIcon(drawable);
				}
			}
		}
	}

	/**
	 * Shows the progress dialog, then uploads the single file on a new thread, since the upload
	 * does network I/O. Success posts the result list as SUCCESS, and any exception posts FAIL
	 * with the exception's class name. Both go to mUploadHandler, which dismisses the dialog.
	 */
	private void uploadUserIcon(final String path) {
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<File> localFiles = new ArrayList<File>();
					File file = new File(path);
					localFiles.add(file);
					List<UploadResultBean> list = ClientUplaod.upload(
							"http://app.example:8080/app/api/upload", localFiles);
					Message msg = mUploadHandler.obtainMessage(
							HandlerCode.SUCCESS, list);
					msg.sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = mUploadHandler.obtainMessage(
							HandlerCode.FAIL,
							"异常：" + e.getClass().getName());
					msg.sendToTarget();
				}
			}
		}).start();

	}

	private void setImageView(Intent picdata) {
		printLogi("设置图片到View");

		// Null extras end the chain here; otherwise the "data" bitmap is shown and saved and
		// uploaded like the camera path.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = (Bitmap) extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			myHead.setImageDrawable(drawable);

			saveUserIcon(drawable);
		}
	}

	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		// Try-with-resources closes the stream. A missing file throws an IOException and yields
		// null; decodeStream may also return null for undecodable data, which the caller checks.
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
			printLogi("解析Bitmap图片成功");
		} catch (IOException e) {
			printLogi("找不到文件 " + e.toString());
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Converts the drawable to a stream and copies it to usericon.png in the user's folder, then
	 * deletes the camera temp file. It then uploads the saved icon, passing its absolute path
	 * resolved against external storage.
	 */
	private void saveUserIcon(Drawable drawable) {
		printLogi("缓存图标");
		if (drawable != null) {
			String userIconRelativePath = getUserIconRelativePath(USER_ICON);

			InputStream is = IOFormat.getInstance().drawable2InputStream(
					drawable);
			FileUtils.copyFile(is, userIconRelativePath);
			deleteTempIconPath();

			File iconFile = new File(Environment.getExternalStorageDirectory(),
					userIconRelativePath);
			uploadUserIcon(iconFile.getAbsolutePath());

		}
	}

	/**
	 * Builds fulijie/<user name>/<fileName> and creates the folder under external storage if it is
	 * missing. The returned path is relative, and callers resolve it against
	 * getExternalStorageDirectory(). For example, user name u1 with usericon.png gives
	 * fulijie/u1/usericon.png. The pathSB field is replaced on every call.
	 */
	private String getUserIconRelativePath(String fileName) {
		pathSB = new StringBuffer();
		pathSB.append("fulijie");
		pathSB.append(File.separator);
		pathSB.append(Contents.getUserName());
		File tempPath = new File(Environment.getExternalStorageDirectory(),
				pathSB.toString());
		if (!tempPath.exists()) {
			tempPath.mkdirs();
		}
		pathSB.append(File.separator);
		pathSB.append(fileName);
		return pathSB.toString();
	}

	/**
	 * Its body is empty, so every printLogi call in this class has no effect.
	 */
	private void printLogi(String msg) {
	}
	/**
	 * 上传信息到论坛
	 * 
	 * @param context
	 * @param handler
	 * @param key
	 * @param userid
	 * @param pic
	 */
	protected void uploadMsgToBbs(Context context, Handler handler,
			String key, String userid,String pic) {
		// Only with a connection, it POSTs key, userid and pic as query-string parameters to the
		// head-picture endpoint. onSuccess posts the raw response text as SUCCESS, and onFailure
		// posts the error text as FAIL, both to the given handler. Without a connection it posts
		// NO_NETWORK with no obj.
		if (Util.isConnectInternet(context)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("pic", pic);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://app.example:8080/app/api/userUpdateHeadPic", params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							try {
								Message msg = handler.obtainMessage(
										HandlerCode.SUCCESS,
										responseInfo.result);
								msg.sendToTarget();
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
			Message message = handler.obtainMessage(HandlerCode.NO_NETWORK);
			message.sendToTarget();
		}
	}
}
