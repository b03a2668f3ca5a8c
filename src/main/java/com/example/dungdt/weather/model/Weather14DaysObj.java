/*
 * Holds one row for the days adapter: all five values are set once in the constructor and only
 * read afterwards, with max and min as whole degrees.
 */
package com.example.dungdt.weather.model;

/** One row of the days list: date label, condition, icon address, highest and lowest temperature. */
public class Weather14DaysObj {
    private String date;
    private String condition;
    private String iconUrl;
    private int max;
    private int min;

    public Weather14DaysObj(String date, String condition, String iconUrl, int max, int min) {
        this.date = date;
        this.condition = condition;
        this.iconUrl = iconUrl;
        this.max = max;
        this.min = min;
    }

    public String getDate() {
        return date;
    }

    public String getCondition() {
        return condition;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }
}
