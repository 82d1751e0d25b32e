/*
 * Supplies the year rows for a date wheel: a label row holding OLD_YEAR, four year numbers
 * counting up from CalendarTools.DEFAULT_MINYEAR, and a label row holding NEW_YEAR. Rows are drawn
 * in fixed-height inflated views, with label rows and year rows in different typefaces.
 * getCurrentValue turns the selected row into a year or into the YEAR_OLD or YEAR_NEW sentinel.
 * checkPosition uses those sentinels to move a selection off a label row onto a year row.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;

public class WheelYearTextAdapter extends AbstractWheelTextAdapter{

	private final int itemDPHeight=113;
	private  WheelView wView;
	private  List<String>	YEAR=new ArrayList<String>();
	  private final String OLD_YEAR="忌留念";
	  private final	String NEW_YEAR="宜期待";
	  /**
	   * Sentinels returned by getCurrentValue for the two label rows; checkPosition switches on
	   * them.
	   */
	  public final static int YEAR_OLD=-1;
	  public static final int YEAR_NEW=-2;
	private Calendar mCalendar= Calendar.getInstance();
	private int textcolor=0;
	private int textsize=0;
	/**
	 * Fallback year, read once when the adapter is made, for a row whose text does not parse as a
	 * number.
	 */
	private int thisYear=mCalendar.get(Calendar.YEAR);
	
	private Context mContext;
	/**
	 * Constructor
	 * @param context the current context
	 */
	public WheelYearTextAdapter(Context context,WheelView wv,int leftyearcount,int unSelectedTextColor,int textSize) {
		super(context,  R.layout.adapter_simple_date_year, 0);
		mContext=context;
		this.setItemTextResource(R.id.item_date_selector_tv);
		this.wView=wv;
		textcolor=unSelectedTextColor;
		textsize=textSize;
		YEAR.add(OLD_YEAR);
		// Adds DEFAULT_MINYEAR through DEFAULT_MINYEAR+3, so with both labels the list has six
		// rows: indexes 0 and 5 are labels and 1 to 4 are years.
		for (int i = 0; i <=3; i++) {
			YEAR.add(i+CalendarTools.DEFAULT_MINYEAR+"");
		}
		YEAR.add(NEW_YEAR);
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
		// A new row is inflated and sized once and keeps its holder in the tag; a recycled row
		// only has its holder read back.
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
		holder.tView.setText(YEAR.get(index));
		// Label rows get the light typeface and year rows the bold one; the test compares against
		// the same string objects the constructor added.
		if (YEAR.get(index)==NEW_YEAR||YEAR.get(index)==OLD_YEAR)
			CustomTypeFaceUtils.setPFLightTypeFace(holder.tView);
		else
			CustomTypeFaceUtils.setButlerBoldTypeFace(holder.tView);
		return convertView;
	}
	
	@Override
	public int getItemsCount() {
		return  YEAR.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return  YEAR.get(index);
	}
	public int getCurrentValue() {
		// Labels are matched by text first; any other row is parsed as a year, and a failed parse
		// shows a toast and falls back to thisYear.
		String value=YEAR.get(wView.getCurrentItem());
		if(value.equals(OLD_YEAR)){
			return YEAR_OLD;
		}else if(value.equals(NEW_YEAR)){
			return YEAR_NEW;	
		}else{
			int ret=thisYear;
			try {
				ret=Integer.parseInt(value);
			} catch (NumberFormatException e) {
				ret=thisYear;
				GlobalHelper.toast(GlobalApplication.getApplication(), "choose error");
				e.printStackTrace();
			}
			return ret;
		}
	}
	public String  getCurrentString() {
		return YEAR.get(wView.getCurrentItem());
	}
	
	public void selectYear(int year,boolean anim){
		for (int index = 0; index < YEAR.size(); index++) {
			// Matches rows whose text ends in the year's digits; if several rows match, the last
			// one found stays selected, and no match leaves the selection alone.
			if (YEAR.get(index).endsWith(year+"")) {
				wView.setCurrentItem(index,anim);
			}
		}
	}
	
	/**
	 * Moves a selection off a label row onto a year row: NEW_YEAR goes to the current year, or to
	 * 2018, the last year row, when the current year is later; OLD_YEAR goes to 2015, the first.
	 */
	public void checkPosition(){
		// Any year row falls to the default case and keeps its selection.
		int value=getCurrentValue();
		switch (value) {
		case YEAR_NEW:
			selectYear(Math.min(LocalDate.now().getYear(), CalendarTools.DEFAULT_MAXYEAR),true);
			GlobalHelper.toast(mContext, "宜期待");
			break;
		case YEAR_OLD:
			selectYear(CalendarTools.DEFAULT_MINYEAR,true);
			GlobalHelper.toast(mContext, "忌留念");
			break;
		default:
			break;
		}
	
	}
}
