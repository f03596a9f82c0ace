/*
 * Builds one row per CrackShotListEntity, with a thumbnail and a horizontal strip of that entity's
 * products backed by a fresh CrackShotHorizontalListAdapter. setData replaces the list and
 * refreshes, and its two-argument form also sets whether the face-value banner is shown. A tap in
 * a strip opens GoodsDetailActivity for that product, or CategoryContentActivity with the whole
 * entity when the tapped position equals the product count.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.CategoryContentActivity;
import com.valrerio.yyqg1.activity.GoodsDetailActivity;
import com.valrerio.yyqg1.entity.CrackShotListEntity;
import com.valrerio.yyqg1.util.MFUtil;
import com.valrerio.yyqg1.view.HorizontalListView;

import java.util.List;

public class CrackShotListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CrackShotListEntity> mList;
    private LayoutInflater mInflater;
    private CrackShotHorizontalListAdapter mAdapter;
    /**
     * Changed only by the two-argument setData; the one-argument form keeps its current value.
     */
    private boolean isCrackShot = false;
    ViewHolder viewHolder;

    public CrackShotListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<CrackShotListEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setData(List<CrackShotListEntity> list, boolean iscrackshot) {
        mList = list;
        isCrackShot = iscrackshot;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CrackShotListEntity getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_crack_shot, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.imageView.setImageResource(R.drawable.image_null);
        ImageLoader.getInstance().displayImage(getItem(position).getThumb(), viewHolder.imageView, MFUtil.getImageLoaderOptions(R.drawable.image_null));

        // When set, the banner shows the entity's getBizhong value followed by fixed text.
        if (isCrackShot) {
            viewHolder.faceValueLayout.setVisibility(View.VISIBLE);
            viewHolder.faceValueText.setText(getItem(position).getBizhong() + "元没中奖了");
        }

        // Each bind creates a new strip adapter; the field holds only the most recently bound one.
        mAdapter = new CrackShotHorizontalListAdapter(mContext);
        viewHolder.horizontalListView.setAdapter(mAdapter);
        mAdapter.setData(getItem(position).getList());

        // 附加position
        viewHolder.horizontalListView.setTag(position);
        // The row index travels in the strip's tag and is read back from parent.getTag(), so a
        // recycled strip resolves to the row it currently shows.
        viewHolder.horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The tag must be the Integer set in getView; this local shadows the outer
                // position.
                int position = (int) parent.getTag();
                // 面值
                int bizhong = mList.get(position).getBizhong();
                // 点击全部
                if (pos == getItem(position).getList().size()) {
                    // For an entity with 3 products, pos 3 opens the category screen with the
                    // entity, while pos 0 to 2 open the detail screen for that product's id.
                    mContext.startActivity(new Intent(mContext, CategoryContentActivity.class).putExtra("crackshot_list_entity", getItem(position)));
                } else {
                    // 商品详情id
                    int pId = getItem(position).getList().get(pos).getId();
                    // 普通商品
                    mContext.startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("product_id", pId));
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        HorizontalListView horizontalListView;
        TextView faceValueText;
        RelativeLayout faceValueLayout;

        ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.imageView);
            horizontalListView = (HorizontalListView) view.findViewById(R.id.horizontalListView);
            faceValueText = (TextView) view.findViewById(R.id.tv1);
            faceValueLayout = (RelativeLayout) view.findViewById(R.id.layout1);
        }
    }
}
