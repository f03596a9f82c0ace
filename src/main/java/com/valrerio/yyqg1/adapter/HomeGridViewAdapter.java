/*
 * Shows a product grid where each cell has a flag chosen by getZhuanqu, a progress bar with a
 * two-decimal percentage, and tap targets. Tapping the name or image opens the award detail by
 * product id. The buy button sends an add-to-cart request after recording the image's window
 * position and drawable, so buyCallBack can pass them to the registered HolderClickListener on
 * success. isLoading admits one request at a time and is cleared in buyCallBack.stop().
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

public class HomeGridViewAdapter extends BaseAdapter {

    private List<ProductListEntity> mProductList;
    private Context mContext;
    public ImageLoader imageLoader;
    private DisplayImageOptions options;
    private int mZhuanqu = 0;
    private boolean isLoading = false;

    public HomeGridViewAdapter(Context context, boolean is) {
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
        // The image_null drawable is used as the loader's placeholder for every cell.
        options = MFUtil.getImageLoaderOptions(R.drawable.image_null);
    }

    public void setData(List<ProductListEntity> productList) {
        mProductList = productList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mProductList == null ? 0 : mProductList.size();
    }

    @Override
    public ProductListEntity getItem(int position) {
        // Reads the list directly, so it must only be called after setData has supplied a list.
        return mProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    ViewHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_home_sort, null, false);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_picture);
            holder.flag = (ImageView) convertView.findViewById(R.id.iv_flag);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.percentage = (TextView) convertView.findViewById(R.id.tv_percentage);
            holder.bar = (ProgressBar) convertView.findViewById(R.id.progressbar);

            holder.buy = (Button) convertView.findViewById(R.id.btn_buy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProductListEntity product = mProductList.get(position);
        // 设置商品名称
        holder.name.setText(product.getTitle());
        // 判断角标
        if (10 == product.getZhuanqu()) {
            holder.flag.setVisibility(View.VISIBLE);
            holder.flag.setImageResource(R.drawable.flag_ten_circular);
        } else if (100 == product.getZhuanqu()) {
            holder.flag.setVisibility(View.VISIBLE);
            holder.flag.setImageResource(R.drawable.flag_hundred_circular);
        } else {
            holder.flag.setVisibility(View.GONE);
        }
        // 占比
        double zongrenshu = Double.valueOf(product.getZongrenshu());
        double canyurenshu = Double.valueOf(product.getCanyurenshu());
        holder.bar.setMax((int) zongrenshu);
        holder.bar.setProgress((int) canyurenshu);
        // The share is participants over total times 100, e.g. 37 of 120 gives 30.8333, which the
        // "0.00" pattern renders as "30.83%".
        float percentage = (float) (canyurenshu / zongrenshu * 100.0);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String percentText = decimalFormat.format(percentage);
        holder.percentage.setText(percentText + "%");

        holder.img.setImageResource(R.drawable.image_null);
        imageLoader.displayImage(product.getThumb(), holder.img, options);
        // 点击商品名称或者图片进入商品详情
        holder.name.setTag(Integer.valueOf(product.getId()));
        holder.name.setOnClickListener(itemClick);
        holder.img.setTag(Integer.valueOf(product.getId()));
        holder.img.setOnClickListener(itemClick);

        // 点击购买，加入购物车
        holder.buy.setTag(R.id.tag_first, product);
        // Two keyed tags let btnClick read both the product and its image view from the button
        // alone.
        holder.buy.setTag(R.id.tag_second, holder.img);
        holder.buy.setOnClickListener(btnClick);
        return convertView;
    }

    // 设置回调接口
    public void SetOnSetHolderClickListener(HolderClickListener holderClickListener) {
        // buyCallBack calls this listener on every successful purchase, so it has to be registered
        // before any buy succeeds.
        mHolderClickListener = holderClickListener;
    }

    public interface HolderClickListener {
        void onHolderClick(Drawable drawable, int[] start_location);
    }

    private HolderClickListener mHolderClickListener;
    /**
     * Written by btnClick before the request and read by buyCallBack after it; one pair is enough
     * because isLoading lets only one request run at a time.
     */
    private int[] start_location = new int[2];
    private Drawable drawable;


    private class ViewHolder {
        ImageView img, flag;
        TextView name, percentage, price;
        Button buy;
        ProgressBar bar;
    }

    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be the Integer set in getView; the cast unboxes it.
            int shopid = (int) v.getTag();
            MFUtil.ToAwardDetail(mContext, shopid);
        }
    };

    View.OnClickListener btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MFUtil.IsLogin()) {
                if (!isLoading) {
                    isLoading = true;
                    ProductListEntity entity = (ProductListEntity) v.getTag(R.id.tag_first);
                    ImageView imgview = (ImageView) v.getTag(R.id.tag_second);
                    // Fills the array with the x and y of the image's top-left corner in window
                    // coordinates.
                    imgview.getLocationInWindow(start_location);// 获取点击view在图标中的位置
                    drawable = imgview.getDrawable(); //打入购物车的商品图片

                    mZhuanqu = entity.getZhuanqu();
                    APIActions.LoadAddShoppingCart(mContext, entity.getId(), mZhuanqu, buyCallBack);
                }
            } else {
                // As in the other grids, users who are not logged in go to login with request code
                // 21.
                MFUtil.Login(mContext, 21);
            }
        }
    };

    AjaxCallBack buyCallBack = new AjaxCallBack() {
        @Override
        public void callBack(ResponseEntity response) {
            JsonData jsonData = APIActions.handerCallBack(mContext, response.getContentAsString());
            if (jsonData.isSucess()) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.add_shoppingcart));
                // Hands the saved drawable and start position to the registered listener.
                mHolderClickListener.onHolderClick(drawable, start_location);
            }
        }

        @Override
        public boolean stop() {
            // Clearing the flag lets the next buy tap start a new request.
            isLoading = false;
            return false;
        }
    };
}
