/*
 * Drives the sales entry screens end to end against the test server. Most tests follow the same
 * path: seed rows into `server.store`, log in through the base class, open a form from the home
 * tiles, and fill it through real views and dialogs. They then read the result back both from the
 * stored rows and from the server's list actions through `call`. Sales forms open only after a
 * Present attendance row exists for today, which `presentAndLogin` inserts before logging in.
 * `waitFor` advances the main looper in frame-sized steps so asynchronous answers and list layouts
 * land before the asserts.
 */
package in.co.valnenix.voltas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import in.co.valnenix.voltas.CounterVisitPKG.CounterVisitSummary;
import in.co.valnenix.voltas.MISPackage.MisIsdActivity;
import in.co.valnenix.voltas.SalesPackage.RSOSalesEntryform;
import in.co.valnenix.voltas.SalesPackage.SalesEntryForm;
import portal.Store;

public class SalesEntryTest extends AppTestBase {

    /**
     * Walks the form's checks in the order it applies them. A bare save asks for the contact, then
     * a filled customer still needs an item, then an item without a price keeps its dialog open.
     * Only after all of these does saving finish the form.
     */
    @Test
    public void newSaleIsRefusedUntilCompleteThenSavedWithTotalsAndListedInMis() throws Exception {
        SalesEntryForm form = openForm();
        form.findViewById(R.id.sales_entry_save_textview).performClick();
        assertEquals("Please enter 10 digit contact no.", ShadowToast.getTextOfLatestToast());
        fillCustomer(form, "9876543210", "Ravi Kumar", "INV-1");
        form.findViewById(R.id.sales_entry_save_textview).performClick();
        assertEquals("Please add an item", ShadowToast.getTextOfLatestToast());

        // The empty price is the only missing field here, so the toast shows that price is checked
        // before the dialog closes; the dialog is dismissed by hand to start the next add cleanly.
        Dialog item = addItem(form, R.id.sales_entry_add_sales_textview, "Air Conditioner", "CoolAir 150", "", "", "");
        assertTrue(item.isShowing());
        assertEquals("Please enter price", ShadowToast.getTextOfLatestToast());
        item.dismiss();
        addItem(form, R.id.sales_entry_add_sales_textview, "Air Conditioner", "CoolAir 150", "", "34990", "OUT-1");
        addItem(form, R.id.sales_entry_add_more_textview, "Refrigerator", "FrostFree 260", "", "27490.25", "RF-9");
        // The quantity label counts item lines, not units: two adds with empty quantities give "2
        // items".
        waitFor("totals", () -> text(form, R.id.sales_entry_total_quantity_textview).equals("2 items"));
        // The total is the sum of the two prices: 34990 + 27490.25 = 62480.25.
        assertEquals("₹ 62480.25", text(form, R.id.sales_entry_total_amount_textview));

        form.findViewById(R.id.sales_entry_save_textview).performClick();
        waitFor("saved", form::isFinishing);
        // The saved row carries the first item's model as its own modelNo, while every line sits
        // in the items JSON with the serial field stored as outdoorSrNo.
        Map<String, String> sale = server.store.first("sales", "empId", "E1001");
        assertEquals("2", sale.get("itemCount"));
        assertEquals("62480.25", sale.get("amount"));
        assertEquals("CoolAir 150", sale.get("modelNo"));
        assertEquals("OUT-1", new JSONArray(sale.get("items")).getJSONObject(0).getString("outdoorSrNo"));
        // Reading the list back through the server's MIS action for today confirms the sale is
        // visible where MIS screens fetch it, not only in the store.
        JSONObject mis = call("vbsr_listMIS", "empId", "E1001", "appId", "1", "from", Store.today(), "to", Store.today(), "mistype", "1");
        assertEquals("INV-1", mis.getJSONArray("listMIS").getJSONObject(0).getString("invoiceNumber"));
    }

    @Test
    public void shopperHistoryShowsPastSaleAndRatingIsPostedForThatRow() {
        // The seeded sale has an empty starRating, so any later value must come from the rating
        // bar in the history row.
        seedSale("S1", "9876543210", "FrostFree 340");
        SalesEntryForm form = openForm();
        ((EditText) form.findViewById(R.id.sales_entry_contact_edittext)).setText("9876543210");
        // Typing the contact is enough to publish it in the static field and trigger the history
        // lookup; no button is pressed.
        assertEquals("9876543210", SalesEntryForm.enteredCustContact);
        waitFor("history", () -> SalesEntryForm.ShpperHistRecyclerview.getAdapter() != null
                && SalesEntryForm.ShpperHistRecyclerview.getChildCount() == 1);
        RatingBar bar = SalesEntryForm.ShpperHistRecyclerview.getChildAt(0).findViewById(R.id.star_rating);
        // `setRating` from code reaches the listener with fromUser false, and the check after the
        // pause shows this posts nothing.
        bar.setRating(2f);
        idleFor(300);
        assertEquals("", server.store.first("sales", "uniqueId", "S1").get("starRating"));
        // The adapter is kept so the wait below can tell a reloaded history, which gets a new
        // adapter, from the old one.
        RecyclerView.Adapter<?> before = SalesEntryForm.ShpperHistRecyclerview.getAdapter();
        // Calling the listener with fromUser true acts as a user's tap, which posts the rating and
        // reloads the history.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4f, true);
        waitFor("history reloaded", () -> SalesEntryForm.ShpperHistRecyclerview.getAdapter() != before
                && SalesEntryForm.ShpperHistRecyclerview.getChildCount() == 1);
        assertEquals("4", server.store.first("sales", "uniqueId", "S1").get("starRating"));
        RatingBar shown = SalesEntryForm.ShpperHistRecyclerview.getChildAt(0).findViewById(R.id.star_rating);
        assertEquals(4f, shown.getRating(), 0f);
    }

    @Test
    public void mobileItemTakesScannedImei2AndIsSaved() throws Exception {
        // Granting these permissions up front keeps the mobile dialog from stopping at permission
        // requests before the scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        SalesEntryForm form = openForm();
        form.findViewById(R.id.sales_entry_add_mobile_textview).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText imei2 = d.findViewById(R.id.mobile_sale_dialog_imei_2);
        // An ACTION_UP at a very large x inside the IMEI 2 field is what starts the scanner
        // activity that the next line reads back.
        imei2.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100000f, 1f, 0));
        Intent scan = shadowOf(form).getNextStartedActivityForResult().intent;
        // Returning RESULT_OK with a SCAN_RESULT extra stands for a finished scan; the value must
        // end up in the IMEI 2 field.
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "356938035643809"));
        assertEquals("356938035643809", imei2.getText().toString());
        ((EditText) d.findViewById(R.id.mobile_sale_dialog_series_autotrxtview)).setText("Galaxy");
        ((EditText) d.findViewById(R.id.mobile_sale_dialog_model_no_autotrxtview)).setText("G-10");
        ((EditText) d.findViewById(R.id.mobile_sale_dialog_imei_1)).setText("356938035643800");
        ((EditText) d.findViewById(R.id.mobile_sale_dialog_per_unit_price)).setText("15000");
        d.findViewById(R.id.mobile_sale_dialog_done_textview).performClick();
        // A mobile line shows its total with two decimals, so 15000 becomes "₹ 15000.00".
        waitFor("mobile total", () -> text(form, R.id.sales_entry_total_amount_textview).equals("₹ 15000.00"));
        // The customer is filled after the item here, which shows the form accepts the two in
        // either order.
        fillCustomer(form, "9123456780", "Anil", "INV-M");
        form.findViewById(R.id.sales_entry_save_textview).performClick();
        waitFor("saved", form::isFinishing);
        JSONObject item = new JSONArray(server.store.first("sales", "empId", "E1001").get("items")).getJSONObject(0);
        // IMEI 1 is stored as the line's indoorSrNo and the scanned IMEI 2 as its outdoorSrNo.
        assertEquals("356938035643800", item.getString("indoorSrNo"));
        assertEquals("356938035643809", item.getString("outdoorSrNo"));
    }

    @Test
    public void editFromMisLoadsTheSaleAndSavesTheChange() throws Exception {
        seedSale("S7", "9876543210", "CoolAir 180");
        BlankActivity home = presentAndLogin();
        MisIsdActivity mis = tapAndOpen(home, R.id.fis_mis_ripple_layout, MisIsdActivity.class);
        // The edit icon exists only once today's list has rows, and the short idle after that lets
        // the list settle before tapping.
        waitFor("today list", () -> mis.findViewById(R.id.mis_isd_today_edit_imageview) != null);
        idleFor(200);
        SalesEntryForm form = tapAndOpen(mis, R.id.mis_isd_today_edit_imageview, SalesEntryForm.class);
        // The edit form is filled from the seeded sale; the old customer name showing is the sign
        // that loading finished.
        waitFor("sale loaded", () -> text(form, R.id.sales_entry_name_edittext).equals("Old Name"));
        assertEquals("Edit Sales", text(form, R.id.toolbar_title));
        ((EditText) form.findViewById(R.id.sales_entry_name_edittext)).setText("New Name");
        form.findViewById(R.id.sales_entry_save_textview).performClick();
        waitFor("saved", form::isFinishing);
        // After an edit, saving starts the MIS screen again rather than only finishing.
        assertEquals(MisIsdActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        JSONObject row = call("vbsr_listMIS", "empId", "E1001", "appId", "1", "from", Store.today(), "to", Store.today(), "mistype", "1")
                .getJSONArray("listMIS").getJSONObject(0);
        assertEquals("New Name", row.getString("custName"));
        // The seeded amount "41990.0" is listed as "41990", and changing the name leaves it
        // untouched.
        assertEquals("41990", row.getString("amount"));
    }

    @Test
    public void rsoSalesInIsSavedWithTotalsAndListedInSalesInSummary() throws Exception {
        // This user opens the dealer sales-in form from the same sales tile, without the
        // attendance row that `presentAndLogin` adds.
        BlankActivity home = loginAs("E1003", "pass1003");
        RSOSalesEntryform form = tapAndOpen(home, R.id.fis_sales_ripple_layout, RSOSalesEntryform.class);
        fillSalesIn(form);
        form.findViewById(R.id.rso_sales_save_textview).performClick();
        assertEquals("Please add an item", ShadowToast.getTextOfLatestToast());
        addItem(form, R.id.rso_sales_add_sales_textview, "Air Conditioner", "CoolAir 150", "3", "30000.05", "");
        addItem(form, R.id.rso_sales_add_more_textview, "Refrigerator", "FrostFree 260", "2", "25000", "");
        waitFor("totals", () -> text(form, R.id.rso_sales_total_quantity_textview).equals("2 items"));
        // Unlike the sale form, these lines carry quantities: 3 × 30000.05 + 2 × 25000 = 90000.15
        // + 50000 = 140000.15, while the label still counts 2 lines.
        assertEquals("₹ 140000.15", text(form, R.id.rso_sales_total_amount_textview));
        form.findViewById(R.id.rso_sales_save_textview).performClick();
        waitFor("saved", form::isFinishing);
        // The stored dealerId comes from the logged-in user, since the form never asked for one.
        assertEquals("103", server.store.first("rsoSales", "empId", "E1003").get("dealerId"));

        // The summary entry is shown only after this tile is tapped, which the visibility check
        // confirms before opening it.
        home.findViewById(R.id.fis_counter_visit_summary_ripple_layout).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.sales_In_summary_textview).getVisibility());
        CounterVisitSummary summary = tapAndOpen(home, R.id.sales_In_summary_textview, CounterVisitSummary.class);
        RecyclerView list = summary.findViewById(R.id.counter_visit_summary_recyclerview);
        waitFor("summary", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The trade parameter filters the server's list; the refrigerator line comes back alone,
        // with its own quantity of 2.
        JSONObject beko = call("vbsr_listRSOSales", "empId", "E1003", "trade", "BEKO").getJSONArray("listRSOSales").getJSONObject(0);
        assertEquals("FrostFree 260", beko.getString("modelNo"));
        assertEquals("2", beko.getString("qty"));
        assertEquals("Maple Cooling Centre", beko.getString("dealerName"));
    }

    /**
     * Inserts today's Present attendance before login, because the sales tile stays disabled until
     * the app sees it; the wait returns only once the tile is enabled.
     */
    private BlankActivity presentAndLogin() {
        Map<String, String> a = new HashMap<>();
        a.put("empId", "E1001");
        a.put("date", Store.today());
        a.put("attendanceType", "Present");
        server.store.insert("attendance", a);
        BlankActivity home = loginAs("E1001", "pass1001");
        View sales = home.findViewById(R.id.fis_sales_ripple_layout);
        waitFor("sales enabled once Present", sales::isEnabled);
        return home;
    }

    /**
     * Every `SalesEntryForm` test except the edit one starts here, so each begins logged in as
     * E1001 with attendance marked.
     */
    private SalesEntryForm openForm() {
        return tapAndOpen(presentAndLogin(), R.id.fis_sales_ripple_layout, SalesEntryForm.class);
    }

    /**
     * Builds the row from a flat key, value array so the long list of fields stays readable.
     * Amount and items agree on one line of 41990, and outdoorSrNo is set so the edit path has a
     * serial to carry.
     */
    private void seedSale(String uniqueId, String contact, String model) {
        Map<String, String> s = new HashMap<>();
        String[] kv = {"uniqueId", uniqueId, "empId", "E1001", "appId", "1", "dealerId", "101", "date", Store.today(),
                "time", "10:15 AM", "invoiceNumber", "INV-0", "custName", "Old Name", "custContact", contact, "pmode", "Cash",
                "starRating", "", "category", "Air Conditioner", "modelNo", model, "itemCount", "1", "amount", "41990.0",
                "deleted", "N", "items", "[{\"category\":\"Air Conditioner\",\"modelNo\":\"" + model
                + "\",\"qty\":\"1\",\"price\":\"41990\",\"totalAmount\":\"41990.0\",\"indoorSrNo\":\"\",\"outdoorSrNo\":\"X1\"}]"};
        for (int i = 0; i < kv.length; i += 2) {
            s.put(kv[i], kv[i + 1]);
        }
        server.store.insert("sales", s);
    }

    /**
     * Sets the contact first and pauses 300 ms so the contact lookup can answer. It then closes
     * every dialog showing at that point, so nothing is left over the form when the name, invoice
     * and payment mode are typed.
     */
    private static void fillCustomer(Activity form, String contact, String name, String invoice) {
        ((EditText) form.findViewById(R.id.sales_entry_contact_edittext)).setText(contact);
        idleFor(300);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        ((EditText) form.findViewById(R.id.sales_entry_name_edittext)).setText(name);
        ((EditText) form.findViewById(R.id.sales_entry_invoice_edittext)).setText(invoice);
        ((EditText) form.findViewById(R.id.sales_entry_pmode_edittext)).setText("Cash");
    }

    /**
     * Fills every header field of the sales-in form, so only the item check is left to refuse a
     * save.
     */
    static void fillSalesIn(Activity form) {
        ((EditText) form.findViewById(R.id.rso_sales_party_edittext)).setText("P77");
        ((EditText) form.findViewById(R.id.rso_sales_invoice_edittext)).setText("SI-5");
        ((EditText) form.findViewById(R.id.rso_sales_pmode_edittext)).setText("Cheque");
        ((EditText) form.findViewById(R.id.rso_sales_outstanding_edittext)).setText("1000");
        ((EditText) form.findViewById(R.id.rso_sales_collection_edittext)).setText("500");
    }

    /** Opens the item dialog, picks the category and model as the dropdowns do, fills it and taps Add. */
    static Dialog addItem(Activity form, int addId, String category, String model, String qty, String price, String serial) {
        // Tapping the add view opens a new item dialog; the loop below keeps the last shown dialog
        // that has the category field, so an earlier dialog left open is not picked.
        form.findViewById(addId).performClick();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog d = null;
        for (Dialog each : shown) {
            d = each.findViewById(R.id.sales_item_dialog_category_autocomplete) != null ? each : d;
        }
        AutoCompleteTextView cat = d.findViewById(R.id.sales_item_dialog_category_autocomplete);
        // Categories arrive asynchronously, and picking one before its adapter exists would find
        // nothing to choose.
        waitFor("categories", () -> cat.getAdapter() != null);
        cat.setText(category);
        // Calling the item-click listener directly at position 0 stands for choosing from the
        // dropdown, which is what starts loading that category's models.
        cat.getOnItemClickListener().onItemClick(null, cat, 0, 0);
        AutoCompleteTextView mod = d.findViewById(R.id.sales_item_dialog_model_autocomplete);
        waitFor("models", () -> mod.getAdapter() != null);
        mod.setText(model);
        ((EditText) d.findViewById(R.id.sales_item_dialog_qty_edittext)).setText(qty);
        ((EditText) d.findViewById(R.id.sales_item_dialog_price_edittext)).setText(price);
        ((EditText) d.findViewById(R.id.sales_item_dialog_serial_edittext)).setText(serial);
        d.findViewById(R.id.sales_item_dialog_add_textview).performClick();
        // The short idle lets the dialog's checks run, so the caller can read the toast or see
        // whether the dialog stayed open.
        idleFor(100);
        return d;
    }

    /** idleUntil that also lets the clock run, so that frames lay out the lists. */
    private static void waitFor(String what, BooleanSupplier condition) {
        // Each poll advances the main looper by 17 ms, about one frame at 60 Hz, before testing
        // the condition.
        idleUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            return condition.getAsBoolean();
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Posts a form-encoded body to the test server's "<action>.action" endpoint and parses the
     * whole reply as one JSON object. For example, ("empId", "E1001", "mistype", "1") becomes
     * empId=E1001&mistype=1. The arguments must come in key, value pairs; an odd count runs off
     * the array.
     */
    private JSONObject call(String action, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // Only values are URL-encoded; keys are written as given.
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + action + ".action").openConnection();
        // Enabling output and writing the body makes `HttpURLConnection` send a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the scanner return the entire stream as a single token.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
