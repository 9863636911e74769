/*
 * Drives the attendance screen end to end under Robolectric. Each test logs in through AppTestBase
 * against the local portal server and opens ISDMainActivity from the home screen. It then acts
 * with taps, simulated GPS fixes, a simulated camera result and dialog answers, and checks the
 * rows in server.store or the toasts shown. The @Before method grants runtime permissions and
 * enables the GPS provider; clockAt sets a zone whose local hour suits the flow, and @After
 * restores the zones. Most helpers idle the main looper after acting, so Volley answers and posted
 * work land before the next check.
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
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import de.hdodenhof.circleimageview.CircleImageView;
import in.co.valnenix.voltas.ISDScreen.ISDMainActivity;
import in.co.valnenix.voltas.LeaveFISPackage.LeaveFISActivity;
import in.co.valnenix.voltas.SalesPackage.RSOSalesEntryform;
import portal.Store;
import portal.Upload;

/** Daily attendance, on-duty, zero sale, week off, training, leave request, attendance summary, blocked user. */
public class AttendanceTest extends AppTestBase {
    /**
     * Every fix is compared against this point. Moving 0.05° of latitude is about 5.5 km and is
     * refused, while 0.002° is about 220 m and is accepted; at this latitude, 0.01° of longitude
     * is about 1 km.
     */
    private static final double OFFICE_LAT = 19.0760, OFFICE_LNG = 72.8777;
    /**
     * Both the java.util and ICU default zones are saved, because clockAt replaces both
     * process-wide and later tests would otherwise run in the shifted zone.
     */
    private TimeZone savedZone;
    private android.icu.util.TimeZone savedIcuZone;

    @Before
    public void permitAndLocate() throws Exception {
        savedZone = TimeZone.getDefault();
        savedIcuZone = android.icu.util.TimeZone.getDefault();
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Granted up front so the screens' permission checks pass without a request dialog;
        // emptyPermissionAnswerDoesNotCloseTheScreen calls the result callback itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // Enables GPS so location code that checks the provider before listening registers and
        // receives the fixes fixAt simulates.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
        android.icu.util.TimeZone.setDefault(savedIcuZone);
    }

    // ---- jobs ----

    @Test
    public void morningCheckInStoresSelfieAndShowsItOnReopen() throws Exception {
        clockAt(10);
        // Today's menuClicks row and a sale dated yesterday keep the morning flow from branching
        // to the display prompt or to a zero-sale declaration for yesterday.
        // morningAsksForDisplayPicsThenYesterdaysZeroSale shows what happens when these rows are
        // absent.
        server.store.insert("menuClicks", row("empId", "E1001", "date", Store.today(), "menu", "aN"));
        server.store.insert("sales", row("empId", "E1001", "date", day(-1), "amount", "25999.0", "invoiceNumber", "INV1",
                "itemCount", "1", "deleted", "N"));
        BlankActivity home = home("E1001", "pass1001");
        // As on a first launch, no office location is stored yet: the screen must use the one it fetches.
        new in.co.valnenix.voltas.DatabasePackage.Database().deleteAllRow("officeLocationVolt");
        ISDMainActivity isd = openAttendance(home);
        // The fix is given only after the screen is open, so the open screen receives it; a fix at
        // the office point passes the geofence.
        fixAt(OFFICE_LAT, OFFICE_LNG);
        tap(isd, R.id.isd_attendance_layout);
        // The morning circle starts the camera; takeSelfie answers it, and the check-in time is
        // filled in from that result.
        tap(isd, R.id.isd_morning_circle_imageview);
        takeSelfie(isd);
        assertFalse(((TextView) isd.findViewById(R.id.isd_bottom_bar_checkin_time)).getText().toString().isEmpty());
        tap(isd, R.id.isd_save_button);
        // The test waits for the screen to finish after save before reading the store.
        idleUntil("saved", isd::isFinishing);

        Map<String, String> a = server.store.first("attendance", "empId", "E1001", "date", Store.today());
        assertEquals("Present", a.get("attendanceType"));
        // An mImg under /uploads/ shows the selfie was uploaded and not just named; the devices
        // row is written by the same check-in.
        assertTrue(a.get("mImg").startsWith("/uploads/"));
        assertEquals(String.valueOf(OFFICE_LAT), a.get("mLatitude"));
        assertNotNull(server.store.first("devices", "empId", "E1001"));

        // Reopening shows the screen restores state from the server. The stored mTime and image
        // load asynchronously, hence idleUntil, and the disabled morning circle blocks a second
        // check-in.
        ISDMainActivity again = openAttendance(home);
        TextView checkin = again.findViewById(R.id.isd_bottom_bar_checkin_time);
        idleUntil("stored time shown", () -> a.get("mTime").equals(checkin.getText().toString()));
        CircleImageView morning = again.findViewById(R.id.isd_morning_circle_imageview);
        assertFalse(morning.isEnabled());
        idleUntil("stored image shown", () -> morning.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void eveningCheckOutAfterZeroSaleDeclaration() throws Exception {
        // At 19:00 local time, a check-in 540 minutes (9 hours) earlier is over eight hours, so no
        // short-day dialog appears, unlike the 30-minute case further down.
        clockAt(19);
        seedMorning("E1001", 9 * 60);
        ISDMainActivity isd = openAttendance(home("E1001", "pass1001"));
        fixAt(OFFICE_LAT, OFFICE_LNG);
        tap(isd, R.id.isd_attendance_layout);
        tap(isd, R.id.isd_evening_circle_imageview);
        // E1001 has no sale today, so the evening circle first asks for a zero-sale declaration,
        // and its date label marks it as today.
        idleUntil("zero-sale dialog", () -> latestDialogWith(R.id.zero_sale_dialog_done_textview1) != null);
        Dialog zero = latestDialogWith(R.id.zero_sale_dialog_done_textview1);
        assertTrue(((TextView) zero.findViewById(R.id.zero_sale_date_textview)).getText().toString().endsWith("(Today)"));
        ((EditText) zero.findViewById(R.id.zero_sale_dialog_remark_edittext1)).setText("12");
        ((Spinner) zero.findViewById(R.id.zero_sale_reason_spinner1)).setSelection(2);
        // With the remark above and spinner position 2 selected, done stores the reason Stock Out.
        zero.findViewById(R.id.zero_sale_dialog_done_textview1).performClick();
        takeSelfie(isd);
        // The zeroSales row exists before the attendance save, so it is sent when the dialog is
        // done. preflag N marks a declaration for today, and Y one for yesterday.
        Map<String, String> z = server.store.first("zeroSales", "empId", "E1001");
        assertEquals(Store.today(), z.get("date"));
        assertEquals("N", z.get("preflag"));
        assertEquals("Stock Out", z.get("reason"));
        tap(isd, R.id.isd_save_button);
        idleUntil("saved", isd::isFinishing);
        Map<String, String> a = server.store.first("attendance", "empId", "E1001", "date", Store.today());
        assertTrue(a.get("eImg").startsWith("/uploads/"));
        assertFalse(a.get("eTime").isEmpty());
    }

    /**
     * The geocoder is replaced so the location field gets a known address. The trailing newline in
     * the expected text comes from the screen, since the geocoder returns the line without one.
     */
    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void onDutyVisitIsStoredAndShownAsDuty() {
        clockAt(11);
        BlankActivity home = home("E1001", "pass1001");
        ISDMainActivity isd = openAttendance(home);
        fixAt(OFFICE_LAT, OFFICE_LNG);
        tap(isd, R.id.isd_out_of_office_layout);
        Dialog types = latestDialogWith(R.id.dialog_out_of_office_site_racee_radio_dynamic);
        // Choosing Site Racee leaves the client-visit option unchecked and opens the info dialog;
        // its done button saves and closes the screen.
        types.findViewById(R.id.dialog_out_of_office_site_racee_radio_dynamic).performClick();
        assertFalse(((RadioButton) types.findViewById(R.id.dialog_out_of_office_client_visit_radio_dynamic)).isChecked());
        Dialog info = latestDialogWith(R.id.dialog_out_of_office_info_dialog_done_button);
        assertEquals("12 Market Road\n", ((EditText) info.findViewById(R.id.out_of_office_location_choose_edittext)).getText().toString());
        ((EditText) info.findViewById(R.id.out_of_office_agenda_edittext)).setText("Site survey");
        ((EditText) info.findViewById(R.id.dialog_out_of_office_info_dialog_contact)).setText("9000000001");
        ((EditText) info.findViewById(R.id.out_of_office_sender_name_edittext)).setText("Ravi");
        ((EditText) info.findViewById(R.id.dialog_out_of_office_info_dialog_sender_contact)).setText("9000000002");
        info.findViewById(R.id.dialog_out_of_office_info_dialog_done_button).performClick();
        idleUntil("saved", isd::isFinishing);
        Map<String, String> d = server.store.first("onDuty", "empId", "E1001", "date", Store.today());
        assertEquals("Site Racee", d.get("visitType"));
        assertEquals("null", d.get("remarks"));

        // After an on-duty visit the leave circle is disabled, while out-of-office stays enabled
        // so more visits can be logged the same day.
        ISDMainActivity again = openAttendance(home);
        assertFalse(again.findViewById(R.id.isd_leave_layout).isEnabled());
        assertTrue(again.findViewById(R.id.isd_out_of_office_layout).isEnabled());
    }

    @Test
    public void weekOffOnceAWeek() {
        // The week-off option for E1004 becomes enabled only after the screen's start-up checks,
        // hence idleUntil; confirming stores exactly one Weekoff row.
        clockAt(10);
        ISDMainActivity isd = openAttendance(home("E1004", "pass1004"));
        View weekOff = isd.findViewById(R.id.isd_weekOff_layout);
        idleUntil("week off offered", weekOff::isEnabled);
        tap(isd, R.id.isd_weekOff_layout);
        answer(AlertDialog.BUTTON_POSITIVE);
        idleUntil("saved", isd::isFinishing);
        assertEquals("Weekoff", server.store.first("attendance", "empId", "E1004", "date", Store.today()).get("attendanceType"));
        assertEquals(1, server.store.where("attendance", "empId", "E1004", "attendanceType", "Weekoff").size());
    }

    @Test
    public void noSecondWeekOffInAWeek() {
        clockAt(10);
        // This is Monday of the current week, with Monday as the first day. When today is Monday,
        // the seeded week off is today itself; either way the option must be disabled.
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        server.store.insert("attendance", row("empId", "E1004", "date", Store.format(monday.getTime()), "attendanceType", "Weekoff"));
        ISDMainActivity isd = openAttendance(home("E1004", "pass1004"));
        assertFalse(isd.findViewById(R.id.isd_weekOff_layout).isEnabled());
    }

    @Test
    public void trainingNeedsRemarks() {
        clockAt(10);
        ISDMainActivity isd = openAttendance(home("E1004", "pass1004"));
        // Saving training without remarks only shows a toast and keeps the screen open; once
        // remarks are typed, the row stores them.
        tap(isd, R.id.isd_training_layout);
        answer(AlertDialog.BUTTON_POSITIVE);
        tap(isd, R.id.isd_save_button);
        assertEquals("Please enter remarks", ShadowToast.getTextOfLatestToast());
        ((EditText) isd.findViewById(R.id.isd_training_remark_edittext)).setText("Product training");
        tap(isd, R.id.isd_save_button);
        idleUntil("saved", isd::isFinishing);
        Map<String, String> a = server.store.first("attendance", "empId", "E1004", "date", Store.today());
        assertEquals("Training", a.get("attendanceType"));
        assertEquals("Product training", a.get("remarks"));
    }

    @Test
    public void leaveRequestFromDrawer() throws Exception {
        BlankActivity home = home("E1001", "pass1001");
        // Leave is opened from the home drawer, not the attendance screen, and the Drawer statics
        // are set directly once the leave screen is built.
        LeaveFISActivity leave = tapAndOpen(home, R.id.fis_apply_leave_ripple_layout, LeaveFISActivity.class);
        in.co.valnenix.voltas.DrawerScreen.Drawer.statusstatic = "Y";
        in.co.valnenix.voltas.DrawerScreen.Drawer.todayAttendanceStatus = null;
        // Dates are two days ahead in dd/MM/yyyy; the server keeps fromDate with the slashes
        // removed, as ddMMyyyy.
        String from = new SimpleDateFormat("dd/MM/yyyy").format(addDays(2));
        fillLeave(leave, from, from, "Family function");
        idleUntil("saved", leave::isFinishing);
        Map<String, String> l = server.store.first("leaves", "empId", "E1001");
        assertEquals(from.replace("/", ""), l.get("fromDate"));
        // The row carries the tlId, Pending status and employee name the server holds for E1001.
        assertEquals("E1002", l.get("tlId"));
        assertEquals("Pending", l.get("status"));
        assertEquals("Asha Verma", l.get("empName"));

        // A second request for the same dates is refused with a toast and leaves only the single
        // row.
        LeaveFISActivity twice = tapAndOpen(home, R.id.fis_apply_leave_ripple_layout, LeaveFISActivity.class);
        fillLeave(twice, from, from, "Again");
        idleUntil("refused", () -> "Leave already applied for these dates".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.where("leaves", "empId", "E1001").size());
    }

    @Test
    public void leaveRequestFromLeaveCircleReturnsToAttendance() throws Exception {
        clockAt(10);
        ISDMainActivity isd = openAttendance(home("E1004", "pass1004"));
        // The leave circle is enabled only after the screen's initial requests answer, so the test
        // waits for it.
        idleUntil("leave circle on", () -> isd.findViewById(R.id.isd_leave_layout).isEnabled());
        isd.findViewById(R.id.isd_leave_layout).performClick();
        // Robolectric records startActivityForResult in both started lists. The for-result entry
        // gives request code 33, and the plain entry is the same launch. Any further plain entry
        // would mean the leave screen was started twice.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(isd).getNextStartedActivityForResult();
        assertEquals(33, started.requestCode);
        assertNotNull(shadowOf(isd).getNextStartedActivity());
        assertNull("leave screen started twice", shadowOf(isd).getNextStartedActivity());
        LeaveFISActivity leave = Robolectric.buildActivity(LeaveFISActivity.class, started.intent).setup().get();
        String day = new SimpleDateFormat("dd/MM/yyyy").format(addDays(3));
        fillLeave(leave, day, day, "Fever");
        idleUntil("saved", leave::isFinishing);
        // The leave screen returns 33 as its result code; handing that back to the attendance
        // screen makes it finish too.
        assertEquals(33, shadowOf(leave).getResultCode());
        shadowOf(isd).receiveResult(started.intent, shadowOf(leave).getResultCode(), shadowOf(leave).getResultIntent());
        assertTrue(isd.isFinishing());
    }

    @Test
    public void attendanceSummaryBetweenTwoDates() {
        // Three rows are seeded: the 1st of this month (Present), today (Training), and the day
        // before the 1st, in the previous month (Leave). The list is expected to hold two of them.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        server.store.insert("attendance", row("empId", "E1007", "date", Store.format(first.getTime()), "attendanceType", "Present",
                "mTime", "01-01-2000 09:00 AM", "eTime", "01-01-2000 06:30 PM"));
        server.store.insert("attendance", row("empId", "E1007", "date", Store.today(), "attendanceType", "Training",
                "mTime", "", "eTime", ""));
        first.add(Calendar.DAY_OF_MONTH, -1);
        server.store.insert("attendance", row("empId", "E1007", "date", Store.format(first.getTime()), "attendanceType", "Leave",
                "mTime", "", "eTime", ""));
        BlankActivity home = home("E1007", "pass1007");
        AttendanceSummary summary = tapAndOpen(home, R.id.att_summary_ripple_layout, AttendanceSummary.class);
        RecyclerView list = summary.findViewById(R.id.mis_isd_attendeance_monthly_recyclerview);
        idleUntil("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void blockedEmployeeIsStoppedOnReturn() {
        // No blocked dialog shows on the first open. After the store marks E1004 blocked, going
        // through stop, restart and resume runs the check again, and the dialog's ok button
        // finishes the screen.
        clockAt(10);
        BlankActivity home = home("E1004", "pass1004");
        home.findViewById(R.id.attendance_ripple_layout).performClick();
        // A controller is kept, unlike with tapAndOpen, so the test can drive the lifecycle later.
        ActivityController<ISDMainActivity> c = Robolectric.buildActivity(ISDMainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        idleFor(1500);
        assertNull(latestDialogWith(R.id.blocked_ok_button));
        server.store.first("employees", "empId", "E1004").put("blocked", "Y");
        c.pause().stop().restart().start().resume();
        idleUntil("blocked dialog", () -> latestDialogWith(R.id.blocked_ok_button) != null);
        latestDialogWith(R.id.blocked_ok_button).findViewById(R.id.blocked_ok_button).performClick();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void morningAsksForDisplayPicsThenYesterdaysZeroSale() throws Exception {
        // With only yesterday's menuClicks row, the morning circle first asks about display
        // pictures, and yes opens DisplayActivity. Once today's row exists, the next tap goes on
        // to yesterday's zero-sale declaration.
        clockAt(9);
        server.store.insert("menuClicks", row("empId", "E1001", "date", day(-1), "menu", "aN"));
        ISDMainActivity isd = openAttendance(home("E1001", "pass1001"));
        fixAt(OFFICE_LAT, OFFICE_LNG);
        tap(isd, R.id.isd_attendance_layout);
        tap(isd, R.id.isd_morning_circle_imageview);
        // The morning circle is no longer shown while the prompt waits for an answer.
        assertFalse(isd.findViewById(R.id.isd_morning_circle_imageview).isShown());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(in.co.valnenix.voltas.DisplayPackage.DisplayActivity.class.getName(), shadowOf(isd).getNextStartedActivity().getComponent().getClassName());
        server.store.insert("menuClicks", row("empId", "E1001", "date", Store.today(), "menu", "aN"));
        tap(isd, R.id.isd_attendance_layout);
        tap(isd, R.id.isd_morning_circle_imageview);
        Dialog zero = latestDialogWith(R.id.zero_sale_dialog_done_textview1);
        assertNotNull("no zero-sale dialog", zero);
        ((EditText) zero.findViewById(R.id.zero_sale_dialog_remark_edittext1)).setText("3");
        ((Spinner) zero.findViewById(R.id.zero_sale_reason_spinner1)).setSelection(1);
        zero.findViewById(R.id.zero_sale_dialog_done_textview1).performClick();
        takeSelfie(isd);
        Map<String, String> z = server.store.first("zeroSales", "empId", "E1001");
        // A declaration for yesterday carries yesterday's date and preflag Y.
        assertEquals(day(-1), z.get("date"));
        assertEquals("Y", z.get("preflag"));
    }

    @Test
    public void rsoMorningAsksForYesterdaysZeroSaleUntilASalesInIsSaved() throws Exception {
        // E1003 is asked for yesterday's zero sale, and cancelling leaves the check-in undone. A
        // sales-in invoice dated yesterday then removes the prompt, so the check-in saves with no
        // zeroSales row.
        clockAt(9);
        BlankActivity home = home("E1003", "pass1003");
        ISDMainActivity isd = openAttendance(home);
        fixAt(OFFICE_LAT, OFFICE_LNG);
        tap(isd, R.id.isd_attendance_layout);
        tap(isd, R.id.isd_morning_circle_imageview);
        Dialog zero = latestDialogWith(R.id.zero_sale_dialog_done_textview1);
        assertNotNull("no zero-sale dialog", zero);
        zero.cancel();

        RSOSalesEntryform form = tapAndOpen(home, R.id.fis_sales_ripple_layout, RSOSalesEntryform.class);
        SalesEntryTest.fillSalesIn(form);
        form.findViewById(R.id.rso_sales_invoice_date_textview).performClick();
        pickInOpenPicker(addDays(-1));
        SalesEntryTest.addItem(form, R.id.rso_sales_add_sales_textview, "Air Conditioner", "CoolAir 150", "1", "30000", "");
        form.findViewById(R.id.rso_sales_save_textview).performClick();
        idleUntil("sales-in saved", form::isFinishing);
        // The invoice date is stored as dd-MM-yyyy.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(addDays(-1)),
                server.store.first("rsoSales", "empId", "E1003").get("invoiceDate"));

        tap(isd, R.id.isd_attendance_layout);
        tap(isd, R.id.isd_morning_circle_imageview);
        takeSelfie(isd);
        assertNull(latestDialogWith(R.id.zero_sale_dialog_done_textview1));
        tap(isd, R.id.isd_save_button);
        idleUntil("saved", isd::isFinishing);
        assertNotNull(server.store.first("attendance", "empId", "E1003", "date", Store.today()));
        assertNull(server.store.first("zeroSales", "empId", "E1003"));
    }

    // ---- rules ----

    @Test
    public void emptyPermissionAnswerDoesNotCloseTheScreen() {
        // Empty result arrays, which mean the request was interrupted, must not close the screen;
        // a denial (-1, PERMISSION_DENIED) must close it.
        clockAt(10);
        ISDMainActivity isd = openAttendance(home("E1004", "pass1004"));
        isd.onRequestPermissionsResult(99, new String[0], new int[0]);
        assertFalse(isd.isFinishing());
        isd.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        assertTrue(isd.isFinishing());
    }

    @Test
    public void saveRefusedWithoutPhotoOrFix() throws Exception {
        // There is no fixAt here. The first save fails because no photo was taken, and the second,
        // with a photo, because there is no location, so nothing reaches the store.
        clockAt(10);
        ISDMainActivity isd = openAttendance(home("E1004", "pass1004"));
        tap(isd, R.id.isd_attendance_layout);
        tap(isd, R.id.isd_save_button);
        assertEquals("Please click image", ShadowToast.getTextOfLatestToast());
        tap(isd, R.id.isd_morning_circle_imageview);
        takeSelfie(isd);
        tap(isd, R.id.isd_save_button);
        assertEquals("Your location can,t be capture.Please exit and try again", ShadowToast.getTextOfLatestToast());
        idleFor(300);
        assertNull(server.store.first("attendance", "empId", "E1004"));
    }

    @Test
    public void geofenceRefusesAwayFromOffice() {
        // A fix 0.05° north is refused with a toast and disables attendance. A later fix 0.002°
        // north re-enables both attendance and save, so each new fix is judged afresh.
        clockAt(10);
        ISDMainActivity isd = openAttendance(home("E1001", "pass1001"));
        fixAt(OFFICE_LAT + 0.05, OFFICE_LNG);
        assertEquals("You are not at office location.", ShadowToast.getTextOfLatestToast());
        assertFalse(isd.findViewById(R.id.isd_attendance_layout).isEnabled());
        fixAt(OFFICE_LAT + 0.002, OFFICE_LNG);
        assertTrue(isd.findViewById(R.id.isd_attendance_layout).isEnabled());
        assertTrue(isd.findViewById(R.id.isd_save_button).isEnabled());
    }

    @Test
    public void storeManagerGeofence() {
        // E1008 is checked against the same office point, and a fix about 1 km east is refused.
        clockAt(10);
        ISDMainActivity isd = openAttendance(home("E1008", "pass1008"));
        fixAt(OFFICE_LAT, OFFICE_LNG + 0.01);
        assertEquals("You are not at office location.", ShadowToast.getTextOfLatestToast());
        assertFalse(isd.findViewById(R.id.isd_attendance_layout).isEnabled());
    }

    @Test
    public void eveningUnderEightHoursAsksAndServerWantsAnHour() throws Exception {
        // Thirty minutes after check-in, the evening circle asks about the short day. After yes,
        // the server refuses the save with an alert mentioning one hour, and eImg stays empty.
        clockAt(19);
        seedMorning("E1004", 30);
        ISDMainActivity isd = openAttendance(home("E1004", "pass1004"));
        fixAt(OFFICE_LAT, OFFICE_LNG);
        tap(isd, R.id.isd_attendance_layout);
        tap(isd, R.id.isd_evening_circle_imageview);
        Dialog hours = latestDialogWith(R.id.yes);
        assertNotNull("no < 8 h dialog", hours);
        hours.findViewById(R.id.yes).performClick();
        takeSelfie(isd);
        tap(isd, R.id.isd_save_button);
        idleUntil("time alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        TextView alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(alert.getText().toString().contains("one hour"));
        assertEquals("", server.store.first("attendance", "empId", "E1004").get("eImg"));
    }

    // ---- helpers ----

    /** Sets the device clock to now, in a zone whose local time is now at the given hour. */
    private static void clockAt(int hour) {
        // The shadow clock, which ICU Calendar reads, is moved up to the real wall clock so both
        // time sources agree before zones change.
        long fake = android.icu.util.Calendar.getInstance().getTimeInMillis();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - fake));
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset is the wanted hour minus the current UTC hour. For example, UTC 04:xx with
        // hour 10 gives GMT+06:00, and UTC 20:xx with hour 10 gives GMT-10:00. Minutes stay as in
        // UTC, and the local date may differ from the UTC date.
        int offset = hour - utc.get(Calendar.HOUR_OF_DAY);
        String id = String.format("GMT%s%02d:00", offset < 0 ? "-" : "+", Math.abs(offset));
        TimeZone.setDefault(TimeZone.getTimeZone(id));
        // ICU keeps its own default zone, so it is set too, for code that uses android.icu
        // classes.
        android.icu.util.TimeZone.setDefault(android.icu.util.TimeZone.getTimeZone(id));
    }

    /**
     * Uses the default zone, so call it after clockAt to count from the local day.
     */
    private static Date addDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static String day(int days) {
        return Store.format(addDays(days));
    }

    /**
     * Arguments are key, value pairs in order, so their count must be even; LinkedHashMap keeps
     * the columns in the order given.
     */
    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Stores a Present check-in for today, minutesAgo earlier, with an uploaded photo and empty
     * evening fields, so the next action is check-out. For example, 540 gives a 9-hour day and 30
     * gives a short one. The time pattern matches the mTime values used elsewhere in these tests.
     */
    private void seedMorning(String empId, int minutesAgo) throws Exception {
        String img = server.saveUpload(new Upload("m.jpg", "image/jpeg", jpeg()));
        String time = new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
        server.store.insert("attendance", row("empId", empId, "date", Store.today(), "attendanceType", "Present", "mImg", img,
                "eImg", "", "mTime", time, "eTime", "", "mLatitude", "19.076", "mLongitude", "72.8777", "eLatitude", "",
                "eLongitude", "", "remarks", "", "validated", ""));
    }

    private static BlankActivity home(String empId, String password) {
        BlankActivity home = loginAs(empId, password);
        // Login alone is not enough: the attendance checks need the office location the app saves
        // in its local database after login, so the test waits for that table.
        idleUntil("office location", () -> new in.co.valnenix.voltas.DatabasePackage.Database().data_exists("officeLocationVolt"));
        return home;
    }

    private static ISDMainActivity openAttendance(Activity host) {
        ISDMainActivity isd = tapAndOpen(host, R.id.attendance_ripple_layout, ISDMainActivity.class);
        // Gives the screen's start-up requests time to answer before a test taps anything.
        idleFor(1500);
        return isd;
    }

    private static LocationManager locationManager() {
        return (LocationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A fresh GPS fix, delivered through the Play services stand-in. */
    private static void fixAt(double lat, double lng) {
        // Advances the main looper 31 s first, so delayed tasks already posted run before the fix
        // is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Accuracy, wall time and elapsed realtime are all set, so the fix reads as a current,
        // precise reading.
        l.setAccuracy(5f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(l);
        idleFor(100);
    }

    /** The device's address look-up (network backed), answering one street for any point. */
    @Implements(android.location.Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Ignores the point and max; every look-up returns the same single address line.
         */
        @Implementation
        protected List<android.location.Address> getFromLocation(double lat, double lng, int max) {
            android.location.Address a = new android.location.Address(java.util.Locale.getDefault());
            a.setAddressLine(0, "12 Market Road");
            return java.util.Collections.singletonList(a);
        }
    }

    /** Taps a view the way a user can: only when it is shown and enabled. */
    private static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        // Asserting shown and enabled first makes the test fail where a user could not tap, rather
        // than clicking a hidden or disabled view.
        assertTrue("not shown: " + a.getResources().getResourceEntryName(id), v.isShown());
        assertTrue("not enabled: " + a.getResources().getResourceEntryName(id), v.isEnabled());
        v.performClick();
        idleFor(600);
    }

    /** Plays the host's camera app: writes a JPEG to the file the app handed over and returns OK. */
    private static void takeSelfie(ISDMainActivity isd) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult[] found = {null};
        // Drains started-for-result intents until an image-capture one appears, skipping any
        // others; the one-element array carries it out of the lambda.
        idleUntil("camera", () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = shadowOf(isd).getNextStartedActivityForResult()) != null) {
                found[0] = MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction()) ? next : null;
            }
            return found[0] != null;
        });
        org.robolectric.shadows.ShadowActivity.IntentForResult cam = found[0];
        assertNotNull(cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The app's EXTRA_OUTPUT is expected to point at this file under its external files
        // folder, and writing the JPEG there is what a camera would do.
        File out = new File(isd.getExternalFilesDir(null), "Voltas/IMG_001.jpg");
        try (FileOutputStream f = new FileOutputStream(out)) {
            f.write(jpeg());
        }
        // With EXTRA_OUTPUT the image is in the file, so the result carries no data intent.
        shadowOf(isd).receiveResult(cam.intent, Activity.RESULT_OK, null);
        idleFor(200);
    }

    private static byte[] jpeg() {
        // A solid-colour 80×60 image compressed at quality 90 gives valid JPEG bytes for uploads
        // and selfies.
        Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static Dialog latestDialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first and skips dismissed dialogs, so it returns the topmost open dialog
        // holding that view, or null.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static void answer(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is an AlertDialog, then taps the given button and idles.
        assertTrue(d instanceof AlertDialog);
        ((AlertDialog) d).getButton(which).performClick();
        idleFor(600);
    }

    private static void fillLeave(LeaveFISActivity leave, String from, String to, String reason) throws Exception {
        pickDate(leave.findViewById(R.id.leave_fis_fromdate_edittext), from);
        pickDate(leave.findViewById(R.id.leave_fis_todate_edittext), to);
        ((EditText) leave.findViewById(R.id.leave_fis_reason_edittext)).setText(reason);
        leave.findViewById(R.id.leave_fis_submit_button).performClick();
    }

    /** Touches a date field and picks the day in the date picker it opens. */
    private static void pickDate(View field, String ddMMyyyy) throws Exception {
        assertTrue(field.isShown());
        // The field gets an ACTION_UP touch event rather than a click to open its picker.
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        pickInOpenPicker(new SimpleDateFormat("dd/MM/yyyy").parse(ddMMyyyy));
    }

    /** Picks the day in the date picker shown last. */
    private static void pickInOpenPicker(Date day) {
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        // Calendar.MONTH is zero-based, as updateDate expects, so the value passes straight
        // through.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
    }
}
