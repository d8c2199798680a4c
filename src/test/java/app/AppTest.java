/*
 * Robolectric tests that drive the presenter registered in AppContext and CityActivity against the
 * area database. A dynamic proxy captures every view callback into calls, keyed by method name
 * with the last argument as the value. await clears a key, runs an action, and then polls until
 * that key reappears, idling the main looper between polls. A static Bus listener counts weather
 * requests, and setUp clears that list before each test.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cm.lib.utils.Bus;
import cm.logic.CMLogicFactory;
import cm.logic.core.config.in.IConfigMgr;

import com.candy.tianqi.weather.R;
import com.candy.tianqi.weather.WeatherAppWidget;
import com.weather.app.bean.Area;
import com.weather.app.bean.LocationBean;

import app.city.CityActivity;
import app.city.presenter.AreaContract;
import app.city.presenter.AreaViewDispatcher;
import app.city.presenter.CityPresenter;
import app.config.ConfigLoader;
import app.data.AreaRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Static, so the listener registered once in the static block feeds the same list in every
     * test.
     */
    private static final List<Object> WEATHER_REQUESTS = new ArrayList<>();
    private final Map<String, Object> calls = new HashMap<>();
    /**
     * Only the last argument is kept: for onSubAreasLoaded the value is the list and for
     * onCityAdded it is the boolean. A callback with no arguments stores null, so containsKey, not
     * get, shows that it ran.
     */
    private final AreaContract.AreaView view = (AreaContract.AreaView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{AreaContract.AreaView.class}, (proxy, method, args) -> calls.put(method.getName(), args == null ? null : args[args.length - 1]));
    private final AreaContract presenter = AppContext.getFactory().createInstance(AreaContract.class);

    static {
        Bus.INSTANCE.addListener("event_fetch_weather_info", WEATHER_REQUESTS::add);
    }

    @Before
    public void setUp() {
        presenter.addListener(view);
        WEATHER_REQUESTS.clear();
    }

    private static void until(BooleanSupplier condition) {
        // Polls up to 500 times, 10 ms apart (about 5 s), running queued main-looper work each
        // time so posted callbacks get delivered. The final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private Object await(String callback, Runnable action) {
        // Removing the key first keeps a callback from an earlier call from satisfying this wait.
        calls.remove(callback);
        action.run();
        until(() -> calls.containsKey(callback));
        return calls.get(callback);
    }

    private static Area area(long code) {
        return AreaRepository.getInstance().findArea(code);
    }

    private Area added(long code) {
        Area city = area(code);
        await("onCityAdded", () -> presenter.addCity(city));
        return city;
    }

    private static String codes(Object areas) {
        StringBuilder codes = new StringBuilder();
        for (Object area : (List<?>) areas) {
            // For example, codes 440104 and 440106 with only 440106 added give "440104 440106* ".
            codes.append(((Area) area).getCode()).append(((Area) area).isInMyCity() ? "* " : " ");
        }
        return codes.toString();
    }

    @Test
    public void startsOnTheAreasThenAddsAndRemovesACity() {
        CityActivity activity = Robolectric.buildActivity(CityActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The top list has three rows with 广东省 third. The test taps it, then taps row 0 of its
        // sub-areas, then taps the district 天河区, which has no sub-areas and so is added. The
        // activity then shows the one-city list with a check mark.
        until(() -> list.getCount() == 3 && "广东省".equals(list.getItemAtPosition(2)));
        list.performItemClick(null, 2, 0);
        until(() -> "深圳市".equals(list.getItemAtPosition(1)));
        list.performItemClick(null, 0, 0);
        until(() -> "天河区".equals(list.getItemAtPosition(1)));
        list.performItemClick(null, 1, 0);
        until(() -> list.getCount() == 1 && "天河区 ✓".equals(list.getItemAtPosition(0)));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        until(() -> list.getCount() == 0);
    }

    @Test
    public void addCityStoresItOnceFillsItsDistrictAndFlagsItAmongSubAreas() {
        Area city = area(440106);
        assertEquals(true, await("onCityAdded", () -> presenter.addCity(city)));
        assertEquals("天河区", city.getDistrict());
        // The second add of the same code gives false, yet the test still expects two weather
        // requests in total.
        assertEquals(false, await("onCityAdded", () -> presenter.addCity(city)));
        assertEquals(2, WEATHER_REQUESTS.size());
        assertEquals("440104 440106* ", codes(await("onSubAreasLoaded", () -> presenter.loadSubAreas(area(440100)))));
    }

    @Test
    public void areaListsAreCachedAndTheirFlagsRederived() {
        Object cityList = await("onCityListLoaded", presenter::loadCityList);
        Object subscribed = await("onSubscribedLoaded", presenter::loadSubscribed);
        added(440000);
        // The same list objects come back after 440000 is added, and reading them afterwards shows
        // 440000 flagged. So the cached lists are reused and their flags recomputed in place.
        assertSame(cityList, await("onCityListLoaded", presenter::loadCityList));
        assertSame(subscribed, await("onSubscribedLoaded", presenter::loadSubscribed));
        assertEquals("110000 330000 440000* ", codes(cityList));
        assertTrue(codes(subscribed).contains(" 330106 440000* 440100 "));
    }

    @Test
    public void updateAreaWritesItsFieldsBack() {
        Area city = added(440106);
        city.setLat(1.5);
        assertSame(city, await("onAreaUpdated", () -> presenter.updateArea(city)));
        // get(0) is the updated city because it is the only city this test adds.
        assertEquals(1.5, presenter.getCities().get(0).getLat(), 0);
    }

    @Test
    public void defaultCityMovesTheOldCodeAsksForWeatherAndRedrawsWidgets() {
        presenter.setDefaultArea(added(440106));
        var widgets = shadowOf(AppWidgetManager.getInstance(AppContext.getApplication()));
        TextView widget = (TextView) widgets.getViewFor(widgets.createWidget(WeatherAppWidget.class, R.layout.widget_weather));
        assertEquals("天河区", widget.getText().toString());
        presenter.setDefaultArea(added(440305));
        assertEquals("南山区", widget.getText().toString());
        assertEquals(440106L, ((CityPresenter) presenter).preferences.getLong("old_default_adcode", 0));
        // Two adds and two default changes are expected to give four weather requests.
        assertEquals(4, WEATHER_REQUESTS.size());
    }

    @Test
    public void onLocationChangedSavesTheLocationCityOnlyWhenItChanges() {
        LocationBean fix = new LocationBean("440106", "a", "b", 23.0, 113.0);
        // The located area is expected to have latitude 23.1247, not the fix's 23.0, so it carries
        // stored area data. The identical second fix reports null.
        assertEquals(23.1247, ((Area) await("onLocated", () -> presenter.onLocationChanged(fix))).getLat(), 0);
        assertNull(await("onLocated", () -> presenter.onLocationChanged(fix)));
        assertEquals(440106L, presenter.getCurrentArea().getCode());
    }

    @Test
    public void getDistrictNameTakesTheLastPartOrFallsBack() {
        // Both null and an empty Area fall back to 海淀区; for a real area the name is the last part
        // of its address.
        assertEquals("海淀区", presenter.getDistrictName(null));
        assertEquals("海淀区", presenter.getDistrictName(new Area()));
        assertEquals("天河区", presenter.getDistrictName(area(440106)));
        assertEquals("北京市", presenter.getDistrictName(area(110100)));
    }

    @Test
    public void manualDefaultIsKeptAndRefreshReachesViews() {
        presenter.setManualDefault(true);
        assertTrue(presenter.isManualDefault());
        presenter.refreshViews();
        assertTrue(calls.containsKey("onRefresh"));
    }

    @Test
    public void dispatcherCallsEachCallbackWithItsArguments() throws Exception {
        Area area = new Area();
        var values = Map.of(AreaContract.AreaView.class, view, Area.class, area, List.class, List.of(area), boolean.class, true);
        for (var helper : AreaViewDispatcher.class.getDeclaredMethods()) {
            // Calls each static method of AreaViewDispatcher with arguments chosen by parameter
            // type from values.
            helper.invoke(null, Arrays.stream(helper.getParameterTypes()).map(values::get).toArray());
        }
        // Expects nine distinct callbacks, with onCityAdded's value being true and onRefresh
        // storing null. Every other callback must have received a non-null last argument.
        assertEquals(9, calls.size());
        assertEquals(true, calls.remove("onCityAdded"));
        calls.remove("onRefresh");
        assertFalse(calls.containsValue(null));
    }

    @Test
    public void loadConfigCallsBackOnceWhenTheRequestCompletes() {
        // Clearing the static instance makes getInstance build a fresh config manager.
        CMLogicFactory.instance = null;
        int[] ready = new int[1];
        ConfigLoader.getInstance().loadConfig(() -> ready[0]++);
        until(() -> ready[0] == 1);
        // After the first load completes, a second loadConfig plus a forced request must raise the
        // count to exactly 2. The 100 ms pause lets the worker thread finish before the looper is
        // idled.
        ConfigLoader.getInstance().loadConfig(() -> ready[0]++);
        CMLogicFactory.getInstance().createInstance(IConfigMgr.class).requestConfigAsync(true);
        LockSupport.parkNanos(100_000_000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ready[0]);
    }
}
