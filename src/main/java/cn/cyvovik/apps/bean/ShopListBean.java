package cn.cyvovik.apps.bean;

/**
 * Only declared as a field type by ShouCangActivity and GuanZhuActivity; nothing reads it.
 */
public class ShopListBean {

}
