package app.weather;

import cm.lib.utils.Bus;

/** Asks for fresh weather for the user's cities. */
public class WeatherSync {
    public void refresh() {
        Bus.INSTANCE.postEvent("event_fetch_weather_info", new Object());
    }
}
