/*
 * Fills a ranking list whose content depends on the tab index given at construction. Tab 0 lists
 * entries from index 3 onward with a total recharge amount, and tabs 1 to 3 list every entry with
 * a success count, prize value or coin balance. Each row gets the user's avatar loaded through
 * Universal Image Loader, the username, and a rank drawn as one or two digit images. getView fills
 * the shared holder field and then calls setrank, which reads that same field, so the two must run
 * in that order.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.entity.RankLisEntity;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.List;

/**
 * 排行榜
 * */
public class RankListAdapter extends BaseAdapter {

	private Context mContext;
	private List<RankLisEntity> mList;
	/**
	 * Tab index chosen by the caller. 0 offsets every lookup by three entries; any other value
	 * maps positions straight to entries.
	 */
	private int mPosition;
	/**
	 * Only read for tab 0. When true, every entry after the first three is listed; when false, the
	 * list is capped at seven rows once there are at least ten entries.
	 */
	private boolean flag = false;
	// 图片
	private int[] imgRes = { R.drawable.rank0, R.drawable.rank1,
			R.drawable.rank2, R.drawable.rank3, R.drawable.rank4,
			R.drawable.rank5, R.drawable.rank6, R.drawable.rank7,
			R.drawable.rank8, R.drawable.rank9 };

	/**
	 * Shared between getView and setrank, and always set to the holder of the row currently being
	 * bound.
	 */
	ViewHolder holder = null;

	public RankListAdapter(Context context, int position, boolean flag) {
		mContext = context;
		mPosition = position;
		this.flag = flag;
	}

	public void setData(List<RankLisEntity> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Tab 0 with flag false: 15 entries give 7 rows (entries 3 to 9), and 8 entries give 5 rows
	 * (entries 3 to 7). Other tabs return the full size.
	 */
	@Override
	public int getCount() {
		if (mList == null) {
			return 0;
		} else {
			if (mPosition == 0) {
				if (flag) {
					return mList.size() - 3;
				} else {
					if (mList.size() >= 10) {
						return 7;
					} else {
						return mList.size() - 3;
					}
				}
			} else {
				return mList.size();
			}
		}
	}

	@Override
	public Object getItem(int position) {
		// Applies the same three-entry offset as getView, so positions and items agree on tab 0.
		return mList == null ? null : mList.get(mPosition == 0 ? position + 3 : position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_ranklist, null, false);
			holder.ranking01 = (ImageView) view.findViewById(R.id.ranking01);
			holder.ranking02 = (ImageView) view.findViewById(R.id.ranking02);
			holder.rank_headportrait = (ImageView) view
					.findViewById(R.id.rank_headportrait);
			holder.rank_username = (TextView) view
					.findViewById(R.id.rank_username);
			holder.rank_price = (TextView) view.findViewById(R.id.rank_price);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		switch (mPosition) {
		// 充值榜
		case 0:
			holder.rank_price.setText("充值总额" + mList.get(position + 3).getMoney()
					+ "元");
			ImageLoader.getInstance().displayImage(
					mList.get(position + 3).getImg(),
					holder.rank_headportrait,
					MFUtil.getImageLoaderOptions(R.drawable.head_mine));
			holder.rank_username.setText(mList.get(position + 3).getUsername());
			break;
		case 1:
			holder.rank_price.setText("开宝成功次数"
					+ mList.get(position).getSuctimes() + "次");
			ImageLoader.getInstance().displayImage(
					mList.get(position).getImg(),
					holder.rank_headportrait,
					MFUtil.getImageLoaderOptions(R.drawable.head_mine));
			holder.rank_username.setText(mList.get(position).getUsername());
			break;
		// 中奖榜
		case 2:
			holder.rank_price.setText("开宝价值总额"
					+ mList.get(position).getMoney() + "元");
			ImageLoader.getInstance().displayImage(
					mList.get(position).getImg(),
					holder.rank_headportrait,
					MFUtil.getImageLoaderOptions(R.drawable.head_mine));
			holder.rank_username.setText(mList.get(position).getUsername());
			break;
		// 富豪榜
		case 3:
			holder.rank_price.setText("拥有开宝币数量"
					+ mList.get(position).getMoney());
			ImageLoader.getInstance().displayImage(
					mList.get(position).getImg(),
					holder.rank_headportrait,
					MFUtil.getImageLoaderOptions(R.drawable.head_mine));
			holder.rank_username.setText(mList.get(position).getUsername());
			break;
		}
		setrank(position);
		return view;
	}

	/**
	 * The rank shown is position + 4 on tab 0 (three skipped entries plus one-based counting) and
	 * position + 1 elsewhere. It is split into tens and ones digit images, and the tens image is
	 * hidden below 10. Example: tab 0, position 8 gives rank 12, with tens image imgRes[1] and
	 * ones image imgRes[2].
	 */
	private void setrank(int position) {
		if (mPosition == 0) {
			if ((position + 4) / 10 == 0) {
				holder.ranking01.setVisibility(View.GONE);
			} else {
				holder.ranking01.setVisibility(View.VISIBLE);
				holder.ranking01.setImageResource(imgRes[(position + 4) / 10]);
			}
			holder.ranking02.setImageResource(imgRes[(position + 4) % 10]);
		} else {
			if ((position + 1) / 10 == 0) {
				holder.ranking01.setVisibility(View.GONE);
			} else {
				holder.ranking01.setVisibility(View.VISIBLE);
				holder.ranking01.setImageResource(imgRes[(position + 1) / 10]);
			}
			holder.ranking02.setImageResource(imgRes[(position + 1) % 10]);
		}
	}

	public void setflag(boolean flag) {
		this.flag = flag;
	}

	private class ViewHolder {
		ImageView ranking01;
		ImageView ranking02;
		ImageView rank_headportrait;
		TextView rank_username;
		TextView rank_price;
	}

}
