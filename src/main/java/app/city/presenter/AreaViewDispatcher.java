package app.city.presenter;

import com.weather.app.bean.Area;

import java.util.List;

/**
 * Static helpers, one per AreaView callback, each taking the view followed by that callback's
 * arguments.
 */
public final class AreaViewDispatcher {

    public static void dispatchSubAreas(AreaContract.AreaView view, Area parent, List<Area> subAreas) {
    }

    public static void dispatchAreaFlag(AreaContract.AreaView view, Area area, boolean added) {
    }

    public static void dispatchLocated(AreaContract.AreaView view, Area located) {
    }

    public static void dispatchAreaUpdated(AreaContract.AreaView view, Area area) {
    }

    public static void dispatchRefresh(AreaContract.AreaView view) {
    }

    public static void dispatchAllCities(AreaContract.AreaView view, List<Area> list) {
    }

    public static void dispatchAreaRemoved(AreaContract.AreaView view, Area area) {
    }

    public static void dispatchCityList(AreaContract.AreaView view, List<Area> list) {
    }

    public static void dispatchSubscribed(AreaContract.AreaView view, List<Area> list) {
    }
}
