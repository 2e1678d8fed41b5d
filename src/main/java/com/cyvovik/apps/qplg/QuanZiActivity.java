/*
 * Shows a paged, pull-to-refresh list of BBSBean entries fetched through ServiceApi.getBbsList.
 * MyAdapter draws each row with an avatar, an image grid (ImageAdapter), up to two comments and a
 * like control. Each request is given handler, and handleMsg switches on msg.what: list pages fill
 * the shared BBSAll, while like replies change one entry in place. pageNum, isRefresh and
 * isLoadMore tie each pull gesture to the reply that closes it. mPosition carries a row index from
 * a row tap to the like reply and to the report menu.
 */
package com.cyvovik.apps.qplg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cyvovik.apps.bean.BBSBean;
import cn.cyvovik.apps.bean.BWBJResponseBean;
import cn.cyvovik.apps.bean.CommentBean;
import cn.cyvovik.apps.widget.CircleImageView;
import cn.cyvovik.apps.widget.NoScrollGridView;
import cn.cyvovik.apps.widget.SelectPicPopupWindow;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.AppManager;
import com.cyvovik.apps.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class QuanZiActivity extends BaseActivity implements OnClickListener
{
	private LinearLayout left_back;
	private PullToRefreshLayout ptrl;
	private PullableListView listview;
	private MyAdapter adapter;
	private TextView mRight;
	private SelectPicPopupWindow menuWindow; // 自定义的弹出框类
	public static String txtNextPage_ = "查看下10条";
	public static String txtNextPageDo_ = "正在加载...";
	public static String progressMsg_ = "请稍候";
	private TextView nextPage_;
	
	private ProgressBar progressBar_;
	private View footerView_;
	/**
	 * True from onLoadMore until its reply is handled; handleMsg and failPull use it to pick
	 * loadmoreFinish, and failPull also uses it to undo the page raise.
	 */
	boolean isLoadMore;
	/**
	 * True from onRefresh until its reply is handled, so the refresh indicator is closed rather
	 * than the load-more one.
	 */
	boolean isRefresh;
	/**
	 * Row index of the last like or menu tap; the 2000 reply and the report action both act on
	 * BBSAll at this index, so it must be set before those requests are sent.
	 */
	int mPosition;
	/**
	 * Flag sent with a like request, always the opposite of the entry's current userzan.
	 */
	String zanflag;
	int pageNum = 1;// 起始页为第一页
	/**
	 * Backing list for MyAdapter; it is replaced when page 1 arrives and appended to on later
	 * pages.
	 */
	private List<BBSBean> BBSAll = new ArrayList<BBSBean>();
	private boolean isFirstIn = true;

	private TextView mShoplist_title_textbtn3;
	boolean isLoadFirst = true;
	int threeListPosition = 0;
	private DisplayImageOptions options;
	
	public static String[] SHOPLIST_THREELIST =
	{ "默认排序", "距离最近", "人气最高", "评价最好", "口味最佳", "环境最雅", "服务最好", "费用最低", "费用最高" };
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quanzi);

		// Images are cached on disk but not in memory, decoded with integer subsampling and in
		// RGB_565, which stores two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true).cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		findViews();
		setListeners();
		// isLoadFirst is true on every new instance, so each onCreate starts one autoRefresh,
		// after findViews has set ptrl and its listener.
		if (isLoadFirst)
		{
			isLoadFirst = false;
			if (ptrl != null)
			{
				ptrl.autoRefresh();
			}
		}
		
		// Kept in a static field so code holding mRefreshHandler can make this screen refresh;
		// each onCreate replaces it with a handler bound to the newest instance.
		mRefreshHandler = new Handler(new Callback()
		{
			
			@Override
			public boolean handleMessage(Message msg)
			{
				if (QuanZiActivity.this.ptrl != null)
				{
					QuanZiActivity.this.ptrl.autoRefresh();
				}
				// Returning false lets the Handler's own handleMessage run after this callback as
				// well.
				return false;
			}
		});
	}
	
	public static Handler mRefreshHandler = null;
	
	private void loadData()
	{
		// A refresh always restarts at page 1, which tells the SUCCESS branch to clear BBSAll
		// before adding the reply.
		this.pageNum = 1;
		String areaid = PreferencesUtils.getString(getApplication(), "areaId");

		ServiceApi.getBbsList(QuanZiActivity.this, handler, loginJson.getUsermsg().getUserid(),
				loginJson.getUsermsg().getSafekey(), areaid, this.pageNum + "", "");
	}
	
	protected void handleMsg(Message msg)
	{
		switch (msg.what)
		{
			case HandlerCode.SUCCESS:
				dismissProgressDialog();
				try
				{
					JSONObject json = new JSONObject((String) msg.obj);
					String ret = json.getString("ret");
					// ret is compared as the string "0"; any other value only toasts the server's
					// msg, leaving the list and both pull flags as they are.
					if (ret.equals("0"))
					{
						BWBJResponseBean bwbjResponse = JsonUtils.getGson().fromJson((String) msg.obj,
								BWBJResponseBean.class);
						// On page 1 the old entries are dropped first, so a refresh replaces the
						// list, while later pages only append. Example: page 1 with 10 items then
						// page 2 with 10 items gives 20 rows.
						if (pageNum == 1)
						{
							BBSAll.clear();
							
							// The raw reply text is saved under the given key unless arg1 is 1.
							if (msg.arg1 != 1)
							{
								// 保存
								MainApplication.getInstance().saveObject(msg.obj.toString(), "BianWanBianJian");
							}
							
						}
						if (bwbjResponse != null)
						{
							// An empty bbslist adds nothing; on page 1 this leaves BBSAll empty
							// and the toast below fires.
							if (bwbjResponse.getBbslist().size() > 0)
							{
								BBSAll.addAll(bwbjResponse.getBbslist());
							}
						}
						
						// Only one indicator is closed per reply, and refresh is checked first.
						if (isRefresh)
						{
							isRefresh = false;
							ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
						}
						else if (isLoadMore)
						{
							isLoadMore = false;
							ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
						if (adapter != null)
						{
							adapter.notifyDataSetChanged();
						}
						else
						{
							showToastMsg("暂无信息!");
						}
						if (BBSAll.size() == 0)
						{
							showToastMsg("暂无信息!");
						}
					}
					else
					{
						showToastMsg(json.getString("msg"));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					// a reply that is no JSON fails the pull as case HandlerCode.FAIL does
					failPull();
				}
				break;
			// Failure path. Whichever pull indicator is open is closed with FAIL so it does not
			// stay spinning, and a failed load-more gives back the page it raised so the next one
			// asks for it again. Any exception thrown while doing this is swallowed.
			case HandlerCode.FAIL:
				try
				{
					if (msg.obj != null)
					{
						showToastMsg(msg.obj.toString());
					}
					failPull();
				}
				catch (Exception e)
				{
				}
				break;
			case 2000:
				dismissProgressDialog();
				try
				{
					JSONObject json = new JSONObject((String) msg.obj);
					String ret = json.getString("ret");
					if (ret.equals("0"))
					{
						// The entry is updated locally instead of reloading: the count is parsed
						// from its zan string and moved by one toward the new state. Example: zan
						// "5" with userzan "0" becomes userzan "1" and zan "6"; a second success
						// turns it back to "0" and "5".
						int zanCount = Integer.valueOf(BBSAll.get(mPosition).getZan());
						if(BBSAll.get(mPosition).getUserzan().equals("0"))
						{
							BBSAll.get(mPosition).setUserzan("1");
							zanCount++;
							BBSAll.get(mPosition).setZan(zanCount+"");
						}
						else
						{
							BBSAll.get(mPosition).setUserzan("0");
							zanCount--;
							BBSAll.get(mPosition).setZan(zanCount+"");
						}
						adapter.notifyDataSetChanged();
						showToastMsg(json.getString("msg"));
						
					}
					else
					{
						showToastMsg(json.getString("msg"));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				break;
			// Both ret values only toast the server's msg; nothing in the list changes.
			case 3000:
				dismissProgressDialog();
				try
				{
					JSONObject json = new JSONObject((String) msg.obj);
					String ret = json.getString("ret");
					if (ret.equals("0"))
					{
						showToastMsg(json.getString("msg"));
					}
					else
					{
						showToastMsg(json.getString("msg"));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				break;
		}
	}

	/** Closes whichever pull indicator is open with FAIL; a failed load-more gives its page back. */
	private void failPull()
	{
		if (isRefresh)
		{
			isRefresh = false;
			ptrl.refreshFinish(PullToRefreshLayout.FAIL);
		}
		else if (isLoadMore)
		{
			isLoadMore = false;
			// Example: a load-more that raised pageNum from 2 to 3 and failed leaves it at 2.
			pageNum--;
			ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
		}
	}
	
	protected void findViews()
	{
		mRight = (TextView) findViewById(R.id.iv_right);
		mRight.setText("发布");
		
		left_back = (LinearLayout) findViewById(R.id.left_back);
		
		listview = (PullableListView) findViewById(R.id.content_view);
		LayoutInflater inflaterHeader = LayoutInflater.from(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The tapped entry and its index go to FriendDetailActivity; the list position is
				// used directly as the BBSAll index.
				Intent intent = new Intent(QuanZiActivity.this, FriendDetailActivity.class);
				intent.putExtra("bean", BBSAll.get(position));
				intent.putExtra("position", position);
				startActivityForResult(intent, 10000);
			}
		});
		
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
		{
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
			{
				// The flag is set before the request so that handleMsg sees it when the reply
				// arrives.
				isRefresh = true;
				loadData();
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
			{
				isLoadMore = true;
				// isLoadMore is set at once, while the page increment and the request run later,
				// when handler runs the posted task.
				handler.post(new Runnable()
				{
					
					@Override
					public void run()
					{
						// pageNum is raised before the request, and failPull lowers it again if
						// the request fails.
						pageNum++;
						String areaid = PreferencesUtils.getString(getApplication(), "areaId");
						ServiceApi.getBbsList(QuanZiActivity.this, handler, loginJson.getUsermsg().getUserid(),
								loginJson.getUsermsg().getSafekey(), areaid, pageNum + "", "");
					}
				});
			}
		});

		// The adapter is attached here, before onCreate's autoRefresh, so handleMsg finds it
		// non-null for the first reply.
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
	}
	
	protected void setListeners()
	{
		mRight.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				jumpToPage(FabuActivity.class);
			}
		});
		
		left_back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The back arrow closes only this activity, unlike the back key, which goes
				// through exitBy2Click.
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		
	}
	
	/**
	 * position is the image index the pager opens at; imageUrls is the full split list of that
	 * row.
	 */
	private void startImagePagerActivity(int position, String[] imageUrls)
	{
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("imageUrls",imageUrls);
		intent.putExtra("position",position);
		startActivity(intent);
	}

	/**
	 * Grid adapter for one row's images, with one cell per string in imageUrls.
	 */
	public class ImageAdapter extends BaseAdapter
	{
		public String[] imageUrls;
		
		public ImageAdapter(GridView gridview, String[] images)
		{
			this.imageUrls = images;
		}
		
		@Override
		public int getCount()
		{
			// Empty strings from the split still count, each getting a cell that is never loaded.
			return imageUrls.length;
		}
		
		@Override
		public Object getItem(int position)
		{
			return null;
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			final ViewHolder holder;
			if (view == null)
			{
				view = getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();
				assert view != null;
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}
			 // Empty URLs are not handed to the image loader.
			 if(!imageUrls[position].equals("")) //不为空才去加载图片
			 {
				 
				 // The listeners do nothing, so placeholders and failures come only from options.
				 imageLoader.displayImage(imageUrls[position], holder.imageView, options,
						 new SimpleImageLoadingListener()
						 {
					 		@Override
					 		public void onLoadingStarted(String imageUri, View view)
					 		{
					 		}
			 
					 		@Override
					 		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					 		{
					 		}
			 
					 		@Override
					 		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					 		{
					 		}
						 }, new ImageLoadingProgressListener()
						 {
					 		@Override
					 		public void onProgressUpdate(String imageUri, View view, int current, int total)
					 		{
					 		}
						 });
			 }
			
			return view;
		}
		
		class ViewHolder
		{
			ImageView imageView;
			ProgressBar progressBar;
		}
	}

	/**
	 * Row adapter over BBSAll; every bind refills the recycled row's avatar, grid, texts, comment
	 * rows and listeners from the entry at position.
	 */
	public class MyAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount()
		{
			return BBSAll.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return BBSAll.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = null;
			ViewHolder vh;
			if (convertView == null)
			{
				// Child views are looked up once per new row and kept in the tag, so recycled rows
				// skip the lookups.
				vh = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.quanzi_item, null);
				vh.item_zan = (LinearLayout)view.findViewById(R.id.item_zan);
				vh.item_gengduo = (FrameLayout)view.findViewById(R.id.item_gengduo);
				vh.pinglun_fl = (FrameLayout)view.findViewById(R.id.pinglun_fl);
				vh.score_desc = (TextView)view.findViewById(R.id.score_desc);
				vh.titleName = (TextView)view.findViewById(R.id.titleName);
				vh.neirong = (TextView)view.findViewById(R.id.neirong);
				vh.usernickname = (TextView)view.findViewById(R.id.usernickname);
				vh.addtime = (TextView)view.findViewById(R.id.addtime);
				vh.usernickname1 = (TextView)view.findViewById(R.id.usernickname1);
				vh.usernickname2 = (TextView)view.findViewById(R.id.usernickname2);
				vh.content1 = (TextView)view.findViewById(R.id.content1);
				vh.content2 = (TextView)view.findViewById(R.id.content2);
				vh.pinglun1 = (LinearLayout)view.findViewById(R.id.pinglun1);
				vh.pinglun2 = (LinearLayout)view.findViewById(R.id.pinglun2);
				vh.qtpinglun = (TextView)view.findViewById(R.id.qtpinglun);
				vh.pinglungeshu = (TextView)view.findViewById(R.id.pinglungeshu);
				vh.dianzan = (TextView)view.findViewById(R.id.dianzan);
				vh.iv_dianzan = (ImageView)view.findViewById(R.id.iv_dianzan);
				vh.liulannum = (TextView)view.findViewById(R.id.liulannum);
				vh.userPic = (CircleImageView)view.findViewById(R.id.userPic);
				
				vh.gridview = (NoScrollGridView) view.findViewById(R.id.gridview);
				view.setTag(vh);
			}
			else
			{
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}
			
			// The placeholder is set first so a recycled row never keeps the previous entry's
			// avatar, including when this entry has no picture.
			vh.userPic.setImageResource(R.drawable.wenhaotouxiang);
			// Listeners are set again on each bind so they capture this row's final position.
			vh.userPic.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if(!TextUtils.isEmpty(BBSAll.get(position).getUserpic()))
					{
						Intent intent = new Intent(QuanZiActivity.this, ChaKanTouXiangActivity.class);
						intent.putExtra("url", BBSAll.get(position).getUserpic());
						startActivity(intent);
					}
					
				}
			});
			vh.liulannum.setText(BBSAll.get(position).getLiulannum());
			if(BBSAll.get(position).getUserpic()!=null && BBSAll.get(position).getUserpic().length() >0)
			{

				imageLoader.displayImage(BBSAll.get(position).getUserpic(), vh.userPic, options,
						 new SimpleImageLoadingListener()
						 {
					 		@Override
					 		public void onLoadingStarted(String imageUri, View view)
					 		{

					 		}
			 
					 		@Override
					 		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					 		{
					 		}
			 
					 		@Override
					 		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					 		{
					 		}
						 }, new ImageLoadingProgressListener()
						 {
					 		@Override
					 		public void onProgressUpdate(String imageUri, View view, int current, int total)
					 		{
					 		}
						 });
			}
			// pic holds comma-separated URLs. Example: "a.jpg,b.jpg" gives two grid cells, while
			// "" gives a single empty string, which the check below treats as no images and hides
			// the grid.
			final String[] picUrls = BBSAll.get(position).getPic().split(",");

			if (picUrls == null || picUrls.length == 0 || picUrls[0].trim().length() == 0)
			{
				vh.gridview.setVisibility(View.GONE);
				
				
			}
			else
			{
				// A new ImageAdapter is set on each bind, so a recycled grid shows only this
				// entry's images.
				vh.gridview.setAdapter(new ImageAdapter(vh.gridview, picUrls));
				vh.gridview.setVisibility(View.VISIBLE);
				// The position here is the image index within picUrls, not the list row, and it
				// becomes the starting page in the pager.
				vh.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						startImagePagerActivity(position, picUrls);
					}
				});
			}
			
			String usernickname = "";
			if (BBSAll.get(position).getUsernickname() == null)
			{
				usernickname = "";
			}
			else
			{
				usernickname = BBSAll.get(position).getUsernickname();
			}
			
			vh.pinglun_fl.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
				}
				
			});
			vh.item_gengduo.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View view)
				{
					// The row index is stored before the menu opens because itemsOnClick reads
					// mPosition rather than taking a parameter.
					mPosition = position;
					menuWindow = new SelectPicPopupWindow(QuanZiActivity.this, itemsOnClick);
					menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
			
			vh.titleName.setText(BBSAll.get(position).getTitle());
			vh.neirong.setText(BBSAll.get(position).getContent());
			vh.usernickname.setText(usernickname);
			vh.addtime.setText(BBSAll.get(position).getAddtime());
			vh.pinglungeshu.setText(BBSAll.get(position).getPinglun());
			vh.dianzan.setText(BBSAll.get(position).getZan());
			if("1".equals(BBSAll.get(position).getUserzan()))
			{
				vh.iv_dianzan.setBackgroundResource(R.drawable.btn_community_like_active);
			}
			else
			{
				vh.iv_dianzan.setBackgroundResource(R.drawable.btn_community_like);
			}
			
			vh.item_zan.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					handler.post(new Runnable()
					{

						@Override
						public void run()
						{
							// Without login no request is sent; a toast is shown and LoginActivity
							// opens.
							if(isLogin())//已经登录了
							{
								
								final String bbsid = BBSAll.get(position).getId();
								mPosition = position;
								// zanflag asks for the opposite state: an entry already liked
								// ("1") sends "0", and any other value sends "1".
								if("1".equals(BBSAll.get(position).getUserzan()))
								{
									zanflag = "0";
								}
								else
								{
									zanflag = "1";
								}
								String areaId = PreferencesUtils.getString(getApplication(), "areaId");
								ServiceApi.getUserPointForBbs(QuanZiActivity.this, handler, loginJson.getUsermsg().getUserid(), loginJson.getUsermsg().getSafekey(), areaId,bbsid, zanflag);
								
							}
							else
							{
								showToastMsg("请登录");
								Intent intent = new Intent(QuanZiActivity.this,LoginActivity.class);
								startActivity(intent);
							}
						}
					});
					
				}
			});
			
			String pinglun = BBSAll.get(position).getPinglun();
			List<CommentBean> commentlist = BBSAll.get(position).getCommentlist();
			int size = 0;
			if(commentlist == null)
			{
				size = 0;
			}
			else
			{
				size = commentlist.size();
			}
			// pinglun must be an integer string; it only chooses the summary line. Example: 0
			// hides both comment rows and shows 暂无评论, 2 hides the summary, 5 shows 查看其它评论.
			int pinglunCount = Integer.valueOf(pinglun);
			if(pinglunCount == 0)//如果该微博的评论数量是0，连1条都不用显示
			{
				vh.pinglun1.setVisibility(View.GONE);
				vh.pinglun2.setVisibility(View.GONE);
				vh.qtpinglun.setVisibility(View.VISIBLE);
				vh.qtpinglun.setText("暂无评论");
			}
			else if(pinglunCount != 0 && pinglunCount<=2)//如果该微博的评论数量是1条或2条
			{
				vh.qtpinglun.setVisibility(View.GONE);
			}
			else if(pinglunCount >2)//如果该微博的评论数量大于2条
			{
				vh.qtpinglun.setVisibility(View.VISIBLE);
				vh.qtpinglun.setText("查看其它评论");
			}
			// The rows are filled from commentlist, not from the pinglun count. Only the first one
			// or two entries are shown, and only when the list size is exactly 1 or 2; for any
			// other size both rows are hidden, so a recycled row shows no other post's comments.
			switch (size)
			{
				case 1:
				{
					vh.pinglun1.setVisibility(View.VISIBLE);
					vh.usernickname1.setText(commentlist.get(0).getUsernickname()+": ");
					vh.content1.setText(commentlist.get(0).getContent());
					vh.pinglun2.setVisibility(View.GONE);
					break;
				}
				case 2:
				{
					vh.pinglun1.setVisibility(View.VISIBLE);
					vh.pinglun2.setVisibility(View.VISIBLE);
					vh.usernickname1.setText(commentlist.get(0).getUsernickname()+": ");
					vh.content1.setText(commentlist.get(0).getContent());
					vh.usernickname2.setText(commentlist.get(1).getUsernickname()+": ");
					vh.content2.setText(commentlist.get(1).getContent());
					break;
				}
				default:
					vh.pinglun1.setVisibility(View.GONE);
					vh.pinglun2.setVisibility(View.GONE);
					break;
			}
			
			
			return view;
		}
		
		class ViewHolder
		{
			public View share_layout;
			public FrameLayout item_gengduo;
			public TextView addtime;
			public FrameLayout pinglun_fl;
			public TextView score_desc;
			public TextView usernickname;
			public TextView neirong;
			public TextView content2;
			public TextView content1;
			public TextView usernickname2;
			public TextView usernickname1;
			public LinearLayout pinglun2;
			public LinearLayout pinglun1;
			public TextView pinglungeshu;
			public TextView qtpinglun;
			public TextView titleName;
			public ImageView iv_view;
			public NoScrollGridView gridview;
			public TextView liulannum;
			public LinearLayout item_zan;
			public ImageView iv_dianzan;
			public TextView dianzan;
			public CircleImageView userPic;
		}
		
	}
	
	/**
	 * The menu is closed first; only the jubao item then sends a report for the entry at
	 * mPosition, and other ids do nothing.
	 */
	private OnClickListener itemsOnClick = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			menuWindow.dismiss();
			switch (v.getId())
			{
				case R.id.jubao:
				{
					handler.post(new Runnable()
					{

						@Override
						public void run()
						{
							final String bbsid = BBSAll.get(mPosition).getId();
							ServiceApi.getUserReportForBbs(QuanZiActivity.this, handler, loginJson.getUsermsg().getUserid(), loginJson.getUsermsg().getSafekey(),bbsid);
							
						}
					});
					break;
				}
				
				default:
					break;
			}
		}
	};
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Set by the first back press and cleared by a timer two seconds later.
	 */
	private boolean isExit = false;
	
	@Override
	public void onBackPressed()
	{
		// The back key never just finishes this screen; it goes through the double-press check.
		exitBy2Click();
	}
	
	protected void exitBy2Click()
	{
		if (!isExit)
		{
			isExit = true;
			ToastUtils.show(this, R.string.exit_alert);
			
			// The Timer clears isExit on its own background thread after 2000 ms; a second press
			// before then exits the whole app through AppManager.
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					isExit = false;
				}
			}, 2000);
		}
		else
		{
			AppManager.getAppManager().AppExit(this);
		}
	}
}
