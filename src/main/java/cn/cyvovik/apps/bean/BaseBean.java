/*
 * Makes subclasses Serializable; the fixed ID here covers this class only.
 */
package cn.cyvovik.apps.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{
	private static final long serialVersionUID = -2820936248048682880L;

}
