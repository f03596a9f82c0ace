/*
 * Attaches a placeholder to a ListView as its empty view, so the list shows it whenever its
 * adapter has no items. The placeholder is added to the list's parent, which must be a ViewGroup.
 * It starts GONE, since ListView switches the visibility itself. One form shows only a stretched
 * image. The other inflates a layout with an image, a text and a button that, by default, opens
 * the main screen and posts an event.
 */
package com.valrerio.yyqg1.util;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.common.MsgEvent;
import com.valrerio.yyqg1.common.MyConstants;

/**
 * 
 * ClassName: EmptyViewUtil 
 * @Description: 空视图显示帮助类
 *
 */
public class EmptyViewUtil {

    /**
     * Empty body; calling it does nothing.
     */
    public static void GetEmptyView() {
        
    }

    /**
     * 主页面
     * @param res 空布局图片
     * @param listView
     */
    public static void setView(Context context, ListView listView, int res) {
        // FIT_XY stretches the image to fill the parent without keeping its aspect ratio.
        final ImageView emptyView = new ImageView(context);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
        emptyView.setScaleType(ImageView.ScaleType.FIT_XY);
        emptyView.setImageResource(res);
        // Hidden at first; setEmptyView shows it only while the adapter is empty.
        emptyView.setVisibility(View.GONE);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }
    
    /**
     * 其他页面
     * @param res 空布局图片
     * @param listView
     * @param txt
     */
    public static void setView(final Context context, ListView listView, int res, String txt) {
    	// Passes no listener, so the button falls back to opening MainActivity.
    	setView(context, listView, res, txt, null);
    }

    public static void setView(final Context context, ListView listView, int res, String txt, View.OnClickListener listener) {
        // Inflated with a null root, so the layout params are set explicitly further down.
        View view = LayoutInflater.from(context).inflate(R.layout.listview_record_null, null);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        img.setImageResource(res);
        Button btnKaiBao = (Button) view.findViewById(R.id.btn_ljkaibao);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(txt);
        // A caller's listener replaces the default action entirely.
        if(listener != null)
        	btnKaiBao.setOnClickListener(listener);
        else {
	        btnKaiBao.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // Opens MainActivity, then posts a MsgEvent of the main type carrying 1 on the
	                // default EventBus.
	                context.startActivity(new Intent(context, MainActivity.class));
	                EventBus.getDefault().post(new MsgEvent(MyConstants.EVENTBUS_TYPE_MAIN, 1));
	            }
	        });
        }
        
        // Stays hidden until the list's adapter is empty.
        view.setVisibility(View.GONE);
        // The new view takes the place of the one set before, which would otherwise stay shown.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
        ((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
        ((ViewGroup) listView.getParent()).addView(view);
        listView.setEmptyView(view);
    }
}
