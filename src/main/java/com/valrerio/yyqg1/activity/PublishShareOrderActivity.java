/*
 * Publishes a show-off post for a won prize that arrives as winning_record_entity: a title, text,
 * up to PublicWay.num photos, and an optional share to one platform. Photos reuse the
 * pick-and-crop chain from PersonalInformationActivity with a non-head crop, and each cropped path
 * is stored in mPhotos and previewed as a thumbnail. Publishing uploads the photos one at a time
 * through uploadNext and uploadListener, collecting server URLs in mUploaded, then submits the
 * post with those URLs. On success callBack may open the chosen share and finishes with
 * SHOW_ORDER_SUCCESSED.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.LoadingDialog;
import com.android.pc.ioc.view.listener.OnClick;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.ShareGridAdapter;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.common.MyConstants;
import com.valrerio.yyqg1.common.RequestCode;
import com.valrerio.yyqg1.common.ResultCode;
import com.valrerio.yyqg1.entity.ShareEntity;
import com.valrerio.yyqg1.entity.WinningRecordEntity;
import com.valrerio.yyqg1.photo.util.PublicWay;
import com.valrerio.yyqg1.util.ShareUtil;
import com.valrerio.yyqg1.util.ToastUtil;
import com.valrerio.yyqg1.util.uploadImage.OnUploadProcessListener;
import com.valrerio.yyqg1.view.custom.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布晒单：标题、内容、最多PublicWay.num张图片，可同步分享
 */
@InjectLayer(R.layout.activity_publish_share_order)
public class PublishShareOrderActivity extends Activity {
	@InjectAll
	Views views;

	class Views {
		public CustomTitleBar widget_custom_titlebar;
		public EditText et_title;
		public EditText et_content;
		public LinearLayout layout_photos;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button btn_add_photo;
		public GridView gridView;
		@InjectBinder(listeners = OnClick.class, method = "click")
		public Button btn_publish;
	}

	/** 分享平台，与ShareGridAdapter的顺序一致 */
	private static final String[] PLATFORMS = { "WechatMoments", "Wechat", "QZone", "QQ" };

	private Context mContext;
	private WinningRecordEntity mAward;
	private ShareGridAdapter mShareAdapter;
	/**
	 * -1 means no platform is selected; any other value is an index into PLATFORMS.
	 */
	private int mSharePosition = -1;
	/** 本地图片路径 */
	private List<String> mPhotos = new ArrayList<String>();
	/** 已上传的图片地址 */
	private List<String> mUploaded = new ArrayList<String>();
	private String mTitle;
	private String mContent;

	@InjectBefore
	private void initParam() {
		mContext = this;
		mAward = (WinningRecordEntity) getIntent().getSerializableExtra("winning_record_entity");
	}

	@InjectInit
	private void initView() {
		views.widget_custom_titlebar.setActivity(this);
		views.widget_custom_titlebar.setCenterTitle("晒单");
		views.gridView.setAdapter(mShareAdapter = new ShareGridAdapter(mContext));
		views.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 再点一次取消
				mSharePosition = mSharePosition == position ? -1 : position;
				mShareAdapter.setCheckedPosition(mSharePosition);
				mShareAdapter.notifyDataSetChanged();
			}
		});
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.btn_add_photo:
			// The limit is checked against photos already cropped and added, before a new pick
			// starts.
			if (mPhotos.size() >= PublicWay.num) {
				ToastUtil.showToast(mContext, "最多只能上传" + PublicWay.num + "张图片");
				return;
			}
			PersonalInformationActivity.pickPicture(this);
			break;
		case R.id.btn_publish:
			mTitle = views.et_title.getText().toString().trim();
			mContent = views.et_content.getText().toString().trim();
			if (TextUtils.isEmpty(mTitle)) {
				ToastUtil.showToast(mContext, "请输入标题");
				return;
			}
			if (TextUtils.isEmpty(mContent)) {
				ToastUtil.showToast(mContext, "请输入晒单内容");
				return;
			}
			// Clearing first makes a retry after a failed upload start over and upload every photo
			// again.
			mUploaded.clear();
			uploadNext();
			break;
		default:
			break;
		}
	}

	/** 逐张上传图片，全部完成后提交晒单 */
	private void uploadNext() {
		// mUploaded.size() is the index of the next photo to send. Example: with 3 photos and 2
		// URLs collected, photo 2 is uploaded; with 3 collected, the post is submitted. With no
		// photos, the post is submitted at once with an empty array.
		if (mUploaded.size() < mPhotos.size()) {
			APIActions.ApiApp_Upload(
					APIActions.createFastUrl(mContext, "Shaidan/" + MyConstants.ACTION_UPLOAD),
					mPhotos.get(mUploaded.size()), uploadListener);
		} else {
			APIActions.UpLoadShowOrder(mContext, mTitle, mContent, mAward.getShopid(),
					mUploaded.toArray(new String[mUploaded.size()]), callBack);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == RequestCode.PICK_PICTURE_1 && data.getData() != null) {
			PersonalInformationActivity.cropPicture(this, data.getData(), false);
		} else if (requestCode == RequestCode.CROP_PICTURE) {
			String path = data.getStringExtra("photo_path");
			mPhotos.add(path);
			ImageView image = new ImageView(mContext);
			// Square thumbnails one fifth of the screen width; a 1080-pixel-wide screen gives
			// 216x216.
			int size = getResources().getDisplayMetrics().widthPixels / 5;
			image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageBitmap(BitmapFactory.decodeFile(path));
			// Inserting at mPhotos.size() - 1 places each thumbnail after the earlier ones and
			// ahead of any other children already in layout_photos.
			views.layout_photos.addView(image, mPhotos.size() - 1);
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
			// A failed upload stops the chain. The partial mUploaded list is discarded by the next
			// publish tap.
			if (responseCode != MyConstants.HTTP_OK) {
				LoadingDialog.dismissDialog();
				ToastUtil.showToast(mContext, message);
				return;
			}
			JsonData jsonData = APIActions.handerCallBack(mContext, message);
			if (jsonData.isSucess()) {
				// Each returned url is added and the next photo is sent. If handerCallBack reports
				// failure, the chain stops without submitting.
				mUploaded.add(jsonData.getJson("url"));
				uploadNext();
			}
		}
	};

	private AjaxCallBack callBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData jsonData = APIActions.handerCallBack(mContext, entity.getContentAsString());
			if (jsonData.isSucess()) {
				ToastUtil.showToast(mContext, "晒单成功");
				// Sharing happens only after the server accepts the post, using the prize title,
				// thumbnail, share URL and issue together with the typed content.
				if (mSharePosition >= 0) {
					ShareEntity shareEntity = new ShareEntity(mAward.getTitle(), mContent,
							mAward.getThumb(), mAward.getShareurl(), mAward.getQishu());
					ShareUtil.showShare(mContext, shareEntity, PLATFORMS[mSharePosition], true, null);
				}
				setResult(ResultCode.SHOW_ORDER_SUCCESSED);
				finish();
			}
		}
	};
}
