package com.engine.view.xmcalendar.models;

import android.view.View;

import com.engine.view.xmcalendar.manager.Day;

/**
 * A laid-out day cell: its place in the grid, its day and its view.
 */
public class DayInfo {

	private int row;
	private int col;
	private Day day;
	private View view;

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public Day getDay() {
		return day;
	}

	public void setDay(Day day) {
		this.day = day;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}
