/*
 * Robolectric tests for the other-services screen. open() logs in, launches ActivityOtherService
 * and drains the main looper so the first fragment is attached before any check. The first test
 * walks the four tabs and pairs entry i of TABS, LINES and FRAGMENTS, so those arrays must keep
 * the same length and order. The second test opens the clearance tab, waits for six lists to fill,
 * then checks that every collapsible header shows and hides its detail and flips its arrow.
 */
package com.syvalor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syvalor.fragment.FragmentClearance;
import com.syvalor.fragment.FragmentDomestic;
import com.syvalor.fragment.FragmentFCLAF;
import com.syvalor.fragment.FragmentTrucking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherServiceTest extends AppTestSupport {

    /**
     * Parallel arrays indexed by tab position: TABS[i] is the view clicked, LINES[i] the underline
     * that must turn gold and FRAGMENTS[i] the fragment expected in frame_container.
     */
    private static final int[] TABS = {R.id.fclaf, R.id.domestic, R.id.customclearance, R.id.trucking};
    private static final int[] LINES = {R.id.line1, R.id.line2, R.id.line3, R.id.line4};
    private static final Class<?>[] FRAGMENTS = {FragmentFCLAF.class, FragmentDomestic.class, FragmentClearance.class, FragmentTrucking.class};

    private ActivityOtherService open() throws InterruptedException {
        logInDemo();
        ActivityOtherService other = launch(ActivityOtherService.class);
        // Idling the main looper runs posted work such as fragment transactions; without it the
        // frame can still be empty when a test queries it.
        shadowOf(Looper.getMainLooper()).idle();
        return other;
    }

    @Test
    public void tabsSwapTheFragmentAndTheGoldLineAndEachTabContactsUs() throws Exception {
        ActivityOtherService other = open();
        int gold = app.getColor(R.color.colorGold);
        for (int tab = 0; tab < TABS.length; tab++) {
            other.findViewById(TABS[tab]).performClick();
            // Idle again after each click so the fragment replacement commits before
            // findFragmentById reads the frame.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = other.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            assertEquals(FRAGMENTS[tab], shown.getClass());
            for (int line = 0; line < LINES.length; line++) {
                int color = ((ColorDrawable) other.findViewById(LINES[line]).getBackground()).getColor();
                assertEquals(line == tab, color == gold);
            }
            // getNextStartedActivity pops one intent per call, so each contact click has to start
            // exactly one activity or the chained read fails or sees the wrong intent.
            shown.getView().findViewById(R.id.btnwa).performClick();
            assertEquals("https://api.whatsapp.com/send?phone=6281200000000&text=Hello%2C%20I%20would%20like%20a%20quote",
                    shadowOf(other).getNextStartedActivity().getDataString());
            shown.getView().findViewById(R.id.email).performClick();
            // The mail button's started intent carries the actual mail intent as its EXTRA_INTENT,
            // so the address is read from that inner intent.
            Intent mail = shadowOf(other).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("cs@syvalor.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        }
    }

    @Test
    public void clearanceFillsSixListsAndHeadersToggleTheirSections() throws Exception {
        ActivityOtherService other = open();
        other.findViewById(R.id.customclearance).performClick();
        int[] lists = {R.id.recyclelclimport, R.id.recyclelclexport, R.id.recyclefclimport,
                R.id.recyclefclexport, R.id.recycleafimport, R.id.recycleafexport};
        // The lists fill asynchronously, so the test polls until all six exist and each adapter
        // holds three rows; a null view means that part of the layout is not there yet.
        waitUntil(() -> {
            for (int list : lists) {
                RecyclerView view = other.findViewById(list);
                if (view == null || view.getAdapter().getItemCount() != 3) {
                    return false;
                }
            }
            return true;
        });

        // Each entry is header, detail body and arrow; the LCL, FCL and AF groups sit alongside
        // their import and export subsections.
        int[][] sections = {
                {R.id.layoutlcl, R.id.detaillcl, R.id.arrowlcl},
                {R.id.layoutlclimport, R.id.detaillclimport, R.id.arrowlclimport},
                {R.id.layoutlclexport, R.id.detaillclexport, R.id.arrowlclexport},
                {R.id.layoutfcl, R.id.detailfcl, R.id.arrowfcl},
                {R.id.layoutfclimport, R.id.detailfclimport, R.id.arrowfclimport},
                {R.id.layoutfclexport, R.id.detailfclexport, R.id.arrowfclexport},
                {R.id.layoutaf, R.id.detailaf, R.id.arrowaf},
                {R.id.layoutafimport, R.id.detailafimport, R.id.arrowafimport},
                {R.id.layoutafexport, R.id.detailafexport, R.id.arrowafexport}};
        for (int[] section : sections) {
            View header = other.findViewById(section[0]), detail = other.findViewById(section[1]);
            // Every section starts collapsed; one click expands it and shows arrow_up, a second
            // collapses it and restores arrow_down, so each ends as it began.
            assertEquals(View.GONE, detail.getVisibility());
            header.performClick();
            assertEquals(View.VISIBLE, detail.getVisibility());
            assertEquals(R.drawable.arrow_up, shadowOf(other.findViewById(section[2]).getBackground()).getCreatedFromResId());
            header.performClick();
            assertEquals(View.GONE, detail.getVisibility());
            assertEquals(R.drawable.arrow_down, shadowOf(other.findViewById(section[2]).getBackground()).getCreatedFromResId());
        }

        // Expanding the FCL group and then its export subsection makes that list visible, and the
        // test waits for a laid-out child before reading the first row.
        other.findViewById(R.id.layoutfcl).performClick();
        other.findViewById(R.id.layoutfclexport).performClick();
        RecyclerView fclExport = other.findViewById(R.id.recyclefclexport);
        waitUntil(() -> fclExport.getChildCount() > 0);
        assertEquals("Customs document", text(fclExport.getChildAt(0), R.id.description));
        assertEquals("90", text(fclExport.getChildAt(0), R.id.value));
        assertEquals("per document", text(fclExport.getChildAt(0), R.id.remarks));
    }
}
