package com.engine.view.xmcalendar.utils;

public class DateConstants {

	/** The week-day labels of the header, Monday first like the calendar's weeks. */
	public static final String[] WEEK1 = { "MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN" };
}
