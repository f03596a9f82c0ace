/*
 * Shows a QR code image and a title line for a shared item. Both come from the intent: the image
 * as encoded bytes under bitmap, and the title data as a ShareEntity or ShareKaibaoEntity under
 * entity.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.entity.ShareEntity;
import com.valrerio.yyqg1.entity.ShareKaibaoEntity;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.io.Serializable;

/**
 * 二维码分享：显示商品的二维码、标题和期数
 */
@InjectLayer(R.layout.activity_share2qr)
public class Share2QRActivity extends Activity {
	@InjectAll
	Views views;

	class Views {
		public CustomTitleBar widget_custom_titlebar;
		public TextView tv_title;
		public ImageView img_qr;
	}

	@InjectInit
	private void initView() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("二维码分享");
		byte[] bitmap = getIntent().getByteArrayExtra("bitmap");
		// Without the bytes the ImageView keeps whatever the layout gives it.
		if (bitmap != null) {
			views.img_qr.setImageBitmap(BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length));
		}
		// 奖品详情传ShareEntity，分享开宝列表传ShareKaibaoEntity
		Serializable entity = getIntent().getSerializableExtra("entity");
		// Both types produce the same text. Example: issue 12 with a given title shows "(12期)"
		// followed by that title. Any other type, or null, leaves tv_title unchanged.
		if (entity instanceof ShareEntity) {
			ShareEntity share = (ShareEntity) entity;
			views.tv_title.setText("(" + share.getQishu() + "期)" + share.getTitle());
		} else if (entity instanceof ShareKaibaoEntity) {
			ShareKaibaoEntity share = (ShareKaibaoEntity) entity;
			views.tv_title.setText("(" + share.getQishu() + "期)" + share.getTitle());
		}
	}
}
