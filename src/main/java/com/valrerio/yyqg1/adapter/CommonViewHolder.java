/*
 * Holds one inflated item view and caches its child views by id, so each child lookup after the
 * first is a map read instead of a findViewById search. get either inflates a new view, which
 * stores this holder as its tag, or returns the holder already stored on a recycled view. The
 * setters find a child through getView and return the holder so calls can be chained. The image
 * setters hand the URL to the shared ImageLoader instance.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.util.MFUtil;

/**
 * 
 * ClassName: CommonViewHolder 
 * @Description: CommonAdapter的通用ViewHolder
 * One holder per item view, kept as its tag; child views are found once and cached by id.
 */
public class CommonViewHolder {

	/**
	 * Child views keyed by view id, filled lazily by getView on first request.
	 */
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is what lets get recover this holder from a recycled view; without it, the cast
		// in get would fail.
		mConvertView.setTag(this);
	}

	/** Reuses the holder of convertView, or inflates layoutId for a new one. */
	public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new CommonViewHolder(context, parent, layoutId);
		}
		// A recycled view must have been inflated by this class, because its tag is cast to
		// CommonViewHolder. layoutId is not checked on this path, so a reused view keeps the
		// layout it was first inflated with.
		return (CommonViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public CommonViewHolder setText(int viewId, CharSequence text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public CommonViewHolder setVisible(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}

	public CommonViewHolder setImageResource(int viewId, int resId) {
		((ImageView) getView(viewId)).setImageResource(resId);
		return this;
	}

	public CommonViewHolder setImageByUrl(int viewId, String url) {
		// Uses the loader options from MFUtil.getImageLoaderOptions() without arguments.
		return setImageByUrl(viewId, url, MFUtil.getImageLoaderOptions());
	}

	public CommonViewHolder setImageByUrl(int viewId, String url, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId), options);
		return this;
	}
}
