/*
 * Describes an available app version with its content text and a url; isForce() is true only for
 * "Y", and isUpdate() only for 1.
 */
package com.caldalor.sales.model.bean;

public class UpdateBean {
    private String appVersion;
    
    //描述
	private String content;
	
	private String isForce;
	public int isUpdate;
	private String url;
	public String getAppVersion() {
		return appVersion;
	}
	public String getContent() {
		return content;
	}
	public String getUrl() {
		return url;
	}
	public boolean isForce() {
		return isForce.equals("Y");
	}
	public boolean isUpdate() {
		return isUpdate == 1;
	}
}
