/*
 * Feeds a grid whose first two cells are fixed tiles for creating and joining a desk, followed by
 * one product card per list entry. getCount, getItemViewType and getItem share a shift of two:
 * positions 0 and 1 are the tiles, and position p from 2 upward maps to list index p − 2. A
 * product card's buy button sends an add-to-cart request through APIActions, and the shared
 * isLoading flag admits one request until buyCallBack's stop() clears it. The join tile opens a
 * dialog and keeps the Dialog and its two edit texts in fields, so the shared onClickListener can
 * read the inputs and dismiss it later.
 */
package com.valrerio.yyqg1.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.CategoryContentActivity;
import com.valrerio.yyqg1.activity.ChooseDeskActivity;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.ProductListEntity;
import com.valrerio.yyqg1.util.LogUtil;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.util.ToastUtil;

import java.util.List;

public class CircleContentGridAdapter extends BaseAdapter {

    /**
     * View type ids double as indices from 0 to 2, which is why getViewTypeCount returns 3.
     */
    public static final int TYPE_CIRCLE_ITEM = 0;
    public static final int TYPE_DESK_CREATE = 1;
    public static final int TYPE_DESK_JOIN = 2;
    private List<ProductListEntity> mProductList;
    private Context mContext;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Set only when the join tile is tapped; onClickListener reads them, so it works only after
     * that dialog has been built.
     */
    private Dialog dialog;
    private EditText editText_desk_id, editText_password;
    private int mCateid;
    /**
     * True while an add-to-cart request is pending; further buy taps are ignored until
     * buyCallBack.stop() resets it.
     */
    private boolean isLoading = false;
    /**
     * Overwritten with the tapped entity's getZhuanqu value just before each request, so that
     * value is what gets sent.
     */
    private int mZhuanqu = 1;

    public CircleContentGridAdapter(Context context, List<ProductListEntity> productList, int cateid) {
        this.mContext = context;
        this.mCateid = cateid;
        imageLoader = ImageLoader.getInstance();
        options = MFUtil.getImageLoaderOptions(0);
        this.mProductList = productList;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0, so the desk tiles are hidden too; with 3 products the grid
        // has 5 cells.
        return mProductList == null ? 0 : mProductList.size() == 0 ? 0 : mProductList.size() + 2;
    }

    @Override
    public ProductListEntity getItem(int position) {
        // Positions 0 and 1 return null because they are tiles; position 4 returns list index 2.
        return getItemViewType(position) == TYPE_CIRCLE_ITEM ? mProductList.get(position - 2) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_DESK_CREATE : position == 1 ? TYPE_DESK_JOIN : TYPE_CIRCLE_ITEM;
    }

    ViewHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // One layout holds all three sections, and every branch below sets all three
            // visibilities, so a recycled view never keeps a section shown by its previous use.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_category_content, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch (getItemViewType(position)) {
            case CircleContentGridAdapter.TYPE_CIRCLE_ITEM:
                final ProductListEntity entity = getItem(position);
                holder.layout_circle.setVisibility(View.VISIBLE);  // 正常列表显示
                holder.layout_desk_item.setVisibility(View.GONE);  // 加入桌子显示
                holder.layout_desk_create.setVisibility(View.GONE); // 新建桌子显示
                // A getZhuanqu of 10 or 100 selects one of two flag drawables; any other value
                // hides the flag.
                if (10 == entity.getZhuanqu()) {
                    holder.flag.setVisibility(View.VISIBLE);
                    holder.flag.setImageResource(R.drawable.flag_ten_circular);
                } else if (100 == entity.getZhuanqu()) {
                    holder.flag.setVisibility(View.VISIBLE);
                    holder.flag.setImageResource(R.drawable.flag_hundred_circular);
                } else {
                    holder.flag.setVisibility(View.GONE);
                }
                // The placeholder is set before the asynchronous load so a recycled cell does not
                // briefly show the previous product's picture.
                holder.img.setImageResource(R.drawable.image_null);
                imageLoader.displayImage(entity.getThumb(), holder.img, options);
                holder.name.setText(entity.getTitle());

                holder.zongxu.setText("总需：" + entity.getZongrenshu());
                holder.shengyu.setText("剩余" + entity.getShenyurenshu());

                // Both counts go through Double.valueOf and are truncated to int for the bar, e.g.
                // 37 of 120 gives max 120 and progress 37.
                double canyurenshu = Double.valueOf(entity.getCanyurenshu());
                double zongrenshu = Double.valueOf(entity.getZongrenshu());
                holder.bar.setMax((int) zongrenshu);
                holder.bar.setProgress((int) canyurenshu);

                // The entity rides in the button's tag and the listener reads it back from the
                // clicked view, so a recycled button always buys the product it currently shows.
                holder.buy.setTag(entity);
                holder.buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MFUtil.IsLogin()) {
                            if (!isLoading) {
                                isLoading = true;
                                ProductListEntity entity = (ProductListEntity) v.getTag();
                                LogUtil.d("商品id=" + entity.getId());
                                mZhuanqu = entity.getZhuanqu();
                                APIActions.LoadAddShoppingCart(mContext, entity.getId(), mZhuanqu, buyCallBack);
                            }
                        } else {
                            // Users who are not logged in are sent to login with request code 21
                            // instead of buying.
                            MFUtil.Login(mContext, 21);
                        }
                    }
                });
                break;
            case CircleContentGridAdapter.TYPE_DESK_CREATE:
                // INVISIBLE rather than GONE keeps the product section's space in the layout,
                // while the tile section is shown over it.
                holder.layout_circle.setVisibility(View.INVISIBLE);  // 正常列表显示
                holder.layout_desk_item.setVisibility(View.GONE);  // 加入桌子显示
                holder.layout_desk_create.setVisibility(View.VISIBLE); // 新建桌子显示

                holder.image_create.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ChooseDeskActivity.class);
                        // The grid's category id is passed on under the "category" key.
                        intent.putExtra("category", mCateid);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case CircleContentGridAdapter.TYPE_DESK_JOIN:
                holder.layout_circle.setVisibility(View.INVISIBLE);  // 正常列表显示
                holder.layout_desk_item.setVisibility(View.VISIBLE);  // 加入桌子显示
                holder.layout_desk_create.setVisibility(View.GONE); // 新建桌子显示
                holder.image_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        // The cast requires mContext to be a CategoryContentActivity; any other
                        // context throws ClassCastException here.
                        View layout = inflater.inflate(R.layout.dialog_desk_login, (ViewGroup) ((CategoryContentActivity) mContext).findViewById(R.id.dialog));
                        editText_desk_id = (EditText) layout.findViewById(R.id.editText_desk_id);
                        editText_password = (EditText) layout.findViewById(R.id.editText_password);
                        ImageView image_close = (ImageView) layout.findViewById(R.id.image_close);
                        Button btn_confirm = (Button) layout.findViewById(R.id.btn_confirm);
                        dialog = new Dialog(mContext);
                        dialog.setCanceledOnTouchOutside(false);   //点击背景不会使得窗口消失
                        dialog.show();
                        // The window is given a transparent background and asks for the soft
                        // keyboard, and the inflated layout then becomes its content.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        dialog.getWindow().setContentView(layout);
                        // Close and confirm share one listener, which branches on the view id.
                        image_close.setOnClickListener(onClickListener);
                        btn_confirm.setOnClickListener(onClickListener);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Shared by every product card; on a successful response it only shows the added-to-cart
     * toast.
     */
    AjaxCallBack buyCallBack = new AjaxCallBack() {
        @Override
        public void callBack(ResponseEntity response) {
            JsonData jsonData = APIActions.handerCallBack(mContext, response.getContentAsString());
            if (jsonData.isSucess()) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.add_shoppingcart));
            }
        }

        @Override
        public boolean stop() {
            // Clearing the flag here is what lets the next buy tap through.
            isLoading = false;
            return false;
        }
    };

    /**
     * Caches the views of all three sections, since each cell inflates the same layout.
     */
    private class ViewHolder {
        View layout_desk_create;
        ImageView image_create;

        View layout_desk_item;
        ImageView image_join;

        View layout_circle;
        ImageView img;
        ImageView flag;
        TextView name, zongxu, shengyu;
        ProgressBar bar;
        Button buy;

        public ViewHolder(View convertView) {
            layout_desk_create = convertView.findViewById(R.id.layout_desk_create);
            image_create = (ImageView) convertView.findViewById(R.id.image_create);

            layout_desk_item = convertView.findViewById(R.id.layout_desk_item);
            image_join = (ImageView) convertView.findViewById(R.id.image_join);

            layout_circle = convertView.findViewById(R.id.layout_circle);
            img = (ImageView) convertView.findViewById(R.id.iv_picture);
            flag = (ImageView) convertView.findViewById(R.id.iv_flag);
            name = (TextView) convertView.findViewById(R.id.tv_name);
            zongxu = (TextView) convertView.findViewById(R.id.tv_progress);
            shengyu = (TextView) convertView.findViewById(R.id.tv_percentage);
            bar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            buy = (Button) convertView.findViewById(R.id.btn_buy);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_close:
                    dialog.dismiss();
                    break;
                case R.id.btn_confirm:
                    // The desk number is checked before the invitation code, and the request is
                    // sent only when both are non-empty.
                    if (TextUtils.isEmpty(editText_desk_id.getText()))
                        ToastUtil.showToast(mContext, "请输入桌号");
                    else if (TextUtils.isEmpty(editText_password.getText()))
                        ToastUtil.showToast(mContext, "请输入邀请码");
                    else {
                        // 用户登座
                        APIActions.LoginDesk(mContext, mCateid, editText_desk_id.getText().toString(), editText_password.getText().toString(), new AjaxCallBack() {
                            @Override
                            public void callBack(ResponseEntity response) {
                                JsonData jsonData = APIActions.handerCallBack(mContext, response.getContentAsString());
                                if (jsonData.isSucess()) {
                                    // On success the returned "id" opens the award detail and the
                                    // dialog closes; on failure the dialog stays open for another
                                    // try.
                                    int shopid = jsonData.getJsonInt("id");
                                    MFUtil.ToAwardDetail(mContext, shopid);
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public boolean stop() {
                                return false;
                            }
                        });
                    }
                    break;
            }
        }
    };
}
