/*
 * Shows one list of areas and lets the presenter drive it. The activity registers as the
 * presenter's view and asks for the top-level list, and each callback either replaces the shown
 * list or only redraws it. A tap asks for the tapped area's sub-areas, and when there are none
 * that area is added as a city instead. Adding, removing or locating a city leads to the user's
 * full city list. The areas field and the adapter rows share positions, which the click handlers
 * rely on.
 */
package app.city;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weather.app.bean.Area;

import app.AppContext;
import app.city.presenter.AreaContract;

import java.util.List;

/** The launcher: a tap opens an area or adds one with no sub-areas; a long press removes a city. */
public class CityActivity extends Activity implements AreaContract.AreaView {
    /**
     * Starts empty so that redraw and the handlers have a list before the first callback arrives;
     * show replaces it as a whole.
     */
    private List<Area> areas = List.of();
    private AreaContract presenter;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> presenter.loadSubAreas(areas.get(position)));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            presenter.removeCity(areas.get(position));
            return true;
        });
        setContentView(listView);
        // The view is registered before loadCityList is called, so the first result can reach
        // onCityListLoaded.
        presenter = AppContext.getFactory().createInstance(AreaContract.class);
        presenter.addListener(this);
        presenter.loadCityList();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so that later presenter callbacks no longer reach this destroyed activity.
        presenter.removeListener(this);
        super.onDestroy();
    }

    private void show(List<Area> list) {
        areas = list;
        redraw();
    }

    private void redraw() {
        adapter.clear();
        for (Area area : areas) {
            // Each row gets the presenter's district name, plus a check mark when the area is
            // already one of the user's cities. Rows keep the order of areas, so a click at
            // position p refers to areas.get(p).
            adapter.add(presenter.getDistrictName(area) + (area.isInMyCity() ? " ✓" : ""));
        }
    }

    @Override
    public void onSubAreasLoaded(Area area, List<Area> list) {
        // An area with no sub-areas is treated as a leaf and added as a city rather than shown,
        // and the addition then arrives at onCityAdded.
        if (list.isEmpty()) {
            presenter.addCity(area);
        } else {
            show(list);
        }
    }

    @Override
    public void onCityAdded(Area area, boolean added) {
        presenter.loadAllCities();
    }

    @Override
    public void onLocated(Area located) {
        presenter.loadAllCities();
    }

    @Override
    public void onAreaUpdated(Area area) {
        redraw();
    }

    @Override
    public void onRefresh() {
        redraw();
    }

    @Override
    public void onAllCitiesLoaded(List<Area> list) {
        show(list);
    }

    @Override
    public void onCityRemoved(Area area) {
        presenter.loadAllCities();
    }

    @Override
    public void onCityListLoaded(List<Area> list) {
        show(list);
    }

    @Override
    public void onSubscribedLoaded(List<Area> list) {
        show(list);
    }
}
