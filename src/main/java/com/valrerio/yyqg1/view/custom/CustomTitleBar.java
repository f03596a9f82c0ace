/*
 * Builds a title bar with a left area (back icon and optional title), a centre title, and a right
 * area (text and icon button) by inflating one layout and adding it as this bar's only child.
 * Every setter works on child views that the constructors look up once. Setting right text or a
 * right icon also shows the right area. The left area gets a click handler only after setActivity
 * is called with a non-null activity. That handler hides the keyboard and then either calls the
 * back listener or finishes the activity.
 */
package com.valrerio.yyqg1.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerio.yyqg1.R;

public class CustomTitleBar extends LinearLayout
{
	/**
	 * Set by setActivity and used only inside the left-area click handler, to reach the input
	 * service, the focused view and finish().
	 */
	private Activity mActivity;
	private LayoutInflater mInflater;
	private View m_vTitleView;

	private TextView m_tvCenterTitle;
	private TextView m_tvLeftTitle;
	private ImageView m_ivIconLeft;
	private TextView m_tvRightText;
	private ImageView m_ivIconRightBtn;

	private LinearLayout m_layoutLeft;
	private LinearLayout m_layoutRight;

	private Resources mResources;
	
	/**
	 * Read when the click happens, not when the handler is attached, so a later setActivity call
	 * replaces it. When it is null, a back tap finishes mActivity.
	 */
	private OnTitleBarBackListener mBackListener;
	
	/**
	 * Lets the host replace the default finish() on a back tap. It is called after the soft
	 * keyboard has already been hidden.
	 */
	public interface OnTitleBarBackListener
	{
		public void onBtnBackPressed();
	}

	public CustomTitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public CustomTitleBar(Context context)
	{
		super(context);
		init(context);
	}

	/**
	 * Both constructors call this, so every view field is filled before any setter runs. The
	 * setters dereference these fields without null checks.
	 */
	private void init(Context context)
	{
		mResources = context.getResources();

		mInflater = LayoutInflater.from(context);
		// The layout is inflated with no parent, so its root layout params from XML are not
		// applied. The params on the addView call give it full width and wrap-content height
		// instead.
		m_vTitleView = mInflater.inflate(R.layout.widget_custom_titlebar, null);

		m_layoutLeft = (LinearLayout) m_vTitleView
				.findViewById(R.id.layout_widget_custom_titlebar_left);
		
		m_layoutRight = (LinearLayout) m_vTitleView
				.findViewById(R.id.layout_widget_custom_titlebar_right);
		
		m_tvLeftTitle = (TextView) m_vTitleView
				.findViewById(R.id.tv_widget_custom_titlebar_left_title);
		
		m_tvCenterTitle = (TextView) m_vTitleView
				.findViewById(R.id.tv_widget_custom_titlebar_title);
		
		// The result is cast to TextView, so the view under this id in the layout must be a
		// TextView, or the cast throws ClassCastException.
		m_tvRightText = (TextView) m_vTitleView
				.findViewById(R.id.iv_widget_custom_titlebar_right);
		
		m_ivIconRightBtn=(ImageView)m_vTitleView
		.findViewById(R.id.iv_widget_custom_titlebar_right_btn);
		
		m_ivIconLeft = (ImageView) m_vTitleView
				.findViewById(R.id.iv_widget_custom_titlebar_left);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		addView(m_vTitleView, llp);
	}

	/**
	 * If activity is null, nothing is attached, and the left area keeps whatever click handler it
	 * already had.
	 */
	public void setActivity(Activity activity,OnTitleBarBackListener listener)
	{
		this.mActivity = activity;
		mBackListener=listener;
		if (mActivity != null)
		{
			m_layoutLeft.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 隐藏软键盘
					if (mActivity.getCurrentFocus() != null)
					{
						InputMethodManager imm = ((InputMethodManager) mActivity
								.getSystemService(Context.INPUT_METHOD_SERVICE));
						imm.hideSoftInputFromWindow(mActivity
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					
					if(mBackListener!=null)
					{
						mBackListener.onBtnBackPressed();
					}
					else
					{
						mActivity.finish();
					}

				}
			});
		}
	}
	/**
	 * A null listener is ignored, so this method cannot remove a right-area handler once one is
	 * set.
	 */
	public void setRightBtnOnClickListener(OnClickListener listener)
	{
		if(listener!=null)
		{
			m_layoutRight.setOnClickListener(listener);
		}
	}

	public void setActivity(Activity activity)
	{
		setActivity(activity, null);
	}

	public TextView getCenterTitle(){
		return m_tvCenterTitle;
	}
	/**
	 * Both centre-title text setters force white text and make the title visible, overriding any
	 * colour set before.
	 */
	public void setCenterTitle(CharSequence text)
	{
		m_tvCenterTitle.setText(text);
		m_tvCenterTitle.setTextColor(Color.rgb(255, 255, 255));
		m_tvCenterTitle.setVisibility(VISIBLE);
	}
	
	/**
	 * colorId is a colour resource id resolved through Resources, not a colour value.
	 * setCenterTitle resets the text to white, so call it before this method, not after.
	 */
	public void setCenterTitleColor(int colorId){
		m_tvCenterTitle.setTextColor(mResources.getColor(colorId));
		m_tvCenterTitle.setVisibility(VISIBLE);
	}

	public void setCenterTitle(int resId)
	{
		m_tvCenterTitle.setText(mResources.getString(resId));
		m_tvCenterTitle.setTextColor(Color.rgb(255, 255, 255));
		m_tvCenterTitle.setVisibility(VISIBLE);
	}
	
	/**
	 * GONE frees the icon's space. The left area's click handler stays active.
	 */
	public void hideLeftIcon()
	{
		m_ivIconLeft.setVisibility(View.GONE);
	}
	
	/**
	 * The icon is set as the background, not the image source, so it is scaled to the view's
	 * bounds.
	 */
	public void setRightIcon(int iconId)
	{
		displayRightLayout(true);
		m_ivIconRightBtn.setBackgroundResource(iconId);
		m_ivIconRightBtn.setVisibility(VISIBLE);
	}

	/**
	 * color is passed straight to setTextColor as a colour value. 0 keeps the current colour, so
	 * fully transparent black cannot be chosen here.
	 */
	public void setRightText(String text, int color)
	{
		displayRightLayout(true);
		m_tvRightText.setText(text);
		if (color != 0)
		{
			m_tvRightText.setTextColor(color);
		}
		m_tvRightText.setVisibility(VISIBLE);
	}

	/**
	 * Passing 0 keeps the right text's current colour.
	 */
	public void setRightText(String text)
	{
		setRightText(text, 0);
	}

	/**
	 * Forces white text, like the centre-title setters, and shows the left title.
	 */
	public void setLeftTitle(int resId)
	{
		m_tvLeftTitle.setText(mResources.getString(resId));
		m_tvLeftTitle.setTextColor(Color.rgb(255, 255, 255));
		displayLeftTitle(true);
	}

	public void setLeftTitle(String text)
	{
		m_tvLeftTitle.setText(text);
		m_tvLeftTitle.setTextColor(Color.rgb(255, 255, 255));
		displayLeftTitle(true);
	}

	public void displayLeftTitle(boolean isDisplay)
	{
		if (isDisplay)
		{
			m_tvLeftTitle.setVisibility(VISIBLE);
		}
		else
		{
			m_tvLeftTitle.setVisibility(GONE);
		}
	}
	
	/**
	 * Hiding the right area also hides its text and icon, but keeps their content for the next
	 * time it is shown.
	 */
	public void displayRightLayout(boolean isDisplay)
	{
		if(isDisplay)
		{
			m_layoutRight.setVisibility(VISIBLE);
		}
		else
		{
			m_layoutRight.setVisibility(GONE);
		}
	}

}
