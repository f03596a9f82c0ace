/*
 * Footer for the ranking list that shows the viewer's avatar and rank position, with an expand
 * control. Tapping that control hides its own section and tells the owning RankListFragment
 * through setflag(true).
 */
package com.valrerio.yyqg1.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.adapter.RankListAdapter;
import com.valrerio.yyqg1.fragment.RankListFragment;
import com.valrerio.yyqg1.util.MFUtil;

public class CustomRankFoot extends LinearLayout{
	
	private TextView tv_rank;
	private ImageView image;
	private Context mContext;
	private RankListAdapter adapter ;
	private View inflate;
	private String imageUrl;
	private RankListFragment rankListFragment;
	
	public CustomRankFoot(Context context,RankListFragment rankListFragment) {
		super(context);
		this.rankListFragment = rankListFragment;
		mContext = context;
		init();
	}

	private void init() {
		inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_rank_foot, null);
		tv_rank = (TextView) inflate.findViewById(R.id.rank);
		image = (ImageView) inflate.findViewById(R.id.image);
		inflate.findViewById(R.id.foot_zk).setOnClickListener(zhankaiClick);
		addView(inflate);
		
		
	}
	
	/**
	 * Loads the avatar on every call; a rank of 0 returns before the text is set, so the previous
	 * rank line stays.
	 */
	public void setRank(int rank,String imageurl){
		this.imageUrl = imageurl;
		ImageLoader.getInstance().displayImage(imageUrl, image,MFUtil.getImageLoaderOptions(0));
		if(rank==0)return;
		tv_rank.setText("您当前处于该排行榜的"+rank +"名");
	}
	
	/**
	 * One-way: this class hides the expand area and never shows it again.
	 */
	private OnClickListener zhankaiClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			inflate.findViewById(R.id.layout_zk).setVisibility(View.GONE);
			rankListFragment.setflag(true);
		}
	};
	
	
}
