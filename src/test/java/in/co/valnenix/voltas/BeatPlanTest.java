/*
 * Robolectric tests that drive the beat-plan screens of the app against the test server's
 * in-memory tables, logged in as employee E1002. Each test seeds rows with the plan, storeIn and
 * checkOut helpers, which write straight into the pjpPlans, storeVisits and pjpVisits tables. It
 * then opens a screen through the home menu or a direct intent, waits on idleUntil for background
 * work, and asserts on both the screen text and the rows the app wrote back. Calendar checks need
 * a fixed order: continueCalendar first answers the month's "Visit" prompt, then tapToday opens
 * the day dialog whose list row binds and inspects.
 */
package in.co.valnenix.voltas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import in.co.valnenix.voltas.DisplayPackage.DisplayActivity;
import in.co.valnenix.voltas.PJPBeatPlanPackage.BeatPlanByOutletActivity;
import in.co.valnenix.voltas.PJPBeatPlanPackage.CheckInAndCheckOutVisitActivity;
import in.co.valnenix.voltas.PJPBeatPlanPackage.ManageBeatPlan;
import in.co.valnenix.voltas.PJPBeatPlanPackage.StoreVisit.StoreVisitWebView;
import in.co.valnenix.voltas.PJPBeatPlanPackage.ViewBeatPlanCalenderActivity;
import in.co.valnenix.voltas.PJPBeatPlanPackage.ViewVisitHistoryActivity;
import portal.Store;
import portal.Upload;

/** Beat plan (app_id 2, E1002): home count, plan by outlet, calendar, check-in, store-in, check-out, history. */
public class BeatPlanTest extends AppTestBase {
    /**
     * Computed once when the class loads, so seeded rows and the calendar cell lookups use the
     * same ddMMyyyy string.
     */
    private static final String TODAY = Store.today();

    @Before
    public void setUp() {
        // The dealer table is emptied before seeding, so the outlet list holds exactly these three
        // rows. The counts of 3, and later 4 once dealer 104 is added, depend on this.
        server.store.rows("dealers").clear();
        // All seeded dealers share branch B01 (see dealer), so every one of them appears in the
        // branch outlet list.
        dealer("101", "Lakeside Appliances", "5 Pier Road, Rivertown");
        dealer("102", "Hilltop Cooling", "9 Ridge Lane, Rivertown");
        dealer("103", "Metro Electricals", "2 Mall Street, Rivertown");
        Context app = RuntimeEnvironment.getApplication();
        // Granting these up front keeps the screens from stopping on permission requests. The
        // permission test denies its own set again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This last known GPS fix is the only location the screens can read. Its latitude,
        // 19.0766, is the value later asserted in the stored inLatitude and outLatitude fields.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.0766);
        fix.setLongitude(72.8782);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void homeShowsTodaysPlannedVisitCount() {
        // Two plans for today and one for yesterday. Only the two dated today may count, so the
        // label must read "for Today is 2,".
        plan("101", TODAY);
        plan("102", TODAY);
        plan("103", day(-1));
        ManageBeatPlan home = openHome();
        TextView count = home.findViewById(R.id.total_number_of_visit_plan_today_textview);
        idleUntil("today's count", () -> count.getText().toString().contains("for Today is 2,"));
    }

    @Test
    public void planVisitsByOutletThenCalendarShowsThem() {
        ManageBeatPlan home = openHome();
        BeatPlanByOutletActivity outlet = tapAndOpen(home, R.id.beat_plan_by_outlet_rippleview, BeatPlanByOutletActivity.class);
        RecyclerView list = outlet.findViewById(R.id.beat_plan_by_outlet_recyclerview);
        // Waits for the adapter to appear and hold all three branch dealers, since the list is
        // filled asynchronously.
        idleUntil("branch dealers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        EditText filter = outlet.findViewById(R.id.tracker_pcs_dealer_edtview1);
        // A lower-case query still matches "Hilltop Cooling", so the filter ignores case. The wait
        // checks getChildCount too, so the row is laid out before it is read.
        filter.setText("hilltop");
        idleUntil("filtered row", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.distributor_name)).getText().toString().contains("Hilltop Cooling"));
        // Clearing the filter brings back all three rows at once, with no idle in between.
        filter.setText("");
        assertEquals(3, list.getAdapter().getItemCount());
        // Tick "Hilltop Cooling" (row 1), then let its row view be recycled for row 0 and back.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A holder is built and bound by hand to mimic recycling. Ticking row 1, rebinding the
        // same view to row 0 (unticked) and back to row 1 (ticked) shows the tick is kept per
        // position, not per view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 1);
        find(holder.itemView, CheckBox.class).performClick();
        adapter.bindViewHolder(holder, 0);
        assertFalse(find(holder.itemView, CheckBox.class).isChecked());
        adapter.bindViewHolder(holder, 1);
        assertTrue(find(holder.itemView, CheckBox.class).isChecked());
        // Tomorrow's date; pickVisitDate sets it through the dialog and checks the field.
        String date = day(1);
        pickVisitDate(outlet, date);
        outlet.findViewById(R.id.submit_button).performClick();
        // A started activity is the sign that the save finished, so the store is read only after
        // it appears.
        idleUntil("saved plan", () -> shadowOf(outlet).peekNextStartedActivity() != null);
        Map<String, String> p = server.store.first("pjpPlans", "empId", "E1002", "date", date);
        assertEquals("102", p.get("dealerId"));
        // Exactly one plan row exists, for dealer 102, because only "Hilltop Cooling" was ticked.
        assertEquals(1, server.store.rows("pjpPlans").size());

        ViewBeatPlanCalenderActivity calendar = startNext(outlet, ViewBeatPlanCalenderActivity.class);
        GridView grid = continueCalendar(calendar);
        // With a null convertView the cell shows "0/1 Visit": zero completed out of the one
        // planned visit on that date.
        View cell = grid.getAdapter().getView(position(grid, date), null, grid);
        assertEquals("0/1 Visit", ((TextView) cell.findViewById(R.id.event_id)).getText().toString());
        // The same cell is passed back as convertView for today, which has no plans. Its label
        // must be cleared rather than keep "0/1 Visit".
        grid.getAdapter().getView(position(grid, TODAY), cell, grid);
        assertEquals("a reused cell drops the other day's count", "", ((TextView) cell.findViewById(R.id.event_id)).getText().toString());

        // Opened again without a date: the earlier date is not reused.
        dealer("104", "Lakeside Appliances", "7 Dock Road, Rivertown");
        BeatPlanByOutletActivity again = tapAndOpen(home, R.id.beat_plan_by_outlet_rippleview, BeatPlanByOutletActivity.class);
        RecyclerView list2 = again.findViewById(R.id.beat_plan_by_outlet_recyclerview);
        idleUntil("dealers again", () -> list2.getAdapter() != null && list2.getAdapter().getItemCount() == 4);
        // A fresh outlet screen starts with an empty date field; the date picked on the earlier
        // screen does not carry over.
        assertEquals("", text(again, R.id.date_select));
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter2 = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list2.getAdapter();
        RecyclerView.ViewHolder holder2 = adapter2.createViewHolder(list2, 0);
        adapter2.bindViewHolder(holder2, 0);
        // Row 0 (dealer 101) stays ticked from here through the final submit.
        find(holder2.itemView, CheckBox.class).performClick();
        again.findViewById(R.id.submit_button).performClick();
        idleFor(100);
        // Submitting without a date shows this toast and saves nothing, so the table still holds
        // only the one earlier row.
        assertEquals("Please Select of your future visit date.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.rows("pjpPlans").size());

        // Two outlets share a name: unticking the later one leaves each id with its own name.
        for (int row : new int[]{1, 3, 3}) {
            adapter2.bindViewHolder(holder2, row);
            find(holder2.itemView, CheckBox.class).performClick();
        }
        String later = day(2);
        pickVisitDate(again, later);
        again.findViewById(R.id.submit_button).performClick();
        idleUntil("saved plan again", () -> server.store.rows("pjpPlans").size() == 3);
        // Each saved row keeps the name of its own dealer id. Removing 104, whose name matches
        // 101, must not lose or swap 101's name.
        assertEquals("Lakeside Appliances", server.store.first("pjpPlans", "dealerId", "101", "date", later).get("dealerName"));
        assertEquals("Hilltop Cooling", server.store.first("pjpPlans", "dealerId", "102", "date", later).get("dealerName"));
    }

    /**
     * Expects a ddMMyyyy string. Characters 0-1 are the day, 2-3 the month and 4 onward the year;
     * the month is lowered by one because the picker counts months from zero.
     */
    private static void pickVisitDate(Activity outlet, String date) {
        outlet.findViewById(R.id.date_select).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(Integer.parseInt(date.substring(4)), Integer.parseInt(date.substring(2, 4)) - 1, Integer.parseInt(date.substring(0, 2)));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the dialog's date callback time to run before the field is read. The field must
        // show the same date as dd/MM/yyyy.
        idleFor(100);
        assertEquals(date.substring(0, 2) + "/" + date.substring(2, 4) + "/" + date.substring(4), text(outlet, R.id.date_select));
    }

    @Test
    public void calendarCountsAndTodaysButtonsFollowEachDealersState() {
        // Three plans today: 101 not visited, 102 stored in only, and 103 stored in and checked
        // out. Only 103 counts as completed.
        plan("101", TODAY);
        plan("102", TODAY);
        plan("103", TODAY);
        storeIn("102");
        storeIn("103");
        checkOut("103");
        ViewBeatPlanCalenderActivity calendar = openCalendar();
        idleUntil("month counts", () -> text(calendar, R.id.planned_visit).equals("3"));
        assertEquals("1", text(calendar, R.id.completed_visit));
        // One completed out of three planned is shown as "33 %", and today's cell as "1/3 Visit".
        assertEquals("33 %", text(calendar, R.id.completed_visit_per));
        GridView grid = continueCalendar(calendar);
        assertEquals("1/3 Visit", cellText(grid, TODAY));

        RecyclerView rows = tapToday(grid);
        // Rows 0 to 2 are taken to follow the order the plans were inserted: 101, 102, 103.
        View notVisited = row(rows, 0), checkedIn = row(rows, 1), done = row(rows, 2);
        // Not visited: only the visit button shows, and edit is disabled. Checked in: only
        // check-out shows. Done: neither shows, and only here is edit enabled.
        assertTrue(shown(notVisited, R.id.visit_button_daily_list) && !shown(notVisited, R.id.check_out_daily_list));
        assertFalse(notVisited.findViewById(R.id.edit_button_daily_list).isEnabled());
        assertTrue(shown(checkedIn, R.id.check_out_daily_list) && !shown(checkedIn, R.id.visit_button_daily_list));
        assertFalse(checkedIn.findViewById(R.id.edit_button_daily_list).isEnabled());
        assertTrue(done.findViewById(R.id.edit_button_daily_list).isEnabled());
        assertFalse(shown(done, R.id.visit_button_daily_list) || shown(done, R.id.check_out_daily_list));
        // The time comes from the inTime "10:05 AM" that storeIn wrote.
        assertEquals("Check-In Time : 10:05 AM", ((TextView) checkedIn.findViewById(R.id.checkintime)).getText().toString());
    }

    @Test
    public void checkInWithAFixOpensStoreInAndThenOffersCheckOut() {
        plan("101", TODAY);
        ViewBeatPlanCalenderActivity calendar = openCalendar();
        RecyclerView rows = tapToday(continueCalendar(calendar));
        row(rows, 0).findViewById(R.id.visit_button_daily_list).performClick();
        // The started intent is rebuilt under a controller, so the test can later pause, stop and
        // resume this screen around the store-in step.
        ActivityController<CheckInAndCheckOutVisitActivity> screen = Robolectric.buildActivity(CheckInAndCheckOutVisitActivity.class,
                shadowOf(calendar).getNextStartedActivity()).setup();
        CheckInAndCheckOutVisitActivity visit = screen.get();
        // Check-in is asserted only after the fix is shown, since the screen shows "Location:"
        // once it has read a position.
        idleUntil("location fix", () -> text(visit, R.id.locationTextview).startsWith("Location:"));
        assertTrue(visit.findViewById(R.id.checkin_visit).isEnabled());
        assertFalse(visit.findViewById(R.id.checkout_visit).isEnabled());
        visit.findViewById(R.id.checkin_visit).performClick();
        StoreVisitWebView store = startNext(visit, StoreVisitWebView.class);
        assertEquals("Store Name - Lakeside Appliances", text(store, R.id.storename_tv));
        // The visit screen is pushed to the background while store-in is done, as happens when a
        // new activity covers it.
        screen.pause().stop();
        store.findViewById(R.id.no_tv).performClick();
        ((EditText) store.findViewById(R.id.counter_remarks_id)).setText("No VISA at the counter");
        store.findViewById(R.id.tracker_storeIn_button).performClick();
        idleUntil("display hub", () -> shadowOf(store).peekNextStartedActivity() != null);
        // Bringing the visit screen back must re-read the visit state. Check-out becomes enabled
        // and check-in disabled without rebuilding the screen.
        screen.restart().start().resume();
        idleUntil("check-out offered", () -> visit.findViewById(R.id.checkout_visit).isEnabled());
        assertFalse(visit.findViewById(R.id.checkin_visit).isEnabled());
    }

    @Test
    public void storeInWithPhotoSavesTheVisitAndOpensTheDisplayHub() throws Exception {
        StoreVisitWebView store = openStoreIn("101");
        store.findViewById(R.id.yes_tv).performClick();
        // "Yes" starts the camera for a result; its intent is kept so the result can be delivered
        // to it.
        Intent camera = shadowOf(store).getNextStartedActivityForResult().intent;
        // Drops the camera intent from the plain started queue, so the later peek waits for the
        // display hub and not this intent.
        shadowOf(store).getNextStartedActivity();
        // A 320x240 JPEG is written at this path before RESULT_OK is delivered, so an image file
        // exists when the result is handled.
        File photo = new File(store.getExternalFilesDir(null), "Voltas/IMG_001.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(store).receiveResult(camera, Activity.RESULT_OK, null);
        idleUntil("display hub", () -> shadowOf(store).peekNextStartedActivity() != null);
        Intent hub = shadowOf(store).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("101", hub.getStringExtra("dealer"));
        Map<String, String> row = server.store.first("storeVisits", "dealerId", "101");
        assertEquals("Y", row.get("fisDeployed"));
        assertEquals("19.0766", row.get("inLatitude"));
        // The photo was uploaded: the stored file field holds a server path under /uploads/ rather
        // than a local path.
        assertTrue(row.get("file").startsWith("/uploads/"));
    }

    @Test
    public void storeInWithoutVisaNeedsRemarks() {
        StoreVisitWebView store = openStoreIn("101");
        store.findViewById(R.id.no_tv).performClick();
        store.findViewById(R.id.tracker_storeIn_button).performClick();
        // With "No" selected and no remarks, submitting saves nothing even after 300 ms.
        idleFor(300);
        assertTrue(server.store.rows("storeVisits").isEmpty());
        ((EditText) store.findViewById(R.id.counter_remarks_id)).setText("Counter under renovation");
        store.findViewById(R.id.tracker_storeIn_button).performClick();
        idleUntil("display hub", () -> shadowOf(store).peekNextStartedActivity() != null);
        Map<String, String> row = server.store.first("storeVisits", "dealerId", "101");
        assertEquals("N", row.get("fisDeployed"));
        assertEquals("Counter under renovation", row.get("remarks"));
        // A "No" visit with remarks stores "N", the remark text and an empty file field.
        assertEquals("", row.get("file"));
    }

    @Test
    public void checkOutClosesTheVisitAndUpdatesTheCalendar() {
        plan("101", TODAY);
        plan("102", TODAY);
        // Only 101 is stored in, so its row 0 offers check-out. 102 stays planned, which makes the
        // total two.
        storeIn("101");
        ViewBeatPlanCalenderActivity calendar = openCalendar();
        RecyclerView rows = tapToday(continueCalendar(calendar));
        row(rows, 0).findViewById(R.id.check_out_daily_list).performClick();
        CheckInAndCheckOutVisitActivity visit = startNext(calendar, CheckInAndCheckOutVisitActivity.class);
        View out = visit.findViewById(R.id.checkout_visit);
        // Both conditions are awaited because check-out needs the visit state and the fix; the
        // stored outLatitude comes from that fix.
        idleUntil("check-out enabled and a fix", () -> out.isEnabled() && text(visit, R.id.locationTextview).startsWith("Location:"));
        assertFalse(visit.findViewById(R.id.checkin_visit).isEnabled());
        out.performClick();
        // A finishing activity marks a successful check-out, so the pjpVisits row is read after
        // it.
        idleUntil("checked out", visit::isFinishing);
        Map<String, String> row = server.store.first("pjpVisits", "dealerId", "101");
        assertEquals("19.0766", row.get("outLatitude"));
        assertEquals(TODAY, row.get("date"));

        ViewBeatPlanCalenderActivity again = openCalendar();
        idleUntil("month counts", () -> text(again, R.id.completed_visit).equals("1"));
        // One completed out of two planned gives "50 %" and "1/2 Visit".
        assertEquals("50 %", text(again, R.id.completed_visit_per));
        assertEquals("1/2 Visit", cellText(continueCalendar(again), TODAY));
    }

    @Test
    public void anOpenVisitMustBeCheckedOutBeforeTheNext() {
        plan("101", TODAY);
        plan("102", TODAY);
        // 101 is stored in but has no pjpVisits row, which leaves it as an open visit.
        storeIn("101");
        loginAs("E1002", "pass1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInAndCheckOutVisitActivity.class)
                .putExtra("dealerId", "102").putExtra("dealerName", "Hilltop Cooling").putExtra("address", "9 Ridge Lane")
                .putExtra("date", TODAY).putExtra("checkout", "visit");
        CheckInAndCheckOutVisitActivity visit = Robolectric.buildActivity(CheckInAndCheckOutVisitActivity.class, intent).setup().get();
        // Opening a visit for 102 while 101 is open must raise the "Check Out Missing!" alert. The
        // wait matches on the title, since other dialogs may be shown as well.
        idleUntil("missing check-out dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Check Out Missing!".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()));
        AlertDialog missing = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming before the fix arrives would give the check-out no location, so the test
        // waits for the fix first.
        idleUntil("location fix", () -> text(visit, R.id.locationTextview).startsWith("Location:"));
        missing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("checked out", () -> !server.store.rows("pjpVisits").isEmpty());
        assertEquals("101", server.store.rows("pjpVisits").get(0).get("dealerId"));
        // Confirming closes 101's open visit and records nothing for 102.
        assertNull(server.store.first("pjpVisits", "dealerId", "102"));
    }

    @Test
    public void grantingThePermissionsStartsTheLocationFix() {
        loginAs("E1002", "pass1002");
        // Only the screen's own set is denied, so its setup has to request them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CheckInAndCheckOutVisitActivity.permissions1());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInAndCheckOutVisitActivity.class)
                .putExtra("dealerId", "101").putExtra("date", TODAY).putExtra("checkout", "checkout");
        ActivityController<CheckInAndCheckOutVisitActivity> screen = Robolectric.buildActivity(CheckInAndCheckOutVisitActivity.class, intent).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
        idleFor(300);
        // While permissions are missing, no fix is started and the location text stays empty.
        assertEquals("", text(screen.get(), R.id.locationTextview));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for each
        // entry, so this reports every request as granted.
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idleUntil("location fix", () -> text(screen.get(), R.id.locationTextview).startsWith("Location:"));
    }

    @Test
    public void visitHistoryShowsTheStoredVisitAndPhoto() {
        plan("101", TODAY);
        // The returned value is the stored path of a small JPEG that the history screen can load.
        String photo = server.saveUpload(new Upload("shop.jpg", "image/jpeg", jpeg()));
        Map<String, String> in = storeIn("101");
        // The test relies on insert handing back the stored row, so this puts the upload path on
        // the visit.
        in.put("file", photo);
        checkOut("101");
        ViewBeatPlanCalenderActivity calendar = openCalendar();
        RecyclerView rows = tapToday(continueCalendar(calendar));
        row(rows, 0).findViewById(R.id.edit_button_daily_list).performClick();
        ViewVisitHistoryActivity history = startNext(calendar, ViewVisitHistoryActivity.class);
        // The check-in and check-out labels come from the helpers' "10:05 AM" and "05:30 PM". The
        // activity label comes from fisDeployed "Y".
        idleUntil("visit history", () -> text(history, R.id.dealer_checkin_visit_history).equals("Check In Time : 10:05 AM"));
        assertEquals("Check Out Time : 05:30 PM", text(history, R.id.dealer_checkout_visit_history));
        assertEquals("Activity : VISA deployed", text(history, R.id.dealer_activity_visit_history));
        ImageView image = history.findViewById(R.id.store_image_view);
        // The photo loads asynchronously, so the wait lasts until the image view has a drawable.
        idleUntil("store photo", () -> image.getDrawable() != null);
        history.findViewById(R.id.editLayout).performClick();
        assertEquals(StoreVisitWebView.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private void dealer(String id, String name, String address) {
        // LinkedHashMap keeps the column order the rows were built in.
        Map<String, String> d = new LinkedHashMap<>();
        d.put("dealerId", id);
        d.put("dealerName", name);
        d.put("address", address);
        d.put("branchId", "B01");
        server.store.insert("dealers", d);
    }

    private void plan(String dealerId, String date) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("empId", "E1002");
        p.put("appId", "2");
        p.put("dealerId", dealerId);
        // The name is copied from the dealers table, so the dealer must be seeded before its plan.
        p.put("dealerName", server.store.first("dealers", "dealerId", dealerId).get("dealerName"));
        p.put("date", date);
        server.store.insert("pjpPlans", p);
    }

    /**
     * Seeds a checked-in visit at 10:05 AM with an empty outTime, using the same position as the
     * GPS fix. The row is returned so a test can change it.
     */
    private Map<String, String> storeIn(String dealerId) {
        Map<String, String> v = new LinkedHashMap<>();
        v.put("empId", "E1002");
        v.put("dealerId", dealerId);
        v.put("fisDeployed", "Y");
        v.put("inLatitude", "19.0766");
        v.put("inLongitude", "72.8782");
        v.put("remarks", "");
        v.put("file", "");
        v.put("inTime", "10:05 AM");
        v.put("outTime", "");
        v.put("date", TODAY);
        return server.store.insert("storeVisits", v);
    }

    /**
     * A check-out is its own pjpVisits row keyed by employee, dealer and date. Its latitude,
     * 19.0767, differs from the fix, so it cannot be mistaken for one the app wrote.
     */
    private void checkOut(String dealerId) {
        Map<String, String> v = new LinkedHashMap<>();
        v.put("empId", "E1002");
        v.put("dealerId", dealerId);
        v.put("date", TODAY);
        v.put("checkOut", "05:30 PM");
        v.put("outLatitude", "19.0767");
        v.put("outLongitude", "72.8783");
        server.store.insert("pjpVisits", v);
    }

    /**
     * Adds whole days to now, so month and year roll over, and formats the result the same way as
     * TODAY.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return Store.format(c.getTime());
    }

    /**
     * Logs in fresh each time and opens the beat-plan home from the menu. Each call therefore
     * yields a new screen that loads its data again.
     */
    private ManageBeatPlan openHome() {
        BlankActivity home = loginAs("E1002", "pass1002");
        return tapAndOpen(home, R.id.beat_plan_ripple_layout, ManageBeatPlan.class);
    }

    private ViewBeatPlanCalenderActivity openCalendar() {
        return tapAndOpen(openHome(), R.id.view_beat_plan_rippleview, ViewBeatPlanCalenderActivity.class);
    }

    /**
     * Opens store-in directly with extras. The name and address are always 101's, whatever id is
     * passed.
     */
    private StoreVisitWebView openStoreIn(String dealerId) {
        loginAs("E1002", "pass1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreVisitWebView.class)
                .putExtra("storeDealerId", dealerId).putExtra("intentDealerName", "Lakeside Appliances")
                .putExtra("intentDealerAddress", "5 Pier Road, Rivertown");
        return Robolectric.buildActivity(StoreVisitWebView.class, intent).setup().get();
    }

    /** Lets the month's data arrive, answers "Do you want to continue?" and returns the redrawn grid. */
    private static GridView continueCalendar(Activity calendar) {
        // The month's data arrives asynchronously, so the prompt is looked for only after this
        // pause.
        idleFor(500);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only alerts that are still showing and titled "Visit" are answered. String.valueOf
            // guards against a null title.
            if (d instanceof AlertDialog && d.isShowing() && "Visit".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        GridView grid = calendar.findViewById(R.id.grid_view);
        // Lets the grid redraw after the prompt closes.
        idleFor(100);
        return grid;
    }

    /**
     * Scans the adapter's Date items and returns the first whose formatted value matches. It fails
     * the test if the month grid holds no such day.
     */
    private static int position(GridView grid, String ddMMyyyy) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (Store.format((Date) grid.getAdapter().getItem(i)).equals(ddMMyyyy)) {
                return i;
            }
        }
        throw new AssertionError("no cell for " + ddMMyyyy);
    }

    private static String cellText(GridView grid, String ddMMyyyy) {
        // A fresh view (null convertView) is built, so no leftover text from reuse can show.
        View cell = grid.getAdapter().getView(position(grid, ddMMyyyy), null, grid);
        return ((TextView) cell.findViewById(R.id.event_id)).getText().toString();
    }

    /** Taps today's cell and returns the list of today's dealers once it is filled. */
    private static RecyclerView tapToday(GridView grid) {
        // Clicking the cell opens a dialog; the list is then found inside the latest dialog, not
        // the activity.
        grid.performItemClick(null, position(grid, TODAY), 0);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.daily_visit_list_pjp_recyclerview);
        idleUntil("today's dealers", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    /** The row the list's adapter binds for a position. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rows, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        // The holder is created for the position's view type and bound without being attached.
        // Tests can read button states for rows that are not on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Depth-first search that includes v itself and returns the first view of the type, or null
     * when none matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Builds a 40x30 JPEG in memory for an upload, with no file on disk.
     */
    private static byte[] jpeg() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
