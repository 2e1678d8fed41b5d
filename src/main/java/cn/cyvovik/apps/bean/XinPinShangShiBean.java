/*
 * Serializable wrapper holding a single XinPinBean list behind a getter and setter.
 */
package cn.cyvovik.apps.bean;

import java.util.List;

public class XinPinShangShiBean extends BaseBean{
	List<XinPinBean> list;

	public List<XinPinBean> getList() {
		return list;
	}

	public void setList(List<XinPinBean> list) {
		this.list = list;
	}
	
}
