/*
 * Drives one shared one-click share dialog held in static state. intShareContent must run first,
 * since it initialises the share SDK and creates the object every other method configures.
 * Settings stay on that object between shares, so each call overwrites only the fields it sets.
 * The entity-based showShare builds the link from the entity's share URL, the current user's uid
 * and the channel code. Both showShare variants open the dialog with the application context.
 */
package com.valrerio.yyqg1.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valrerio.yyqg1.application.App;
import com.valrerio.yyqg1.entity.ShareEntity;
import com.valrerio.yyqg1.entity.UserEntity;

/**
 * 
 * ClassName: ShareUtil 
 * @Description: 分享帮助类
 */
public class ShareUtil {
	
	/**
	 * Null until intShareContent runs; every setter dereferences it.
	 */
	public static OnekeyShare oks;
	/**
	 * Last entity passed to showShare; the content callback reads this field when a platform is
	 * picked, not a copy.
	 */
	public static ShareEntity entity;
	
	public static void intShareContent(){
		ShareSDK.initSDK(App.getContext());
		
		oks = new OnekeyShare();
		// Disables SSO when a platform asks for authorisation.
		oks.disableSSOWhenAuthorize();
	}

	public static void setTitle(String title) {
		oks.setTitle(title);
	}

	public static void setImage(String filePath) {
		oks.setImagePath(filePath);
	}

	public static void callback(PlatformActionListener listener) {
		oks.setCallback(listener);
	}

	public static void showShare(String	text, String platformType, boolean showContentEdit) {
		oks.setText(text);
		oks.setPlatform(platformType);
		// 快捷分享
		oks.setSilent(!showContentEdit);
		// The callback only logs for WeChat and changes no share parameters.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
					
					@Override
					public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
						if (platform.getName().equals(Wechat.NAME)) {
							LogUtil.d("微信");
						}
					}
		});
		// 执行图文分享
		oks.show(App.getContext());
	}

	public static void showShare(Context context, ShareEntity shareEntity, String platformType, boolean showContentEdit, PlatformActionListener paListener) {
		entity = shareEntity;
		
		// Title, text and thumbnail URL come from the entity. No image path is set here, so one
		// set earlier through setImage stays.
		oks.setCallback(paListener);
		oks.setPlatform(platformType);
		// 快捷分享
		oks.setSilent(!showContentEdit);
		oks.setTitle(entity.getTitle());
		oks.setText(entity.getText());
		oks.setImageUrl(entity.getThumb());
		// Without a shareurl any link set on oks by an earlier share is cleared.
		String shareurl = "";
		if(entity.getShareurl() != null){
			// Path segments are appended as is: for uid 5 and channel c1 the link is the share URL
			// followed by uid/5/code/c1, so the share URL needs its own trailing slash.
			shareurl = entity.getShareurl()+"uid/"+UserEntity.getCurrentUser().getUid()+"/code/"+MFUtil.getChannelCode();
			LogUtil.d("分享链接="+ shareurl);
			// 设置分享链接
			oks.setTitleUrl(shareurl);
			oks.setUrl(shareurl);
		} else {
			oks.setTitleUrl(null);
			oks.setUrl(null);
		}

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if (platform.getName().equals(Wechat.NAME)) {
					LogUtil.d("微信分享"+entity.getTitle()+":"+entity.getThumb()+":"+entity.getShareurl());
				}else if(platform.getName().equals(WechatMoments.NAME)){
					LogUtil.d("微信朋友圈分享");
					// For moments, the entity's text replaces the title.
					paramsToShare.setTitle(entity.getText());
				}else if(platform.getName().equals(QZone.NAME)){
					LogUtil.d("QQ空间分享");
				}else if(platform.getName().equals(QQ.NAME)){
					LogUtil.d("QQ分享");
					String qqToShare = entity.getShareurl()+"uid/"+UserEntity.getCurrentUser().getUid();
				}
			}
		});

		// 执行图文分享
		oks.show(App.getContext());
	}

	

}
