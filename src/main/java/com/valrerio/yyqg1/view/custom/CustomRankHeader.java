/*
 * Header for the ranking list that shows the top three entries with avatar, user name and total
 * recharge amount. The owner calls setData with the ranked list, and each call rewrites the three
 * slots from the list's first three elements.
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
import com.valrerio.yyqg1.entity.RankLisEntity;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.List;

public class CustomRankHeader extends LinearLayout {

	private Context mContext;

	private List<RankLisEntity> mList;
	private View inflate;

	public CustomRankHeader(Context context) {
		super(context);
		init(context);
	}


	

	private void init(Context context) {
		this.mContext = context;
		
		inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_rank_header, null);
		addView(inflate);

	}

	/**
	 * Views are looked up again on each call. A null list, or one with fewer than three entries,
	 * skips all updates, so the slots keep what they showed before; entries after the third are
	 * ignored.
	 */
	public void setData(List<RankLisEntity> list) {
		mList = list;
		ImageView tx_num1 = (ImageView) inflate.findViewById(R.id.tx_num1);
		ImageView tx_num2 = (ImageView) inflate.findViewById(R.id.tx_num2);
		ImageView tx_num3 = (ImageView) inflate.findViewById(R.id.tx_num3);
		TextView cz_num1 = (TextView) inflate.findViewById(R.id.cz_num1);
		TextView cz_num2 = (TextView) inflate.findViewById(R.id.cz_num2);
		TextView cz_num3 = (TextView) inflate.findViewById(R.id.cz_num3);
		TextView name_num1 = (TextView) inflate.findViewById(R.id.name_num1);
		TextView name_num2 = (TextView) inflate.findViewById(R.id.name_num2);
		TextView name_num3 = (TextView) inflate.findViewById(R.id.name_num3);
		if (mList != null && mList.size() >= 3) {
			RankLisEntity entity1 = mList.get(0);
			RankLisEntity entity2 = mList.get(1);
			RankLisEntity entity3 = mList.get(2);
			
			name_num1.setText(entity1.getUsername());
			// The money value is joined into the text as is; for example, 120 gives "充值总额120元".
			cz_num1.setText("充值总额"+entity1.getMoney()+"元");
			// Avatar options here are built with the head_mine drawable, while the footer's avatar
			// passes 0.
			ImageLoader.getInstance().displayImage(entity1.getImg(), tx_num1,MFUtil.getImageLoaderOptions(R.drawable.head_mine));
			
			name_num2.setText(entity2.getUsername());
			cz_num2.setText("充值总额"+entity2.getMoney()+"元");
			ImageLoader.getInstance().displayImage(entity2.getImg(), tx_num2,MFUtil.getImageLoaderOptions(R.drawable.head_mine));
			
			name_num3.setText(entity3.getUsername());
			cz_num3.setText("充值总额"+entity3.getMoney()+"元");
			ImageLoader.getInstance().displayImage(entity3.getImg(), tx_num3,MFUtil.getImageLoaderOptions(R.drawable.head_mine));
		}

	}

	
}
