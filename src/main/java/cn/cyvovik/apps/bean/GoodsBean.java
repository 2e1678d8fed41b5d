package cn.cyvovik.apps.bean;

/**
 * A product of a shop (ShopDetail.goodslist).
 */
public class GoodsBean {
	String goodsname;
	String goodspic;

	public String getGoodsname() {
		return goodsname;
	}

	public String getGoodspic() {
		return goodspic;
	}

}
