/*
 * Robolectric tests that drive HelloWidget through the app widget manager, broadcasts and clicks,
 * and check what the widget shows and which activity it starts. A custom AppWidgetManager shadow
 * makes updates sent for a whole provider land on each widget id bound to it, so the test can read
 * them back per id. The cuenta helper produces the expected count string, which is compared
 * against the widget text and checked against the calendar. A Recorder subclass logs which
 * callbacks onReceive dispatches, so the routing can be tested without their effects.
 */
package com.rennolix.gta5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HelloWidgetTest.HomeScreen.class)
public class HelloWidgetTest {

    // The home screen's part: it shows the views that HelloWidget hands over for its component.
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Fans out to every id bound to the provider; without this, getViewFor would find no
            // views for a provider-wide update.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Replaces the update and delete callbacks with a log, so only onReceive's dispatch is under
     * test.
     */
    static class Recorder extends HelloWidget {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
            calls.add("update " + Arrays.toString(ids));
        }

        @Override
        public void onDeleted(Context context, int[] ids) {
            calls.add("deleted " + Arrays.toString(ids));
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the same manager instance HelloWidget gets, so bindings made here are the ones it
     * updates.
     */
    private final ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));

    private TextView text(int widgetId) {
        return home.getViewFor(widgetId).findViewById(R.id.widget_textview);
    }

    /**
     * Builds the expected text with a fresh widget, calling onUpdate with an empty id array so no
     * views are touched before dameCuenta.
     */
    private String cuenta() {
        HelloWidget widget = new HelloWidget();
        widget.onUpdate(app, AppWidgetManager.getInstance(app), new int[0]);
        return widget.dameCuenta();
    }

    @Test
    public void updateBroadcastPutsTheCountOnEveryWidget() {
        home.bindAppWidgetId(1, new ComponentName(app, HelloWidget.class));
        home.bindAppWidgetId(2, new ComponentName(app, HelloWidget.class));
        // Only id 1 is named, yet both widgets must change, because the update reaches every bound
        // id.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage(app.getPackageName()).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
        // Delivers the queued broadcast; before this, no views exist to read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = text(1).getText() + "|" + text(2).getText();
        String cuenta = cuenta();
        assertEquals(cuenta + "|" + cuenta, shown);
    }

    @Test
    public void tapOnTheWidgetOpensActividad() {
        // Inflates R.layout.main and binds it to a new HelloWidget, returning the id.
        int id = home.createWidget(HelloWidget.class, R.layout.main);
        text(id).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Actividad.class.getName(), started.getComponent().getClassName());
        assertEquals("procede", started.getAction());
    }

    @Test
    public void procedeBroadcastStartsActividadInANewTask() {
        new HelloWidget().onReceive(app, new Intent("procede"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Actividad.class.getName(), started.getComponent().getClassName());
        // Masks out the other flags; only the new-task bit is required when starting from a
        // receiver's context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void deletionReachesOnDeletedOnlyWithAValidIdAndOtherActionsGoOn() {
        Recorder widget = new Recorder();
        widget.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
        widget.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        widget.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {3}));
        // The invalid id must be dropped before onDeleted, while the update action still reaches
        // onUpdate.
        assertEquals(Arrays.asList("deleted [7]", "update [3]"), widget.calls);
    }

    @Test
    public void actividadShowsItsScreen() {
        Actividad actividad = Robolectric.buildActivity(Actividad.class).setup().get();
        assertTrue(actividad.findViewById(R.id.webView1) instanceof WebView);
    }

    // Today's count, as the clock can't be set here; faketime tries other days (README).
    @Test
    public void countIsWhatIsLeftUntilTheLaunchDay() {
        Calendar now = Calendar.getInstance();
        String cuenta = cuenta();
        // From day 260 of the year on, the count is expected to read "0".
        if (now.get(Calendar.DAY_OF_YEAR) >= 260) {
            assertEquals("0", cuenta);
            return;
        }
        // Spacing is exact: two spaces before "para" and one at the end.
        Matcher m = Pattern.compile("(\\d+) (mes|meses) (\\d+) (día|días) (\\d+) (hora|horas)  para el lanzamiento ")
                .matcher(cuenta);
        assertTrue(cuenta, m.matches());
        int months = Integer.parseInt(m.group(1)), days = Integer.parseInt(m.group(3));
        int hours = Integer.parseInt(m.group(5));
        assertEquals(cuenta, months == 1 ? "mes" : "meses", m.group(2));
        assertEquals(cuenta, days == 1 ? "día" : "días", m.group(4));
        assertEquals(cuenta, hours == 1 ? "hora" : "horas", m.group(6));
        // Hours run to midnight, so at 15:40 this expects 9.
        assertEquals(24 - now.get(Calendar.HOUR_OF_DAY), hours);
        // The rule counts 30-day months, so it may land a few days off the 17th of September.
        LocalDate lands = LocalDate.now().plusMonths(months).plusDays(days + 1);
        long off = ChronoUnit.DAYS.between(LocalDate.of(lands.getYear(), 9, 17), lands);
        // Allows up to three days either way to absorb the 30-day month rule.
        assertTrue(cuenta + " lands " + lands, Math.abs(off) <= 3);
    }
}
