/*
 * Edits the current user's profile: avatar, nickname, contact, whether that contact is public, and
 * a link to the address screen. Changing the avatar runs pickPicture, then cropPicture on the
 * returned image, then uploads the file path that CropImageActivity returns. uploadListener
 * redraws the avatar once handerCallBack accepts the reply. Nickname and contact edits use
 * separate API calls that share changeCallBack, and the public checkbox is filled separately
 * through LoadUserInfo. pickPicture and cropPicture are static so PublishShareOrderActivity can
 * reuse the same pick-and-crop chain.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.LoadingDialog;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Json;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.common.RequestCode;
import com.valrerio.yyqg1.entity.HisUserEntity;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.ToastUtil;
import com.valrerio.yyqg1.util.uploadImage.OnUploadProcessListener;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.io.InputStream;

/**
 * 个人资料：头像、昵称、联系方式及其公开、收货地址
 */
@InjectLayer(R.layout.activity_personal_information)
public class PersonalInformationActivity extends Activity {
	@InjectAll
	Views views;

	class Views {
		public CustomTitleBar widget_custom_titlebar;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public LinearLayout layout_head;
		public ImageView img_icon;
		public EditText et_nickname;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button btn_nickname;
		public RadioButton rb_wechat;
		public EditText et_contact;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button btn_contact;
		public CheckBox cb_show;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public TextView tv_address;
	}

	private Context mContext;

	@InjectBefore
	private void initParam() {
		mContext = this;
	}

	@InjectInit
	private void initView() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("个人资料");
		UserEntity user = UserEntity.getCurrentUser();
		showHead();
		views.et_nickname.setText(user.getUsername());
		views.et_contact.setText(user.getContact());
		// 公开状态只在他人可见的资料里(content_show)
		APIActions.LoadUserInfo(mContext, user.getUid(), infoCallBack);
	}

	private void showHead() {
		// Reads the image URL from UserEntity on every call, so calling it after the stored user
		// changes shows the new avatar.
		ImageLoader.getInstance().displayImage(UserEntity.getCurrentUser().getImg(),
				views.img_icon, MFUtil.getImageLoaderOptions(R.drawable.head_mine));
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.layout_head:
			pickPicture(this);
			break;
		case R.id.btn_nickname:
			String name = views.et_nickname.getText().toString().trim();
			// Trimmed input that is empty is rejected, and return skips the request entirely.
			if (TextUtils.isEmpty(name)) {
				ToastUtil.showToast(mContext, "请输入昵称");
				return;
			}
			APIActions.LoadChangeNickName(mContext, name, changeCallBack);
			break;
		case R.id.btn_contact:
			String contact = views.et_contact.getText().toString().trim();
			if (TextUtils.isEmpty(contact)) {
				ToastUtil.showToast(mContext, "请输入联系方式");
				return;
			}
			// 2：QQ号 3：微信号
			APIActions.LoadChangeNickContact(mContext, contact,
					views.rb_wechat.isChecked() ? "3" : "2",
					views.cb_show.isChecked() ? 1 : 0, changeCallBack);
			break;
		case R.id.tv_address:
			startActivity(new Intent(mContext, AddressActivity.class));
			break;
		default:
			break;
		}
	}

	/** 从相册选图 */
	static void pickPicture(Activity activity) {
		// ACTION_PICK with an image MIME type asks a gallery app for one picture. The result comes
		// back under PICK_PICTURE_1.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, RequestCode.PICK_PICTURE_1);
	}

	/**
	 * 把选中的图片交给CropImageActivity裁剪(isChangeHead: 1:1, 否则3:2)。
	 * The bitmap travels in the intent, so it is sampled down to at most 512 pixels a side.
	 */
	static void cropPicture(Activity activity, Uri uri, boolean isChangeHead) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass decodes only the image bounds without allocating pixels. The stream
			// is then closed and reopened, because that pass has consumed it.
			options.inJustDecodeBounds = true;
			InputStream in = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inJustDecodeBounds = false;
			// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the bitmap
			// size.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 1;
			// Doubles the sample size until the longer side divided by it is at most 512. Example:
			// for 3000x2000, 3000/1 → 3000/2=1500 → 3000/4=750 → 3000/8=375, so the sample size is
			// 8 and the result is about 375x250. If the bounds pass fails, outWidth is -1, the
			// loop is skipped, and the second decode returns null.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 512) {
				options.inSampleSize *= 2;
			}
			in = activity.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			// A null result means the image could not be decoded, so no crop screen is opened.
			if (bitmap == null) {
				ToastUtil.showToast(activity, "图片读取失败");
				return;
			}
			Intent intent = new Intent(activity, CropImageActivity.class);
			intent.putExtra("mCropBmp", bitmap);
			intent.putExtra("isChangeHead", isChangeHead);
			activity.startActivityForResult(intent, RequestCode.CROP_PICTURE);
		} catch (Exception e) {
			LogUtil.d("e=" + e.toString());
			ToastUtil.showToast(activity, "图片读取失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop, or one with no data, ends here without any action.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == RequestCode.PICK_PICTURE_1 && data.getData() != null) {
			cropPicture(this, data.getData(), true);
		} else if (requestCode == RequestCode.CROP_PICTURE) {
			// CropImageActivity returns a local file path in photo_path, and that file is uploaded
			// to the head-upload endpoint.
			APIActions.ApiApp_Upload(APIActions.createFastUrl(mContext, MyConstants.API_MEMBER_UPLOADHEAD),
					data.getStringExtra("photo_path"), uploadListener);
		}
	}

	private OnUploadProcessListener uploadListener = new OnUploadProcessListener() {

		@Override
		public void initUpload(int imageNum) {
		}

		@Override
		public void onUploadProcess(int uploadCount) {
		}

		@Override
		public void onUploadDone(int responseCode, String message) {
			// On a non-OK HTTP code the loading dialog is dismissed here and the server message is
			// shown as is.
			if (responseCode != MyConstants.HTTP_OK) {
				LoadingDialog.dismissDialog();
				ToastUtil.showToast(mContext, message);
				return;
			}
			// 成功时服务器返回data.user, handerCallBack保存新头像
			if (APIActions.handerCallBack(mContext, message).isSucess()) {
				ToastUtil.showToast(mContext, "头像修改成功");
				showHead();
			}
		}
	};

	private AjaxCallBack changeCallBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {
			if (APIActions.handerCallBack(mContext, entity.getContentAsString()).isSucess()) {
				ToastUtil.showToast(mContext, "修改成功");
			}
		}
	};

	private AjaxCallBack infoCallBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(mContext, entity.getContentAsString());
			if (jsonData.isSucess()) {
				HisUserEntity user = (HisUserEntity) Handler_Json.JsonToBean(
						HisUserEntity.class, jsonData.getJson("other_user"));
				if (user != null) {
					// Only the string "1" checks the box; any other value, including null, leaves
					// it unchecked.
					views.cb_show.setChecked("1".equals(user.getContent_show()));
				}
			}
		}
	};
}
