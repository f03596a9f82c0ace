package com.valrerio.yyqg1.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以加头部的 GridView。每个头部占满一整行：它放在该行第一格，宽度按整个 GridView 测量，
 * 同一行其余的格子是与它等高的隐形占位。点击回调里的 position 不计头部所占的格子，从数据的第 0 项算起。
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final List<FixedViewInfo> mHeaderViewInfos = new ArrayList<FixedViewInfo>();
	private HeaderViewGridAdapter mAdapter;
	private OnItemClickListener mOnItemClickListener;
	// GridView 的构造函数会调用 setNumColumns，所以这里不能有初始值
	private int mRequestedNumColumns;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v) {
		addHeaderView(v, null, true);
	}

	/**
	 * @param v 头部
	 * @param data 头部对应的数据
	 * @param isSelectable 头部能否被点中
	 */
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		FixedViewInfo info = new FixedViewInfo();
		FrameLayout container = new FullWidthFixedViewLayout(getContext());
		if (v.getLayoutParams() == null) {
			v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
		}
		container.addView(v);
		info.view = container;
		info.data = data;
		info.isSelectable = isSelectable;
		mHeaderViewInfos.add(info);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter == null ? null : new HeaderViewGridAdapter(adapter);
		super.setAdapter(mAdapter);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mRequestedNumColumns = numColumns;
		if (mAdapter != null) {
			mAdapter.setNumColumns(numColumns);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 列数在测量时才确定(auto_fit)，变了就让头部行重新排
		if (mAdapter != null) {
			mAdapter.setNumColumns(getNumColumns());
		}
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
		super.setOnItemClickListener(l == null ? null : mItemClickHandler);
	}

	private final OnItemClickListener mItemClickHandler = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int dataPosition = position - (mAdapter == null ? 0 : mAdapter.getHeadersCount());
			if (dataPosition >= 0 && mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(parent, view, dataPosition, id);
			}
		}
	};

	private static class FixedViewInfo {
		View view;
		Object data;
		boolean isSelectable;
	}

	/**
	 * 头部的容器：不管所在格子多宽，都按 GridView 的内容宽度测量
	 */
	private class FullWidthFixedViewLayout extends FrameLayout {

		FullWidthFixedViewLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int targetWidth = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (targetWidth > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * 头部行里第一格之后的占位，高度与该行的头部相同(GridView 按一行最后一格定下一行的位置)
	 */
	private static class PlaceholderView extends View {

		View header;

		PlaceholderView(Context context) {
			super(context);
			setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					header == null ? 0 : header.getMeasuredHeight());
		}
	}

	/**
	 * 在数据前加上头部所占的格子：每个头部一行，共 列数 格
	 */
	private class HeaderViewGridAdapter extends BaseAdapter {

		private final ListAdapter mListAdapter;
		private int mNumColumns;

		HeaderViewGridAdapter(ListAdapter adapter) {
			mListAdapter = adapter;
			mNumColumns = mRequestedNumColumns > 0 ? mRequestedNumColumns : 1;
		}

		void setNumColumns(int numColumns) {
			if (numColumns > 0 && numColumns != mNumColumns) {
				mNumColumns = numColumns;
				notifyDataSetChanged();
			}
		}

		int getHeadersCount() {
			return mHeaderViewInfos.size() * mNumColumns;
		}

		@Override
		public int getCount() {
			return getHeadersCount() + mListAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			if (position < getHeadersCount()) {
				return position % mNumColumns == 0
						? mHeaderViewInfos.get(position / mNumColumns).data : null;
			}
			return mListAdapter.getItem(position - getHeadersCount());
		}

		@Override
		public long getItemId(int position) {
			if (position < getHeadersCount()) {
				return -1;
			}
			return mListAdapter.getItemId(position - getHeadersCount());
		}

		@Override
		public boolean hasStableIds() {
			return mListAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mHeaderViewInfos.isEmpty() && mListAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			if (position < getHeadersCount()) {
				return position % mNumColumns == 0
						&& mHeaderViewInfos.get(position / mNumColumns).isSelectable;
			}
			return mListAdapter.isEnabled(position - getHeadersCount());
		}

		@Override
		public int getViewTypeCount() {
			return mListAdapter.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (position < getHeadersCount()) {
				return position % mNumColumns == 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
						: mListAdapter.getViewTypeCount();
			}
			return mListAdapter.getItemViewType(position - getHeadersCount());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < getHeadersCount()) {
				View header = mHeaderViewInfos.get(position / mNumColumns).view;
				if (position % mNumColumns == 0) {
					return header;
				}
				PlaceholderView placeholder = convertView instanceof PlaceholderView
						? (PlaceholderView) convertView : new PlaceholderView(parent.getContext());
				placeholder.header = header;
				return placeholder;
			}
			return mListAdapter.getView(position - getHeadersCount(), convertView, parent);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
			mListAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			mListAdapter.unregisterDataSetObserver(observer);
		}
	}
}
