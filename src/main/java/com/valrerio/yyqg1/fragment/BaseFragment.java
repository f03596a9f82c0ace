package com.valrerio.yyqg1.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

/**
 * 
 * ClassName: BaseFragment 
 * @Description: Fragment基类
 * mActivity is set when the fragment is attached; subclasses set mInflater in onCreateView.
 */
public class BaseFragment extends Fragment {

	protected LayoutInflater mInflater;
	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
}
