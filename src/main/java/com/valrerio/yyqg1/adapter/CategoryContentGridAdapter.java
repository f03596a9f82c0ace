/*
 * Shows product cells in a grid built from gridview_category_content, each with a picture, zone
 * flag, title, total and remaining counts, a progress bar and a buy button. When the user is
 * logged in, the buy button adds that product to the shopping cart through
 * APIActions.LoadAddShoppingCart, and buyCallBack shows a toast on success. Users who are not
 * logged in are sent to MFUtil.Login instead. All cells share the isLoading flag, which is set on
 * a tap and cleared in the callback's stop(), so taps anywhere in the grid do nothing until then.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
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
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.ToastUtil;

import java.util.List;

/** 分类内容页GridView适配器 */
public class CategoryContentGridAdapter extends BaseAdapter {
	/**
	 * imageLoader and options are assigned in setData and in the list constructor, so one of them
	 * must run before any cell is bound.
	 */
	private Context mContext;
	private List<ProductListEntity> mProductList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private SparseBooleanArray selectArray = new SparseBooleanArray();
	private ProductListEntity entity;
	private boolean isLoading = false;
	private int mZhuanqu = 1;
	public CategoryContentGridAdapter(Context context) {
		mContext = context;
	}
    
	public CategoryContentGridAdapter(Context context, List<ProductListEntity> list) {
		mContext = context;
		imageLoader = ImageLoader.getInstance();
		options = MFUtil.getImageLoaderOptions(0);
		mProductList = list;
	}
	public void setData(List<ProductListEntity> list) {
		imageLoader = ImageLoader.getInstance();
		options = MFUtil.getImageLoaderOptions(0);
		mProductList = list;
		notifyDataSetChanged();
	}

	int selectSize = 0;
	/**
	 * One holder field is reused across calls. The click listener therefore reads its product from
	 * the button tag rather than from this field or from entity, both of which change with every
	 * bind.
	 */
	ViewHolder holder = null;

	@Override
	public int getCount() {
		return mProductList == null ? 0 : mProductList.size();
	}

	@Override
	public ProductListEntity getItem(int position) {
		return mProductList == null ? null : mProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_category_content, null, false);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_picture);
			holder.flag = (ImageView) convertView.findViewById(R.id.iv_flag);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.zongxu = (TextView) convertView.findViewById(R.id.tv_progress);
			holder.shengyu = (TextView) convertView.findViewById(R.id.tv_percentage);
			holder.bar = (ProgressBar) convertView.findViewById(R.id.progressbar);
			holder.buy = (Button) convertView.findViewById(R.id.btn_buy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mProductList != null) {
			entity = mProductList.get(position);
			// Zone 10 and zone 100 get their own flag images, and any other zone hides the flag.
			// The flag has to be hidden explicitly because a recycled cell may still show one.
			if (10 == entity.getZhuanqu()) {
				holder.flag.setVisibility(View.VISIBLE);
				holder.flag.setImageResource(R.drawable.flag_ten_circular);
			} else if (100 == entity.getZhuanqu()) {
				holder.flag.setVisibility(View.VISIBLE);
				holder.flag.setImageResource(R.drawable.flag_hundred_circular);
			} else {
				holder.flag.setVisibility(View.GONE);
			}
			// The placeholder is set before loading so a recycled cell does not show the previous
			// product's picture while the new one loads.
			holder.img.setImageResource(R.drawable.image_null);
			imageLoader.displayImage(entity.getThumb(), holder.img, options);
			holder.name.setText(entity.getTitle());
			holder.zongxu.setText("总需：" + entity.getZongrenshu());
			holder.shengyu.setText("剩余" + entity.getShenyurenshu());
			// Both counts go through Double.valueOf and are cut to int for the bar. For example, a
			// total of 100 with 37 joined gives a bar with max 100 and progress 37.
			double canyurenshu = Double.valueOf(entity.getCanyurenshu());
			double zongrenshu = Double.valueOf(entity.getZongrenshu());
			holder.bar.setMax((int) zongrenshu);
			holder.bar.setProgress((int) canyurenshu);

			holder.buy.setTag(entity);
			holder.buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(MFUtil.IsLogin()){
						if(!isLoading){
							isLoading = true;
							ProductListEntity entity = (ProductListEntity)v.getTag();
							LogUtil.d("商品id="+entity.getId());
							// mZhuanqu keeps the zone of the last product sent to the cart and
							// starts at 1 before any tap.
							mZhuanqu = entity.getZhuanqu();
							APIActions.LoadAddShoppingCart(mContext, entity.getId(), mZhuanqu, buyCallBack);	
							}
					}else{
						MFUtil.Login(mContext, 21);
					}
				}
			});
		}
		return convertView;
	}

	AjaxCallBack buyCallBack = new AjaxCallBack() {

		@Override
		public void callBack(ResponseEntity entity){
			JsonData  jsonData = APIActions.handerCallBack(mContext, entity.getContentAsString());
			// handerCallBack turns the response text into JsonData. Only a successful result shows
			// the toast, and other results add nothing here.
			if(jsonData.isSucess()){
				ToastUtil.showToast(mContext, mContext.getString(R.string.add_shoppingcart));
			}
		}

		@Override
		public boolean stop() {
			isLoading = false;
			return false;
		}

	};
	private class ViewHolder {
		ImageView img;
		ImageView flag;
		TextView name;
		TextView zongxu;
		TextView shengyu;
		ProgressBar bar;
		Button buy;

	}
}
