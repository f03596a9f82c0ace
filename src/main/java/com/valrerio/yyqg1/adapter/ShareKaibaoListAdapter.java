/*
 * Lists ongoing draw items and runs the share flow for them. setData supplies the list, and
 * getView binds the thumbnail, title, start date, coloured friend and rebate counts, remaining
 * count and a progress bar. Tapping a row's share button stores that item in entity and opens
 * ShareKaibaoPopupWindow. The popup's listener then shares through ShareUtil, copies a link or
 * builds a QR code, and a completed share is reported through APIActions.LoadShare. Because entity
 * is a single shared field, every step after the tap acts on the last item whose share button was
 * pressed.
 */
package com.valrerio.yyqg1.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.Share2QRActivity;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.entity.ShareEntity;
import com.valrerio.yyqg1.entity.ShareKaibaoEntity;
import com.valrerio.yyqg1.entity.UserEntity;
import com.valrerio.yyqg1.util.BitmapUtil;
import com.valrerio.yyqg1.util.DateUtil;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.ShareUtil;
import com.valrerio.yyqg1.view.popupwindow.ShareKaibaoPopupWindow;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

public class ShareKaibaoListAdapter extends BaseAdapter { 
	private Context mContext;
	private int mPosition;
	private List<ShareKaibaoEntity> mList;
	private LayoutInflater mInflater;
	/**
	 * mEntity and viewHolder are reassigned on every getView call and only hold the row being
	 * bound at that moment.
	 */
	private ShareKaibaoEntity mEntity;
	private ViewHolder viewHolder = null;
	public ShareKaibaoListAdapter(Context mContext, int position) {
		super();
		this.mContext = mContext;
		this.mPosition = position;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setData(List<ShareKaibaoEntity> list){
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, before setData is called, shows as an empty list, so getView is never asked
		// for a row.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ShareKaibaoEntity getItem(int position) {
		return mList == null ? null :  mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		mEntity = getItem(position);
		
		String title = "(" + mEntity.getQishu() + "期)" + mEntity.getTitle();
		String time = "开始日期: " + DateUtil.changeDateFormat(mEntity.getTime(), "yyy-MM-dd");
		String friend = mEntity.getGonum();
		// The friend count starts at index 10, after the eight-character label, the colon and the
		// space. For friend "12" the blue span covers indexes 10 to 12, which leaves "人"
		// uncoloured.
		SpannableString spannableFriend = new SpannableString("参与开宝朋友数量: " + friend + "人");
		spannableFriend.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), 10,
				10 + friend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		String money = mEntity.getFanli();
		// The same scheme with an eight-character prefix: for money "35" the red span covers
		// indexes 8 to 10, just before "K币".
		SpannableString spannableMoney = new SpannableString("累积获得返利: " + money + "K币");
		spannableMoney.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), 8, 8 + money.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	
		// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only once
		// for each inflated row.
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.listview_share_kaibao_going,
					parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		ImageLoader.getInstance().displayImage(mEntity.getThumb(), viewHolder.share_img, MFUtil.getImageLoaderOptions(0));// 下载图片
		// The tag carries the item id to checkProduct, which casts it back to Integer to open the
		// detail screen.
		viewHolder.share_img.setTag(Integer.valueOf(mEntity.getId()));
		viewHolder.share_img.setOnClickListener(checkProduct);
		viewHolder.share_name.setText(title);
		viewHolder.share_time.setText(time);
		viewHolder.share_friend.setText(spannableFriend);
		viewHolder.share_rebate.setText(spannableMoney);
		
		String need = mEntity.getZongrenshu();
		viewHolder.share_need.setText("总需: "+need);
		
		String remain = mEntity.getShenyurenshu();
		// "剩余 " is three characters long, so the red span starts at 3 and covers only the
		// remaining count.
		SpannableString spannableRemain = new SpannableString("剩余 " + remain);
		spannableRemain.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), 3, 3 + remain.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.share_remain.setText(spannableRemain);
		
		// Both counts must parse as decimal integers, or Integer.parseInt throws
		// NumberFormatException and the row fails to bind. The bar shows participants out of the
		// total needed.
		viewHolder.share_progressbar.setMax(Integer.parseInt(need));
		viewHolder.share_progressbar.setProgress(Integer.parseInt(mEntity.getCanyurenshu()));
		// The item rides on the button's tag so the click handler gets this row's own item. By the
		// time of a click, mEntity points to whichever row was bound last.
		viewHolder.share.setTag(mEntity);
		viewHolder.share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saved so that the share sheet and Create2QR act on the item whose share button was tapped.
				entity = (ShareKaibaoEntity) v.getTag();
				// The context must be an Activity that holds a view with id viewpager; the popup
				// uses it as the anchor for showing at the bottom of the screen.
				ShareKaibaoPopupWindow menuWindow = new ShareKaibaoPopupWindow(((Activity)mContext), itemsOnClick);
				menuWindow.showAtLocation((View) ((Activity)mContext).findViewById(R.id.viewpager),
						Gravity.BOTTOM, 0, 0);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Set only by the share button click. itemsOnClick, paListener and Create2QR all read it, so
	 * they must run after a share tap.
	 */
	ShareKaibaoEntity entity ;
	private View.OnClickListener checkProduct = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int shopid = (Integer) v.getTag();
			MFUtil.ToAwardDetail(mContext, shopid);
		}
	};
	
	class ViewHolder {

		ImageView share_img;
		TextView share;
		ProgressBar share_progressbar;
		TextView share_need;
		TextView share_remain;
		TextView share_name;
		TextView share_time;
		TextView share_friend;
		TextView share_rebate;
		
		ViewHolder(View convertView) {
			share_img = (ImageView) convertView.findViewById(R.id.share_img);
			share = (TextView) convertView.findViewById(R.id.share);
			share_progressbar = (ProgressBar) convertView.findViewById(R.id.share_progressbar);
			share_need = (TextView) convertView.findViewById(R.id.share_need);
			share_remain = (TextView) convertView.findViewById(R.id.share_remain);
			share_name = (TextView) convertView.findViewById(R.id.share_name);
			share_time = (TextView) convertView.findViewById(R.id.share_time);
			share_friend = (TextView) convertView.findViewById(R.id.share_friend);
			share_rebate = (TextView) convertView.findViewById(R.id.share_rebate);
		}
	}

	private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions follow the item order of ShareKaibaoPopupWindow: four share targets, copy
			// link, then QR code. Each acts on entity, the row whose share button was tapped.
			ShareEntity shareEntity = new ShareEntity(entity.getTitle(), mContext.getString(R.string.share_text1),
					entity.getThumb(), entity.getShareurl(), entity.getQishu());
			switch (position) {
			case 0:
				ShareUtil.showShare(mContext, shareEntity, "Wechat", true, paListener);
				break;
			case 1:
				ShareUtil.showShare(mContext, shareEntity, "WechatMoments", true, paListener);
				break;
			case 2:
				ShareUtil.showShare(mContext, shareEntity, "QZone", true, paListener);
				break;
			case 3:
				ShareUtil.showShare(mContext, shareEntity, "QQ", true, paListener);
				break;
			case 4:
				ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				// The copied link is the item's share URL with "/uid/" and the current user's uid
				// appended. The toast then echoes what the clipboard now holds.
				clipboard.setText(entity.getShareurl() + "/uid/" + UserEntity.getCurrentUser().getUid());
				Toast.makeText(mContext, "复制成功:" + clipboard.getText().toString().trim(), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Create2QR();
				break;
			}
		}
	};

	/**
	 * Passed to every ShareUtil.showShare call; only onComplete does more than log.
	 */
	PlatformActionListener paListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int action, Throwable throwable) {

			LogUtil.d("分享onError");
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			
			LogUtil.d("分享onComplete id="+entity.getId());
			
			// Reports the share for entity, the row whose share button was tapped.
			APIActions.LoadShare(mContext, entity.getId(), callBack);
			
		}

		@Override
		public void onCancel(Platform platform, int action) {
			LogUtil.d("分享onCancel");
		}
	};
	AjaxCallBack callBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		// Only logs the server's response to the share report.
		@Override
		public void callBack(ResponseEntity responseEntity) {
			LogUtil.d("分享QQ空间结束status=" + responseEntity);
		}
	};
	
	class ViewItem {
		int state;
		int num;
		int value;
	};

	/**
	 * Builds a QR code of entity's share URL, sized to the screen width in pixels. It encodes the
	 * code as PNG bytes and starts Share2QRActivity with those bytes under "bitmap" and the item
	 * under "entity". If encoding throws WriterException, the stack trace is printed and no screen
	 * opens.
	 */
	public void Create2QR() {
		String shareUrl = entity.getShareurl();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		Bitmap bitmap = null;
		try {
			bitmap = BitmapUtil.createQRCode(shareUrl, screenWidth); // 根据传入的String字符串，创建二维码
		} catch (WriterException e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(mContext, Share2QRActivity.class);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the bitmap reaches the next screen unchanged.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);// 把位图返回数组数据
		byte[] bitmapByte = baos.toByteArray();
		intent.putExtra("bitmap", bitmapByte);
		intent.putExtra("entity", entity);

		mContext.startActivity(intent);
	}

	
}
