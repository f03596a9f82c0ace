/*
 * Shows one broadcast message's title, creation time and content, chosen by position from a list.
 * The constructor stores the list and position in the argument Bundle, and onCreateView reads them
 * back from there, not from the fields. Because of this, the text can still be filled after the
 * system recreates the fragment through the empty constructor.
 */
package com.valrerio.yyqg1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.entity.BroadcastInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageContentFragment extends BaseFragment {

	private TextView tv_name,tv_detail,tv_time;
	
	private List<BroadcastInfo> broadcastInfos;
	
	
	int position;
	
	public  MessageContentFragment(){
	}

	/**
	 * Copies the list into an ArrayList so it can be stored as a Serializable argument; position
	 * must be a valid index into it.
	 */
	public  MessageContentFragment(List<BroadcastInfo> broadcastInfos,int position){
		this.position=position;
		this.broadcastInfos=broadcastInfos;
		Bundle args = new Bundle();
		args.putSerializable("list", new ArrayList<BroadcastInfo>(broadcastInfos));
		args.putInt("position", position);
		setArguments(args);
	}
	
	private void initView() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		View view = inflater.inflate(R.layout.fragment_message_content,
				container, false);
		tv_name=(TextView)view.findViewById(R.id.tv_name);
		tv_time=(TextView)view.findViewById(R.id.tv_time);
		tv_detail=(TextView)view.findViewById(R.id.tv_detail);
		
		// The text is filled once when the view is created, from the list as it was when this
		// fragment was made. Later changes to the list are not reflected.
		broadcastInfos = (List<BroadcastInfo>) getArguments().getSerializable("list");
		position = getArguments().getInt("position");
		// A position outside the list throws IndexOutOfBoundsException here.
		BroadcastInfo broadcastInfo=broadcastInfos.get(position);
		tv_name.setText(broadcastInfo.getTitle());
		tv_time.setText(broadcastInfo.getCreate_time());
		tv_detail.setText(broadcastInfo.getContent());
		
		initView();
		return view;
	}

}
