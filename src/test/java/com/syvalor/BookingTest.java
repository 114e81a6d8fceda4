/*
 * Robolectric tests of the booking form, the booking history and the read-only booking detail,
 * mostly run after a demo login against the stub API. The form's state is read through view
 * visibility, background colours, texts and stored preferences. book() fills every required field
 * and waits for the post's outcome, and the history test uses it to create the row it then checks.
 * Other tests cover switching between export and import, the two-checkbox gate on the submit
 * button, field validation order, guest refusal, clearing the stored route on back, a missing
 * token and the contact buttons.
 */
package com.syvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.syvalor.utility.Utility;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppTestSupport {

    /**
     * Listed in the order the form validates them, matching the messages in
     * submitNeedsBothBoxesAndEveryCheckedField; the route field is in the list but is filled by
     * picking, not typing.
     */
    private static final int[] FIELDS = {R.id.shippercompany, R.id.email, R.id.phone, R.id.pic, R.id.mobile,
            R.id.podpol, R.id.cargodetail, R.id.cbm, R.id.gw};

    private static int visibility(ActivityBooking booking, int id) {
        return booking.findViewById(id).getVisibility();
    }

    /** Fills and posts an import or export booking; returns the screen showing the reference. */
    private static ActivityBooking book(boolean isImport, String route) throws InterruptedException {
        ActivityBooking booking = launch(ActivityBooking.class);
        // Export is the preselected mode, so only an import booking needs a click.
        if (isImport) {
            booking.findViewById(R.id.rdimport).performClick();
        }
        pick(booking.findViewById(R.id.podpol), route);
        for (int id : FIELDS) {
            if (id != R.id.podpol) {
                // The volume fields get a number; the rest get "Cargo " and the view id, which is
                // only there to be non-empty.
                type(booking, id, id == R.id.cbm || id == R.id.gw ? "2" : "Cargo " + id);
            }
        }
        booking.findViewById(R.id.chkbox1).performClick();
        booking.findViewById(R.id.chkbox2).performClick();
        booking.findViewById(R.id.btn_booking).performClick();
        // Stops on either a success layout or an error dialog, so a refused post shows up as a
        // failed assertion in the caller rather than a timeout here.
        waitUntil(() -> visibility(booking, R.id.layoutsuccess) == View.VISIBLE || dialogMessage() != null);
        return booking;
    }

    @Test
    public void newBookingSwitchesModesAndFillsTheRouteRates() throws Exception {
        logInDemo();
        ActivityBooking booking = launch(ActivityBooking.class);
        View form = booking.getWindow().getDecorView();
        // A new form starts in export mode, which shows the surcharge and hides the bill-of-lading
        // fee.
        assertTrue(((RadioButton) booking.findViewById(R.id.rdexport)).isChecked());
        assertEquals(View.VISIBLE, visibility(booking, R.id.surcharge));
        assertEquals(View.GONE, visibility(booking, R.id.blfee));
        Spinner freight = booking.findViewById(R.id.typefreight);
        // The three freight types come from the list stored at login.
        assertEquals(3, freight.getAdapter().getCount());
        assertEquals("General Cargo", freight.getAdapter().getItem(0));

        // Export offers 12 routes; picking Busan fills the rate in use 55, the RT rate 57 and the
        // surcharge 12.
        assertEquals(12, pick(booking.findViewById(R.id.podpol), "Busan"));
        assertEquals(Arrays.asList("Busan", "55", "57", "12"), texts(form, R.id.podpol, R.id.rateinuse, R.id.ratert, R.id.surcharge));

        booking.findViewById(R.id.rdimport).performClick();
        // Switching mode clears both the chosen route and its rate, so a rate from the other mode
        // cannot remain.
        assertEquals(Arrays.asList("", ""), texts(form, R.id.podpol, R.id.rateinuse));
        assertEquals("*Upon Mobile booking made, our team will contact you for followup and arrangements", text(form, R.id.txtinfo));
        assertEquals(View.VISIBLE, visibility(booking, R.id.blfee));
        assertEquals(View.GONE, visibility(booking, R.id.txtsurcharge));
        // Import offers 5 routes, and Busan there fills rate 38, CFS fee 14, BL fee 42 and
        // mechanics 10.
        assertEquals(5, pick(booking.findViewById(R.id.podpol), "Busan"));
        assertEquals(Arrays.asList("Busan", "38", "14", "42", "10"),
                texts(form, R.id.podpol, R.id.rateinuse, R.id.cfsfee, R.id.blfee, R.id.mechanics));
    }

    @Test
    public void submitNeedsBothBoxesAndEveryCheckedField() throws Exception {
        logInDemo();
        ActivityBooking booking = launch(ActivityBooking.class);
        View button = booking.findViewById(R.id.btn_booking);
        // With neither box checked, the click shows no dialog at all, so validation has not run.
        button.performClick();
        assertNull(dialogMessage());
        booking.findViewById(R.id.chkbox1).performClick();
        // One box gives the grey background and still does nothing on click; only both boxes turn
        // the button gold.
        assertEquals(app.getColor(R.color.colorGrayDark), ((ColorDrawable) button.getBackground()).getColor());
        button.performClick();
        assertNull(dialogMessage());
        booking.findViewById(R.id.chkbox2).performClick();
        assertEquals(app.getColor(R.color.colorGold), ((ColorDrawable) button.getBackground()).getColor());

        String[] messages = {"Shipper Company", "Email", "Phone", "PIC", "Mobile", "POD/POL", "Cargo Detail", "VOL CBM", "VOL GW"};
        for (int i = 0; i < FIELDS.length; i++) {
            // Each click names the first empty field, then that field gets "x"; setting text on
            // the route field works because it is a TextView.
            button.performClick();
            assertEquals(messages[i] + " cannot be empty !", dialogMessage());
            type(booking, FIELDS[i], "x");
        }
        // The checkboxes stay checked through the failed submissions.
        assertTrue(((CheckBox) booking.findViewById(R.id.chkbox2)).isChecked());
    }

    @Test
    public void postedBookingShowsItsReference() throws Exception {
        logInDemo();
        ActivityBooking booking = book(false, "Tokyo");
        // The stub's reference starts with BK, and the form is hidden once the success layout
        // shows.
        assertTrue(text(booking.getWindow().getDecorView(), R.id.reffno).startsWith("BK"));
        assertEquals(View.GONE, visibility(booking, R.id.mainlayout));
    }

    @Test
    public void guestIsSentBack() {
        // The guest flag alone is enough; nothing else is stored for this test.
        Utility.putPreference(app, "ISGUEST", true);
        ActivityBooking booking = launch(ActivityBooking.class);
        assertEquals("Login Required !", dialogMessage());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(booking.isFinishing());
    }

    @Test
    public void backClearsTheRouteSoTheNextFormIsBlank() throws Exception {
        // Only the start-up caches are needed, not a login; the loop covers the screen's own back
        // button and then the system back.
        startLogin();
        for (boolean systemBack : new boolean[]{false, true}) {
            // A stored route is read when the form opens and prefills the route field.
            Utility.putPreference(app, "POLPOD", "{\"TYPE\":\"EXPORT\",\"POLPOD\":\"Busan\",\"CBM\":\"55\",\"RT\":\"57\",\"Surcharge\":\"12\"}");
            ActivityBooking booking = launch(ActivityBooking.class);
            assertEquals("Busan", text(booking.getWindow().getDecorView(), R.id.podpol));
            if (systemBack) {
                booking.onBackPressed();
            } else {
                booking.findViewById(R.id.btn_back).performClick();
            }
            assertTrue(booking.isFinishing());
            // Back stores empty strings rather than removing the keys, so they read as "" and not
            // as null.
            assertEquals("", pref("POLPOD"));
            assertEquals("", pref("BOOKINGHISTORY"));
            // A form opened afterwards finds no route to prefill.
            assertEquals("", text(launch(ActivityBooking.class).getWindow().getDecorView(), R.id.podpol));
        }
    }

    @Test
    public void historyListsBookingsAndShowsOneReadOnly() throws Exception {
        logInDemo();
        // The import booking for Hamburg creates the row checked below; its reference is kept for
        // comparison.
        String reference = text(book(true, "Hamburg").getWindow().getDecorView(), R.id.reffno);
        ActivityBookingHistory history = launch(ActivityBookingHistory.class);
        RecyclerView list = history.findViewById(R.id.recycleview);
        waitUntil(() -> list.getChildCount() > 0);
        // Takes the last laid-out row as the booking just made.
        View row = list.getChildAt(list.getChildCount() - 1);
        // In import mode the route label reads POL, and 46 is the Hamburg rate.
        assertEquals(Arrays.asList(reference, "IMPORT", "POL", "Hamburg", "46"),
                texts(row, R.id.bookreff, R.id.typebooking, R.id.txtpodpol, R.id.podpol, R.id.rate));
        assertFalse(text(row, R.id.timebook).isEmpty());

        row.findViewById(R.id.viewdetail).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        // The intent from the detail button opens the booking screen as a detail view, and the
        // values below show the stored booking, with its reference, instead of an empty form.
        ActivityBooking detail = Robolectric.buildActivity(ActivityBooking.class, next).setup().get();
        View form = detail.getWindow().getDecorView();
        assertEquals(Arrays.asList(reference, "Hamburg", "46", "44", "16", "12"),
                texts(form, R.id.reference, R.id.podpol, R.id.rateinuse, R.id.blfee, R.id.cfsfee, R.id.mechanics));
        assertTrue(((RadioButton) detail.findViewById(R.id.rdimport)).isChecked());
        assertEquals(View.VISIBLE, visibility(detail, R.id.linearreference));
        assertEquals(View.GONE, visibility(detail, R.id.btn_booking));
        assertEquals(View.GONE, visibility(detail, R.id.chkbox1));
        EditText shipper = detail.findViewById(R.id.shippercompany);
        // Fields are locked with Utility.setEditTextReadOnly, which leaves no key listener and no
        // focus.
        assertNull(shipper.getKeyListener());
        assertFalse(shipper.isFocusable());
    }

    @Test
    public void bookingEndpointsRefuseAMissingToken() throws Exception {
        // No login has happened, so there is no token; the dialog shows the class name of Volley's
        // AuthFailureError, which the refused request produces.
        launch(ActivityBookingHistory.class);
        waitUntil(() -> dialogMessage() != null);
        assertEquals("com.android.volley.AuthFailureError", dialogMessage());
    }

    @Test
    public void contactButtonsOpenWhatsAppAndMail() throws Exception {
        logInDemo();
        ActivityBooking booking = launch(ActivityBooking.class);
        booking.findViewById(R.id.btnwa).performClick();
        // The phone number comes from the WA value stored at login.
        assertTrue(shadowOf(booking).getNextStartedActivity().getDataString().startsWith("https://api.whatsapp.com/send?phone=6281200000000"));
        booking.findViewById(R.id.emailcom).performClick();
        // The mail intent is wrapped in a chooser, so it is read back from EXTRA_INTENT.
        Intent mail = shadowOf(booking).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("LCL Enquiry", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
