/*
 * Holds two lists of AdverInfo entries, a current list and a history list, behind plain getters
 * and setters that store and return the given references without null checks.
 */
package com.calvanix.OWSCalendar.model;

import java.util.List;

public class AdverInfoModel {
    private List<AdverInfo> adverInfoList;
    private List<AdverInfo> historyList;

    public List<AdverInfo> getAdverInfoList() {
        return adverInfoList;
    }

    public void setAdverInfoList(List<AdverInfo> adverInfoList) {
        this.adverInfoList = adverInfoList;
    }

    public List<AdverInfo> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<AdverInfo> historyList) {
        this.historyList = historyList;
    }
}
