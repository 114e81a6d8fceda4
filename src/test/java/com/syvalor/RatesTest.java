/*
 * Robolectric tests for the LCL rates screen, whose import or export mode comes from the
 * LCLRATESTYPE preference read at launch, so rates(type) writes it first. They cover the
 * destination, search and notes tabs, ten-row paging of the destination list, booking from a row
 * or a search result into ActivityBooking, recreation, the searchable dropdown dialog and the
 * contact buttons. tab() clicks a tab and idles the looper so the fragment swap has committed
 * before lineColor() or a fragment lookup runs.
 */
package com.syvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.syvalor.fragment.FragmentDestination;
import com.syvalor.fragment.FragmentSearchRates;
import com.syvalor.utility.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatesTest extends AppTestSupport {

    private ActivityLCLRates rates(String type) {
        // Set before launch because the mode is chosen on start: import shows ALL ORIGINS and
        // export ALL DESTINATIONS, as the first test checks.
        Utility.putPreference(app, "LCLRATESTYPE", type);
        ActivityLCLRates rates = launch(ActivityLCLRates.class);
        shadowOf(Looper.getMainLooper()).idle();
        return rates;
    }

    private void tab(ActivityLCLRates rates, int tab) {
        rates.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int lineColor(ActivityLCLRates rates, int line) {
        // Casting to ColorDrawable assumes the underline background is a plain colour; any other
        // drawable would throw here.
        return ((ColorDrawable) rates.findViewById(line).getBackground()).getColor();
    }

    @Test
    public void tabsMoveTheGoldLineAndGuestsNeedLogin() throws Exception {
        startLogin();
        assertEquals("ALL ORIGINS", text(rates("import").getWindow().getDecorView(), R.id.txtdestination));
        ActivityLCLRates rates = rates("export");
        assertEquals("ALL DESTINATIONS", text(rates.getWindow().getDecorView(), R.id.txtdestination));
        assertTrue(rates.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentDestination);
        int gold = app.getColor(R.color.colorGold), dark = app.getColor(R.color.colorDark);
        assertEquals(gold, lineColor(rates, R.id.linedestination));
        tab(rates, R.id.search);
        assertTrue(rates.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentSearchRates);
        assertEquals(dark, lineColor(rates, R.id.linedestination));
        assertEquals(gold, lineColor(rates, R.id.linesearch));
        tab(rates, R.id.note);
        assertEquals(gold, lineColor(rates, R.id.linenotes));
        assertEquals(dark, lineColor(rates, R.id.linesearch));
        // No dialog has appeared for the logged-in user, the baseline for the guest checks below.
        assertNull(dialogMessage());

        // With ISGUEST set, the search and notes tabs each raise the login prompt instead of
        // switching, so the frame keeps the destination fragment.
        Utility.putPreference(app, "ISGUEST", true);
        ActivityLCLRates guest = rates("export");
        tab(guest, R.id.search);
        assertEquals("Login Required !", dialogMessage());
        tab(guest, R.id.note);
        assertEquals("Login Required !", dialogMessage());
        assertTrue(guest.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentDestination);
    }

    @Test
    public void destinationsPageByTenAndRowsToggleRemarks() throws Exception {
        startLogin();
        ActivityLCLRates rates = rates("export");
        RecyclerView list = rates.findViewById(R.id.recycleview);
        View root = rates.getWindow().getDecorView();
        // The export list pages by ten: page 1 of 2 holds 10 rows and page 2 holds 2, so there are
        // 12 rows. Prev on page 1 stays at 1/2, and the second Next past the last page stays at
        // 2/2, so both ends are clamped.
        assertEquals("1/2", text(root, R.id.txtpage));
        assertEquals(10, list.getAdapter().getItemCount());
        rates.findViewById(R.id.btnprev).performClick();
        assertEquals("1/2", text(root, R.id.txtpage));
        rates.findViewById(R.id.btnnext).performClick();
        rates.findViewById(R.id.btnnext).performClick();
        assertEquals("2/2", text(root, R.id.txtpage));
        assertEquals(2, list.getAdapter().getItemCount());
        // The page label also acts as a picker; choosing "Page : 1" jumps back to the first page.
        pick(rates.findViewById(R.id.txtpage), "Page : 1");
        assertEquals("1/2", text(root, R.id.txtpage));
        // RecyclerView lays out rows after the adapter changes, so the test waits for a child view
        // before reading one.
        waitUntil(() -> list.getChildCount() > 0);

        View row = list.getChildAt(0);
        // Export rows show pod, country, CBM rate, RT, surcharge, remarks and routing, in this
        // order of ids.
        assertEquals(Arrays.asList("Singapore", "Singapore", "20", "22", "5", "Min 1 CBM", "Direct"),
                texts(row, R.id.pod, R.id.country, R.id.cbm, R.id.rt, R.id.surcharge, R.id.remarks, R.id.routing));
        // Tapping the header shows the remarks and label blocks together; a second tap hides them
        // again.
        assertEquals(View.GONE, row.findViewById(R.id.layoutremarks).getVisibility());
        row.findViewById(R.id.layoutheader).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutremarks).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutlabel).getVisibility());
        row.findViewById(R.id.layoutheader).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.layoutlabel).getVisibility());

        ActivityLCLRates origins = rates("import");
        RecyclerView importList = origins.findViewById(R.id.recycleview);
        waitUntil(() -> importList.getChildCount() > 0);
        assertEquals("1/1", text(origins.getWindow().getDecorView(), R.id.txtpage));
        // Import rows carry CFS, doc and mechanics fees in place of country, RT and surcharge, and
        // the import data fits on one page (1/1).
        assertEquals(Arrays.asList("Singapore", "30", "12", "40", "8", "Excl. duties", "Direct"),
                texts(importList.getChildAt(0), R.id.pod, R.id.cbm, R.id.cfs, R.id.doc, R.id.mechanics, R.id.remarks, R.id.routing));
    }

    private ActivityBooking bookingFrom(ActivityLCLRates rates) {
        // The intent started by the add button must target ActivityBooking; the booking activity
        // is then built from that same intent so its extras carry over.
        Intent next = shadowOf(rates).getNextStartedActivity();
        assertEquals(ActivityBooking.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityBooking.class, next).setup().get();
    }

    @Test
    public void bookFromADestinationRowFillsTheForm() throws Exception {
        logInDemo();
        ActivityLCLRates rates = rates("import");
        RecyclerView list = rates.findViewById(R.id.recycleview);
        waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.add).performClick();
        // The add button stores the chosen row as JSON under the POLPOD preference before the
        // booking screen opens, with TYPE in upper case.
        assertEquals("IMPORT", new JSONObject(pref("POLPOD")).getString("TYPE"));
        ActivityBooking booking = bookingFrom(rates);
        View form = booking.getWindow().getDecorView();
        // Import booking checks rdimport and copies the row: CBM 30 goes to rate in use, CFS 12 to
        // the CFS fee, doc 40 to the BL fee and mechanics 8 to mechanics.
        assertTrue(((RadioButton) booking.findViewById(R.id.rdimport)).isChecked());
        assertEquals(Arrays.asList("Singapore", "30", "12", "40", "8"),
                texts(form, R.id.podpol, R.id.rateinuse, R.id.cfsfee, R.id.blfee, R.id.mechanics));

        ActivityLCLRates export = rates("export");
        RecyclerView exportList = export.findViewById(R.id.recycleview);
        waitUntil(() -> exportList.getChildCount() > 0);
        exportList.getChildAt(0).findViewById(R.id.add).performClick();
        View exportForm = bookingFrom(export).getWindow().getDecorView();
        // Export booking copies CBM 20 to rate in use, RT 22 to the RT rate and surcharge 5 to
        // surcharge.
        assertEquals(Arrays.asList("Singapore", "20", "22", "5"),
                texts(exportForm, R.id.podpol, R.id.rateinuse, R.id.ratert, R.id.surcharge));
    }

    @Test
    public void searchExportRateThenResetAndBook() throws Exception {
        logInDemo();
        ActivityLCLRates rates = rates("export");
        tab(rates, R.id.search);
        View root = rates.getWindow().getDecorView();
        // Export search fixes the origin to Jakarta. Add before any search starts nothing, and
        // searching without a destination shows the empty-field message.
        assertEquals("Jakarta", text(root, R.id.txtfrom));
        rates.findViewById(R.id.add).performClick();
        assertNull(shadowOf(rates).getNextStartedActivity());
        rates.findViewById(R.id.btn_search).performClick();
        assertEquals("POD TO Cannot be empty !", dialogMessage());

        pick(rates.findViewById(R.id.tosearch), "Busan");
        assertEquals("Busan", text(root, R.id.txtto));
        rates.findViewById(R.id.btn_search).performClick();
        // The result shows the ports in upper case (Busan becomes BUSAN), with the country and
        // fees of the matched route.
        assertEquals(Arrays.asList("JAKARTA", "BUSAN", "South Korea", "55", "35", "10", "15", "Via Singapore"),
                texts(root, R.id.podexportfrom, R.id.podexportto, R.id.countryexport, R.id.rateexport,
                        R.id.blfeeexport, R.id.vgmexport, R.id.fiatexport, R.id.routingexport));
        rates.findViewById(R.id.btn_resetfilter).performClick();
        // Reset puts "-" placeholders back in the result fields and clears the chosen destination.
        assertEquals(Arrays.asList("-", "-", ""), texts(root, R.id.countryexport, R.id.remarkexport, R.id.txtto));

        pick(rates.findViewById(R.id.tosearch), "Busan");
        rates.findViewById(R.id.btn_search).performClick();
        rates.findViewById(R.id.add).performClick();
        // After a search, add stores the matched route and its CBM rate (Busan, 55) under POLPOD.
        JSONObject polpod = new JSONObject(pref("POLPOD"));
        assertEquals("Busan", polpod.getString("POLPOD"));
        assertEquals("55", polpod.getString("CBM"));
        View form = bookingFrom(rates).getWindow().getDecorView();
        // The RT 57 and surcharge 12 in the form are not among the result fields checked above, so
        // the form fills them from the stored row rather than from the screen.
        assertEquals(Arrays.asList("Busan", "55", "57", "12"), texts(form, R.id.podpol, R.id.rateinuse, R.id.ratert, R.id.surcharge));
    }

    @Test
    public void searchImportRateByOriginFromFetchedRatesWithoutACache() throws Exception {
        logInDemo();
        // Clearing both cached rate lists forces the search tab to fetch rates, which is why the
        // origin dropdown is polled until its list has entries.
        Utility.putPreference(app, "DATAEXPORT", (String) null);
        Utility.putPreference(app, "DATAIMPORT", (String) null);
        ActivityLCLRates rates = rates("import");
        tab(rates, R.id.search);
        View root = rates.getWindow().getDecorView();
        // Import search fixes the destination to Jakarta and keeps the export result panel hidden.
        assertEquals("Jakarta", text(root, R.id.txtto));
        assertEquals(View.GONE, rates.findViewById(R.id.resultexport).getVisibility());
        rates.findViewById(R.id.btn_search).performClick();
        assertEquals("POL FROM Cannot be empty !", dialogMessage());
        rates.findViewById(R.id.fromsearch).performClick();
        ListView origins = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        waitUntil(() -> origins.getAdapter().getCount() > 0);
        pick(rates.findViewById(R.id.fromsearch), "Bangkok");
        rates.findViewById(R.id.btn_search).performClick();
        // Import results show the origin in upper case (Bangkok becomes BANGKOK), then freight
        // terms, rate, docs, CFS, mechanics and routing.
        assertEquals(Arrays.asList("BANGKOK", "JAKARTA", "Prepaid", "42", "43", "15", "11", "Via Singapore"),
                texts(root, R.id.podimportfrom, R.id.podimportto, R.id.freightimport, R.id.rateimport,
                        R.id.docsimport, R.id.cfsimport, R.id.mechanicsimport, R.id.routingimport));
        rates.findViewById(R.id.btn_resetfilter).performClick();
        assertEquals(Arrays.asList("-", ""), texts(root, R.id.rateimport, R.id.txtfrom));
    }

    @Test
    public void rateTabsSurviveRecreation() throws Exception {
        logInDemo();
        Utility.putPreference(app, "LCLRATESTYPE", "export");
        // The activity is recreated on the destination tab and again after switching to search;
        // both times the page label and the destination fragment are what the frame shows.
        ActivityController<ActivityLCLRates> controller = Robolectric.buildActivity(ActivityLCLRates.class).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", text(controller.get().getWindow().getDecorView(), R.id.txtpage));
        tab(controller.get(), R.id.search);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentDestination);
    }

    @Test
    public void dropdownFiltersPastItsLengthAndHandsOnTheTappedRow() {
        List<String> picked = new ArrayList<>();
        CustomDropdownDialog dropdown = new CustomDropdownDialog(launch(ActivityForgotpassword.class),
                Arrays.asList("Bangkok", "Busan", "Hamburg"), 1);
        dropdown.setOnItemClickListener(picked::add);
        dropdown.show();
        EditText search = dropdown.findViewById(R.id.searchEditText);
        ListView list = dropdown.findViewById(R.id.listView);
        // Filtering ignores case and matches anywhere in the text: "b" keeps all three, and "BU"
        // keeps Busan and Hamburg, so Hamburg moves to position 1.
        search.setText("b");
        assertEquals(3, list.getAdapter().getCount());
        search.setText("BU");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Hamburg", list.getAdapter().getItem(1));
        search.setText("");
        assertEquals(3, list.getAdapter().getCount());
        // "ham" leaves only Hamburg at position 0, so tapping row 0 passes Hamburg to the listener
        // and dismisses the dialog.
        search.setText("ham");
        list.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("Hamburg"), picked);
        assertFalse(dropdown.isShowing());
    }

    @Test
    public void serviceNotesOpenWhatsAppAndMail() throws Exception {
        logInDemo();
        ActivityLCLRates rates = rates("export");
        tab(rates, R.id.note);
        rates.findViewById(R.id.btnwa).performClick();
        assertTrue(shadowOf(rates).getNextStartedActivity().getDataString().startsWith("https://api.whatsapp.com/send?phone=6281200000000"));
        rates.findViewById(R.id.email).performClick();
        // As on the other-service fragments, the mail button's address is read from the intent
        // wrapped as EXTRA_INTENT.
        Intent mail = shadowOf(rates).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("cs@syvalor.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
