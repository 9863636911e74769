/*
 * Tests the team-lead screens: team attendance and sales MIS, leave and resignation approval,
 * attendance validation with photos, and the incentive and warranty pages. Rows are seeded into
 * the server store with dates in ddMMyyyy built by `day`. Most tests log in as the lead E1002 and
 * read the screens through the `count`, `item` and `text` helpers.
 * `pagesLeftBeforeTheirAnswerCloseQuietly` holds chosen server answers behind latches so each
 * screen can be destroyed before its reply arrives.
 */
package in.co.valnenix.voltas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import in.co.valnenix.voltas.FisAttendanceValidiatePackage.FisAttendanceRegularisation;
import in.co.valnenix.voltas.MISIncenWarr.MisIncProActivitiy;
import in.co.valnenix.voltas.MISIncenWarr.Tab1ProductInc.FragmentProduIncen;
import in.co.valnenix.voltas.MISIncenWarr.Tab2ExtendedWarr.FragExtWarr;
import in.co.valnenix.voltas.MISTLPackage.MisTLMainActivity;
import in.co.valnenix.voltas.ResignationScreen.Resignation;
import in.co.valnenix.voltas.TLApprovalPackage.TLApprovalActivity;
import portal.Upload;

public class TeamLeadTest extends AppTestBase {

    @Test
    public void myAttendanceThisMonth() {
        // One Present day for the lead themself, so the own-attendance list has exactly one row.
        attendance("E1002", day(0), "Present", "", "");
        MisTLMainActivity mis = openMis();
        RecyclerView list = mis.findViewById(R.id.mis_attendance_weekly_recyclerview);
        idleUntil("own attendance", () -> count(list) == 1);
        assertEquals("In-time : 09:30 AM", text(item(list, 0), R.id.mis_isd_weekly_attd_recycler_in_time_textview));
        // Work time comes from the seeded 09:30 AM in-time and 06:00 PM out-time, which is 8 hours
        // 30 minutes.
        assertEquals("Work time 08:30 hours", text(item(list, 0), R.id.mis_isd_weekly_attd_recycler_work_work_textview));
    }

    @Test
    public void teamAttendanceTodayAndByRangeWithSearch() {
        attendance("E1001", day(0), "Present", "", "");
        attendance("E1011", day(0), "Leave", "", "");
        attendance("E1001", day(-1), "Weekoff", "", "");
        MisTLMainActivity mis = openMis();
        mis.findViewById(R.id.upper_tab_layout_second_linear_layout3).performClick();
        RecyclerView today = waitFor(mis, R.id.mis_tl_today_attd_recyclerview);
        // Today's team list has three rows even though only two members have rows today, and the
        // total label agrees; the wait covers both because they arrive separately.
        idleUntil("team today", () -> count(today) == 3 && "3".equals(text(mis, R.id.total_visa_textview1)));
        assertEquals("1", text(mis, R.id.target_textview2));
        assertEquals("1", text(mis, R.id.achieved_per_textview4));
        assertEquals("1", text(mis, R.id.achieved_per_textview6));
        View asha = item(today, 0);
        // Reading position 0 shows the member with today's Present row first, with working time
        // since 09:30 AM.
        assertEquals("( Present ) Today 08:30 working...", text(asha, R.id.mis_tl_attd_recycler_content_attdtype_textview));
        assertEquals(View.VISIBLE, asha.findViewById(R.id.mis_tl_attd_recycler_content_call_imagview).getVisibility());

        RecyclerView range = mis.findViewById(R.id.mis_isd_attendeance_monthly_recyclerview);
        int days = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // For a range from the 1st to today, the list holds three rows per day; so on the 10th it
        // would hold 30.
        idleUntil("team month", () -> count(range) == 3 * days);
        pick(mis, R.id.mis_isd_attendeance_monthly_from_date_textview, -1);
        // From yesterday to today is two days, giving 3 × 2 = 6 rows.
        idleUntil("team from yesterday", () -> count(range) == 6);
        pick(mis, R.id.mis_isd_attendeance_monthly_to_date_textview, -1);
        // Setting the end to yesterday leaves one day, three rows, and updates the counters shown
        // for the range.
        idleUntil("team range", () -> count(range) == 3 && "2".equals(text(mis, R.id.achieved_per_textview60)));
        assertEquals("1", text(mis, R.id.achieved_textview30));
        ((EditText) mis.findViewById(R.id.audit_list_search_edittext)).setText("asha");
        assertEquals(1, count(range));
        assertTrue(text(item(range, 0), R.id.mis_tl_attd_recycler_content_attdtype_textview).contains("( Weekoff )"));
    }

    @Test
    public void teamSalesTodayWeekAndMonth() {
        sale("E1001", day(0), "INV-1", "25999.0", 1);
        sale("E1001", day(0), "INV-2", "34001.0", 2);
        sale("E1011", day(-3), "INV-3", "12000.0", 1);
        MisTLMainActivity mis = openMis();
        mis.findViewById(R.id.upper_tab_layout_first_linear_layout3).performClick();
        waitFor(mis, R.id.mis_tl_sales_today_expenadablelist);
        // Today's two sales add up to 25999 + 34001 = 60000. The target label is filled
        // separately, so the wait also covers it.
        idleUntil("today sales", () -> "\u20B9 60000.00".equals(text(mis, R.id.mis_isd_invoice_today_total_price))
                && !text(mis, R.id.target_textview).isEmpty());
        assertEquals("Total Invoices : 1", text(mis, R.id.mis_isd_invoice_today_total_invoices));
        // The quantity label sums item counts, 1 + 2 = 3, not invoices.
        assertEquals("3 items", text(mis, R.id.mis_isd_invoice_today_total_quantity));
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        // The daily target is the monthly figure spread over the month's days. For a 31-day month,
        // 744000 / 31 = 24000.
        long target = Math.round(744000.0 / days);
        assertEquals(String.valueOf(target), text(mis, R.id.target_textview));
        assertEquals("60000", text(mis, R.id.achieved_textview));
        // The percentage is the achieved 60000 times 100 over the target; with a target of 24000
        // that gives 250.00.
        assertEquals(String.format(java.util.Locale.ROOT, "%.2f", 6000000.0 / target), text(mis, R.id.achieved_per_textview));
        ExpandableListView todayList = mis.findViewById(R.id.mis_tl_sales_today_expenadablelist);
        View invoice = todayList.getExpandableListAdapter().getChildView(0, 1, false, null, todayList);
        assertEquals("Invoice No : INV-2", text(invoice, R.id.mis_tl_sales_subitem_invoice_textview));
        // The price is shown with a space before ".00"; the assert pins that format as it stands.
        assertEquals("\u20B9 34001 .00", text(invoice, R.id.mis_tl_sales_subitem_price_textview));

        // The weekly total adds the sale from three days back: 60000 + 12000 = 72000.
        idleUntil("weekly sales", () -> "\u20B9 72000.00".equals(text(mis, R.id.mis_isd_invoice_weekly_total_price)));
        assertEquals("Total Invoices : 2", text(mis, R.id.mis_isd_invoice_weekly_total_invoices));
        ((ViewPager) mis.findViewById(R.id.mis_tl_fis_sales_viewpager)).setCurrentItem(2);
        waitFor(mis, R.id.mis_tl_sales_monthly_expenadablelist);
        // The sale three days back falls in this month only when today is past the 3rd. On the 5th
        // the month shows 72000; on the 2nd it shows 60000.
        String monthTotal = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 3 ? "72000" : "60000";
        idleUntil("monthly sales", () -> ("\u20B9 " + monthTotal + ".00").equals(text(mis, R.id.mis_isd_invoice_monthly_total_price))
                && (monthTotal).equals(text(mis, R.id.achieved_textview_monthly)));
    }

    @Test
    public void leaveApprovalAcceptDeclineAndHistory() {
        leave("E1001", "Family function");
        leave("E1011", "Exam");
        TLApprovalActivity approval = tapAndOpen(loginAs("E1002", "pass1002"), R.id.ptr_approval_ripple_layout, TLApprovalActivity.class);
        // The approval screen opens on its third tab, the only one whose underline view is
        // visible.
        assertEquals(View.VISIBLE, approval.findViewById(R.id.upper_tab_layout_third_view3).getVisibility());
        assertEquals(View.GONE, approval.findViewById(R.id.upper_tab_layout_first_view3).getVisibility());
        assertEquals(View.GONE, approval.findViewById(R.id.upper_tab_layout_second_view3).getVisibility());
        RecyclerView list = waitFor(approval, R.id.leave_approval_tl_recyclerview);
        idleUntil("pending leaves", () -> count(list) == 2);
        item(list, 0).findViewById(R.id.leave_approval_tl_recycler_accept_textview).performClick();
        // Accepting removes the row from the pending list, so the second leave moves to position 0
        // for the decline.
        idleUntil("accepted", () -> count(list) == 1);
        item(list, 0).findViewById(R.id.leave_approval_tl_recycler_decline_textview).performClick();
        idleUntil("declined", () -> count(list) == 0);
        assertEquals("Accepted", server.store.first("leaves", "empId", "E1001").get("status"));

        approval.findViewById(R.id.upper_tab_layout_first_linear_layout3).performClick();
        RecyclerView history = waitFor(approval, R.id.leave_approval_tl_recyclerview);
        // History shows both decided leaves, accepted before denied, matching the order they were
        // acted on.
        idleUntil("history", () -> count(history) == 2);
        assertEquals("Accepted", text(item(history, 0), R.id.leave_approval_tl_recycler_leave_status_textview));
        assertEquals("Denied", text(item(history, 1), R.id.leave_approval_tl_recycler_leave_status_textview));
    }

    @Test
    public void resignationApprovalAndTheEmployeesAnswer() {
        resignation("E1001", "Pending");
        resignation("E1011", "Accepted");
        resignation("E1003", "Rejected");
        resignation("E1003", "Pending");
        TLApprovalActivity approval = tapAndOpen(loginAs("E1002", "pass1002"), R.id.ptr_approval_ripple_layout, TLApprovalActivity.class);
        // The empty leave page's toast is the sign that its request has been answered, so
        // switching tabs now cannot be overtaken by that reply.
        idleUntil("leave page", () -> "No any leave approval is pending...".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        approval.findViewById(R.id.upper_tab_layout_second_linear_layout3).performClick();
        RecyclerView list = waitFor(approval, R.id.resignation_approval_tl_recyclerview);
        idleUntil("resignations", () -> count(list) == 4);
        // A rejected resignation shows "rejected" on the decline view and hides accept.
        assertEquals("rejected", text(item(list, 1), R.id.resignation_approval_recycler_decline_textview));
        assertEquals(View.GONE, item(list, 1).findViewById(R.id.resignation_approval_recycler_accept_textview).getVisibility());
        TextView accepted = item(list, 3).findViewById(R.id.resignation_approval_recycler_accept_textview);
        assertEquals("Accepted", accepted.getText().toString());
        // An accepted resignation keeps its accept view, relabelled and disabled, and hides
        // decline.
        assertFalse(accepted.isEnabled());
        assertEquals(View.GONE, item(list, 3).findViewById(R.id.resignation_approval_recycler_decline_textview).getVisibility());
        item(list, 0).findViewById(R.id.resignation_approval_recycler_accept_textview).performClick();
        // Accepting the pending row drops it from the list, leaving three.
        idleUntil("accepted", () -> count(list) == 3);
        // Kiran's second, pending resignation now sits in the row that showed the rejected one.
        TextView pending = item(list, 1).findViewById(R.id.resignation_approval_recycler_accept_textview);
        assertEquals("accept hidden on the pending row", View.VISIBLE, pending.getVisibility());
        assertTrue(pending.isEnabled());
        assertEquals("Accept", pending.getText().toString());
        assertEquals("Decline", text(item(list, 1), R.id.resignation_approval_recycler_decline_textview));

        Resignation own = tapAndOpen(loginAs("E1001", "pass1001"), R.id.resignation_ripple_layout, Resignation.class);
        // The employee's own screen shows the lead's acceptance as "Approved".
        idleUntil("own state", () -> "Resignation Status - Approved".equals(text(own, R.id.register_status_button)));
    }

    @Test
    public void attendanceValidationWithPhotosAndStatusOnlyCards() {
        // Stores the seeded image as an upload, and its saved name is used for both the morning
        // and evening photos of today's Present row.
        String photo = server.saveUpload(new Upload("m.png", "image/png",
                java.util.Base64.getDecoder().decode(server.store.rows("seedFiles").get(0).get("base64"))));
        // The returned map is kept so the end of the test can check its validated field.
        Map<String, String> present = attendance("E1001", day(0), "Present", photo, photo);
        attendance("E1001", firstOfMonth(), "Weekoff", "", "");
        FisAttendanceRegularisation screen = tapAndOpen(loginAs("E1002", "pass1002"),
                R.id.ptr_visit_attendance_validation_ripple_layout, FisAttendanceRegularisation.class);
        ExpandableListView list = screen.findViewById(R.id.fis_attendance_validate_expandableview);
        idleUntil("validation list", () -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Both rows belong to one employee, so they form one group with two cards.
        assertEquals(1, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(0));
        View weekoff = adapter.getChildView(0, 1, false, null, list);
        // A Weekoff card hides the photo section and shows only the status section.
        assertEquals(View.GONE, weekoff.findViewById(R.id.fis_attd_validate_attd_pics_layout).getVisibility());
        assertEquals(View.VISIBLE, weekoff.findViewById(R.id.fis_attd_validate_attd_status_layout).getVisibility());
        View card = adapter.getChildView(0, 0, false, null, list);
        // Working hours are derived from 09:30 AM to 06:00 PM and shown in decimal form, 8.5.
        assertEquals(": 8.5 hrs", text(card, R.id.fis_attd_validate_workin_hour_textview));
        ImageView morning = card.findViewById(R.id.fis_attd_validate_morning_imageview);
        // The photo loads asynchronously, so the wait ends once the image view holds a bitmap.
        idleUntil("morning photo", () -> morning.getDrawable() instanceof BitmapDrawable);
        card.findViewById(R.id.fis_attd_validate_validate_textview).performClick();
        // Validating removes the card from the group, leaving only the Weekoff card.
        idleUntil("validated", () -> adapter.getChildrenCount(0) == 1);
        assertEquals("Y", present.get("validated"));
    }

    @Test
    public void incentiveAndWarrantyTabsOpen() {
        attendance("E1001", day(0), "Present", "", "");
        MisIncProActivitiy mis = tapAndOpen(loginAs("E1001", "pass1001"), R.id.mis_incentive_layout, MisIncProActivitiy.class);
        waitFor(mis, R.id.fis_pro_inc_viewpager);
        assertEquals(1, ((ViewPager) mis.findViewById(R.id.fis_pro_inc_viewpager)).getAdapter().getCount());
        FragmentProduIncen incentive = page(mis.getSupportFragmentManager(), FragmentProduIncen.class);
        // The page's loaders are called directly with the month-to-date range, so its counts come
        // from fresh requests rather than the page's own start-up calls.
        incentive.misFisMonthlyVolly(firstOfMonth(), day(0));
        incentive.attdstatusVolly();
        assertMonthShown(incentive.getView());

        mis.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        ViewPager warranty = waitFor(mis, R.id.mis_prod_in_viewpager);
        assertEquals(1, warranty.getAdapter().getCount());
        assertEquals("MIS - Extended Warranty", text(mis, R.id.toolbar_title));
        // Switching to the warranty tab replaces the incentive pager, so its view id is no longer
        // found.
        assertEquals(null, mis.findViewById(R.id.fis_pro_inc_viewpager));
        FragExtWarr extended = page(mis.getSupportFragmentManager(), FragExtWarr.class);
        extended.misFisMonthlyVolly(firstOfMonth(), day(0));
        extended.attdstatusVolly();
        assertMonthShown(extended.getView());
    }

    @Test
    public void pagesLeftBeforeTheirAnswerCloseQuietly() throws Exception {
        BlankActivity home = loginAs("E1002", "pass1002");
        // A reply with status "N" is the empty answer each page is also left before.
        JSONObject none = new JSONObject().put("status", "N");
        // A `LinkedHashMap` keeps the pages in the order written, which the existing note below
        // relies on.
        Map<String, Supplier<ActivityController<?>>> pages = new LinkedHashMap<>();
        pages.put("vbsr_listLeaveDetails", () -> open(home, R.id.ptr_approval_ripple_layout, TLApprovalActivity.class));
        pages.put("vbsr_leaveHistory", () -> approvalTab(home, R.id.upper_tab_layout_first_linear_layout3));
        pages.put("vbsr_listResignDetails", () -> approvalTab(home, R.id.upper_tab_layout_second_linear_layout3));
        // The team MIS is reached through the MIS tile's menu entry, so the tile is tapped before
        // opening it.
        pages.put("vbsr_listMIS", () -> {
            home.findViewById(R.id.ptr_mis_ripple_layout).performClick();
            return open(home, R.id.drawer_mis_tl_voltas_textview, MisTLMainActivity.class);
        });
        // Both of these team attendance requests are sent by the same screen; each is held in
        // turn.
        pages.put("vbsr_listVMIS", () -> teamAttendance(home));
        pages.put("vbsr_listTLAttdMIS", () -> teamAttendance(home));
        // Each page is left once before a server error and once before an empty answer. The pages
        // held before then answer "none" at once, so each later one opens after their toast.
        for (Map.Entry<String, Supplier<ActivityController<?>>> page : pages.entrySet()) {
            answerAfterLeaving(page.getKey(), null, page.getValue());
            answerAfterLeaving(page.getKey(), none, page.getValue());
        }
    }

    /** Holds the server's answer to name while the screen that open starts is closed, then sends reply (null: a server error). */
    private void answerAfterLeaving(String name, JSONObject reply, Supplier<ActivityController<?>> open) {
        // `asked` signals that the request reached the server, and `answer` holds the reply until
        // the screen has been destroyed.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        server.on(name, r -> {
            asked.countDown();
            // The handler blocks its server thread here, so the reply cannot reach the app early.
            answer.await();
            if (reply == null) {
                // A null reply is sent as a thrown exception, so the app receives a failed request
                // instead of a body.
                throw new IllegalStateException("server error");
            }
            return reply;
        });
        ActivityController<?> screen = open.get();
        idleUntil(name + " asked", () -> asked.getCount() == 0);
        // The screen goes through pause, stop and destroy before the reply is released, so its
        // callbacks run after it has gone.
        screen.pause().stop().destroy();
        answer.countDown();
        // The 1.5 s idle lets the late reply and its callbacks run on the main looper; the test
        // passes if nothing fails there.
        idleFor(1500);
    }

    private static ActivityController<TLApprovalActivity> approvalTab(BlankActivity home, int tabId) {
        // Clears old toasts so the wait below can only match the toast from this approval screen.
        ShadowToast.reset();
        ActivityController<TLApprovalActivity> approval = open(home, R.id.ptr_approval_ripple_layout, TLApprovalActivity.class);
        idleUntil("leave page", () -> "No any leave approval is pending...".equals(ShadowToast.getTextOfLatestToast()));
        approval.get().findViewById(tabId).performClick();
        return approval;
    }

    private static ActivityController<MisTLMainActivity> teamAttendance(BlankActivity home) {
        ActivityController<MisTLMainActivity> mis = openMis(home);
        mis.get().findViewById(R.id.upper_tab_layout_second_linear_layout3).performClick();
        return mis;
    }

    /**
     * Clicks the view, idles the main looper so the started intent is recorded, then builds the
     * activity from that intent and runs setup through create, start and resume. The controller is
     * returned so callers can destroy the screen themselves.
     */
    private static <T extends android.app.Activity> ActivityController<T> open(android.app.Activity host, int viewId, Class<T> type) {
        host.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup();
    }

    /**
     * Searches depth first through each fragment and its child fragments and returns the first
     * fragment of the given type, or null when none is found.
     */
    private static <T extends Fragment> T page(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : page(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Today is the employee's only present day; the days before it count as absent. */
    private static void assertMonthShown(View page) {
        // The day count is today's day of the month, so on the 12th the total reads 12 while one
        // day is present.
        RecyclerView rows = page.findViewById(R.id.mis_isd_attendeance_monthly_recyclerview);
        String days = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        idleUntil("month rows and counts", () -> count(rows) == 1 && days.equals(text(page, R.id.total_visa_textview10)));
        assertEquals("1", text(page, R.id.target_textview20));
        assertEquals("1", text(page, R.id.attd_summary_present_value_textview));
    }

    private MisTLMainActivity openMis() {
        return openMis(loginAs("E1002", "pass1002")).get();
    }

    private static ActivityController<MisTLMainActivity> openMis(BlankActivity home) {
        // Clears toasts so that a "No any attendance" toast from an earlier screen cannot end the
        // wait early.
        ShadowToast.reset();
        home.findViewById(R.id.ptr_mis_ripple_layout).performClick();
        ActivityController<MisTLMainActivity> mis = open(home, R.id.drawer_mis_tl_voltas_textview, MisTLMainActivity.class);
        RecyclerView own = mis.get().findViewById(R.id.mis_attendance_weekly_recyclerview);
        // The own-attendance page has loaded once its list has an adapter, or once it says it
        // found nothing.
        idleUntil("own attendance page", () -> own.getAdapter() != null
                || "No any attendance is found".equals(ShadowToast.getTextOfLatestToast()));
        return mis;
    }

    private Map<String, String> attendance(String empId, String date, String type, String mImg, String eImg) {
        // Turns the ddMMyyyy date into dd-MM-yyyy for the in and out times, which are set only on
        // Present rows.
        String dashed = date.substring(0, 2) + "-" + date.substring(2, 4) + "-" + date.substring(4);
        boolean present = type.equals("Present");
        return server.store.insert("attendance", row("empId", empId, "date", date, "attendanceType", type, "mImg", mImg,
                "eImg", eImg, "mTime", present ? dashed + " 09:30 AM" : "", "eTime", present ? dashed + " 06:00 PM" : "",
                "remarks", "", "validated", ""));
    }

    private void sale(String empId, String date, String invoice, String amount, int qty) {
        // Each sale has one line whose quantity equals the item count, so totals from both fields
        // agree.
        server.store.insert("sales", row("empId", empId, "date", date, "time", "11:00 AM", "invoiceNumber", invoice,
                "amount", amount, "itemCount", String.valueOf(qty), "deleted", "N",
                "items", "[{\"category\":\"Air Conditioner\",\"modelNo\":\"CoolAir 150\",\"qty\":\"" + qty + "\"}]"));
    }

    private void leave(String empId, String remarks) {
        // The leave runs from tomorrow to the day after, and is sent to the lead E1002 as pending.
        server.store.insert("leaves", row("empId", empId, "tlId", "E1002", "fromDate", day(1), "toDate", day(2),
                "remarks", remarks, "status", "Pending"));
    }

    private void resignation(String empId, String status) {
        server.store.insert("resignations", row("empId", empId, "resignReason", "Relocation", "lwDate", day(15),
                "appliedOn", day(0), "status", status, "tlRemarks", ""));
    }

    /**
     * Builds a row from key, value pairs in the order given; an odd number of arguments runs off
     * the array.
     */
    private static Map<String, String> row(String... kv) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            row.put(kv[i], kv[i + 1]);
        }
        return row;
    }

    /**
     * Formats today shifted by offset days as ddMMyyyy, the date form the seeded rows use; -1 is
     * yesterday.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("ddMMyyyy").format(c.getTime());
    }

    private static String firstOfMonth() {
        // Replaces the two day digits of today with "01".
        return "01" + day(0).substring(2);
    }

    /** Opens a date label's picker and sets the day offset from today. */
    private static void pick(MisTLMainActivity mis, int labelId, int offset) {
        mis.findViewById(labelId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // Sets the picker to today shifted by offset, then presses OK so the screen's date
        // listener runs.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T waitFor(android.app.Activity host, int id) {
        // Waits until the view exists, because tabs and pages add their views only after they
        // load.
        idleUntil("view " + id, () -> host.findViewById(id) != null);
        return (T) host.findViewById(id);
    }

    private static int count(RecyclerView list) {
        // Returns -1 while there is no adapter, so a wait for 0 rows cannot pass before the list
        // has loaded.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View item(RecyclerView list, int position) {
        // Measures and lays out the list at a fixed 1080 by 6000 so that the requested position
        // has a view holder. A position outside the laid-out rows still gives no holder and fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(android.app.Activity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
