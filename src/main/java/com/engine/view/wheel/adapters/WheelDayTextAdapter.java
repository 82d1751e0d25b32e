/*
 * Supplies the day-of-month rows for a date wheel. A list of day numbers, running from 1 to the
 * month's length, is built from a year and a 1-based month. Each day is drawn as bold text in an
 * inflated row of fixed height, and the wheel's current index is mapped back to a day. notifyData
 * resizes the list in place when the year or month changes, then pulls the selection back into
 * range and tells the wheel to redraw.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelDayTextAdapter extends AbstractWheelTextAdapter{

	private  WheelView wView;
	/**
	 * Day numbers shown on the wheel; the list is filled from 1 and only grows or shrinks at its
	 * end, so index i holds day i+1.
	 */
	private List<Integer> DAY=new ArrayList<Integer>();
	private Calendar mCalendar= Calendar.getInstance();
	private int textcolor=0;
	private int textsize=0;
	/**
	 * Row height in dp, turned into pixels with GlobalHelper.dp2px when a row view is first
	 * created.
	 */
	private final int itemDPHeight=113;
	private WheelViewHolder lastViewHolder;
	/**
	 * Constructor
	 * @param context the current context
	 */
	public WheelDayTextAdapter(Context context,WheelView wv,int year,int month,int unSelectedTextColor,int textSize) {
		super(context, R.layout.adapter_simple_date_day, 0);
		this.setItemTextResource(R.id.item_date_selector_tv);
		textcolor=unSelectedTextColor;
		textsize=textSize;
		this.wView=wv;
		mCalendar.clear();
		mCalendar.set(Calendar.YEAR, year);
		// Calendar months are 0-based, so the 1-based month argument is shifted down; clear()
		// first drops the current date so only year and month decide the month length.
		mCalendar.set(Calendar.MONTH, month-1);
		// The maximum plus one bounds the loop below, e.g. 28 days gives count 29 and fills days 1
		// to 28.
		final int count=mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)+1;
		DAY.clear();
		for (int i = 1; i < count; i++) {
			DAY.add(i);
		}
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
		// A new row view is inflated by the superclass and gets its holder, fixed height, text
		// size and color once; a recycled view keeps those and only needs its holder back from the
		// tag.
		if(convertView==null)
		{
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
		
	
		// Row index i shows day i+1, e.g. index 0 shows "1".
		holder.tView.setText(String.valueOf(DAY.get(index))+"");
		CustomTypeFaceUtils.setButlerBoldTypeFace(holder.tView);
		return convertView;
	}
	
	@Override
	public int getItemsCount() {
		return DAY.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return  String.valueOf(DAY.get(index))+"";
	}
	public int getCurrentValue() {
        // Clamps the wheel index into the list so a selection left beyond a shortened month still
        // yields a day, e.g. index 30 with 28 days gives index 27, day 28.
        int index=wView.getCurrentItem();
        if(index>DAY.size()-1){
        	index=DAY.size()-1;
        }
        if(index<0){
        	index=0;
        }
        
		return DAY.get(index);
	}
	
	/**
	 * Takes a 1-based day, clamps it to 1..DAY.size() and selects index day-1.
	 */
	public void selectDay(int day,boolean anim){
		if (day<1) {
			day=1;
		}if (day>DAY.size()) {
			day=DAY.size();
		}
		for (int index = 0; index < DAY.size(); index++) {
			if (day==index+1) {
				wView.setCurrentItem(index,anim);
			}
		}
	}
	
	public void notifyData(int year,int month){
		mCalendar.clear();
		mCalendar.set(Calendar.YEAR, year);
		mCalendar.set(Calendar.MONTH, month-1);
		int count;
		count=mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		// Difference in length between the new month and the current list, e.g. going from 31 days
		// to 28 gives -3 and removes the last three days; from 28 to 31 gives 3 and appends 29, 30
		// and 31.
		int cha=count-DAY.size();
		if (cha!=0) {
			for (int i = 0; i < Math.abs(cha); i++) {
				if (cha>0&&DAY.size()>1) {
					DAY.add(DAY.get(DAY.size()-1)+1);
				}
				if (cha<0&&DAY.size()>1) {
					DAY.remove(DAY.size()-1);
				}
			}
		}
		// The list is resized before the selection is checked so the clamp sees the new length;
		// the invalidate event after it makes the wheel redraw its rows.
		checkDataChanged(true);
		GlobalHelper.logD("onChanged_year",year+","+month+","+count+","+getCurrentValue());
		this.notifyDataInvalidatedEvent();
	}

	/**
	 * Moves the selection to the last day when it points past the list, or to day 1 when it is
	 * negative; an index in range is left as is.
	 */
	private void checkDataChanged(boolean anim){
		int i=wView.getCurrentItem();
		if(i>DAY.size()-1){
			selectDay(DAY.size(),anim);
		}
		if(i<0){
			selectDay(1,anim);
		}
	}
}
