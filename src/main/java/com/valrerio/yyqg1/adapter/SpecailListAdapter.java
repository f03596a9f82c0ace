/*
 * Adapter for the featured topic list: each row shows a thumb and a title. Tapping a row starts
 * CategoryContentActivity with that entry under the "specail_list_entity" extra.
 */
package com.valrerio.yyqg1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.CategoryContentActivity;
import com.valrerio.yyqg1.entity.SpecailListEntity;
import com.valrerio.yyqg1.util.MFUtil;

import java.util.List;

/**
 * 首页特色专场列表适配器。点一行打开该专场的商品（CategoryContentActivity 的专题模式）。
 */
public class SpecailListAdapter extends CommonAdapter<SpecailListEntity> {

	public SpecailListAdapter(Context context) {
		super(context, (List<SpecailListEntity>) null, R.layout.listitem_specail);
	}

	@Override
	public void convert(CommonViewHolder holder, final SpecailListEntity entity, int position) {
		holder.setImageByUrl(R.id.iv_picture, entity.getThumb(), MFUtil.getImageLoaderOptions(R.drawable.image_null));
		holder.setText(R.id.tv_name, entity.getTitle());
		// The listener is set again on every convert call, because rows are recycled. A reused row
		// therefore opens its current entry, not the one it showed first.
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extra key must match the one CategoryContentActivity reads.
				mContext.startActivity(new Intent(mContext, CategoryContentActivity.class)
						.putExtra("specail_list_entity", entity));
			}
		});
	}
}
