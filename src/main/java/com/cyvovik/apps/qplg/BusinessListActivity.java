/*
 * Reuses the call-record screen's list, paging and taps, and replaces only the request and the
 * title. It asks for the shops in the productid extra's product class within the saved area, one
 * page at a time.
 */
package com.cyvovik.apps.qplg;

import cn.cyvovik.apps.widget.MyTitleView;
import cn.trinea.android.common.util.PreferencesUtils;

/**
 * 某个产品分类下的商家列表（"productid"），列表、翻页和点击都沿用电话记录页
 */
public class BusinessListActivity extends DianHuaJiLu {

	@Override
	protected void requestList() {
		String areaid = PreferencesUtils.getString(getApplication(), "areaId");
		// Expects a logged-in user, since loginJson and its usermsg are read without a check.
		ServiceApi.getShopListForProductClass(this, handler, loginJson.getUsermsg().getUserid(),
				loginJson.getUsermsg().getSafekey(), getIntent().getStringExtra("productid"), areaid,
				String.valueOf(pageNum));
	}

	@Override
	protected void findViews() {
		super.findViews();
		((MyTitleView) findViewById(R.id.top_title)).setTitle("商家列表");
	}
}
