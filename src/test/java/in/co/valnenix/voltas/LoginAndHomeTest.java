/*
 * Covers login, the home screen and its drawer, logout, and the server-driven home popups (blocked
 * employee, newer version, user manual link and announcement). Tests log in as employees seeded in
 * the test server's store and then read the login row the app stored locally through
 * LoginDataMapper and Database. Dialogs are located through ShadowDialog by a view or button text
 * they contain.
 */
package in.co.valnenix.voltas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.Login.LoginScreen;

public class LoginAndHomeTest extends AppTestBase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens without animation and then idles briefly, so that isShown on drawer items reflects the
     * open drawer.
     */
    private static BlankActivity openDrawer(BlankActivity home) {
        ((DrawerLayout) home.findViewById(R.id.black_drawer_layout)).openDrawer(GravityCompat.START, false);
        idleFor(50);
        return home;
    }

    /** The showing dialog that holds the view, or null. */
    private static Dialog shown(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * The update prompt is recognised by its positive button reading "Update"; contentEquals
     * compares against the button's CharSequence text.
     */
    private static AlertDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && "Update".contentEquals(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText())) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void loginStoresTheRowAndHomeShowsTheServersProfile() {
        BlankActivity home = loginAs("E1001", "pass1001");
        // Reads back the login row stored under "1" after a successful login.
        LoginData row = new LoginDataMapper().getInfo("1");
        assertEquals("E1001", row.user_id);
        assertEquals("pass1001", row.user_password);
        assertEquals("1", row.app_id);
        assertEquals("Multiplier", row.agency);
        // These fields are only required to be filled, since their values come from the server's
        // response.
        for (String value : new String[]{row.name, row.branchid, row.NDWDCode_code, row.dealer_id, row.app_id1,
                row.fisType, row.tl_Id}) {
            assertNotNull(value);
        }
        idleUntil("profile", () -> text(home, R.id.blank_screen_name_textview).contains("Asha Verma"));
        // The team lead's name is shown with a "Name : " prefix, which is removed before
        // comparing.
        assertEquals("Rahul Mehta", text(home, R.id.blank_screen_tl_name_textview).replace("Name : ", ""));
        idleUntil("office location", () -> !new Database().fetchRow("officeLocationVolt", "id", "1").isEmpty());
        Map<String, String> office = new Database().fetchRow("officeLocationVolt", "id", "1");
        // The stored office latitude must equal the LATITUDE of the branch named by the login
        // row's branch id.
        assertEquals(server.store.first("branches", "branchId", row.branchid).get("LATITUDE"), office.get("lat"));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        // Empty-field messages appear before any request is made, so they are read without
        // waiting.
        LoginScreen empty = typeLogin("", "");
        assertEquals("Please enter Employee Id", text(empty, R.id.login_message_textview));
        LoginScreen noPassword = typeLogin("E1001", "");
        assertEquals("Please enter Password", text(noPassword, R.id.login_message_textview));

        LoginScreen wrong = typeLogin("E1001", "wrong");
        // A wrong password shows the server's message, starts no activity and stores no login row.
        idleUntil("server's message", () -> text(wrong, R.id.login_message_textview).equals("Invalid Employee Id or Password"));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertFalse(new Database().data_exists("UserLoginVolt"));
    }

    @Test
    public void theDrawerShowsTheItemsOfTheRole() {
        // E1001's drawer shows the sales items but not beat plan or approvals; E1002's drawer is
        // the reverse, and it also hides the profile item.
        BlankActivity promoter = openDrawer(loginAs("E1001", "pass1001"));
        assertTrue(promoter.findViewById(R.id.fis_sales_ripple_layout).isShown());
        assertTrue(promoter.findViewById(R.id.add_stock_entry_ripple_layout).isShown());
        assertFalse(promoter.findViewById(R.id.beat_plan_ripple_layout).isShown());
        assertFalse(promoter.findViewById(R.id.ptr_approval_ripple_layout).isShown());

        BlankActivity lead = openDrawer(loginAs("E1002", "pass1002"));
        assertTrue(lead.findViewById(R.id.beat_plan_ripple_layout).isShown());
        assertTrue(lead.findViewById(R.id.ptr_approval_ripple_layout).isShown());
        assertFalse(lead.findViewById(R.id.fis_sales_ripple_layout).isShown());
        assertFalse(lead.findViewById(R.id.profile_ripple_layout).isShown());
    }

    @Test
    public void logoutReturnsToLoginWithTheRowGone() {
        BlankActivity home = loginAs("E1003", "pass1003");
        home.findViewById(R.id.logout_ripple_layout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(50);
        startNext(home, LoginScreen.class);
        assertFalse(new Database().data_exists("UserLoginVolt"));
        // Home opened again with no login row, then brought back from the background.
        Robolectric.buildActivity(BlankActivity.class).setup().pause().stop().restart().start().resume();
        idleFor(300);
    }

    @Test
    public void aBlockedEmployeeIsToldSo() {
        // E1021 is shown the blocked dialog, and its OK button finishes home.
        BlankActivity home = loginAs("E1021", "pass1021");
        idleUntil("blocked message", () -> shown(R.id.blocked_ok_button) != null);
        shown(R.id.blocked_ok_button).findViewById(R.id.blocked_ok_button).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aNewerVersionOnTheServerAsksForTheUpdate() {
        // Raising the stored app version to 9.9 makes the server's version newer, which triggers
        // the update prompt.
        server.store.rows("appVersion").get(0).put("version", "9.9");
        BlankActivity home = loginAs("E1004", "pass1004");
        idleUntil("update dialog", () -> updateDialog() != null);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(50);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
    }

    @Test
    public void theUserManualItemOpensTheServersLink() {
        BlankActivity home = loginAs("E1001", "pass1001");
        View manual = home.findViewById(R.id.vise_user_manaul_ripple_layout);
        manual.performClick();
        idleUntil("manual link", () -> {
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        // The opened link must match the first user manual row in the store.
        assertEquals(server.store.rows("userManuals").get(0).get("link"),
                shadowOf(home).getNextStartedActivity().getData().toString());
    }

    @Test
    public void theCurrentAnnouncementPopsUpOnHome() {
        loginAs("E1007", "pass1007");
        // The popup text must match the first announcement row's msg.
        String msg = server.store.rows("announcements").get(0).get("msg");
        idleUntil("announcement", () -> shown(R.id.dialog_review_id) != null
                && ((TextView) shown(R.id.dialog_review_id).findViewById(R.id.dialog_review_id)).getText().toString().equals(msg));
    }
}
