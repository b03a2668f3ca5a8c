/*
 * Binds a list of WeatherHourObj into the hourly strip, and TomorrowHourAdapter reuses it
 * unchanged. Each row is inflated from item_weather_hour, and its ViewHolder keeps the hour text,
 * temperature text and icon. Binding a position shows that entry's hour and its temperature with a
 * degree sign (24 shows as "24°"). It also has Glide load the icon from the entry's address.
 * getItemCount reads the list's size at each call.
 */
package com.example.dungdt.weather.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dungdt.weather.R;
import com.example.dungdt.weather.model.WeatherHourObj;

import java.util.ArrayList;

/** The hourly strip: hour, icon and temperature of each forecast entry. */
public class WeatherHourAdapter extends RecyclerView.Adapter<WeatherHourAdapter.ViewHolder> {
    private ArrayList<WeatherHourObj> list;
    private Context context;

    public WeatherHourAdapter(ArrayList<WeatherHourObj> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_weather_hour, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WeatherHourObj item = list.get(position);
        holder.tv_hour.setText(item.getHour());
        holder.tv_tempHour.setText(item.getTemperature() + "°");
        Glide.with(context).load(item.getIconUrl()).into(holder.iv_iconHour);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the three views found once per inflated row, so binding a recycled row repeats no
     * findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_hour, tv_tempHour;
        ImageView iv_iconHour;

        ViewHolder(View itemView) {
            super(itemView);
            tv_hour = itemView.findViewById(R.id.tv_hour);
            tv_tempHour = itemView.findViewById(R.id.tv_tempHour);
            iv_iconHour = itemView.findViewById(R.id.iv_iconHour);
        }
    }
}
