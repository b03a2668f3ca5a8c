/*
 * Turns a list of Weather14DaysObj into rows of the days list. Each row is inflated once from
 * item_weather_14days, and its ViewHolder keeps the row's five views. Binding a position fills
 * them from that entry. The constructor keeps the caller's list itself, so getItemCount and
 * binding read whatever the list holds when the RecyclerView asks.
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
import com.example.dungdt.weather.model.Weather14DaysObj;

import java.util.ArrayList;

/** The days list: date, condition, icon, highest and lowest temperature of each day. */
public class Weather14DaysAdapter extends RecyclerView.Adapter<Weather14DaysAdapter.ViewHolder> {
    private ArrayList<Weather14DaysObj> list;
    private Context context;

    public Weather14DaysAdapter(ArrayList<Weather14DaysObj> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the layout's size attributes resolve against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_weather_14days, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Weather14DaysObj item = list.get(position);
        holder.tv_date14.setText(item.getDate());
        holder.tv_condition14.setText(item.getCondition());
        // The ints are shown as they are with only a degree sign added, so 33 shows as "33°" with
        // no unit letter.
        holder.tv_max14.setText(item.getMax() + "°");
        holder.tv_min14.setText(item.getMin() + "°");
        // Glide fetches the icon off the main thread and sets it when it arrives; targeting the
        // row's ImageView replaces a recycled row's earlier request.
        Glide.with(context).load(item.getIconUrl()).into(holder.iv_icon14);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date14, tv_condition14, tv_max14, tv_min14;
        ImageView iv_icon14;

        ViewHolder(View itemView) {
            super(itemView);
            tv_date14 = itemView.findViewById(R.id.tv_date14);
            tv_condition14 = itemView.findViewById(R.id.tv_condition14);
            tv_max14 = itemView.findViewById(R.id.tv_max14);
            tv_min14 = itemView.findViewById(R.id.tv_min14);
            iv_icon14 = itemView.findViewById(R.id.iv_icon14);
        }
    }
}
