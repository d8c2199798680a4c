/*
 * Sets up process-wide state when the app starts: it stores the Application and a factory in
 * static fields, registers a CityPresenter as the AreaContract implementation along with a
 * WeatherSync, then calls ConfigLoader's loadConfig with a null argument. Both static getters
 * return null until onCreate has run, so any code that reads them needs the application to be
 * created first.
 */
package app;

import android.app.Application;

import cm.lib.CMLibFactory;

import app.city.presenter.AreaContract;
import app.city.presenter.CityPresenter;
import app.config.ConfigLoader;
import app.weather.WeatherSync;

/** The application: keeps itself, builds the app's factory and asks for the remote config. */
public class AppContext extends Application {
    private static Application application;
    private static CMLibFactory factory;

    public static Application getApplication() {
        return application;
    }

    public static CMLibFactory getFactory() {
        return factory;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        factory = new CMLibFactory().add(AreaContract.class, new CityPresenter()).add(WeatherSync.class, new WeatherSync());
        ConfigLoader.getInstance().loadConfig(null);
    }
}
