/*
 * Hosts the place header above a three-page ViewPager. onCreate wires the header's locate, search
 * and settings icons. It then gives the pager an adapter that makes the Today, Tomorrow and days
 * fragments for positions 0 to 2 and titles them from TITLES. That adapter also keeps the Today
 * page's instance so the locate icon can reach it. onResume refreshes the header from the stored
 * place, and isConnectionInternet is a static check callable with any Context.
 */
package com.example.dungdt.weather;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dungdt.weather.Util.WeatherHandle;

/** The launcher: the place's header with its controls above the Today, Tomorrow and days pages. */
public class WeatherActivity extends AppCompatActivity {
    /**
     * Its length is the page count and its entries the titles, so a page added to getItem needs an
     * entry here too.
     */
    private static final String[] TITLES = {"Today", "Tomorrow", "14 days"};
    private TextView tv_location;
    private TodayFragment todayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        tv_location = findViewById(R.id.tv_location);
        // Relies on todayFragment, which instantiateItem below assigns once the pager creates or
        // restores page 0.
        findViewById(R.id.iv_locate).setOnClickListener(v -> todayFragment.dispLocation(v));
        findViewById(R.id.iv_search).setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
        findViewById(R.id.iv_settings).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for the
                // position; position 2 falls through to the days page.
                if (position == 0) return TodayFragment.newInstance();
                if (position == 1) return TomorrowFragment.newInstance();
                return Forcast14daysFragment.newInstance();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super returns an existing fragment, such as one restored after a configuration
                // change, or a new one from getItem. Taking the reference here keeps todayFragment
                // on the fragment actually shown.
                Object fragment = super.instantiateItem(container, position);
                if (position == 0) todayFragment = (TodayFragment) fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored place each time the activity comes back, so a place saved by
        // searching or locating shows in the header.
        setTextLocation();
    }

    public void setTextLocation() {
        tv_location.setText(WeatherHandle.readData(this));
    }

    public static boolean isConnectionInternet(Context context) {
        // No active network gives null, and both that and a network that is not connected return
        // false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
