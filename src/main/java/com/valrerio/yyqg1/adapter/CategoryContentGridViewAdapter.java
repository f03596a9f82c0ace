/*
 * Binds product entries to gridview_category_content cells, each with a picture, zone flag, title,
 * total and remaining counts, a progress bar and a buy button. setData is the only way to supply
 * the list, and it is also where imageLoader and options are created, so it must run before any
 * cell is drawn. Tapping buy while logged in sends an add-to-cart request through APIActions with
 * buyCallBack, and otherwise MFUtil.Login is opened.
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
public class CategoryContentGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductListEntity> mProductList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private SparseBooleanArray selectArray = new SparseBooleanArray();
	private ProductListEntity entity;
	/**
	 * All cells share this flag. It is set when a buy request is sent and cleared only in
	 * buyCallBack.stop(), so taps made in between send nothing.
	 */
	private boolean isLoading = false;
	private int mZhuanqu = 1;
	public CategoryContentGridViewAdapter(Context context) {
		mContext = context;
	}
	
	public void setData(List<ProductListEntity> list) {
		imageLoader = ImageLoader.getInstance();
		options = MFUtil.getImageLoaderOptions(0);
		mProductList = list;
		notifyDataSetChanged();
	}

	int selectSize = 0;
	/**
	 * holder is reassigned on every getView call, so code that runs later, such as the click
	 * listener, cannot rely on it.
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
			// Zones 10 and 100 each get their own flag, and every other zone hides it so that a
			// recycled cell drops any flag it showed before.
			if (10 == entity.getZhuanqu()) {
				holder.flag.setVisibility(View.VISIBLE);
				holder.flag.setImageResource(R.drawable.flag_ten_circular);
			} else if (100 == entity.getZhuanqu()) {
				holder.flag.setVisibility(View.VISIBLE);
				holder.flag.setImageResource(R.drawable.flag_hundred_circular);
			} else {
				holder.flag.setVisibility(View.GONE);
			}
			// The placeholder is set first so a recycled cell does not keep the old product's
			// picture until the new one arrives.
			holder.img.setImageResource(R.drawable.image_null);
			imageLoader.displayImage(entity.getThumb(), holder.img, options);
			holder.name.setText(entity.getTitle());
			holder.zongxu.setText("总需：" + entity.getZongrenshu());
			holder.shengyu.setText("剩余" + entity.getShenyurenshu());
			// Counts are parsed with Double.valueOf and cut to int. For example, a total of 250
			// with 80 joined gives a bar with max 250 and progress 80.
			double canyurenshu = Double.valueOf(entity.getCanyurenshu());
			double zongrenshu = Double.valueOf(entity.getZongrenshu());
			holder.bar.setMax((int) zongrenshu);
			holder.bar.setProgress((int) canyurenshu);

			// The product is put on the button tag at every bind, so the listener sends the
			// product now shown in that cell.
			holder.buy.setTag(entity);
			holder.buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(MFUtil.IsLogin()){
						if(!isLoading){
							isLoading = true;
							ProductListEntity entity = (ProductListEntity)v.getTag();
							LogUtil.d("商品id="+entity.getId());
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
			// APIActions.handerCallBack handles the response text, and only a successful result
			// shows the add_shoppingcart toast.
			JsonData  jsonData = APIActions.handerCallBack(mContext, entity.getContentAsString());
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
