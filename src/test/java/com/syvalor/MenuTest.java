/*
 * Robolectric tests of the main menu activity and its fragments. The home and contact tabs are
 * swapped in one container, and the highlighted tab shows as a darker gold background. The tests
 * cover which tiles open which screens and which refuse guests or need a connection, logging out,
 * and the contact list loaded from the API or from the cached branches. The contact cards' toggles
 * and social buttons are followed to the intents and QR dialog they produce. Fragment changes are
 * committed through the main looper, so most steps idle it before checking the container or its
 * views.
 */
package com.syvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvalor.fragment.FragmentContactUs;
import com.syvalor.fragment.FragmentHome;
import com.syvalor.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestSupport {

    /**
     * Tab highlights are plain colour backgrounds; this cast fails if a tab uses another kind of
     * drawable.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * The idle lets the first fragment transaction commit before a test looks inside the
     * container.
     */
    private ActivityMenu menu() {
        ActivityMenu menu = launch(ActivityMenu.class);
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    @Test
    public void tabsSwapFragmentsThatSurviveRecreationAndBackAsksBeforeLeaving() {
        ActivityController<ActivityMenu> controller = Robolectric.buildActivity(ActivityMenu.class).setup();
        ActivityMenu menu = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Plain gold marks an idle tab and dark gold the selected one.
        int gold = app.getColor(R.color.colorGold), goldDark = app.getColor(R.color.colorGoldDark);
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentHome);
        assertEquals(goldDark, color(menu.findViewById(R.id.bghome)));

        // Going offline first means the contact tab's switch is checked without relying on the
        // stub's answer.
        offline(menu);
        menu.findViewById(R.id.btn_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentContactUs);
        assertEquals(gold, color(menu.findViewById(R.id.bghome)));
        assertEquals(goldDark, color(menu.findViewById(R.id.bgcontact)));
        // After each recreation the container shows the home fragment again, and not the contact
        // tab selected before; a second round shows this holds each time.
        for (int i = 0; i < 2; i++) {
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            menu = controller.get();
            assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentHome);
        }
        menu.findViewById(R.id.btn_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.btn_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentHome);

        menu.onBackPressed();
        assertEquals("Are you sure you want to exit?", dialogMessage());
        // No leaves the menu open; only Yes on a second back press finishes it.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void homeTilesOpenTheirScreens() throws Exception {
        logInDemo();
        ActivityMenu menu = menu();
        // The greeting shows the NAME value stored at login.
        assertEquals("Demo Shipper", text(menu.getWindow().getDecorView(), R.id.name));
        menu.findViewById(R.id.layoutexport).performClick();
        // Both rate tiles open the same rates screen and differ only in the LCLRATESTYPE value
        // written just before.
        assertEquals("export", pref("LCLRATESTYPE"));
        assertStarted(menu, ActivityLCLRates.class);
        menu.findViewById(R.id.layoutimport).performClick();
        assertEquals("import", pref("LCLRATESTYPE"));
        assertStarted(menu, ActivityLCLRates.class);
        menu.findViewById(R.id.booking).performClick();
        assertStarted(menu, ActivityBooking.class);
        menu.findViewById(R.id.listbooking).performClick();
        assertStarted(menu, ActivityBookingHistory.class);
        menu.findViewById(R.id.other).performClick();
        assertStarted(menu, ActivityOtherService.class);
        // A logged-in user meets no dialog on any tile.
        assertNull(dialogMessage());
    }

    @Test
    public void guestSeesRedTilesAndLoginRequired() {
        Utility.putPreference(app, "ISGUEST", true);
        ActivityMenu menu = menu();
        // Guests get no welcome board, and the other-service tile gets an image background instead
        // of a colour.
        assertEquals(View.GONE, menu.findViewById(R.id.welomeboard).getVisibility());
        assertTrue(menu.findViewById(R.id.other).getBackground() instanceof BitmapDrawable);
        for (int tile : new int[]{R.id.other, R.id.booking, R.id.listbooking, R.id.btn_contact}) {
            // Clears the dialog history, so each tile's message is checked on its own and not read
            // from the previous tile.
            ShadowDialog.reset();
            menu.findViewById(tile).performClick();
            assertEquals("Login Required !", dialogMessage());
            // A refused tile starts nothing.
            assertNull(shadowOf(menu).getNextStartedActivity());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The refused contact tab leaves home in the container, while the rates tile still works
        // for guests.
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentHome);
        menu.findViewById(R.id.layoutexport).performClick();
        assertStarted(menu, ActivityLCLRates.class);
    }

    @Test
    public void bookingTilesNeedAConnection() {
        // Going offline before launch makes the booking and history tiles refuse with a dialog and
        // start nothing.
        offline(app);
        ActivityMenu menu = menu();
        menu.findViewById(R.id.booking).performClick();
        assertEquals("No Internet Connection", dialogMessage());
        menu.findViewById(R.id.listbooking).performClick();
        assertEquals("No Internet Connection", dialogMessage());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void logoutClearsCredentialsSoTheNextStartDoesNotLogIn() throws Exception {
        logInDemo();
        ActivityMenu menu = menu();
        menu.findViewById(R.id.btn_logout).performClick();
        assertEquals("Are you sure you want to Logout?", dialogMessage());
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        // Choosing No leaves the stored user id in place.
        assertEquals("demo@syvalor.test", pref("UserID"));
        menu.findViewById(R.id.btn_logout).performClick();
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        // Yes removes the credentials, so they read as null, opens the login screen and finishes
        // the menu.
        assertNull(pref("UserID"));
        assertNull(pref("Password"));
        assertStarted(menu, ActivityLogin.class);
        assertTrue(menu.isFinishing());

        ActivityLogin login = startLogin().get();
        // Without stored credentials the next start stays on the login screen instead of signing
        // in and finishing.
        assertFalse(login.isFinishing());
    }

    private RecyclerView contactList(ActivityMenu menu) throws InterruptedException {
        menu.findViewById(R.id.btn_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = menu.findViewById(R.id.recycleview);
        // Waits for the three branches from the stub and for at least one laid-out row, so child
        // views can be read.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void contactUsComesFromTheApiOrTheCache() throws Exception {
        startLogin();
        ActivityMenu online = menu();
        RecyclerView list = contactList(online);
        View card = list.getChildAt(0);
        assertEquals("INTEGRA JAKARTA", text(card, R.id.txtbranch));
        assertTrue(text(card, R.id.detailsdata).startsWith("Head Office"));
        // The first card shows the social buttons; the second card's test below expects them
        // hidden.
        assertEquals(View.VISIBLE, card.findViewById(R.id.socialmedia).getVisibility());

        offline(app);
        // Offline with one cached branch, the contact list is built from the cache and shows one
        // entry.
        Utility.putPreference(app, "DATABRANCH", "[{\"Branch\":\"CACHED\",\"Details\":\"x\"}]");
        ActivityMenu cached = menu();
        cached.findViewById(R.id.btn_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cachedList = cached.findViewById(R.id.recycleview);
        assertEquals(1, cachedList.getAdapter().getItemCount());
    }

    @Test
    public void cardHeaderTogglesDetailsAndArrow() throws Exception {
        startLogin();
        View card = contactList(menu()).getChildAt(1);
        assertEquals(View.GONE, card.findViewById(R.id.socialmedia).getVisibility());
        View detail = card.findViewById(R.id.detail);
        ImageView arrow = card.findViewById(R.id.arrow);
        // Each header click flips the details between shown and hidden and swaps the arrow
        // drawable to match.
        card.findViewById(R.id.layout).performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(R.drawable.arrow_up, shadowOf(arrow.getBackground()).getCreatedFromResId());
        card.findViewById(R.id.layout).performClick();
        assertEquals(View.GONE, detail.getVisibility());
        assertEquals(R.drawable.arrow_down, shadowOf(arrow.getBackground()).getCreatedFromResId());
    }

    @Test
    public void socialButtonsOpenQrDialogWhatsAppAndMail() throws Exception {
        logInDemo();
        ActivityMenu menu = menu();
        View card = contactList(menu).getChildAt(0);

        // The Instagram button opens a dialog titled INSTAGRAM with a QR bitmap; its open button
        // leads to the store page for the Instagram package.
        card.findViewById(R.id.btnig).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("INSTAGRAM", ((TextView) qr.findViewById(R.id.name)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrCodeImageView)).getDrawable()).getBitmap());
        qr.findViewById(R.id.openapp).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.instagram.android",
                shadowOf(menu).getNextStartedActivity().getDataString());

        card.findViewById(R.id.btntt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.openapp).performClick();
        Intent tiktok = shadowOf(menu).getNextStartedActivity();
        // The TikTok dialog's open button targets that app's package directly.
        assertEquals("com.ss.android.ugc.trill", tiktok.getPackage());

        card.findViewById(R.id.btnyt).performClick();
        // The button with id btnyt starts a WhatsApp link to the number stored at login, with a
        // URL-encoded greeting.
        assertEquals("https://api.whatsapp.com/send?phone=6281200000000&text=Hello%2C%20I%20would%20like%20a%20quote",
                shadowOf(menu).getNextStartedActivity().getDataString());
        card.findViewById(R.id.btemail).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail intent, inside a chooser, carries the branch address and the LCL Enquiry
        // subject.
        assertEquals("cs@syvalor.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("LCL Enquiry", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
