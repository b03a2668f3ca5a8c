/*
 * Gson fills these classes by field name from the forecast JSON. The answer's list array becomes
 * Items, each with its dt_txt time text, a Main with temperature, pressure and humidity, a Wind
 * and a weather array. Fields the JSON lacks keep Java defaults: null for objects and 0 for
 * numbers. JSON keys with no matching field are skipped.
 */
package com.example.dungdt.weather.model;

import java.util.List;

/** The 5-day / 3-hour forecast answer as Gson reads it: only the fields the pages use. */
public class WeatherForecastObj {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public static class Item {
        private String dt_txt;
        private Main main;
        private Wind wind;
        private List<Weather> weather;

        public String getDt_txt() {
            return dt_txt;
        }

        public Main getMain() {
            return main;
        }

        public Wind getWind() {
            return wind;
        }

        public List<Weather> getWeather() {
            return weather;
        }
    }

    public static class Main {
        /**
         * Kelvin, since the request sets no unit; KelvinToCelsius turns 300.6 into 27.45, rounded
         * to 27.
         */
        private double temp;
        private int pressure;
        private int humidity;

        public double getTemp() {
            return temp;
        }

        public int getPressure() {
            return pressure;
        }

        public int getHumidity() {
            return humidity;
        }
    }

    public static class Wind {
        private double speed;

        public double getSpeed() {
            return speed;
        }
    }

    public static class Weather {
        private String main;
        private String description;
        private String icon;

        public String getMain() {
            return main;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }
    }
}
