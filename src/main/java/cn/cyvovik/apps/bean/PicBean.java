package cn.cyvovik.apps.bean;

/**
 * Element type of HomeResponseBean.homelist, which nothing reads.
 */
public class PicBean extends BaseBean {

}
