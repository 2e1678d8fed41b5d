package com.cyvovik.uploadfilebybase64;

/**
 * One item of the upload reply: { ret, msg, localFilePath, remoteFileName }
 * (remoteFileName only when ret is 200).
 */
public class UploadResultBean {
	int ret;
	String msg;
	String localFilePath;
	String remoteFileName;

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public String getRemoteFileName() {
		return remoteFileName;
	}

	public void setRemoteFileName(String remoteFileName) {
		this.remoteFileName = remoteFileName;
	}

}
