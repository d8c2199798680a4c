/*
 * Defines the city-area presenter contract. Its commands load, add, remove and update areas, track
 * the located area and the default area, and hold a mode value. The nested AreaView callbacks
 * report each result back. Because an implementation is both a manager and an observer of
 * AreaView, it keeps the registered views and answers each command by calling the matching
 * callback, often after asynchronous work.
 */
package app.city.presenter;

import androidx.annotation.NonNull;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

import com.weather.app.bean.Area;
import com.weather.app.bean.LocationBean;

import java.util.List;

public interface AreaContract extends ICMMgr, ICMObserver<AreaContract.AreaView> {

    /**
     * Preferences key for the boolean that CityPresenter writes in setManualDefault and reads in
     * isManualDefault.
     */
    String MANUAL_DEFAULT_KEY = "is_manual_default";
    interface AreaView {
        void onSubAreasLoaded(Area area, List<Area> list);
        void onCityAdded(Area area, boolean added);
        void onLocated(Area located);
        void onAreaUpdated(Area area);
        void onRefresh();
        void onAllCitiesLoaded(List<Area> list);
        void onCityRemoved(Area area);
        void onCityListLoaded(List<Area> list);
        void onSubscribedLoaded(List<Area> list);
    }

    void loadSubAreas(@NonNull Area area);
    void addCity(@NonNull Area area);
    String getDistrictName(Area area);
    int getMode();
    void setMode(int value);
    void refreshViews();
    void loadAllCities();
    void updateArea(@NonNull Area area);
    void setDefaultArea(Area area);
    void onLocationChanged(@NonNull LocationBean location);
    Area getDefaultArea();
    void removeCity(@NonNull Area area);
    void setManualDefault(boolean value);
    boolean isManualDefault();
    void loadSubscribed();
    void loadCityList();
    List<Area> getCities();
    Area getCurrentArea();
}
