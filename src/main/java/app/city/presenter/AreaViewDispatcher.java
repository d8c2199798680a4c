/*
 * Static helpers that pass one result to a single AreaView by calling the matching callback, with
 * the arguments unchanged. A caller that holds a view reference can use them to deliver the same
 * events that CityPresenter broadcasts through notifyListener, without going through the observer
 * registry.
 */
package app.city.presenter;

import com.weather.app.bean.Area;

import java.util.List;

public final class AreaViewDispatcher {

    /**
     * The view must be non-null, because every helper calls it directly.
     */
    public static void dispatchSubAreas(AreaContract.AreaView view, Area parent, List<Area> subAreas) {
        view.onSubAreasLoaded(parent, subAreas);
    }

    public static void dispatchCityAdded(AreaContract.AreaView view, Area area, boolean added) {
        view.onCityAdded(area, added);
    }

    public static void dispatchLocated(AreaContract.AreaView view, Area located) {
        view.onLocated(located);
    }

    public static void dispatchAreaUpdated(AreaContract.AreaView view, Area area) {
        view.onAreaUpdated(area);
    }

    public static void dispatchRefresh(AreaContract.AreaView view) {
        view.onRefresh();
    }

    public static void dispatchAllCities(AreaContract.AreaView view, List<Area> list) {
        view.onAllCitiesLoaded(list);
    }

    /**
     * This forwards to onCityRemoved, the same callback that CityPresenter.removeCity triggers.
     */
    public static void dispatchAreaRemoved(AreaContract.AreaView view, Area area) {
        view.onCityRemoved(area);
    }

    public static void dispatchCityList(AreaContract.AreaView view, List<Area> list) {
        view.onCityListLoaded(list);
    }

    public static void dispatchSubscribed(AreaContract.AreaView view, List<Area> list) {
        view.onSubscribedLoaded(list);
    }
}
