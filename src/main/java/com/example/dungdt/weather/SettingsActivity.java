package com.example.dungdt.weather;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dungdt.weather.Util.WeatherHandle;
import com.thekhaeng.pushdownanim.PushDownAnim;

/**
 * Lets the user pick units for temperature, wind speed and pressure, each stored through
 * WeatherHandle. onCreate reads the three stored values and turns them into on-screen labels. Each
 * row click flips its label to the other unit and writes the matching code. The stored codes
 * differ from the labels for temperature ("C"/"F" shown as °C/°F) and wind ("kmh"/"ms" shown as
 * km/h and m/s). onClick decides the current unit from the label text, not from storage, so the
 * labels set in onCreate must keep exactly the forms that onClick tests.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_backSetting;
    private LinearLayout lnt_tempSetting, lnt_pressureSetting, lnt_windSetting;
    private TextView tv_tempSetting, tv_pressureSetting, tv_windSetting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        iv_backSetting = findViewById(R.id.iv_backSetting);
        lnt_tempSetting = findViewById(R.id.lnt_tempSetting);
        lnt_pressureSetting = findViewById(R.id.lnt_pressureSetting);
        lnt_windSetting = findViewById(R.id.lnt_windSetting);

        tv_tempSetting = findViewById(R.id.tv_tempSetting);
        tv_windSetting = findViewById(R.id.tv_windSetting);
        tv_pressureSetting = findViewById(R.id.tv_pressureSetting);


        iv_backSetting.setOnClickListener(this);
        // The back icon gets its listener directly, while the three rows get theirs through the
        // PushDownAnim chain; all of them route to onClick.
        PushDownAnim.setPushDownAnimTo(iv_backSetting).setScale(1, 8);

        PushDownAnim.setPushDownAnimTo(lnt_tempSetting).setOnClickListener(this).setScale(1, 8);
        PushDownAnim.setPushDownAnimTo(lnt_pressureSetting).setOnClickListener(this).setScale(1, 8);
        PushDownAnim.setPushDownAnimTo(lnt_windSetting).setOnClickListener(this).setScale(1, 8);


        // Any stored value containing "C" shows °C; any other value shows °F.
        String temp = WeatherHandle.readWeatherDetail("temp", SettingsActivity.this);
        if (temp.contains("C")) tv_tempSetting.setText("\u00b0C");
        else tv_tempSetting.setText("\u00b0F");

        // Only the exact code "kmh" shows km/h; "ms" or any other value shows m/s.
        String wind = WeatherHandle.readWeatherDetail("wind", SettingsActivity.this);
        if (wind.equals("kmh")) tv_windSetting.setText("km/h");
        else tv_windSetting.setText("m/s");

        // Only the exact code "mmHG" selects mmHG; every other value falls back to hPA.
        String pressure = WeatherHandle.readWeatherDetail("pressure", SettingsActivity.this);
        if (pressure.equals("mmHG")) tv_pressureSetting.setText("mmHG");
        else tv_pressureSetting.setText("hPA");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_backSetting:
                finish();
                break;

            case R.id.lnt_tempSetting:
                // The label is "°C" or "°F" from onCreate. For example, "°C" contains "C", so it
                // becomes °F and "F" is stored; the F test in the else branch then covers the
                // opposite case.
                if (tv_tempSetting.getText().toString().contains("C")) {
                    tv_tempSetting.setText("\u00b0F");
                    WeatherHandle.writeWeatherDetail("temp", "F", this);
                } else {
                    if (tv_tempSetting.getText().toString().contains("F")) {
                        tv_tempSetting.setText("\u00b0C");
                        WeatherHandle.writeWeatherDetail("temp", "C", this);
                    }
                }
                break;

            case R.id.lnt_windSetting:
                // A km/h label switches to m/s and stores "ms"; any other label switches to km/h
                // and stores "kmh".
                if (tv_windSetting.getText().toString().equals("km/h")) {
                    tv_windSetting.setText("m/s");
                    WeatherHandle.writeWeatherDetail("wind", "ms", this);
                } else {
                    tv_windSetting.setText("km/h");
                    WeatherHandle.writeWeatherDetail("wind", "kmh", this);
                }
                break;

            case R.id.lnt_pressureSetting:
                // This toggles the same way: an mmHG label switches to hPA, and anything else
                // switches to mmHG. The stored code equals the label here.
                if (tv_pressureSetting.getText().toString().equals("mmHG")) {
                    tv_pressureSetting.setText("hPA");
                    WeatherHandle.writeWeatherDetail("pressure", "hPA", this);
                } else {
                    tv_pressureSetting.setText("mmHG");
                    WeatherHandle.writeWeatherDetail("pressure", "mmHG", this);
                }
        }
    }
}
