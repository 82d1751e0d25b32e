/*
 * Data holder for a time value plus a list of Fresh entries, each carrying a date string, a long
 * verify value and an Imgs group of three lunar-named strings. Fresh and Imgs are non-static inner
 * classes, so each of their instances is tied to an enclosing FreshDxl instance.
 */
package com.calvanix.OWSCalendar.model;

import java.util.List;

public class FreshDxl {
    private long time;
    private List<Fresh> fresh;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<Fresh> getFresh() {
        return fresh;
    }

    public void setFresh(List<Fresh> fresh) {
        this.fresh = fresh;
    }

    /**
     * Being non-static, this cannot be built without an outer FreshDxl, for example outer.new
     * Imgs(); the three strings are only stored and returned, never checked.
     */
    public class Imgs{
        private String lunar;
        private String lunar_special;
        private String lunar_special_bg;

        public String getLunar() {
            return lunar;
        }

        public void setLunar(String lunar) {
            this.lunar = lunar;
        }

        public String getLunar_special() {
            return lunar_special;
        }

        public void setLunar_special(String lunar_special) {
            this.lunar_special = lunar_special;
        }

        public String getLunar_special_bg() {
            return lunar_special_bg;
        }

        public void setLunar_special_bg(String lunar_special_bg) {
            this.lunar_special_bg = lunar_special_bg;
        }
    }
    /**
     * One entry of the fresh list; it holds a reference to its Imgs group, which may be null if
     * never set.
     */
    public class Fresh{
        private String date;
        private long verify;
        private Imgs imgs;

        public long getVerify() {
            return verify;
        }

        public void setVerify(long verify) {
            this.verify = verify;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public Imgs getImgs() {
            return imgs;
        }

        public void setImgs(Imgs imgs) {
            this.imgs = imgs;
        }
    }
}
