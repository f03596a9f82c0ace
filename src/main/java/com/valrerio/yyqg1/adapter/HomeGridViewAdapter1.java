/*
 * Shows a list of products two per row: the left half of row p holds item 2p and the right half
 * holds item 2p+1. setData stores the list and refreshes it, and getCount turns the item count
 * into a row count. getView fills a recycled row layout. Tapping either half opens that product's
 * detail screen by its id. Tapping a buy button sends an add-to-cart request. The fields
 * isLoading, drawable, start_location and mZhuanqu carry state from that tap into buyCallBack, and
 * isLoading keeps to one request in flight at a time.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.ProductListEntity;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

public class HomeGridViewAdapter1 extends BaseAdapter {

	private SparseBooleanArray selectArray = new SparseBooleanArray();
	private int selectSize = 0;
	private int remainder = 0;
	private Context mContext;
	


	private List<ProductListEntity> mList;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private HolderClickListener mHolderClickListener;
	private int mZhuanqu = 0;
	private boolean isLoading = false;
	/**
	 * Filled by getLocationInWindow with the x and y window coordinates of the tapped product
	 * image. Every buy tap overwrites this same array, and buyCallBack passes it to the listener.
	 */
	private int[] start_location = new int[2];
	private Drawable drawable;

	public HomeGridViewAdapter1(Context mContext, boolean is) {
		this.mContext = mContext;
		this.imageLoader = ImageLoader.getInstance();
		this.options = MFUtil.getImageLoaderOptions(R.drawable.image_null);

	}

	

	
	
	/**
	 * The list is kept by reference; with a null list getCount returns zero rows.
	 */
	public void setData(List<ProductListEntity> productList) {
		this.mList = productList;
		this.notifyDataSetChanged();

	}



	/**
	 * Rounds the row count up so an odd last item still gets a row. For example, 5 products give 5
	 * / 2 = 2 plus a remainder of 1, so 3 rows, and the last row has only a left item.
	 */
	@Override
	public int getCount() {

		int rowCount = 0;
		if (mList == null) {
			rowCount = 0;
		} else {
			remainder = mList.size() % 2;
			rowCount = mList.size() / 2 + remainder;
		}
		return rowCount;
	}

	/**
	 * Indexes mList directly by the given number, not by row, so position 1 returns item 1 even
	 * though row 1 shows items 2 and 3.
	 */
	@Override
	public ProductListEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Kept as a field but reassigned at the start of each getView call, so it only refers to the
	 * row being bound in that call.
	 */
	ViewHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when there is no view to recycle. Its child views are cached
		// in a ViewHolder stored as the tag, so later calls skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gridview_home_sort, null);
			holder.leftView = convertView.findViewById(R.id.layout_left);
			holder.img = (ImageView) convertView
					.findViewById(R.id.iv_picture);
			holder.flag = (ImageView) convertView
					.findViewById(R.id.iv_flag);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);

			holder.percentage = (TextView) convertView
					.findViewById(R.id.tv_percentage);

			holder.bar = (ProgressBar) convertView.findViewById(R.id.progressbar);


			holder.buy = (Button) convertView.findViewById(R.id.btn_buy);

			holder.rightView = convertView
					.findViewById(R.id.layout_right);

			holder.flag1 = (ImageView) convertView
					.findViewById(R.id.iv_flag1);
			holder.img1 = (ImageView) convertView
					.findViewById(R.id.iv_picture1);
			holder.name1 = (TextView) convertView
					.findViewById(R.id.tv_name1);

			holder.percentage1 = (TextView) convertView
					.findViewById(R.id.tv_percentage1);

			holder.bar1 = (ProgressBar) convertView.findViewById(R.id.progressbar1);


			holder.buy1 = (Button) convertView.findViewById(R.id.btn_buy1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList.size() > 0) {
			// The left half always shows the even-indexed item, so row 1 binds item 2.
			ProductListEntity product = mList.get(position * 2);
			holder.name.setText(product.getTitle());

			// Only getZhuanqu values of 10 and 100 each get their own flag image; any other value
			// hides the flag.
			if (10 == product.getZhuanqu()) {
				holder.flag.setVisibility(View.VISIBLE);
				holder.flag.setImageResource(R.drawable.flag_ten_circular);
			} else if (100 == product.getZhuanqu()) {
				holder.flag.setVisibility(View.VISIBLE);
				holder.flag.setImageResource(R.drawable.flag_hundred_circular);
			} else {
				holder.flag.setVisibility(View.GONE);

			}
			// The progress bar takes truncated int values, while the percentage uses the full
			// doubles. For example, 37 out of 120 gives 30.8333, which is shown as "30.83%".
			double zongrenshu = Double.valueOf(product.getZongrenshu());
			
			double canyurenshu = Double.valueOf(product.getCanyurenshu());

			holder.bar.setMax((int)zongrenshu);
			holder.bar.setProgress((int)canyurenshu);
			float percentage = (float) ((canyurenshu / zongrenshu) * 100);

			DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.

			String percentText = decimalFormat.format(percentage);// format 返回的是字符串.

			holder.percentage.setText(percentText + "%");
			// The placeholder is set before the image loads asynchronously, so a recycled row does
			// not briefly show the previous product's picture.
			holder.img.setImageResource(R.drawable.image_null);
			imageLoader.displayImage(product.getThumb(), holder.img, options);
			holder.leftView.setTag(product.getId());
			holder.leftView.setOnClickListener(itemClick);
			
			// Two keyed tags carry the product and its image view, so the single shared btnClick
			// listener can serve every buy button.
			holder.buy.setTag(R.id.tag_first, product);
			holder.buy.setTag(R.id.tag_second, holder.img);
			holder.buy.setOnClickListener(btnClick);
			
			
			

			// The right half is filled only if an odd-indexed item exists. With 5 items, row 2
			// would need index 5, which is not below 5, so the right half becomes INVISIBLE.
			// INVISIBLE keeps its space, so the left half keeps the same width.
			if (position * 2 + 1 < mList.size()) {
				holder.rightView.setVisibility(View.VISIBLE);
				ProductListEntity product1 = mList.get(position * 2 + 1);
				holder.name1.setText(product1.getTitle());

				if (10 == product1.getZhuanqu()) {
					holder.flag1.setVisibility(View.VISIBLE);
					holder.flag1.setImageResource(R.drawable.flag_ten_circular);
				} else if (100 == product1.getZhuanqu()) {
					holder.flag1.setVisibility(View.VISIBLE);
					holder.flag1.setImageResource(R.drawable.flag_hundred_circular);
				} else {
					holder.flag1.setVisibility(View.GONE);

				}
				double zongrenshu1 = Double.valueOf(product1.getZongrenshu());
				
				double canyurenshu1 = Double.valueOf(product1.getCanyurenshu());

				holder.bar1.setMax((int)zongrenshu1);
				holder.bar1.setProgress((int)canyurenshu1);

				float percentage1 = (float) ((canyurenshu1 / zongrenshu1) * 100);

				DecimalFormat decimalFormat1 = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.

				String percentText1 = decimalFormat1.format(percentage1);// format 返回的是字符串.

				holder.percentage1.setText(percentText1 + "%");
				holder.img1.setImageResource(R.drawable.image_null);
				imageLoader.displayImage(product1.getThumb(), holder.img1,
						options);
				holder.rightView.setTag(product1.getId());
				holder.rightView.setOnClickListener(itemClick);
				
				holder.buy1.setTag(R.id.tag_first, product1);
				holder.buy1.setTag(R.id.tag_second, holder.img1);
				holder.buy1.setOnClickListener(btnClick);
			} else {
				holder.rightView.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Unboxes the product id that getView stored as the tag of the tapped half.
	 */
	OnClickListener itemClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int shopid = (Integer) v.getTag();
			MFUtil.ToAwardDetail(mContext, shopid);
		}
	};
	
	/**
	 * A user who is not logged in is sent to MFUtil.Login with 21. Otherwise the image location
	 * and drawable are captured before the request, because buyCallBack reads them when the
	 * response arrives. While isLoading is set, further taps are ignored.
	 */
	OnClickListener btnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (MFUtil.IsLogin()) {
				if (!isLoading) {
					isLoading = true;
					ProductListEntity entity = (ProductListEntity) v
							.getTag(R.id.tag_first);
					ImageView imgview = (ImageView) v.getTag(R.id.tag_second);
					imgview.getLocationInWindow(start_location);
					drawable = imgview.getDrawable();
					mZhuanqu = entity.getZhuanqu();
					APIActions.LoadAddShoppingCart(mContext,
							entity.getId(), mZhuanqu, buyCallBack);
				}
			} else {
				MFUtil.Login(mContext, 21);
			}
		}
	};
	
	/**
	 * The response is parsed by APIActions.handerCallBack. Only on success does it show a toast
	 * and hand the captured drawable and location to mHolderClickListener; on failure nothing more
	 * happens here.
	 */
	AjaxCallBack buyCallBack = new AjaxCallBack() {
		@Override
		public void callBack(ResponseEntity entity) {

			JsonData jsonData = APIActions.handerCallBack(mContext,
					entity.getContentAsString());
			if (jsonData.isSucess()) {
				ToastUtil.showToast(mContext,
						mContext.getString(R.string.add_shoppingcart));
				mHolderClickListener.onHolderClick(drawable, start_location);
			}
		};

		// Clears isLoading so the next buy tap can send a new request.
		@Override
		public boolean stop() {
			isLoading = false;
			return false;
		}
	};
	
	/**
	 * Fields ending in 1 belong to the right half of the row. The price fields are never looked up
	 * in getView.
	 */
	private class ViewHolder {
		View leftView; 
		ImageView img;
		ImageView flag;
		TextView name;
		TextView price;
		TextView percentage;
		ProgressBar bar;
		Button buy;

		View rightView;

		ImageView flag1;
		ImageView img1;
		TextView name1;
		TextView price1;
		TextView percentage1;
		ProgressBar bar1;
		Button buy1;
	}
	
	/**
	 * Must be called before a buy succeeds, because buyCallBack calls the listener without
	 * checking it.
	 */
	public void SetOnSetHolderClickListener(
			HolderClickListener holderClickListener) {
		mHolderClickListener = holderClickListener;
	}
	
	/**
	 * Receives the tapped image's drawable and its window x and y coordinates as a two-element
	 * array.
	 */
	public interface HolderClickListener {
		void onHolderClick(Drawable drawable, int[] start);
	}

}
