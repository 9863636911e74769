/*
 * Drives the app's counter-visit, trainer and summary screens under Robolectric after logging in,
 * then checks the rows that end up in server.store. A GPS fix is set through the LocationManager
 * shadow before a screen needs it. Drop-down entries are picked by calling the screen's own item
 * listener, and camera shots are answered with a real JPEG written to the file the screen holds.
 * Dialogs are found and answered through ShadowDialog. Each test starts from a fresh login, and
 * prepareDevice runs before it.
 */
package in.co.valnenix.voltas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import in.co.valnenix.voltas.CounterVisitPKG.CounterVisit;
import in.co.valnenix.voltas.CounterVisitPKG.CounterVisitSummary;
import in.co.valnenix.voltas.DisplayPackage.DisplayActivity;

/** Counter visit store-in and store-out, trainer visit and the visit summaries, from LoginScreen. */
public class VisitTest extends AppTestBase {

    /**
     * Runs before every test, so each screen finds the permissions already granted.
     */
    @Before
    public void grantPermissions() throws Exception {
        prepareDevice();
    }

    /** Grants the permissions the screens ask for. */
    static void prepareDevice() throws Exception {
        // The shadow makes runtime permission checks report these permissions as granted.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Turns GPS on and gives it a last known fix, which the Play services stand-in hands over. */
    static void fix(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled as well as given a fix. A later call with new coordinates
        // replaces the last known location, which is how store-out gets a second position.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The fix is stamped with the current time.
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Picks an entry of a loaded AutoCompleteTextView the way a tap on its drop-down does. */
    static void pick(Activity a, int id, String text) {
        pick(a.getWindow().getDecorView(), id, text);
    }

    /**
     * Takes any view tree, not only an activity window. It waits because the adapter and its
     * entries may load after the screen opens.
     */
    static void pick(View root, int id, String text) {
        AutoCompleteTextView view = root.findViewById(id);
        idleUntil(text + " offered", () -> view.getAdapter() != null && indexOf(view, text) >= 0);
        int i = indexOf(view, text);
        // The false argument sets the text without filtering the adapter again.
        view.setText(text, false);
        // The ListView exists only to carry the adapter into onItemClick. Position and id are both
        // the entry's index.
        ListView parent = new ListView(root.getContext());
        parent.setAdapter(view.getAdapter());
        view.getOnItemClickListener().onItemClick(parent, null, i, i);
    }

    /**
     * A linear scan by String.valueOf of each item. The first match wins, and -1 keeps pick's
     * idleUntil waiting.
     */
    private static int indexOf(AutoCompleteTextView view, String text) {
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(view.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** Plays the camera app: writes a JPEG to the file the screen keeps in {@code field} and returns OK. */
    static void takePhoto(Activity a, String field) throws Exception {
        // This takes the queued start-for-result intent off the queue. It is null if the screen
        // launched no camera.
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("camera not started", shot);
        // The target file is read by reflection from the screen's field. Its folder may not exist
        // yet.
        File f = (File) get(a, field);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 64x48 bitmap compressed at quality 90, so the screen receives a decodable image
            // rather than an empty file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Passing back the same intent lets the shadow match the original request code.
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    /** Waits until the screen starts another of the app's screens (skipping intents for outside apps). */
    static void awaitStart(Activity a) {
        idleUntil("a screen started", () -> {
            Intent next = shadowOf(a).peekNextStartedActivity();
            // Intents with no component, which are implicit ones for other apps, are consumed and
            // skipped. An explicit one is only peeked and left in the queue for the test to take.
            if (next != null && next.getComponent() == null) {
                shadowOf(a).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
    }

    /**
     * Builds a row from key, value pairs in order. A trailing unpaired key is dropped, and a
     * repeated key keeps its last value.
     */
    static Map<String, String> row(String... kv) {
        Map<String, String> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Walks up from the runtime class, so a field declared in a subclass hides one of the same
     * name in a superclass. It throws only when no class in the chain declares the name.
     */
    static Object get(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** All texts shown under the activity's window. */
    static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Depth-first over the tree. Only TextViews whose whole ancestor chain is visible are kept,
     * and that includes EditTexts and Buttons. Each text ends with a newline.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The latest question (an androidx AlertDialog; progress dialogs are not questions), or null. */
    static androidx.appcompat.app.AlertDialog question() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the newest dialog backwards, so the latest AlertDialog is returned even when
        // progress dialogs came after it.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof androidx.appcompat.app.AlertDialog) {
                return (androidx.appcompat.app.AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    static void answer(String message, int button) {
        androidx.appcompat.app.AlertDialog d = question();
        assertNotNull("no question", d);
        // The message must match exactly.
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(button).performClick();
        // Idling the main looper runs whatever the click posted before the caller goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Fills branch, dealer and address in that order. store-in still needs a fix set beforehand,
     * as the refusal test shows.
     */
    static CounterVisit openCounterVisitAt(Activity home, String branch, String dealer, String address) {
        CounterVisit cv = tapAndOpen(home, R.id.fis_counter_visit_ripple_layout, CounterVisit.class);
        pick(cv, R.id.counter_visit_branch_edittext, branch);
        pick(cv, R.id.counter_visit_search_edittext, dealer);
        pick(cv, R.id.counter_visit_search_address_edittext, address);
        return cv;
    }

    private List<Map<String, String>> visits() {
        return server.store.rows("storeVisits");
    }

    @Test
    public void storeInWithPhotoOpensTheHubAndStoreOutClosesTheVisit() throws Exception {
        // Set before the screen opens, so the fix is there when the screen asks for it.
        fix(28.6151, 77.2102);
        CounterVisit cv = openCounterVisitAt(loginAs("E1003", "pass1003"), "North Branch", "Maple Cooling Centre", "3 Lake Road, Lakeview");
        assertEquals("103", ((TextView) cv.findViewById(R.id.tracker_dealer_id_textview)).getText().toString());
        // Polls the screen's latParam field. The reflection exception is wrapped because the
        // lambda cannot throw checked exceptions.
        idleUntil("a fix", () -> {
            try {
                return get(cv, "latParam") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        cv.findViewById(R.id.tracker_storeIn_button).performClick();
        answer("Is there any VISA deployed ?", DialogInterface.BUTTON_POSITIVE);
        // The first photo is cancelled; the next press must ask again.
        androidx.appcompat.app.AlertDialog asked = question();
        // Cancels the photo request that the positive answer started.
        shadowOf(cv).receiveResult(shadowOf(cv).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        cv.findViewById(R.id.tracker_storeIn_button).performClick();
        assertNotSame("store-in did nothing after the cancelled photo", asked, question());
        answer("Is there any VISA deployed ?", DialogInterface.BUTTON_POSITIVE);
        takePhoto(cv, "destination");
        awaitStart(cv);

        Map<String, String> visit = visits().get(0);
        assertEquals("E1003", visit.get("empId"));
        assertEquals("103", visit.get("dealerId"));
        assertEquals("Y", visit.get("fisDeployed"));
        assertEquals("28.6151", visit.get("inLatitude"));
        assertTrue(visit.get("file").startsWith("/uploads/"));
        // outTime stays empty until store-out.
        assertEquals("", visit.get("outTime"));

        DisplayActivity hub = startNext(cv, DisplayActivity.class);
        assertEquals("103", hub.getIntent().getStringExtra("dealer"));
        idleFor(200);
        // A second fix gives store-out a different position from store-in.
        fix(28.6160, 77.2110);
        hub.findViewById(R.id.store_out_id).performClick();
        idleUntil("store-out", hub::isFinishing);
        // The same map read before store-out now holds the out fields. The single row count shows
        // that store-out updates the row in place.
        assertEquals("28.6151", visit.get("inLatitude"));
        assertFalse(visit.get("outTime").isEmpty());
        assertFalse(visit.get("outLatitude").isEmpty());
        assertEquals(1, visits().size());
    }

    @Test
    public void storeInWithoutDeploymentSavesTheRemarks() {
        fix(28.6151, 77.2102);
        CounterVisit cv = openCounterVisitAt(loginAs("E1003", "pass1003"), "North Branch", "Maple Cooling Centre", "3 Lake Road, Lakeview");
        idleFor(300);
        cv.findViewById(R.id.tracker_storeIn_button).performClick();
        answer("Is there any VISA deployed ?", DialogInterface.BUTTON_NEGATIVE);
        ((EditText) cv.findViewById(R.id.counter_remarks_id)).setText("No promoter posted");
        cv.findViewById(R.id.tracker_storeIn_button).performClick();
        awaitStart(cv);
        assertEquals("N", visits().get(0).get("fisDeployed"));
        assertEquals("No promoter posted", visits().get(0).get("remarks"));
        assertEquals("", visits().get(0).get("file"));
    }

    @Test
    public void storeInIsRefusedWithoutAFixOrForAnUnknownDealer() {
        BlankActivity home = loginAs("E1003", "pass1003");
        CounterVisit cv = openCounterVisitAt(home, "North Branch", "Maple Cooling Centre", "3 Lake Road, Lakeview");
        idleFor(300);
        cv.findViewById(R.id.tracker_storeIn_button).performClick();
        // No fix is set yet, so the press only toasts and asks nothing.
        assertEquals("Location not found ,try again later", ShadowToast.getTextOfLatestToast());
        assertNull(question());

        fix(28.6151, 77.2102);
        CounterVisit again = openCounterVisitAt(home, "North Branch", "Maple Cooling Centre", "3 Lake Road, Lakeview");
        idleFor(300);
        ((AutoCompleteTextView) again.findViewById(R.id.counter_visit_search_edittext)).setText("Unknown Traders", false);
        again.findViewById(R.id.tracker_storeIn_button).performClick();
        idleFor(300);
        assertNull(question());
        assertTrue(visits().isEmpty());
    }

    @Test
    public void trainerSavesTheGroupPhotoThenTheAttendancePhoto() throws Exception {
        // No fix is set, and the trainer path still saves, so it does not wait for a location.
        CounterVisit cv = openCounterVisitAt(loginAs("E1004", "pass1004"), "Central Branch", "Hilltop Electricals", "8 Station Lane, Rivertown");
        ((EditText) cv.findViewById(R.id.no_of_participants)).setText("12");
        ((Spinner) cv.findViewById(R.id.sales_entry_training_spinner)).setSelection(1);
        ((EditText) cv.findViewById(R.id.counter_remarks_id)).setText("AC installation basics");
        cv.findViewById(R.id.counter_tracker_Voltas_BekoDisplay_layout).performClick();
        // The attendance photo is refused until the group photo exists.
        assertEquals("Please upload group photo", ShadowToast.getTextOfLatestToast());

        cv.findViewById(R.id.counter_tracker_GlowSignBoard_layout).performClick();
        takePhoto(cv, "destination");
        View groupTick = cv.findViewById(R.id.counter_tracker_GlowSignBoard_tick);
        idleUntil("group tick", () -> groupTick.getVisibility() == View.VISIBLE);
        // The group photo alone creates the row, with attendanceImg still empty. Spinner index 1
        // gives the training type checked below.
        Map<String, String> row = server.store.rows("trainerFeedback").get(0);
        assertEquals("CBT", row.get("trainingType"));
        assertEquals("12", row.get("noofParticipants"));
        assertEquals("102", row.get("dealerId"));
        assertEquals("", row.get("attendanceImg"));

        cv.findViewById(R.id.counter_tracker_Voltas_BekoDisplay_layout).performClick();
        takePhoto(cv, "destination");
        idleUntil("finish", cv::isFinishing);
        // The attendance photo fills the same row, and the screen finishes. The count below shows
        // no second row was added.
        assertTrue(row.get("attendanceImg").startsWith("/uploads/"));
        assertEquals(1, server.store.rows("trainerFeedback").size());
    }

    @Test
    public void summariesListTheStoredVisitsAndSalesIn() {
        // Rows are seeded before login so the summaries load them. The items field is a JSON array
        // with one model line.
        server.store.insert("storeVisits", row("empId", "E1003", "dealerId", "103", "fisDeployed", "N",
                "remarks", "Shop closed early", "inTime", "10:15 AM", "outTime", "11:00 AM", "date", "01122026"));
        server.store.insert("rsoSales", row("empId", "E1003", "invoiceDate", "02-12-2026", "createdon", "02-12-2026",
                "dealerName", "Maple Cooling Centre", "dealerId", "103", "invoiceNo", "INV-77",
                "items", "[{\"modelNo\":\"CoolAir 150\",\"qty\":\"2\",\"price\":\"34990\",\"trade\":\"VOLTAS\"}]"));
        BlankActivity home = loginAs("E1003", "pass1003");
        CounterVisitSummary visits = tapAndOpen(home, R.id.counter_Visit_Summary_tv, CounterVisitSummary.class);
        // Both summaries are the same activity class opened from different views. The text is
        // polled because rows appear only after loading.
        idleUntil("visit row", () -> texts(visits).contains("Shop closed early"));
        assertTrue(texts(visits).contains("Maple Cooling Centre"));

        CounterVisitSummary sales = tapAndOpen(home, R.id.sales_In_summary_textview, CounterVisitSummary.class);
        idleUntil("sales row", () -> texts(sales).contains("CoolAir 150"));
        assertTrue(texts(sales).contains("INV-77"));
    }
}
