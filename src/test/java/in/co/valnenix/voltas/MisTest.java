/*
 * Checks the MIS screens (target and achievement, invoice lists, monthly attendance) and the team
 * lead's zero sales list against rows seeded in the test server's store. Seeded rows carry dates
 * relative to today through daysAgo. Each test then opens a screen from home and reads summary
 * text views and RecyclerView rows. row waits until a list shows an exact row count and has bound
 * the wanted position, and pickDate answers the latest date picker. Deletes are checked on both
 * sides: the adapter's item count and the store row's deleted flag.
 */
package in.co.valnenix.voltas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import in.co.valnenix.voltas.MISPackage.MisIsdActivity;
import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.MIS_ISD_InvoicTodyPkg.MisIsdInvoiceTodayRcycAdpt;
import in.co.valnenix.voltas.SalesPackage.SafeOnClickListener;
import in.co.valnenix.voltas.SalesPackage.SalesEntryForm;
import in.co.valnenix.voltas.ZeroSalesList.ZeroSalesLsitTL;
import portal.Store;

public class MisTest extends AppTestBase {

    /**
     * Counts back from now; 0 gives today, and Calendar.add rolls across month and year
     * boundaries.
     */
    static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        return c;
    }

    /**
     * Inserts one sale with a single line item; the unique id is "U" plus the invoice (INV4 gives
     * UINV4), deleted starts as "N", and the amount is stored as String.valueOf of the double
     * (69980 gives "69980.0").
     */
    private void sale(String empId, int daysAgo, String invoice, String category, String model, int qty, double amount)
            throws Exception {
        Map<String, String> row = new HashMap<>();
        row.put("uniqueId", "U" + invoice);
        row.put("empId", empId);
        row.put("appId", "1");
        row.put("date", Store.format(daysAgo(daysAgo).getTime()));
        row.put("time", "10:15 AM");
        row.put("invoiceNumber", invoice);
        row.put("custName", "Ravi Kumar");
        row.put("category", category);
        row.put("modelNo", model);
        row.put("itemCount", String.valueOf(qty));
        row.put("amount", String.valueOf(amount));
        row.put("items", new JSONArray().put(new JSONObject().put("category", category).put("modelNo", model)
                .put("qty", qty)).toString());
        row.put("deleted", "N");
        server.store.insert("sales", row);
    }

    private static MisIsdActivity openMis(String empId, String password) {
        return tapAndOpen(loginAs(empId, password), R.id.fis_mis_ripple_layout, MisIsdActivity.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row view at a position of a list, once the list shows that many rows. */
    static View row(Activity a, int listId, int position, int count) {
        idleUntil("list of " + count, () -> {
            RecyclerView list = a.findViewById(listId);
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() != count) {
                return false;
            }
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the latest dialog is the date picker; Calendar.MONTH is zero-based, which is what
     * updateDate expects.
     */
    static void pickDate(Calendar day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void targetAndAchievementAddsUpThisMonthsStoredSales() throws Exception {
        // Only INV1 counts toward E1001's Air Conditioner achievement: INV3 belongs to E1011 and
        // INV4 is flagged deleted. That gives 2 units, and with INV2's refrigerator the total
        // achieved is 3.0.
        sale("E1001", 0, "INV1", "Air Conditioner", "CoolAir 150", 2, 69980);
        sale("E1001", 0, "INV2", "Refrigerator", "FrostFree 260", 1, 27490);
        sale("E1011", 0, "INV3", "Air Conditioner", "CoolAir 180", 4, 167960);
        sale("E1001", 0, "INV4", "Air Conditioner", "CoolAir 150", 5, 174950);
        server.store.first("sales", "uniqueId", "UINV4").put("deleted", "Y");

        MisIsdActivity mis = openMis("E1001", "pass1001");
        View ac = row(mis, R.id.target_and_ach_Recyclerview, 0, 2);
        assertEquals("Air Conditioner", text(ac, R.id.target_recycler_content_category_textview));
        // The targets 10 and 16.0 are not inserted by this test.
        assertEquals("10", text(ac, R.id.target_recycler_content_target_volume_textview));
        assertEquals("2", text(ac, R.id.target_recycler_content_ach_volume_textview));
        assertEquals("16.0", text(mis, R.id.target_ach_vol_target_textview));
        assertEquals("3.0", text(mis, R.id.target_ach_vol_achieved_textview));
    }

    @Test
    public void todaysSalesAreListedWithTotalsAndOneIsDeletedThenEdited() throws Exception {
        // INV10 (today) and INV11 (yesterday) are listed, but INV12 from five days back is not.
        // Totals are 1 + 2 = 3 items and 34990 + 54980 = 89970.00.
        sale("E1001", 0, "INV10", "Air Conditioner", "CoolAir 150", 1, 34990);
        sale("E1001", 1, "INV11", "Refrigerator", "FrostFree 260", 2, 54980);
        sale("E1001", 5, "INV12", "Refrigerator", "FrostFree 340", 1, 35990);
        BlankActivity home = loginAs("E1001", "pass1001");
        MisIsdActivity mis = tapAndOpen(home, R.id.fis_mis_ripple_layout, MisIsdActivity.class);

        View today = row(mis, R.id.mis_isd_invoice_today_recyclerview, 0, 2);
        assertEquals("Total Invoices : 2", text(mis, R.id.mis_isd_invoice_today_total_invoices));
        assertEquals("3 items", text(mis, R.id.mis_isd_invoice_today_total_quantity));
        assertEquals("\u20B9 89970.00", text(mis, R.id.mis_isd_invoice_today_total_price));
        assertEquals("Invoice No : INV10", text(today, R.id.mis_isd_today_invoice_textview));
        // Today's sale shows a delete button.
        assertTrue(today.findViewById(R.id.delete).isShown());

        today.findViewById(R.id.delete).performClick();
        // Resets SafeOnClickListener's static lastClickMs, so the confirm click right after the
        // delete click is not dropped as too soon.
        Field last = SafeOnClickListener.class.getDeclaredField("lastClickMs");
        last.setAccessible(true);
        last.setLong(null, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_sale_layout).performClick();
        // ProgressDialog is itself an AlertDialog, so it is excluded to wait for the server's
        // answer rather than the progress spinner.
        idleUntil("delete answer", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        android.app.AlertDialog answer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sales deleted successfully", shadowOf(answer).getMessage().toString());
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(1, ((RecyclerView) mis.findViewById(R.id.mis_isd_invoice_today_recyclerview)).getAdapter().getItemCount());
        // Deleting flags the store row with "Y" rather than removing it.
        assertEquals("Y", server.store.first("sales", "uniqueId", "UINV10").get("deleted"));

        MisIsdActivity again = tapAndOpen(home, R.id.fis_mis_ripple_layout, MisIsdActivity.class);
        View left = row(again, R.id.mis_isd_invoice_today_recyclerview, 0, 1);
        assertEquals("Total Invoices : 1", text(again, R.id.mis_isd_invoice_today_total_invoices));
        // After reopening, only INV11 remains, so the total is its 54980.00.
        assertEquals("\u20B9 54980.00", text(again, R.id.mis_isd_invoice_today_total_price));
        left.findViewById(R.id.mis_isd_today_edit_imageview).performClick();
        Intent edit = shadowOf(again).getNextStartedActivity();
        assertEquals(SalesEntryForm.class.getName(), edit.getComponent().getClassName());
        assertEquals("UINV11", edit.getStringExtra("unique_id"));
        assertEquals("editscreen", edit.getStringExtra("editscreen"));
        assertEquals("SellIN", edit.getStringExtra("where"));
        // Opening the edit form passes the sale's unique id and the edit extras, and closes the
        // MIS screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void aSaleOfAnEarlierDayMayNotBeDeleted() throws Exception {
        sale("E1001", 1, "INV13", "Refrigerator", "FrostFree 260", 1, 27490);
        MisIsdActivity mis = openMis("E1001", "pass1001");
        // With only yesterday's sale listed, the delete button is hidden while edit stays
        // available.
        View older = row(mis, R.id.mis_isd_invoice_today_recyclerview, 0, 1);
        assertFalse(older.findViewById(R.id.delete).isShown());
        assertTrue(older.findViewById(R.id.mis_isd_today_edit_imageview).isShown());

        RecyclerView list = mis.findViewById(R.id.mis_isd_invoice_today_recyclerview);
        ((MisIsdInvoiceTodayRcycAdpt) list.getAdapter()).deleteSaleVolley("UINV13", 0);
        idleUntil("refusal", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        android.app.AlertDialog answer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Only today's sales can be deleted", shadowOf(answer).getMessage().toString());
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        // A refused delete keeps the row in the list and leaves its flag at "N".
        assertEquals("N", server.store.first("sales", "uniqueId", "UINV13").get("deleted"));
    }

    @Test
    public void monthlyInvoicesFollowTheChosenDates() throws Exception {
        // The amount 18990.5 is shown with two decimals as 18990.50; INV21, 40 days back, lies
        // outside the default monthly range.
        sale("E1001", 0, "INV20", "Washing Machine", "CleanWash 7", 1, 18990.5);
        sale("E1001", 40, "INV21", "Air Conditioner", "CoolAir 150", 2, 9999980);
        MisIsdActivity mis = openMis("E1001", "pass1001");
        ((ViewPager) mis.findViewById(R.id.fis_invoice_viewpager)).setCurrentItem(2, false);
        View first = row(mis, R.id.mis_isd_invoice_monthly_recyclerview, 0, 1);
        assertEquals("Invoice No : INV20", text(first, R.id.mis_isd_monthly_invoice_number_textview));
        assertEquals("\u20B9 18990.50", text(first, R.id.mis_isd_monthly_monthly_total_price_number_textview));
        assertEquals("Total Invoices : 1", text(mis, R.id.mis_isd_invoice_monthly_total_invoices));

        mis.findViewById(R.id.mis_isd_invoice_monthly_from_date_textview).performClick();
        // Moving the from-date back 45 days takes in INV21 as well: 1 + 2 = 3 items and 18990.50 +
        // 9999980 = 10018970.50.
        pickDate(daysAgo(45));
        row(mis, R.id.mis_isd_invoice_monthly_recyclerview, 1, 2);
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(daysAgo(45).getTime()),
                text(mis, R.id.mis_isd_invoice_monthly_from_date_textview));
        assertEquals("Total Invoices : 2", text(mis, R.id.mis_isd_invoice_monthly_total_invoices));
        assertEquals("3 items", text(mis, R.id.mis_isd_invoice_monthly_total_quantity));
        assertEquals("\u20B9 10018970.50", text(mis, R.id.mis_isd_invoice_monthly_total_price));
    }

    @Test
    public void attendanceMonthlyListsTheDaysAndCountsThemByType() {
        // Both times carry today's date in dd-MM-yyyy form followed by the clock time.
        String day = new SimpleDateFormat("dd-MM-yyyy").format(daysAgo(0).getTime());
        Map<String, String> a = new HashMap<>();
        a.put("empId", "E1001");
        a.put("date", Store.today());
        a.put("attendanceType", "Present");
        a.put("mTime", day + " 09:30 AM");
        a.put("eTime", day + " 06:00 PM");
        server.store.insert("attendance", a);

        MisIsdActivity mis = openMis("E1001", "pass1001");
        mis.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        View present = row(mis, R.id.mis_isd_attendeance_monthly_recyclerview, 0, 1);
        assertEquals("Present", text(present, R.id.mis_isd_monthly_attd_recycler_attendance_textview));
        assertEquals("In-time : 09:30 AM", text(present, R.id.mis_isd_monthly_attd_recycler_in_time_textview));
        // 09:30 AM to 06:00 PM gives the worked time of 08:30.
        assertEquals("Work time 08:30 hours", text(present, R.id.mis_isd_monthly_attd_recycler_work_work_textview));

        // Every earlier day of the month without a record counts as absent, so on the 15th this is
        // 14 absent days and a total of 15.
        int absent = daysAgo(0).get(Calendar.DAY_OF_MONTH) - 1;
        // The counts are read only after the month label has been filled.
        idleUntil("counts", () -> !text(mis, R.id.attd_summary_month_textview).isEmpty());
        assertEquals("1", text(mis, R.id.attd_summary_present_value_textview));
        assertEquals(String.valueOf(absent), text(mis, R.id.attd_summary_absent_value_textview));
        assertEquals(String.valueOf(absent + 1), text(mis, R.id.total_visa_textview10));
    }

    @Test
    public void withNothingStoredTheListsAreEmpty() {
        MisIsdActivity mis = openMis("E1011", "pass1011");
        // With no sales, the label has no space before the colon ("Total Invoices: 0"), so the
        // match is written exactly that way.
        idleUntil("totals", () -> text(mis, R.id.mis_isd_invoice_today_total_invoices).equals("Total Invoices: 0"));
        assertEquals("\u20B9 0.00", text(mis, R.id.mis_isd_invoice_today_total_price));

        mis.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        idleUntil("no attendance", () -> "No any attendance is found".equals(ShadowToast.getTextOfLatestToast()));
        // With no attendance, a toast is shown and the attendance list is hidden.
        assertEquals(View.GONE, mis.findViewById(R.id.mis_isd_attendeance_monthly_recyclerview).getVisibility());
    }

    @Test
    public void theLeadSeesTheZeroSalesOfTheTeam() {
        BlankActivity home = loginAs("E1002", "pass1002");
        home.findViewById(R.id.fis_counter_visit_summary_ripple_layout).performClick();
        tapAndOpen(home, R.id.zero_sales_summary_textview, ZeroSalesLsitTL.class);
        // Before any zero sales are declared, the lead sees a toast saying there are none.
        idleUntil("empty list", () -> "No VISA Marked Zero Sales".equals(ShadowToast.getTextOfLatestToast()));

        // Three declarations today, but the list is expected to hold two, so one of them (E1004,
        // noted as not in the team) is left out.
        String[][] declared = {{"E1001", "Store closed for renovation"}, {"E1004", "Not in the team"}, {"E1011", "No walk-ins"}};
        for (String[] d : declared) {
            Map<String, String> z = new HashMap<>();
            z.put("empId", d[0]);
            z.put("date", Store.today());
            z.put("reason", d[1]);
            z.put("remarks", "Marked at 10 AM");
            z.put("preflag", "N");
            z.put("savedOn", Store.today());
            server.store.insert("zeroSales", z);
        }
        ZeroSalesLsitTL list = tapAndOpen(home, R.id.zero_sales_summary_textview, ZeroSalesLsitTL.class);
        // Row 0 is E1011's declaration, the last one inserted.
        View latest = row(list, R.id.zerosales_recyclerview, 0, 2);
        assertEquals("Sunil Nair ( E1011 )", text(latest, R.id.zero_sales_empid_name));
        assertEquals("Reason : No walk-ins", text(latest, R.id.zero_sales_reason));
        assertEquals("Contact : 9000010011", text(latest, R.id.zero_sales_mobile));
        assertEquals("Address : 8 Station Lane, Rivertown", text(latest, R.id.zero_sales_address));
        // The date is shown as today in dd-MM-yyyy form.
        assertEquals("Date : " + new SimpleDateFormat("dd-MM-yyyy").format(daysAgo(0).getTime()),
                text(latest, R.id.zero_sales_date));
    }
}
