/*
 * Reuses the call-log page's list, paging and item clicks, and changes only the request, which
 * asks for the user's browsing history, and the title.
 */
package com.cyvovik.apps.qplg;

import cn.cyvovik.apps.widget.MyTitleView;

/**
 * 浏览记录: 看过的商家，列表、翻页和点击都沿用电话记录页
 */
public class LiuLanJiLu extends DianHuaJiLu {

	@Override
	protected void requestList() {
		ServiceApi.getUserLiuLanList(this, handler, loginJson.getUsermsg().getUserid(), String.valueOf(pageNum));
	}

	@Override
	protected void findViews() {
		super.findViews();
		((MyTitleView) findViewById(R.id.top_title)).setTitle("浏览记录");
	}
}
