/*
 * Tests the stock entry screen, where an employee logs stocked quantities by category and model
 * for a dealer. Entries are added through a dialog whose category choice loads that category's
 * models, and the dialog validates its fields before saving. Tests either add entries through that
 * dialog or seed `skuStock` rows with `entry`, then check the listed rows and the stored rows. The
 * date, row and text helpers come from `MisTest`.
 */
package in.co.valnenix.voltas;

import static in.co.valnenix.voltas.MisTest.daysAgo;
import static in.co.valnenix.voltas.MisTest.row;
import static in.co.valnenix.voltas.MisTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.co.valnenix.voltas.AddStockEntry.AddStockEntryActivity;
import portal.Store;

public class StockEntryTest extends AppTestBase {

    /**
     * Each test opens the screen as E1001 from the home tile; the 300 ms idle lets its first list
     * request answer before anything is tapped.
     */
    private static AddStockEntryActivity open() {
        AddStockEntryActivity stock = tapAndOpen(loginAs("E1001", "pass1001"), R.id.add_stock_entry_ripple_layout,
                AddStockEntryActivity.class);
        idleFor(300);
        return stock;
    }

    /** Taps Add and waits for the categories; returns the dialog. */
    private static Dialog addDialog(AddStockEntryActivity stock) {
        stock.findViewById(R.id.add_stock_entry_button).performClick();
        // `reduce((a, b) -> b)` keeps the last matching dialog, so the newest add dialog is used.
        // `get()` throws if the tap opened none.
        Dialog form = ShadowDialog.getShownDialogs().stream().filter(x -> x.findViewById(R.id.sku_entry_dialog_save_button) != null)
                .reduce((a, b) -> b).get();
        AutoCompleteTextView category = form.findViewById(R.id.sku_entry_dialog_category_autocomplete_textview);
        idleUntil("categories", () -> category.getAdapter() != null);
        return form;
    }

    private static void chooseCategory(Dialog form, String name) {
        AutoCompleteTextView category = form.findViewById(R.id.sku_entry_dialog_category_autocomplete_textview);
        // The throwaway `ListView` carries the category adapter, so the click listener gets a
        // parent whose adapter holds the chosen entry, as a real dropdown pick would.
        ListView items = new ListView(form.getContext());
        items.setAdapter(category.getAdapter());
        for (int i = 0; i < category.getAdapter().getCount(); i++) {
            // Only an entry equal to the name is clicked; with no match nothing is chosen, and the
            // models wait below depends on that click.
            if (name.equals(category.getAdapter().getItem(i))) {
                category.getOnItemClickListener().onItemClick(items, null, i, i);
            }
        }
        AutoCompleteTextView model = form.findViewById(R.id.sku_entry_dialog_model_autocomplete_textview);
        idleUntil("models", () -> model.getAdapter() != null);
    }

    /**
     * Types category and model straight into the fields after any dropdown pick. This lets a test
     * submit values that differ from what the dropdowns offered, which is how the validation test
     * reaches its errors.
     */
    private static void fill(Dialog form, String category, String model, String qty) {
        ((EditText) form.findViewById(R.id.sku_entry_dialog_category_autocomplete_textview)).setText(category);
        ((EditText) form.findViewById(R.id.sku_entry_dialog_model_autocomplete_textview)).setText(model);
        ((EditText) form.findViewById(R.id.sku_entry_dialog_qty_edittext)).setText(qty);
        form.findViewById(R.id.sku_entry_dialog_save_button).performClick();
        // The pause after Save lets the dialog's validation and any save request finish before the
        // caller checks errors, toasts or the list.
        idleFor(200);
    }

    /**
     * Seeds a stock row dated daysAgo days back; the category is copied from the seeded models
     * table, so the model must exist there or the lookup fails.
     */
    private void entry(String dealerId, int daysAgo, String model, String qty) {
        Map<String, String> row = new HashMap<>();
        row.put("appId", "1");
        row.put("empId", "E1001");
        row.put("dealerId", dealerId);
        row.put("modelNo", model);
        row.put("category", server.store.first("models", "model", model).get("category"));
        row.put("qty", qty);
        row.put("date", Store.format(daysAgo(daysAgo).getTime()));
        server.store.insert("skuStock", row);
    }

    @Test
    public void anEntryIsAddedByCategoryAndModelAndListed() {
        AddStockEntryActivity stock = open();
        Dialog form = addDialog(stock);
        chooseCategory(form, "Refrigerator");
        fill(form, "Refrigerator", "FrostFree 340", "3");

        // The new entry appears in the list without reopening the screen.
        View saved = row(stock, R.id.add_stock_entry_recyclerview, 0, 1);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Model: FrostFree 340", text(saved, R.id.add_stock_entry_recycler_content_model_number_textview));
        assertEquals("Category: Refrigerator", text(saved, R.id.add_stock_entry_recycler_content_category_textview));
        assertEquals("Quantity: 3", text(saved, R.id.add_stock_entry_recycler_content_quantity_value_textview));
        // A row saved today shows its delete icon, in contrast with the older row in the date
        // range test.
        assertTrue(saved.findViewById(R.id.add_stock_entry_recycler_content_delete_imageview).isShown());
        Map<String, String> stored = server.store.rows("skuStock").get(0);
        assertEquals("E1001", stored.get("empId"));
        // The entry was never given a dealer in the dialog, yet it is stored against dealer 101
        // for this user.
        assertEquals("101", stored.get("dealerId"));
    }

    @Test
    public void theFormRefusesUnknownCategoryOrModelAndAnEmptyOrZeroQuantity() {
        AddStockEntryActivity stock = open();
        Dialog form = addDialog(stock);
        chooseCategory(form, "Refrigerator");
        // A model that belongs to another category is flagged on the model field while the dialog
        // stays open.
        fill(form, "Refrigerator", "CoolAir 150", "2");
        AutoCompleteTextView model = form.findViewById(R.id.sku_entry_dialog_model_autocomplete_textview);
        assertEquals("Invalid model selection", String.valueOf(model.getError()));

        // An unknown category is caught on the category field even though the model is a real one.
        fill(form, "Freezer", "FrostFree 340", "2");
        AutoCompleteTextView category = form.findViewById(R.id.sku_entry_dialog_category_autocomplete_textview);
        assertEquals("Invalid category selection", String.valueOf(category.getError()));

        for (String qty : new String[]{"", "0", "000"}) {
            // The toast is cleared each round so a toast from an earlier round cannot satisfy the
            // check.
            ShadowToast.reset();
            // "", "0" and "000" are all refused with the same message, so a quantity made only of
            // zeros counts as empty.
            fill(form, "Refrigerator", "FrostFree 260", qty);
            assertEquals("Please enter quantity", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(form.isShowing());
        assertTrue(server.store.rows("skuStock").isEmpty());
    }

    @Test
    public void entriesBetweenTwoDatesAreListedAndTodaysCanBeDeleted() {
        // Two rows for dealer 101, one today and one five days back, plus one for dealer 102 that
        // must not be listed for this user.
        entry("101", 0, "CoolAir 180", "2");
        entry("101", 5, "CleanWash 7", "1");
        entry("102", 0, "CoolAir 150", "4");
        AddStockEntryActivity stock = open();
        stock.findViewById(R.id.stock_entry_search_from_date_textview).performClick();
        // Moving the start date ten days back brings the five-day-old entry into range, giving two
        // rows.
        MisTest.pickDate(daysAgo(10));

        View older = row(stock, R.id.add_stock_entry_recyclerview, 1, 2);
        assertEquals("Model: CleanWash 7", text(older, R.id.add_stock_entry_recycler_content_model_number_textview));
        // An entry from an earlier day lists without its delete icon.
        assertFalse(older.findViewById(R.id.add_stock_entry_recycler_content_delete_imageview).isShown());
        View today = row(stock, R.id.add_stock_entry_recyclerview, 0, 2);
        today.findViewById(R.id.add_stock_entry_recycler_content_delete_imageview).performClick();
        // Deleting goes through a confirmation dialog, and its button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_stock_entry_button).performClick();
        idleUntil("restart", () -> shadowOf(stock).peekNextStartedActivity() != null);

        Intent restart = shadowOf(stock).peekNextStartedActivity();
        // After deleting, the screen restarts itself with FLAG_ACTIVITY_CLEAR_TASK instead of
        // refreshing its list in place.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(server.store.first("skuStock", "modelNo", "CoolAir 180"));
        List<Map<String, String>> left = server.store.where("skuStock", "dealerId", "101");
        // Only today's entry is gone; the older entry for dealer 101 remains.
        assertEquals(1, left.size());
        startNext(stock, AddStockEntryActivity.class);
    }
}
