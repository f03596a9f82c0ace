package com.valrerio.yyqg1.util.uploadImage;

/** 
 * @explain 图片上传监听接口
 */
public interface OnUploadProcessListener {
	
    /** 
    * 上传准备工作
    * 
    * @param imageNum
    */
	void initUpload(int imageNum);
	
	/**
	 * 上传过程
	 * 
	 * @param uploadCount
	 */
	void onUploadProcess(int uploadCount);

	/**
	 * 上传图片完成
	 * 
	 * @param responseCode
	 * @param message
	 */
	void onUploadDone(int responseCode, String message);
	
}
