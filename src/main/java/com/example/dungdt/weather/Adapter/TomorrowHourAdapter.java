package com.example.dungdt.weather.Adapter;

import android.content.Context;

import com.example.dungdt.weather.model.WeatherHourObj;

import java.util.ArrayList;

/** The Tomorrow page's hourly strip: the same adapter under the name that page uses. */
public class TomorrowHourAdapter extends WeatherHourAdapter {
    public TomorrowHourAdapter(ArrayList<WeatherHourObj> list, Context context) {
        super(list, context);
    }
}
