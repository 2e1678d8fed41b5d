/*
 * Shows a followed-items screen with two tabs, shops and logistics, by swapping a fresh fragment
 * into the content frame whenever the user switches tabs. The boolean flag records which tab is
 * shown, and the two tab click handlers read and set it so that each swap happens only on a real
 * change. onCreate must run findViews before setListeners, because the listeners attach to views
 * that findViews looks up. The title bar's left button closes the screen, while the activity-level
 * click handler maps four category ids to list screens. An inner adapter renders dataList rows
 * with shop text and an asynchronously loaded picture.
 */
package com.cyvovik.apps.qplg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyvovik.apps.bean.ShopBean;
import cn.cyvovik.apps.bean.ShopListBean;
import cn.cyvovik.apps.widget.MyTitleView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is its own title-bar listener for the back button and its own click listener for the
 * category dispatch in onClick.
 */
public class GuanZhuActivity extends FragmentActivity implements MyTitleView.LeftBtnListener, View.OnClickListener
{
  private MyTitleView mMyTitleView;
  private TextView shangjiaguanzhu, wuliuguanzhu;
  private String titleName;
  private PopupWindow popupWindow;
  private DisplayImageOptions options;
  private ListView listView;
  private ShopListBean data;

  /**
   * Both are read from the launching Intent in onCreate, and each is null when the extra is
   * absent.
   */
  public String userId, key;

  @SuppressLint("NewApi")
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    userId = getIntent().getStringExtra("userId");
    key = getIntent().getStringExtra("key");

    // The title is read before findViews, because findViews passes it to the title bar.
    titleName = getIntent().getStringExtra("title");

    // These options are shared by every adapter row. An empty URI shows ic_empty and a failed load
    // shows ic_error, RGB_565 uses two bytes per pixel instead of four, and each image fades in
    // over 300 ms.
    options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error)
        .resetViewBeforeLoading(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(300)).build();

    // The layout must be set before findViews, because findViewById finds nothing until it is
    // inflated.
    setContentView(R.layout.guanzhu);

    findViews();
    setListeners();

    // The shops fragment is shown first to match flag's default of false. handlerFilter is not
    // called here, so the starting tab colours come only from the layout.
    ShangJiaFragment shangjia = new ShangJiaFragment();
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.content_frame, shangjia).commit();

  }

  /**
   * Configures the title bar with only a left button and caches the two tab views that
   * setListeners and handlerFilter use.
   */
  protected void findViews()
  {
    mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
    mMyTitleView.setVisibility(View.VISIBLE);
    mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
    mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
    mMyTitleView.setLeftBtnListener(this);
    mMyTitleView.setRightButtonVisibility(View.GONE);
    mMyTitleView.setTitle(titleName);

    shangjiaguanzhu = (TextView) findViewById(R.id.shangjiaguanzhu);
    wuliuguanzhu = (TextView) findViewById(R.id.wuliuguanzhu);
  }

  protected void setListeners()
  {
    shangjiaguanzhu.setOnClickListener(new View.OnClickListener()
    {
      @SuppressLint("NewApi")
      @Override
      public void onClick(View v)
      {
        // The guard skips the swap when the shops tab is already shown, so tapping the active tab
        // never rebuilds its fragment. It also sets flag before swapping, so the two tab handlers
        // stay in step.
        if (flag)
        {
          flag = false;
          handlerFilter(0);
          ShangJiaFragment shangjia = new ShangJiaFragment();
          getSupportFragmentManager().beginTransaction()
              .replace(R.id.content_frame, shangjia).commit();
        }
      }
    });
    wuliuguanzhu.setOnClickListener(new View.OnClickListener()
    {
      @SuppressLint("NewApi")
      @Override
      public void onClick(View v)
      {
        // This is the mirror of the shops guard: it swaps only when leaving the shops tab and sets
        // flag to true first.
        if (!flag)
        {
          flag = true;
          handlerFilter(1);
          WuLiuFragment wuliu = new WuLiuFragment();
          getSupportFragmentManager().beginTransaction()
              .replace(R.id.content_frame, wuliu).commit();
        }
      }

    });
  }

  /**
   * Each known category id starts TongYongListActivity with its own flag value. For example, a
   * click on kechenongji sends flag 3, and ids outside the switch do nothing.
   */
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
      case R.id.zhongqiqingka:
        Intent intent = new Intent(this, TongYongListActivity.class);
        intent.putExtra("flag", 1);
        startActivity(intent);
        break;
      case R.id.gongchengjixie:
        Intent intent1 = new Intent(this, TongYongListActivity.class);
        intent1.putExtra("flag", 2);
        startActivity(intent1);
        break;
      case R.id.kechenongji:
        Intent intent2 = new Intent(this, TongYongListActivity.class);
        intent2.putExtra("flag", 3);
        startActivity(intent2);
        break;
      case R.id.canpinfenlei:
        Intent intent3 = new Intent(this, TongYongListActivity.class);
        intent3.putExtra("flag", 4);
        startActivity(intent3);
        break;
    }
  }

  @Override
  public void onLeftBtnClick()
  {
    // Finishing returns the user to whichever screen launched this one.
    finish();
  }

  /**
   * Highlights the selected tab: 0 for shops, 1 for logistics.
   */
  private void handlerFilter(int position)
  {
    // A position other than 0 or 1 matches no case and leaves both tabs unchanged. The chosen tab
    // gets white text on a pressed background, and the other gets red text on a normal background.
    switch (position)
    {
      case 0:
        shangjiaguanzhu.setTextColor(getResources().getColor(R.color.white));
        shangjiaguanzhu.setBackgroundResource(R.drawable.nofinish_filter_pressed_bg);
        wuliuguanzhu.setTextColor(getResources().getColor(R.color.top_red));
        wuliuguanzhu.setBackgroundResource(R.drawable.finished_filter_normal_bg);
        break;
      case 1:
        shangjiaguanzhu.setTextColor(getResources().getColor(R.color.top_red));
        shangjiaguanzhu.setBackgroundResource(R.drawable.nofinish_filter_normal_bg);
        wuliuguanzhu.setTextColor(getResources().getColor(R.color.white));
        wuliuguanzhu.setBackgroundResource(R.drawable.finished_filter_pressed_bg);
        break;
    }
  }

  private boolean isFirstIn = true;

  private ListView login_lt_choose;

  List<String> list = new ArrayList<String>();

  private MyAdapter adapter;

  List<ShopBean> dataList = new ArrayList<ShopBean>();

  private int page = 1;

  // true while the logistics tab is shown
  boolean flag = false;

  /**
   * listview适配器（默认显示全部列表）
   */
  public class MyAdapter extends BaseAdapter
  {

    /**
     * The adapter keeps no copy of its own, so every count and row comes straight from the
     * activity's dataList at the moment the list asks.
     */
    @Override
    public int getCount()
    {
      // An empty dataList gives zero rows.
      return dataList.size();
    }

    @Override
    public Object getItem(int position)
    {
      return dataList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
      // The id is just the position, so an item's id changes if entries before it are added or
      // removed.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder viewHolder = null;
      View view = null;
      // A new row is inflated only when there is no recycled view. Its child views are cached in a
      // ViewHolder stored as the tag, so recycled rows skip findViewById.
      if (convertView == null)
      {
        viewHolder = new ViewHolder();
        // With a null parent, the layout params on the item's root element are not applied.
        view = LayoutInflater.from(GuanZhuActivity.this).inflate(R.layout.home_business_item, null);
        viewHolder.imageView = (ImageView) view.findViewById(R.id.home_business_iv);
        viewHolder.home_business_name = (TextView) view.findViewById(R.id.home_business_name);
        viewHolder.home_business_products = (TextView) view.findViewById(R.id.home_business_products);
        viewHolder.home_business_address = (TextView) view.findViewById(R.id.home_business_address);
        view.setTag(viewHolder);
      }
      else
      {
        view = convertView;
        viewHolder = (ViewHolder) view.getTag();
      }

      // Concatenating with an empty string turns each value into text, so a null field displays as
      // the word null.
      viewHolder.home_business_name.setText("" + dataList.get(position).getShopname());
      viewHolder.home_business_products.setText("" + dataList.get(position).getShopproductzhu());
      viewHolder.home_business_address.setText("" + dataList.get(position).getShopaddress());
      // The picture URI is loaded with the shared options. Because those options reset the view
      // first, a recycled row does not keep showing the previous shop's image, and the listener
      // callbacks are empty, so loading adds no further behaviour.
      ImageLoader.getInstance().displayImage(dataList.get(position).getShoppic(), viewHolder.imageView, options,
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
      return view;
    }
  }

  private int position = 0;

  /**
   * The holder stores the four child views of one row so getView can fill them directly on reuse.
   */
  class ViewHolder
  {
    public ImageView imageView;
    public TextView home_business_name;
    public TextView home_business_products;
    public TextView home_business_address;
  }
}
