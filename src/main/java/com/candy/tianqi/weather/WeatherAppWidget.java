/*
 * Puts the presenter's district name for its default area into the text view of every placed
 * widget of this provider. updateWidgets is public and static, so other code can redraw all
 * widgets without waiting for the system's onUpdate. hasWidgets tells a caller whether any widget
 * is placed at all.
 */
package com.candy.tianqi.weather;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import app.AppContext;
import app.city.presenter.AreaContract;

/** Home-screen widget: the default city's district name. */
public class WeatherAppWidget extends AppWidgetProvider {

    public static boolean hasWidgets(Context context) {
        return widgetIds(context).length > 0;
    }

    public static void updateWidgets(Context context) {
        AreaContract presenter = AppContext.getFactory().createInstance(AreaContract.class);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        views.setTextViewText(R.id.widget_district, presenter.getDistrictName(presenter.getDefaultArea()));
        // One RemoteViews is applied to every widget id, so all placed widgets show the same text.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetIds(context), views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        updateWidgets(context);
    }

    private static int[] widgetIds(Context context) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WeatherAppWidget.class));
    }
}
