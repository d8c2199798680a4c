/*
 * Keeps areas in a SQLite database that is built on first open. Table area is filled once from the
 * raw areas resource, and table city holds the user's cities. A city is keyed by its code plus a
 * location flag, so one code can be stored both as a chosen city and as the location city. Every
 * read goes through query, which maps the same eight columns onto a new Area. Area-table reads
 * derive inMyCity from the city table, and city reads fix it to 1. All writes go to city.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.candy.tianqi.weather.R;
import com.weather.app.bean.Area;

import app.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

/** The known areas, from res/raw/areas, and the user's cities, one the location city. */
public class AreaRepository extends SQLiteOpenHelper {
    private static AreaRepository instance;
    private final Context context;

    private AreaRepository(Context context) {
        super(context, "areas.db", null, 1);
        this.context = context;
    }

    public static synchronized AreaRepository getInstance() {
        Context application = AppContext.getApplication();
        // When AppContext holds a different Application from the one the cached helper was built
        // with, a new helper is made for it.
        if (instance == null || instance.context != application) {
            instance = new AreaRepository(application);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE area (code INTEGER PRIMARY KEY, parent INTEGER, address TEXT, lat REAL, lng REAL)");
        db.execSQL("CREATE TABLE city (code INTEGER, address TEXT, real_addr TEXT, district TEXT, lat REAL, lng REAL,"
                + " location INTEGER, PRIMARY KEY (code, location))");
        // Runs only when the database file is created. Each line is split on semicolons, and its
        // parts are bound in order to code, parent, address, lat and lng.
        try (Scanner lines = new Scanner(context.getResources().openRawResource(R.raw.areas), "UTF-8")) {
            while (lines.hasNextLine()) {
                db.execSQL("INSERT INTO area VALUES (?, ?, ?, ?, ?)", lines.nextLine().split(";"));
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Area> getSubAreas(Area area) {
        return areas("parent = ?", String.valueOf(area.getCode()));
    }

    public List<Area> getCityList() {
        return areas("parent = 0");
    }

    public List<Area> getSubscribedAreas() {
        // The always-true condition 1 selects every area, ordered by code.
        return areas("1");
    }

    public Area findArea(long code) {
        return first(areas("code = ?", String.valueOf(code)));
    }

    public List<Area> getAllCities() {
        // Puts the location city first (location DESC) and the rest in insertion order by rowid.
        // The trailing 1 fills the eighth column, so every city reads back with inMyCity set.
        return query("SELECT *, 1 FROM city ORDER BY location DESC, rowid");
    }

    public Area getCurrentArea() {
        return first(query("SELECT *, 1 FROM city WHERE location = 1"));
    }

    public Area getCity(long code) {
        // When a code is stored both as a chosen city and as the location city, ordering by
        // location returns the chosen row (0) first.
        return first(query("SELECT *, 1 FROM city WHERE code = ? ORDER BY location", String.valueOf(code)));
    }

    public List<Long> getMyCityCodes() {
        return getAllCities().stream().map(Area::getCode).collect(Collectors.toList());
    }

    public boolean addCity(Area area) {
        // If a row with the same code and location flag already exists, it is left as is and the
        // insert yields -1, so a duplicate gives false.
        return getWritableDatabase().insertWithOnConflict("city", null, values(area), SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public void removeCity(Area area) {
        getWritableDatabase().delete("city", "code = ? AND location = ?", key(area));
    }

    public void updateArea(Area area) {
        getWritableDatabase().update("city", values(area), "code = ? AND location = ?", key(area));
    }

    public void saveLocationArea(Area area) {
        // Deleting first keeps at most one location row; the key alone would let a new location
        // code sit beside the old one.
        getWritableDatabase().delete("city", "location = 1", null);
        addCity(area);
    }

    private List<Area> areas(String where, String... args) {
        // Fills both address and realAddr from address and leaves district NULL. The location
        // column is 0, and the last column is 1 when the code is in the city table, which drives
        // the check marks in lists.
        return query("SELECT code, address, address, NULL, lat, lng, 0, code IN (SELECT code FROM city) FROM area WHERE " + where + " ORDER BY code", args);
    }

    private List<Area> query(String sql, String... args) {
        List<Area> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                Area area = new Area();
                area.setCode(cursor.getLong(0));
                area.setAddress(cursor.getString(1));
                area.setRealAddr(cursor.getString(2));
                area.setDistrict(cursor.getString(3));
                area.setLat(cursor.getDouble(4));
                area.setLng(cursor.getDouble(5));
                area.setLocation(cursor.getInt(6) == 1);
                area.setInMyCity(cursor.getInt(7) == 1);
                list.add(area);
            }
        }
        return list;
    }

    private static Area first(List<Area> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private static String[] key(Area area) {
        return new String[]{String.valueOf(area.getCode()), area.isLocation() ? "1" : "0"};
    }

    private static ContentValues values(Area area) {
        ContentValues values = new ContentValues();
        values.put("code", area.getCode());
        values.put("address", area.getAddress());
        values.put("real_addr", area.getRealAddr());
        values.put("district", area.getDistrict());
        values.put("lat", area.getLat());
        values.put("lng", area.getLng());
        values.put("location", area.isLocation() ? 1 : 0);
        return values;
    }
}
