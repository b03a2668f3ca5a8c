package com.example.dungdt.weather.model;

/** One hour of the hourly strip: temperature in the chosen unit, icon address and hour. */
public class WeatherHourObj {
    private int temperature;
    private String iconUrl;
    private String hour;

    public WeatherHourObj(int temperature, String iconUrl, String hour) {
        this.temperature = temperature;
        this.iconUrl = iconUrl;
        this.hour = hour;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getHour() {
        return hour;
    }
}
