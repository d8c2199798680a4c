/*
 * Implements AreaContract by running AreaRepository work on a thread pool and reporting results to
 * the registered AreaViews through notifyListener. Most commands follow one pattern: onRun makes
 * the repository call and stores the result in a field of the anonymous listener, and onComplete
 * then broadcasts it. The subscribed list and the city list are cached after their first load, and
 * later loads only refresh each entry's in-my-city flag. Default-city codes and the manual-default
 * flag are kept in default shared preferences. Changing the default area also triggers a weather
 * sync and updates the app widgets.
 */
package app.city.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cm.lib.CMLibFactory;
import cm.lib.core.im.CMObserverIntelligence;
import cm.lib.core.in.ICMThreadPool;
import cm.lib.core.in.ICMThreadPoolListener;
import cm.lib.utils.Bus;

import com.candy.tianqi.weather.WeatherAppWidget;
import com.weather.app.bean.Area;
import com.weather.app.bean.LocationBean;

import app.AppContext;
import app.data.AreaRepository;
import app.weather.WeatherSync;

import java.util.List;

public class CityPresenter extends CMObserverIntelligence<AreaContract.AreaView> implements AreaContract{
    public Context context;
    public final ICMThreadPool threadPool;
    /**
     * Stays null until the first loadSubscribed finishes. After that, loadSubscribed reuses this
     * list instead of querying the repository again.
     */
    public List<Area> subscribedList;
    /**
     * Cache for loadCityList, filled on first use in the same way as subscribedList.
     */
    public List<Area> cityList;
    public SharedPreferences preferences;
    /**
     * Kept only in memory and starts at 0. setMode and getMode store and return it without
     * checking the value.
     */
    public int mode = 0;

    public CityPresenter() {
        context = AppContext.getApplication();
        threadPool = CMLibFactory.getInstance().createInstance(ICMThreadPool.class);
        // These preferences hold the default-area codes and the manual-default flag.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void loadSubAreas(@NonNull Area area) {
        threadPool.run(new ICMThreadPoolListener() {
            // Holds the onRun result so that onComplete can pass it to the views.
            public List<Area> subAreas;
            @Override
            public void onRun() {
                subAreas = AreaRepository.getInstance().getSubAreas(area);
            }

            @Override
            public void onComplete() {
                notifyListener(view -> view.onSubAreasLoaded(area, subAreas));
            }
        });
    }

    @Override
    public String getDistrictName(Area area) {
        // A null area returns this fixed fallback district name, the same one used when both
        // address fields are empty.
        if (area == null) return "海淀区";
        String address = area.getAddress();
        String realAddr = area.getRealAddr();
        // realAddr is preferred, and the address is used only when realAddr is empty.
        if (TextUtils.isEmpty(realAddr)) {
            realAddr = address;
        }
        if (!TextUtils.isEmpty(realAddr)) {
            // The last comma-separated segment is returned; if that segment is 市辖区, the one before
            // it is used. Example: "P,C,D" gives "D", and "P,C,市辖区" gives "C". A single segment
            // such as "X" is returned whole. String.split drops trailing empty segments, so "P,C,"
            // gives "C".
            String[] parts = realAddr.split(",");
            int len = parts.length;
            if (len > 1) {
                realAddr = parts[len - 1];
                if (TextUtils.equals(realAddr, "市辖区")) {
                    realAddr = parts[len - 2];
                }
            }
            return realAddr;
        }
        return "海淀区";
    }

    @Override
    public void loadAllCities() {
        threadPool.run(new ICMThreadPoolListener() {
            public List<Area> allCities;
            @Override
            public void onRun() {
                allCities = AreaRepository.getInstance().getAllCities();
            }

            @Override
            public void onComplete() {
                notifyListener(view -> view.onAllCitiesLoaded(allCities));
            }
        });
    }

    @Override
    public List<Area> getCities() {
        // Unlike loadAllCities, this queries the repository synchronously on the caller's thread.
        return AreaRepository.getInstance().getAllCities();
    }

    @Override
    public Area getCurrentArea() {
        return AreaRepository.getInstance().getCurrentArea();
    }

    @Override
    public void loadSubscribed() {
        // On the cached path, each area's in-my-city flag is recomputed from the current saved
        // codes before the views are notified. The first load passes the repository list on as it
        // was returned.
        if (subscribedList != null) {
            List<Long> list = AreaRepository.getInstance().getMyCityCodes();
            for (Area area : subscribedList) {
                area.setInMyCity(list.contains(area.getCode()));
            }
            notifyListener(view -> view.onSubscribedLoaded(subscribedList));
        } else {
            threadPool.run(new ICMThreadPoolListener() {
                @Override
                public void onRun() {
                    subscribedList = AreaRepository.getInstance().getSubscribedAreas();
                }

                @Override
                public void onComplete() {
                    notifyListener(view -> view.onSubscribedLoaded(subscribedList));
                }
            });
        }
    }

    @Override
    public void loadCityList() {
        if (cityList != null) {
            List<Long> list = AreaRepository.getInstance().getMyCityCodes();
            for (Area area : cityList) {
                area.setInMyCity(list.contains(area.getCode()));
            }
            notifyListener(view -> view.onCityListLoaded(cityList));
        } else {
            threadPool.run(new ICMThreadPoolListener() {
                @Override
                public void onRun() {
                    cityList = AreaRepository.getInstance().getCityList();
                }

                @Override
                public void onComplete() {
                    notifyListener(view -> view.onCityListLoaded(cityList));
                }
            });
        }
    }

    @Override
    public void addCity(@NonNull Area city) {
        threadPool.run(new ICMThreadPoolListener() {
            public boolean added;
            @Override
            public void onRun() {
                added = AreaRepository.getInstance().addCity(city);
                // The district is derived after the add call, so the add call sees the area as it
                // was passed in.
                city.setDistrict(getDistrictName(city));
            }

            @Override
            public void onComplete() {
                // A weather refresh is requested on the bus before the views learn whether the
                // city was added.
                Bus.INSTANCE.postEvent("event_fetch_weather_info", new Object());
                notifyListener(view -> view.onCityAdded(city, added));
            }
        });
    }

    @Override
    public void setMode(int value) {
        mode = value;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void refreshViews() {
        notifyListener(AreaView::onRefresh);
    }

    @Override
    public void updateArea(@NonNull Area area) {
        threadPool.run(new ICMThreadPoolListener() {
            @Override
            public void onRun() {
                AreaRepository.getInstance().updateArea(area);
            }

            @Override
            public void onComplete() {
                notifyListener(view -> view.onAreaUpdated(area));
            }
        });
    }

    @Override
    public void setDefaultArea(Area area) {
        if (area == null) return;
        // The old default is read before it is overwritten, which shifts the previous new code
        // into old_default_adcode. Example: new=101, then setDefaultArea(code 202) leaves old=101
        // and new=202. On a first call, old becomes 0.
        preferences.edit().putLong("old_default_adcode", preferences.getLong("new_default_adcode", 0L)).apply();
        preferences.edit().putLong("new_default_adcode", area.getCode()).apply();
        refreshWidgets();
    }

    private void refreshWidgets() {
        // Widgets are redrawn only when at least one exists; the sync refresh always runs.
        AppContext.getFactory().createInstance(WeatherSync.class).refresh();
        if (WeatherAppWidget.hasWidgets(context)) {
            WeatherAppWidget.updateWidgets(context);
        }
    }

    @Override
    public void onLocationChanged(@NonNull LocationBean location) {
        threadPool.run(new ICMThreadPoolListener() {
            public Area located;

            @Override
            public void onRun() {
                // An empty adCode is treated as 0.
                long adCode = Long.parseLong(TextUtils.isEmpty(location.getAdCode()) ? "0" : location.getAdCode());
                Area currentArea = getCurrentArea();
                // When the location matches the current area's code and address, nothing is saved
                // and located stays null, so the views receive onLocated(null).
                if (currentArea != null && currentArea.getCode() == adCode && TextUtils.equals(currentArea.getAddress(), location.getAddress())) return;
                Area area = new Area();
                String address = location.getAddress();
                area.setAddress(address);
                area.setRealAddr(address);
                area.setCode(adCode);
                // Stored coordinates for a known code take priority over the fix's own latitude
                // and longitude.
                Area known = AreaRepository.getInstance().findArea(area.getCode());
                if (known != null) {
                    area.setLat(known.getLat());
                    area.setLng(known.getLng());
                } else {
                    area.setLat(location.getLatitude());
                    area.setLng(location.getLongitude());
                }
                area.setLocation(true);
                area.setDistrict(location.getDistrict());
                AreaRepository.getInstance().saveLocationArea(area);
                located = area;
            }

            @Override
            public void onComplete() {
                notifyListener(view -> view.onLocated(located));
            }
        });
    }

    @Override
    public Area getDefaultArea() {
        // The code saved by setDefaultArea is looked up; 0 is passed when no default has been
        // stored yet.
        return AreaRepository.getInstance().getCity(preferences.getLong("new_default_adcode", 0L));
    }

    @Override
    public void removeCity(@NonNull Area area) {
        threadPool.run(new ICMThreadPoolListener() {
            @Override
            public void onRun() {
                AreaRepository.getInstance().removeCity(area);
            }

            @Override
            public void onComplete() {
                notifyListener(view -> view.onCityRemoved(area));
            }
        });
    }

    @Override
    public void setManualDefault(boolean value) {
        // Written with apply, so the value is readable at once through isManualDefault, which
        // defaults to false.
        preferences.edit().putBoolean(MANUAL_DEFAULT_KEY, value).apply();
    }

    @Override
    public boolean isManualDefault() {
        return preferences.getBoolean(MANUAL_DEFAULT_KEY, false);
    }
}
