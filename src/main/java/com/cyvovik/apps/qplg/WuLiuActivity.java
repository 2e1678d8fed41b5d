/*
 * Shows a paged, searchable list of logistics companies that can be narrowed by a province, city
 * and area picker, with a popup for dialing a company's phone numbers. Every list request goes
 * through ServiceApi with the shared handler, and handleMsg turns each answer into rows of
 * wuLiuAll, which MyAdapter displays. The fields page, search, provincecode, citycode and areacode
 * are shared by every request. The picker only changes the codes, which take effect on the next
 * refresh or search. The region tree is linked from the local Db tables in onCreate, and the city
 * and area handlers index it through onePosition and twoPosition, so a province must be chosen
 * first.
 */
package com.cyvovik.apps.qplg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.cyvovik.apps.bean.AreaBean;
import cn.cyvovik.apps.bean.CityBean;
import cn.cyvovik.apps.bean.ProvinceBean;
import cn.cyvovik.apps.bean.WuLiuBean;
import cn.cyvovik.apps.bean.WuLiuListBean;
import cn.cyvovik.apps.bean.telBean;
import cn.cyvovik.apps.widget.CircleImageView;
import cn.cyvovik.apps.widget.MyTitleView;
import cn.trinea.android.common.util.ViewUtils;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.qplg.sql.Db;
import com.cyvovik.apps.utils.JsonUtils;
import com.cyvovik.apps.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.QuSearchMoreAdapter;
import kankan.wheel.widget.adapters.ShengSearchMoreAdapter;
import kankan.wheel.widget.adapters.ShiSearchMoreAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流列表
 */
public class WuLiuActivity extends BaseActivity {
    /**
     * Row adapter over wuLiuAll; it is created before findViews and setListeners, and must be
     * notified after every change to that list.
     */
    private MyAdapter adapter;

    private ImageView btn_search;


    private EditText home_et_search;
    /**
     * Layout of the phone-choice popup, inflated once in onCreate and reused as the content of
     * callpopupWindow each time it is shown.
     */
    private View callview;
    /**
     * Created on the first call-button tap and reused after that.
     */
    private PopupWindow callpopupWindow;
    private ListView call_choose;
    /**
     * Anchor view that the phone popup is centered over.
     */
    private LinearLayout ll;


    private MyTitleView mMyTitleView;
    private PullToRefreshLayout ptrl;
    private PullableListView listView;
    private TextView titleTextbtn1;
    private TextView titleTextbtn2;
    private TextView titleTextbtn3;
    private ListView listViewonelist;
    private ListView listViewtwolist;
    private ListView listViewthreelist;

    /**
     * Dropdown adapters for the three header lists. shengAdapter exists only when the region tree
     * came from the database, while shiAdapter and quAdapter are rebuilt or set to null whenever
     * the province or city changes.
     */
    private ShengSearchMoreAdapter shengAdapter;
    private ShiSearchMoreAdapter shiAdapter;
    private QuSearchMoreAdapter quAdapter;

    /**
     * Open state of each dropdown list, flipped by MyOnclickListener and cleared when an item in
     * that list is picked.
     */
    private boolean onelistview;
    public boolean twolistview;
    private boolean threelistview;


    /**
     * Provinces from the database; once onCreate has linked them, each holds its cities and each
     * city holds its areas.
     */
    private List<ProvinceBean> provinceList;
    /**
     * Region codes sent with every list request; they start empty and are set only by the picker
     * handlers.
     */
    String provincecode = "";
    String citycode = "";
    String areacode = "";
    /**
     * 1-based page number: loadData resets it to 1, onLoadMore adds one, and handleMsg clears the
     * list only when it is 1.
     */
    int page = 1;
    /**
     * 记录是不是第一次进入该页面
     */
    private boolean isFirstIn = true;
    /**
     * All rows loaded so far across pages; MyAdapter, the row click and the collect result all
     * index into it by position.
     */
    List<WuLiuBean> wuLiuAll = new ArrayList<WuLiuBean>();
    private WuLiuListBean data;
    /**
     * Trimmed search text, updated only when the search button is pressed.
     */
    private String search = "";

    /**
     * Selected row in each dropdown, -1 until a choice is made; shengAdapter.setSelectItem
     * receives -1 when the province list is opened before any pick.
     */
    private int onePosition = -1;
    private int twoPosition = -1;
    private int threePosition = -1;
    /**
     * Builds the views and refresh callbacks, then either links the cached region tables into
     * provinceList or requests them from the server. Listeners are wired last because they use the
     * adapters and views set up here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wuliu);

        ll = (LinearLayout)findViewById(R.id.ll);
        callview = LayoutInflater.from(this).inflate(R.layout.call_choose,
                null);

        call_choose = (ListView)callview.findViewById(R.id.login_lt_choose);


        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        // onRefresh goes through loadData, so the page starts at 1. onLoadMore increments page
        // before asking, so its response is appended instead of clearing the list. The isRefresh
        // and isLoadMore flags tell handleMsg which finish call to make.
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                isRefresh = true;
                loadData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                isLoadMore = true;
                // The next page is requested from a runnable posted to the handler rather than
                // directly inside the callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ServiceApi.getLogisticsList(WuLiuActivity.this,handler,loginJson.getUsermsg().getUserid(),page+"",search,provincecode,citycode,areacode);
                    }
                });
            }
        });
        listView = ((PullableListView) findViewById(R.id.content_view));
        adapter = new MyAdapter();
        listView.setAdapter(adapter);


        findViews();

        // Region tables are read in full. If any of the three is empty, the whole tree is
        // requested from the server instead and shengAdapter stays null, so the province header
        // will not open.
        List<CityBean> cityList =  Db.findAll(this, CityBean.class);
        List<AreaBean> areaList  =  Db.findAll(this, AreaBean.class);
        provinceList   =   Db.findAll(this, ProvinceBean.class);
        if(cityList.size()==0||areaList.size()==0||provinceList.size()==0){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ServiceApi.getProvinceCityAreaCode(WuLiuActivity.this,handler);
                }
            });
        }else{
            // Links the flat tables into a tree by code: a city joins the province whose code
            // equals its provincecode, and an area joins the city whose code equals its citycode.
            // For example, a province with code P and two cities whose provincecode is P gets both
            // cities, each with its matching areas. The area loop runs once for each matched city.
            for (ProvinceBean pro : provinceList) {
                for (CityBean city : cityList) {
                    if (city.getProvincecode().equals(pro.getCode())) {
                        pro.getCityList().add(city);
                        for (AreaBean area : areaList) {
                            if (city.getCode().equals(area.getCitycode())) {
                                city.getAreaList().add(area);
                            }
                        }

                    }
                }
            }
            dismissProgressDialog();
            if (provinceList != null) {
                shengAdapter = new ShengSearchMoreAdapter(
                        WuLiuActivity.this, provinceList,
                        R.layout.shop_list2_item);
                listViewonelist.setAdapter(shengAdapter);
                titleTextbtn1.setText("省");
            }
        }

        setListeners();
    }

    /**
     * Which pull gesture is waiting for an answer; only one of the two is finished per success
     * message.
     */
    boolean isRefresh;
    private boolean isLoadMore;

    /**
     * 页面加载的时候需要调用
     */
    private void loadData() {
        // Reloads from page 1 with the current search text and region codes. Callers set isRefresh
        // first so that the refresh animation is ended on success.
        page=1;
        ServiceApi.getLogisticsList(WuLiuActivity.this,handler,loginJson.getUsermsg().getUserid(),page+"",search,provincecode,citycode,areacode);
    }

    /**
     * Starts the first load through autoRefresh, which calls onRefresh, the first time the window
     * gains focus; isFirstIn keeps later focus changes from reloading.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirstIn) {
            //启动自动刷新
            ptrl.autoRefresh();
            isFirstIn = false;
        }
    }

    /**
     * Handles the answers of the list request and of the collect request, both of which carry the
     * raw response text in msg.obj.
     */
    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case HandlerCode.SUCCESS: {   // 成功
            {
                dismissProgressDialog();
                    try {
                        // A response for page 1 (refresh, search or first load) replaces the list,
                        // and any later page is appended. Example: after pages 1 and 2 with 10
                        // rows each, wuLiuAll holds 20; a refresh clears it and shows the new
                        // first 10.
                        if(page==1){
                            wuLiuAll.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // Parsing into a JSONObject first makes malformed text throw
                        // JSONException, which skips the Gson step. The list then stays as it was,
                        // or empty if page was 1.
                        new JSONObject((String) msg.obj);
                        data = JsonUtils.getGson().fromJson(
                                (String) msg.obj,
                                WuLiuListBean.class);
                        // An empty or missing page leaves the list unchanged, so loading past the
                        // last page adds nothing.
                        if(data!=null&&data.getWuliulist()!=null&&data.getWuliulist().size()>0){
                            wuLiuAll.addAll(data.getWuliulist());
                            adapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                // Runs even when parsing failed, so the pull layout is still released.
                if (isRefresh) {
                    isRefresh = false;
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else if (isLoadMore) {
                    isLoadMore = false;
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }
            break;
        }case 1001: {   //物流收藏
            {
                dismissProgressDialog();
                try {
                    // A ret of "0" means success: the row at msg.arg2 switches its collectstate
                    // from "0" to "1", or from any other value to "0". Any other ret only shows
                    // the server message.
                    JSONObject json = new JSONObject((String) msg.obj);
                    String flag = json.getString("ret");

                    if (flag.equals("0")) { //成功
                        showToastMsg(json.getString("msg"));
                        if ("0".equals(wuLiuAll.get(msg.arg2).getCollectstate())) {
                            wuLiuAll.get(msg.arg2).setCollectstate("1");
                        } else {
                            wuLiuAll.get(msg.arg2).setCollectstate("0");
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        showToastMsg(json.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
        }

        default:
            break;
        }
    }

    /**
     * Looks up the title bar, the three region header buttons with their dropdown lists, and the
     * search box. It must run before setListeners and before onCreate sets shengAdapter on
     * listViewonelist.
     */
    @Override
    protected void findViews() {
        mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
        mMyTitleView.setVisibility(View.VISIBLE);
        mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
        mMyTitleView.setRightButtonVisibility(View.GONE);
        mMyTitleView.setTitle("物流");

        titleTextbtn1 = (TextView) findViewById(R.id.title_textbtn1);
        titleTextbtn2 = (TextView) findViewById(R.id.title_textbtn2);
        titleTextbtn3 = (TextView) findViewById(R.id.title_textbtn3);
        listViewonelist = (ListView) findViewById(R.id.list_onelist);
        listViewtwolist = (ListView) findViewById(R.id.list_twolist);
        listViewthreelist = (ListView) findViewById(R.id.list_threelist);



        btn_search = (ImageView) findViewById(R.id.btn_search);
        home_et_search = (EditText) findViewById(R.id.home_et_search);

    }

    /**
     * Wires row clicks, search, the three header buttons and the three dropdown lists. None of the
     * picker handlers reloads the list; they only set codes for the next refresh or search.
     */
    @Override
    protected void setListeners() {
       listView.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                                // Opens the detail screen with the row's id under the key "id";
                                // position indexes wuLiuAll directly.
                                Intent intent = new Intent(WuLiuActivity.this,WuLiuInfoActivity.class);
                                intent.putExtra("id",wuLiuAll.get(position).getId());
                                startActivity(intent);
                        }
                });

        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Search uses the trimmed text together with whatever region codes are currently
                // chosen.
                search=home_et_search.getText().toString().trim();
                isRefresh=true;
                loadData();
            }
        });


        MyOnclickListener headerListener = new MyOnclickListener();
        titleTextbtn1.setOnClickListener(headerListener);
        titleTextbtn2.setOnClickListener(headerListener);
        titleTextbtn3.setOnClickListener(headerListener);

        // Picking a province sets provincecode and closes its list. It then preselects the
        // province's first city and that city's first area when they exist, so all three codes
        // describe one path. Example: choosing a province whose first city has areas sets each
        // code from position 0 of its level.
        listViewonelist.setOnItemClickListener(new OnItemClickListener() {

                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                                onelistview = false;
                                onePosition = position;
                                 provincecode=provinceList.get(position).getCode();
                                shengAdapter.setSelectItem(onePosition);

                                Drawable drawable = getResources().getDrawable(
                                        R.drawable.ic_arrow_down_black);
                                drawable.setBounds(0, 0,
                                        drawable.getMinimumWidth(),
                                        drawable.getMinimumHeight());
                                titleTextbtn1.setCompoundDrawables(null, null, drawable,
                                        null);
                                titleTextbtn1.setText(provinceList.get(position)
                                                .getName());
                                listViewonelist.setVisibility(View.GONE);
                                // Nothing of the previous province is kept: a province without
                                // cities, or whose first city has no areas, leaves them unset.
                                citycode = "";
                                areacode = "";
                                shiAdapter = null;
                                quAdapter = null;
                                titleTextbtn2.setText("市");
                                titleTextbtn3.setText("区");

                                // shiAdapter is created only here, so the city header stays closed
                                // until a province with cities is chosen.
                                if (provinceList.get(position).getCityList() != null
                                        && provinceList.get(position).getCityList()
                                        .size() > 0) {
                                        shiAdapter = new ShiSearchMoreAdapter(
                                                WuLiuActivity.this, provinceList
                                                .get(position).getCityList(),
                                                R.layout.shop_list2_item);
                                        listViewtwolist.setAdapter(shiAdapter);
                                        shiAdapter.setSelectItem(0);
                                        titleTextbtn2.setText(provinceList.get(position)
                                                .getCityList().get(0).getName());
                                        // the first city of the new province is the current one
                                        twoPosition = 0;
                                        // onePosition equals position at this point.
                                        citycode = provinceList.get(onePosition).getCityList()
                                                .get(0).getCode();
                                        if (provinceList.get(position).getCityList()
                                                .get(0) != null
                                                && provinceList.get(position)
                                                .getCityList().get(0).getAreaList() != null
                                                && provinceList.get(position)
                                                .getCityList().get(0).getAreaList()
                                                .size() > 0) {
                                                quAdapter = new QuSearchMoreAdapter(
                                                        WuLiuActivity.this, provinceList
                                                        .get(position)
                                                        .getCityList().get(0).getAreaList(),
                                                        R.layout.shop_list2_item);
                                                listViewthreelist.setAdapter(quAdapter);
                                                quAdapter.setSelectItem(0);
                                                areacode = provinceList.get(onePosition).getCityList()
                                                        .get(0).getAreaList().get(0).getCode();
                                                titleTextbtn3.setText(provinceList
                                                        .get(position).getCityList().get(0)
                                                        .getAreaList().get(0).getName());
                                        }
                                }
                        }

                });

        // Reachable only after a province pick, because the city list opens only when shiAdapter
        // exists; onePosition therefore indexes the chosen province.
        listViewtwolist.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                                twolistview = false;
                                twoPosition = position;
                                 // citycode is taken from the province picked earlier, so
                                 // onePosition must still point at it.
                                 citycode=provinceList.get(onePosition).getCityList().get(twoPosition).getCode();
                                shiAdapter.setSelectItem(position);
                                Drawable drawable = getResources().getDrawable(
                                        R.drawable.ic_arrow_down_black);
                                drawable.setBounds(0, 0,
                                        drawable.getMinimumWidth(),
                                        drawable.getMinimumHeight());
                                titleTextbtn2.setCompoundDrawables(null, null, drawable,
                                        null);
                                titleTextbtn2.setText(provinceList.get(onePosition).getCityList()
                                        .get(twoPosition).getName());

                                listViewtwolist.setVisibility(View.GONE);
                                // Nothing of the previous city's area is kept when this one has none.
                                areacode = "";
                                quAdapter = null;
                                titleTextbtn3.setText("区");
                                // Preselects the first area of the chosen city, in the same way as
                                // the province handler.
                                if (provinceList.get(onePosition).getCityList()
                                        .get(position) != null
                                        && provinceList.get(onePosition)
                                        .getCityList().get(position)
                                        .getAreaList() != null
                                        && provinceList.get(onePosition)
                                        .getCityList().get(position)
                                        .getAreaList().size() > 0) {
                                        quAdapter = new QuSearchMoreAdapter(
                                                WuLiuActivity.this, provinceList
                                                .get(onePosition)
                                                .getCityList().get(position)
                                                .getAreaList(),
                                                R.layout.shop_list2_item);
                                        listViewthreelist.setAdapter(quAdapter);

                                        areacode = provinceList.get(onePosition).getCityList()
                                                .get(twoPosition).getAreaList().get(0).getCode();
                                        quAdapter.setSelectItem(0);
                                        titleTextbtn3.setText(provinceList.get(onePosition)
                                                .getCityList().get(position)
                                                .getAreaList().get(0).getName());
                                }

                        }

                });

        // The area list opens only when quAdapter exists, which implies a province and city pick.
        // twoPosition is either the picked city or 0 set by the province handler.
        listViewthreelist.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                                threelistview = false;
                                threePosition = position;
                                areacode = provinceList.get(onePosition).getCityList().get(twoPosition)
                                        .getAreaList().get(position).getCode();
                                quAdapter.setSelectItem(position);
                                Drawable drawable = getResources().getDrawable(
                                        R.drawable.ic_arrow_down_black);
                                drawable.setBounds(0, 0,
                                        drawable.getMinimumWidth(),
                                        drawable.getMinimumHeight());
                                titleTextbtn3.setCompoundDrawables(null, null, drawable,
                                        null);
                                titleTextbtn3.setText(provinceList.get(onePosition).getCityList().get(twoPosition)
                                        .getAreaList().get(position).getName());
                                listViewthreelist.setVisibility(View.GONE);


                        }

                });

    }



    public void wuLiuShouCang(String flag, String logisid, int position) {
        showProgressDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }








    /**
     * Replaces the popup's adapter with a new one over the given numbers each time the call button
     * is tapped.
     */
    private void initPhoneList( List<telBean> tels) {

        PhoneAdapter phoneAdapter= new PhoneAdapter(this,tels);
        call_choose.setAdapter(phoneAdapter);
    }

    /**
     * Shows the phone popup centered over ll. A tapped number opens the dialer prefilled with it
     * through ACTION_DIAL, without placing the call, and then closes the popup.
     */
    private void showPopupWindowFromCallPhone() {
        // The item listener is reattached on each show and reads the number from the adapter that
        // initPhoneList set just before.
        call_choose
                .setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                            telBean bean=(telBean)parent.getAdapter().getItem(position);
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getTel()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            callpopupWindow.dismiss();
                    }
                });

        // The popup is built once at full-screen size and reused afterwards.
        if (callpopupWindow == null) {
            callpopupWindow = new PopupWindow(callview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            callpopupWindow.setOnDismissListener(new OnDismissListener() {
                public void onDismiss() {


                }
            });
        }
        // Focusable and outside-touchable let the back key and taps outside the content close the
        // popup.
        callpopupWindow.setFocusable(true);
        callpopupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        callpopupWindow.setBackgroundDrawable(dw);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        callpopupWindow.showAtLocation(
                ll, Gravity.CENTER, 0, 0);

    }

    /**
     * Binds each wuLiuAll row to wu_liu_item: logo, name, and a call button that gathers the row's
     * numbers into the phone popup.
     */
    public   class MyAdapter extends BaseAdapter {


        /**
         * Caches the row's looked-up views; only imageView, item_call and wuliuName are filled.
         */
        class ViewHolder {
            public TextView score_desc_jiangli;
            public ImageView imageView;
            public ImageView biaoji;
            public TextView liulannum;
            public ImageView item_call;
            public TextView wuliuName;
        }
        private DisplayImageOptions options;
        CircleImageView imageView ;
        Uri uri;
        Intent intent ;

        /**
         * Display options shared by every row: a placeholder for an empty logo URI, an error image
         * on failure, disk caching, RGB_565 bitmaps and a 300 ms fade-in. The view is reset before
         * loading so that a recycled row does not show the previous logo.
         */
        public MyAdapter() {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(
                            R.drawable.ic_empty)
                    .showImageOnFail(
                            R.drawable.ic_error)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(
                            Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(
                            new FadeInBitmapDisplayer(
                                    300)).build();
        }


        @Override
        public int getCount() {
            return wuLiuAll.size();
        }

        @Override
        public Object getItem(int position) {
            return wuLiuAll.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            // New rows are inflated and tagged with a holder; recycled rows reuse the tagged
            // holder.
            if (view == null) {
                view = LayoutInflater.from(WuLiuActivity.this).inflate(R.layout.wu_liu_item, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView
                        ) view.findViewById(R.id._image);
                holder.item_call = (ImageView) view.findViewById(R.id.item_call);
                holder.wuliuName = (TextView) view.findViewById(R.id.wuliuName);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();

            }
            // Loads the logo asynchronously; the state and progress callbacks do nothing.
            imageLoader.displayImage(
                    wuLiuAll.get(position).getLogos(),
                    holder.imageView, options,
                    new SimpleImageLoadingListener() {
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
            // The extra phone list is captured at bind time, while the head-office and branch
            // numbers are read from wuLiuAll when the button is clicked.
            final List<telBean> tellist=wuLiuAll.get(position).getTellist();



            // Builds the dial list in a fixed order: the head-office number labelled 总部, the
            // branch number labelled 分部, then every entry of tellist. Example: a head-office
            // number, an empty branch number and two listed numbers give three rows. The popup
            // opens only when at least one number exists.
            holder.item_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<telBean> dialList=new ArrayList<>();
                    if(!StringUtil.isNullOrEmpty(wuLiuAll.get(position).getZongphone())){
                        telBean tel=new telBean();
                        tel.setName("总部");
                        tel.setTel(wuLiuAll.get(position).getZongphone());
                        dialList.add(tel);
                    }
                    if(!StringUtil.isNullOrEmpty(wuLiuAll.get(position).getFenphone())){
                        telBean tel=new telBean();
                        tel.setName("分部");
                        tel.setTel(wuLiuAll.get(position).getFenphone());
                        dialList.add(tel);
                    }
                    if(tellist!=null){
                        for (telBean bean : tellist) {
                            dialList.add(bean);
                        }
                    }
                    if (dialList != null && dialList.size() > 0) {
                        initPhoneList(dialList);
                        showPopupWindowFromCallPhone();
                    }
                }
            });

            holder.wuliuName.setText(wuLiuAll.get(position).getName());
            return view;
        }
    }

    /**
     * Keeps at most one dropdown open: each header click runs all three blocks, toggling the
     * clicked header's list and closing the others with a down arrow. Example: tapping the city
     * header while the province list is open closes the province list, opens the city list if
     * shiAdapter exists, and closes the area list.
     */
    private class MyOnclickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.title_textbtn1) {
                Drawable drawable;
                // The province list opens only once shengAdapter exists, i.e. when the region
                // tree came from the cache; otherwise the click just closes it.
                if (onelistview == true || shengAdapter == null) {
                    drawable = getResources().getDrawable(
                            R.drawable.ic_arrow_down_black);
                    listViewonelist.setVisibility(View.GONE);
                    onelistview = false;
                } else {
                    drawable = getResources().getDrawable(
                            R.drawable.ic_arrow_up_black);
                    listViewonelist.setVisibility(View.VISIBLE);

                    shengAdapter.setSelectItem(onePosition);
                    shengAdapter.notifyDataSetChanged();

                    onelistview = true;
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                titleTextbtn1.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.ic_arrow_down_black);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                titleTextbtn1.setCompoundDrawables(null, null, drawable, null);
                listViewonelist.setVisibility(View.GONE);
                onelistview = false;
            }

            // The city list opens only when it is closed and shiAdapter exists; otherwise it
            // closes.
            if (id == R.id.title_textbtn2) {
                Drawable drawable;
                if (twolistview == false && shiAdapter != null) {
                    drawable = getResources().getDrawable(
                            R.drawable.ic_arrow_up_black);
                    listViewtwolist.setVisibility(View.VISIBLE);

                    shiAdapter.notifyDataSetChanged();
                    twolistview = true;
                } else {
                    drawable = getResources().getDrawable(
                            R.drawable.ic_arrow_down_black);
                    listViewtwolist.setVisibility(View.GONE);
                    twolistview = false;
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                titleTextbtn2.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.ic_arrow_down_black);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                titleTextbtn2.setCompoundDrawables(null, null, drawable, null);
                listViewtwolist.setVisibility(View.GONE);
                twolistview = false;
            }

            // When quAdapter is null, even a click on the area header falls to the closing branch.
            if (id == R.id.title_textbtn3 && quAdapter != null) {
                Drawable drawable;
                if (threelistview == false) {
                    drawable = getResources().getDrawable(
                            R.drawable.ic_arrow_up_black);
                    listViewthreelist.setVisibility(View.VISIBLE);

                    quAdapter.notifyDataSetChanged();
                    // Sizes the area list to the combined height of its rows.
                    ViewUtils.setListViewHeightBasedOnChildren(listViewthreelist);
                    threelistview = true;
                } else {
                    drawable = getResources().getDrawable(
                            R.drawable.ic_arrow_down_black);
                    listViewthreelist.setVisibility(View.GONE);
                    threelistview = false;
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                titleTextbtn3.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.ic_arrow_down_black);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                titleTextbtn3.setCompoundDrawables(null, null, drawable, null);
                listViewthreelist.setVisibility(View.GONE);
                threelistview = false;
            }
        }
    }

    /**
     * Lists name and number pairs in the phone popup; each row is inflated anew without reusing
     * convertView.
     */
    public  class PhoneAdapter extends BaseAdapter {
        Context context;
        List<telBean> items;
        public PhoneAdapter(Context context, List<telBean> tels)
        {
            this.context = context;
            items = tels;
        }
        public int getCount() {
            // A null list counts as empty, so the popup then shows no rows.
            if (items == null || items.size() == 0)
            {
                return 0;
            }
            return items.size();
        }
        public Object getItem(int position)
        {

            return items.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = LayoutInflater.from(context).inflate(R.layout.phone_item,null);
            TextView name=(TextView)v.findViewById(R.id.name);
            TextView tv=(TextView)v.findViewById(R.id.phoneName);
            // The name is shown with a trailing colon, and the number goes in its own view.
            name.setText(items.get(position).getName()+":");

            tv.setText( items.get(position).getTel());
            return v;
        }

    }
}
