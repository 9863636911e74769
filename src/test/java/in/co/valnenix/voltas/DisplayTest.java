/*
 * Exercises the display hub, its store pics, product display and competition screens, and the
 * location update flow under Robolectric. Each test logs in, or builds the hub directly with a
 * dealer extra, then clicks tiles and answers prompts. It then checks the rows written to the test
 * server's store tables and which activity the screen started next. Dialogs sit outside the
 * activity's view tree, so dialogWith searches the shown dialogs for one holding a given view,
 * while views and first walk a view tree for shown views by id. Asynchronous results are awaited
 * through idleUntil conditions on store row counts or view state.
 */
package in.co.valnenix.voltas;

import static in.co.valnenix.voltas.VisitTest.answer;
import static in.co.valnenix.voltas.VisitTest.fix;
import static in.co.valnenix.voltas.VisitTest.pick;
import static in.co.valnenix.voltas.VisitTest.row;
import static in.co.valnenix.voltas.VisitTest.takePhoto;
import static in.co.valnenix.voltas.VisitTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import in.co.valnenix.voltas.Competation.CompetationActivity;
import in.co.valnenix.voltas.Competation.CompetitionDisplay.CompetationDisplayActivity;
import in.co.valnenix.voltas.DisplayPackage.DisplayActivity;
import in.co.valnenix.voltas.LocationUpdatePackage.LocationUpdateActivity;
import in.co.valnenix.voltas.LocationUpdatePackage.LocationUpdateSaveImageLocationActivity;
import in.co.valnenix.voltas.LocationUpdatePackage.LocationUpdateStatusActivity;
import in.co.valnenix.voltas.ProductDisplayPackage.SkuDisplay;
import in.co.valnenix.voltas.TrackerPackageStorePics.TrackerActivity;
import portal.Store;

/** The display hub and its screens (store pics, product display, competition) and the location update. */
public class DisplayTest extends AppTestBase {

    @Before
    public void prepare() throws Exception {
        // Reuses the visit tests' device preparation, so each test here starts from the same setup
        // as those tests.
        VisitTest.prepareDevice();
    }

    /** The hub as a counter visit store-in opens it, for the dealer visited. */
    private DisplayActivity hubFor(BlankActivity home, String dealer) {
        // Skips the counter visit and hands the hub the dealer id directly; setup() takes the
        // activity through create, start and resume, so its views can be clicked at once.
        Intent i = new Intent(home, DisplayActivity.class).putExtra("dealer", dealer);
        return Robolectric.buildActivity(DisplayActivity.class, i).setup().get();
    }

    /**
     * Depth-first, pre-order walk that adds every view with the id that is also shown, so GONE or
     * hidden copies are skipped; the same list is filled and returned, letting the recursion share
     * one accumulator.
     */
    private static List<View> views(View v, int id, List<View> found) {
        if (v.getId() == id && v.isShown()) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
        return found;
    }

    private static View first(View root, int id) {
        List<View> found = views(root, id, new ArrayList<>());
        // Null when nothing shown matches; otherwise the earliest match in layout order, which for
        // a RecyclerView is the first bound row.
        return found.isEmpty() ? null : found.get(0);
    }

    /** The showing dialog that holds the view {@code id}, or null. */
    private static Dialog dialogWith(int id) {
        // The isShowing check skips dialogs that were shown earlier but have since been dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private static Dialog savedDialog() {
        // The store pics confirmation dialog is recognised by its message view rather than by its
        // title or class.
        return dialogWith(R.id.save_msg_id);
    }

    @Test
    public void promoterHubPostsAFlagPerTileAnswer() {
        BlankActivity home = loginAs("E1001", "pass1001");
        DisplayActivity hub = tapAndOpen(home, R.id.all_display_ripple_layout, DisplayActivity.class);
        // Answering no on the competition tile only records the flag "aN" for dealer 101 and
        // today's date, and starts no activity.
        hub.findViewById(R.id.competitions_layout).performClick();
        answer("Is there any change in Competition Display ?", DialogInterface.BUTTON_NEGATIVE);
        idleUntil("flag aN", () -> server.store.rows("menuClicks").size() == 1);
        Map<String, String> click = server.store.rows("menuClicks").get(0);
        assertEquals("aN", click.get("menu"));
        assertEquals("101", click.get("dealerId"));
        assertEquals(Store.today(), click.get("date"));
        // peek leaves the started-activity queue untouched, unlike the getNextStartedActivity call
        // below, which consumes it.
        assertNull(shadowOf(hub).peekNextStartedActivity());

        hub.findViewById(R.id.product_layout).performClick();
        // A yes on the product tile records "bY" as the second row and goes on to open SkuDisplay.
        answer("Is there any change in Product Display ?", DialogInterface.BUTTON_POSITIVE);
        idleUntil("flag bY", () -> server.store.rows("menuClicks").size() == 2);
        assertEquals("bY", server.store.rows("menuClicks").get(1).get("menu"));
        assertEquals(SkuDisplay.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storePicsTickWhatIsDoneAndTheSixthPhotoShowsTheSavedDialog() throws Exception {
        // Two pictures for dealer 101 already stored today (types GSB and Others), so the tracker
        // should tick those two tiles and leave the other four to be photographed.
        server.store.insert("storePics", row("empId", "E1001", "dealerId", "101", "trackertype", "GSB", "date", Store.today()));
        server.store.insert("storePics", row("empId", "E1001", "dealerId", "101", "trackertype", "Others", "date", Store.today()));
        DisplayActivity hub = tapAndOpen(loginAs("E1001", "pass1001"), R.id.all_display_ripple_layout, DisplayActivity.class);
        hub.findViewById(R.id.store_layout).performClick();
        answer("Is there any change in Store Pics Display ?", DialogInterface.BUTTON_POSITIVE);
        TrackerActivity pics = startNext(hub, TrackerActivity.class);
        idleUntil("ticks of both done pictures", () -> pics.findViewById(R.id.tracker_GlowSignBoard_tick).isShown()
                && pics.findViewById(R.id.tracker_other_tick).isShown());
        assertFalse(pics.findViewById(R.id.tracker_StoreEntrance_tick).isShown());

        int[] tiles = {R.id.tracker_StoreEntrance_layout, R.id.tracker_voltas_display_layout,
                R.id.tracker_Voltas_BekoDisplay_layout, R.id.tracker_CompetitionDisplay_layout};
        // After the two seeded rows, each photo adds one row: n = 0 expects 3 rows and n = 3
        // expects 6, the sixth picture of the day.
        for (int n = 0; n < tiles.length; n++) {
            // The saved dialog must not appear before all six pictures exist.
            assertNull(savedDialog());
            pics.findViewById(tiles[n]).performClick();
            takePhoto(pics, "output");
            int expected = 3 + n;
            idleUntil("picture " + expected, () -> server.store.rows("storePics").size() == expected);
        }
        idleUntil("saved dialog", () -> savedDialog() != null);
        assertEquals("For dealer Id  101  visit Save Successfully",
                ((TextView) savedDialog().findViewById(R.id.save_msg_id)).getText().toString());
        // Index 5 is the sixth picture, whose stored image path must point under /uploads/.
        assertTrue(server.store.rows("storePics").get(5).get("img").startsWith("/uploads/"));
        savedDialog().findViewById(R.id.save_dialog_oky_btn).performClick();
        // Confirming the saved dialog closes the tracker screen.
        assertTrue(pics.isFinishing());
    }

    @Test
    public void productDisplayAddsEditsAndDeletesForTheVisitedDealer() {
        // E1003 visiting dealer 102, so the entry can be checked against that dealer id rather
        // than the login's own dealer.
        DisplayActivity hub = hubFor(loginAs("E1003", "pass1003"), "102");
        hub.findViewById(R.id.product_layout).performClick();
        SkuDisplay sku = startNext(hub, SkuDisplay.class);
        // Gives the screen time to finish loading before the add button is pressed.
        idleFor(300);
        sku.findViewById(R.id.sku_display_add_stock_button).performClick();
        // The entry dialog's decor view is the root that pick and findViewById search, since the
        // dialog is not part of the SkuDisplay layout.
        View dialog = dialogWith(R.id.sku_entry_dialog_save_button).getWindow().getDecorView();
        pick(dialog, R.id.sku_entry_dialog_category_autocomplete_textview, "Air Conditioner");
        pick(dialog, R.id.sku_entry_dialog_model_autocomplete_textview, "CoolAir 180");
        ((EditText) dialog.findViewById(R.id.sku_entry_dialog_qty_edittext)).setText("3");
        dialog.findViewById(R.id.sku_entry_dialog_save_button).performClick();
        idleUntil("row listed", () -> texts(sku).contains("CoolAir 180"));
        // This map is held on purpose: the edit check below reads it again, so it passes only if
        // the edit updates this same row object.
        Map<String, String> entry = server.store.rows("skuDisplay").get(0);
        assertEquals("102", entry.get("dealerId"));
        assertEquals("Air Conditioner", entry.get("category"));
        assertEquals("3", entry.get("qty"));

        RecyclerView list = sku.findViewById(R.id.sku_display_recyclerview);
        first(list, R.id.sku_display_recycler_content_edit_imageview).performClick();
        View edit = dialogWith(R.id.sku_entry_dialog_save_button).getWindow().getDecorView();
        ((EditText) edit.findViewById(R.id.sku_entry_dialog_qty_edittext)).setText("5");
        edit.findViewById(R.id.sku_entry_dialog_save_button).performClick();
        idleUntil("quantity 5", () -> "5".equals(entry.get("qty")));

        // Lets the list be rebound after the edit before a fresh RecyclerView reference is taken.
        idleFor(300);
        RecyclerView reloaded = sku.findViewById(R.id.sku_display_recyclerview);
        first(reloaded, R.id.sku_display_recycler_content_edit_imageview).performClick();
        // Deleting goes through the same entry dialog opened by the row's edit icon.
        dialogWith(R.id.sku_entry_dialog_delete_button).findViewById(R.id.sku_entry_dialog_delete_button).performClick();
        idleUntil("row deleted", () -> server.store.rows("skuDisplay").isEmpty());
        idleUntil("list empty", () -> !texts(sku).contains("CoolAir 180"));
    }

    /** Opens the first group, types a quantity for its first competitor and saves that group. */
    private static void saveFirstGroup(ExpandableListView groups, String qty) {
        groups.expandGroup(0);
        idleUntil("competitor rows", () -> first(groups, R.id.competation_recycler_content_edittext) != null
                || first(groups, R.id.competation_display_recycler_content_edittext) != null);
        View field = first(groups, R.id.competation_recycler_content_edittext);
        ((EditText) (field != null ? field : first(groups, R.id.competation_display_recycler_content_edittext))).setText(qty);
        // Saves only the expanded first group.
        first(groups, R.id.competation_save_textview).performClick();
    }

    @Test
    public void competitionSalesSavesACategoryWhichLeavesTheList() {
        // More competitors than the screen shows: rows never bound are saved with their loaded qty.
        for (int i = 10; i < 30; i++) {
            // Adds 20 competitors, C10 to C29, to Air Conditioner, so the category holds more rows
            // than are bound on screen.
            server.store.insert("competitors", row("category", "Air Conditioner", "competitionId", "C" + i, "competitorName", "Brand " + i));
        }
        BlankActivity home = loginAs("E1001", "pass1001");
        CompetationActivity sales = tapAndOpen(home, R.id.drawer_competition_rippleview, CompetationActivity.class);
        ExpandableListView groups = sales.findViewById(R.id.competation_expandableview);
        idleUntil("three categories", () -> groups.getExpandableListAdapter() != null
                && groups.getExpandableListAdapter().getGroupCount() == 3);
        // 22 children, which is the 20 inserted here plus 2 already in the store for the category.
        assertEquals(22, groups.getExpandableListAdapter().getChildrenCount(0));
        saveFirstGroup(groups, "4");
        // A saved category leaves the list, so the group count drops from 3 to 2.
        idleUntil("category saved", () -> groups.getExpandableListAdapter().getGroupCount() == 2);
        List<Map<String, String>> saved = server.store.rows("competitionSales");
        // Every competitor of the category is saved, not only the bound rows: the typed row gets
        // "4", and the rest, including the never-shown last one at index 21, keep "0".
        assertEquals(22, saved.size());
        assertEquals("Air Conditioner", saved.get(0).get("productCategory"));
        assertEquals("4", saved.get(0).get("qty"));
        assertEquals("0", saved.get(1).get("qty"));
        assertEquals("0", saved.get(21).get("qty"));
        assertEquals("101", saved.get(0).get("dealerId"));

        // Reopening the screen shows the first group with the saved quantity in its first field.
        CompetationActivity again = tapAndOpen(home, R.id.drawer_competition_rippleview, CompetationActivity.class);
        ExpandableListView reloaded = again.findViewById(R.id.competation_expandableview);
        idleUntil("reload", () -> reloaded.getExpandableListAdapter() != null);
        reloaded.expandGroup(0);
        idleUntil("kept quantity", () -> first(reloaded, R.id.competation_recycler_content_edittext) != null
                && "4".equals(((EditText) first(reloaded, R.id.competation_recycler_content_edittext)).getText().toString()));
    }

    @Test
    public void competitionDisplaySavesForTheVisitedDealer() {
        DisplayActivity hub = hubFor(loginAs("E1003", "pass1003"), "102");
        hub.findViewById(R.id.competitions_layout).performClick();
        CompetationDisplayActivity display = startNext(hub, CompetationDisplayActivity.class);
        ExpandableListView groups = display.findViewById(R.id.competation_expandableview);
        // The adapter is read straight away here, without the null check the sales test uses
        // before counting groups.
        idleUntil("three categories", () -> groups.getExpandableListAdapter().getGroupCount() == 3);
        saveFirstGroup(groups, "7");
        idleUntil("category saved", () -> groups.getExpandableListAdapter().getGroupCount() == 2);
        Map<String, String> saved = server.store.rows("competitionDisplay").get(0);
        assertEquals("102", saved.get("dealerId"));
        // The first competitor of the first group is C01, and it is saved with the typed 7 for the
        // visited dealer 102.
        assertEquals("C01", saved.get("competitionId"));
        assertEquals("7", saved.get("qty"));
    }

    /**
     * Waits until the dealer list has bound a shown view with this id; callers fetch it again
     * before each use, since rows may be rebound between calls.
     */
    private static View rowButton(Activity a, int id) {
        RecyclerView list = a.findViewById(R.id.location_update_recycler_view);
        idleUntil("dealer row", () -> first(list, id) != null);
        return first(list, id);
    }

    @Test
    public void locationUpdateRequestLeavesOnlyStatusWhichShowsItPending() throws Exception {
        // These coordinates are the ones later checked in the stored request and in the map link.
        fix(28.6152, 77.2103);
        BlankActivity home = loginAs("E1003", "pass1003");
        LocationUpdateActivity dealers = tapAndOpen(home, R.id.drawer_location_update_rippleview, LocationUpdateActivity.class);
        // Before any request for the dealer, the save button is enabled and the status button is
        // disabled.
        assertTrue(rowButton(dealers, R.id.update_location_save_button).isEnabled());
        assertFalse(rowButton(dealers, R.id.update_location_status_button).isEnabled());
        assertTrue(texts(dealers).contains("3 Lake Road, Lakeview"));
        rowButton(dealers, R.id.update_location_save_button).performClick();
        LocationUpdateSaveImageLocationActivity save = startNext(dealers, LocationUpdateSaveImageLocationActivity.class);
        assertEquals("103", save.getIntent().getStringExtra("did"));
        // Saving without a photo must store nothing.
        save.findViewById(R.id.location_update_save_button).performClick();
        assertTrue(server.store.rows("locationUpdates").isEmpty());
        save.findViewById(R.id.location_update_save_take_photo_button).performClick();
        takePhoto(save, "destination");
        save.findViewById(R.id.location_update_save_button).performClick();
        // A complete request (photo plus position) finishes the save screen.
        idleUntil("request sent", save::isFinishing);
        Map<String, String> request = server.store.rows("locationUpdates").get(0);
        assertEquals("28.6152", request.get("latitude"));
        // A new request is stored with hostatus "Pending", which the status screen shows below.
        assertEquals("Pending", request.get("hostatus"));
        assertTrue(request.get("img").startsWith("/uploads/"));

        LocationUpdateActivity after = tapAndOpen(home, R.id.drawer_location_update_rippleview, LocationUpdateActivity.class);
        // Once a request exists, the row swaps its buttons: save is disabled and status is
        // enabled.
        assertFalse(rowButton(after, R.id.update_location_save_button).isEnabled());
        assertTrue(rowButton(after, R.id.update_location_status_button).isEnabled());
        rowButton(after, R.id.update_location_status_button).performClick();
        LocationUpdateStatusActivity status = startNext(after, LocationUpdateStatusActivity.class);
        RecyclerView rows = status.findViewById(R.id.location_update_status_recycler_view);
        idleUntil("status row", () -> first(rows, R.id.status_map) != null);
        assertTrue(texts(status).contains("Pending"));
        first(rows, R.id.status_map).performClick();
        // The map link is a geo URI that uses the same coordinates both as the position and as the
        // query.
        assertEquals("geo:28.6152,77.2103?q=28.6152,77.2103", shadowOf(status).getNextStartedActivity().getDataString());
    }
}
