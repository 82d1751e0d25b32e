/*
 * Wraps one ArrayList of ArVideoInfo entries whose setter stores and getter returns the same list
 * reference.
 */
package com.calvanix.OWSCalendar.model;

import java.util.ArrayList;

public class ArVideoModel {

    private ArrayList<ArVideoInfo> list;

    public ArrayList<ArVideoInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ArVideoInfo> list) {
        this.list = list;
    }

}
