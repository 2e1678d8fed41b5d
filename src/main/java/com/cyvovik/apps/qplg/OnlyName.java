/*
 * Plain bean holding one name string, with a getter and a setter.
 */
package com.cyvovik.apps.qplg;

public class OnlyName {

	String name;

	public OnlyName() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
