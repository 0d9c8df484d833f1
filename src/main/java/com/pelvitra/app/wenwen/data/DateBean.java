/*
 * Holds one day entry for display: its text, an int position and a flag for the current day. The
 * accessors store and return values without checks.
 */
package com.pelvitra.app.wenwen.data;

public class DateBean {
    private String dayText;

    private int position;

    private boolean isCurrent;

    public String getDayText() {
        return dayText;
    }

    public void setDayText(String dayText) {
        this.dayText = dayText;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }
}
