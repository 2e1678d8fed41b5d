package cn.cyvovik.apps.bean;

/**
 * Element type of HomeResponseBean's class lists, which nothing reads.
 */
public class ClassBean extends BaseBean {

}
