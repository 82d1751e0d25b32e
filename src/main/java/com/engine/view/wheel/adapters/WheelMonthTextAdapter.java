/*
 * Supplies the month rows for a date wheel from the CalendarTools.MONTH name array, drawing each
 * as bold text with a trailing period in an inflated row of fixed height. The wheel's 0-based
 * index maps to a 1-based month number, and selectMonth maps that number back to an index.
 * notifyDataChanged passes a change event on to the wheel.
 */
package com.engine.view.wheel.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.engine.manager.CustomTypeFaceUtils;
import com.engine.model.WheelViewHolder;
import com.engine.tool.GlobalHelper;
import com.engine.view.wheel.WheelView;
import com.calvanix.OWSCalendar.GlobalApplication;
import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.utils.CalendarTools;

public class WheelMonthTextAdapter extends AbstractWheelTextAdapter{

	private  WheelView wView;
	private   String[] MONTH= CalendarTools.MONTH;
	private int textcolor=0;
	private int textsize=0;
	private final int itemDPHeight=113;
	/**
	 * Constructor
	 * @param context the current context
	 */
	public WheelMonthTextAdapter(Context context,WheelView wv,int unSelectedTextColor,int textSize) {
		super(context, R.layout.adapter_simple_date_month, 0);
		this.setItemTextResource(R.id.item_date_selector_tv);
		this.wView=wv;
		this.textcolor=unSelectedTextColor;
		this.textsize=textSize;
	}

	 /**
     * Creates a view if current view can't be reused
     *
     * @param index the item index
     * @param convertView the item convertView to be used
     * @param parent the parent view
     * @return the item view
     */
	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		WheelViewHolder holder;
		if(convertView==null)
		{
			// Row setup runs once for each new view; recycled views get their holder back from the
			// tag.
			convertView = super.getItem(index, convertView, parent);
			holder = new WheelViewHolder(convertView);
			convertView.setTag(holder);
			ViewGroup.LayoutParams para=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			para.height=GlobalHelper.dp2px(GlobalApplication.getApplication(), itemDPHeight);
			convertView.setLayoutParams(para);
			holder.tView.setTextSize(textsize);
			holder.tView.setTextColor(textcolor);
		}else{
			holder=(WheelViewHolder)convertView.getTag();

		}
	
		// Displayed text adds a period after the name, while getItemText returns the name alone.
		holder.tView.setText(MONTH[index] + ".");
		CustomTypeFaceUtils.setButlerBoldTypeFace(holder.tView);
		return convertView;
	}
	
	@Override
	public int getItemsCount() {
		return MONTH.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return  MONTH[index];
	}
	public int getCurrentValue() {
		// Index 0 is month 1, e.g. index 11 gives 12.
		return wView.getCurrentItem()+1;
	}
	public String getCurrentString() {
		return MONTH[wView.getCurrentItem()];
	}
	
	public void selectMonth(int month,boolean anim){
		// Selects index month-1; a month outside 1 to MONTH.length matches no index and leaves the
		// selection unchanged.
		for (int index = 0; index < MONTH.length; index++) {
			if (month==index+1) {
				wView.setCurrentItem(index,anim);
			}
		}
	}
	public void notifyDataChanged(){
		this.notifyDataChangedEvent();
	}
}
