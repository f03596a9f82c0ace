/*
 * Shows a list of search keywords fetched from the server and turns a tap on one into a search.
 * onCreateView starts the keyword request, inflates the list and wires the adapter to the shared
 * keywords list, which the callback later refills in place. A tap first writes the chosen word
 * under "auto_search" in the "auto_search" preferences, where SearchContentFragment reads it for
 * its result header. It then hands the same word to the host SearchActivity.
 */
package com.valrerio.yyqg1.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Json;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.SearchActivity;
import com.valrerio.yyqg1.adapter.SearchWorldAdpater;
import com.valrerio.yyqg1.common.APIActions;
import com.valrerio.yyqg1.common.JsonData;
import com.valrerio.yyqg1.entity.SearchWorldEntity;
import com.valrerio.yyqg1.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment {
	private ListView listView;
	private SearchWorldAdpater searchWorldAdpater;
	/**
	 * The adapter holds this same instance through setData, so the callback changes its contents
	 * and never replaces the reference.
	 */
	List<String> keywords = new ArrayList<String>();
	/**
	 * Fallback keywords, used for taps while the keyword list is still empty.
	 */
	private String[] defaultKeywords = { "苹果", "数码影音", "小米" };

	public void click(View v) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// The request starts before the list view exists. The callback appends to keywords, which
		// the adapter already holds.
		APIActions.LoadSearchWorld(getActivity(), callBack);
		listView = (ListView) inflater.inflate(R.layout.layout_listview, container, false);
		initView();
		return listView;

	}

	/**
	 * Creates the adapter that the keyword callback later refreshes, so it is set up in the same
	 * onCreateView pass that started the request.
	 */
	public void initView() {
		searchWorldAdpater = new SearchWorldAdpater(getActivity());
		searchWorldAdpater.setData(keywords);
		listView.setAdapter(searchWorldAdpater);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// fall back to the built-in keywords until the server list arrives
				if (keywords.size() == 0) {
					// The word is committed before initData runs, so anything that reads
					// "auto_search" during that search already sees the new word.
					getActivity()
							.getSharedPreferences("auto_search",
									Context.MODE_PRIVATE)
							.edit().putString("auto_search", defaultKeywords[position])
							.commit();
					// The cast means this fragment must be hosted by SearchActivity; any other
					// host throws ClassCastException here.
					SearchActivity search = (SearchActivity) SearchFragment.this
							.getActivity();
					search.initData(defaultKeywords[position]);
				} else {
					getActivity()
							.getSharedPreferences("auto_search",
									Context.MODE_PRIVATE)
							.edit().putString("auto_search", keywords.get(position))
							.commit();
					SearchActivity search = (SearchActivity) SearchFragment.this
							.getActivity();
					search.initData(keywords.get(position));
				}

			}
		});
	}

	AjaxCallBack callBack = new AjaxCallBack() {

		@Override
		public boolean stop() {
			return false;
		}

		@Override
		public void callBack(ResponseEntity entity) {
			JsonData data = APIActions.handerCallBack(getActivity(),
					entity.getContentAsString());
			if (data.isSucess()) {
				List<String> list = (List<String>) Handler_Json.JsonToBean(
						SearchWorldEntity.class, data.getJson("list"));
				// Each successful response replaces the keywords, also when the view is created
				// again.
				keywords.clear();
				keywords.addAll(list);
				// Passing the same list again makes the adapter redraw with the new contents.
				searchWorldAdpater.setData(keywords);
				LogUtil.d(keywords.toString());

			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
