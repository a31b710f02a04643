/*
 * Drives the bad-order screens end to end (sign in, search, list, choose, release) and checks what
 * each step shows or starts. The list helper signs in, fills five of the six search fields and
 * opens the list from the intent the search button started. The other helpers read rows and
 * selection boxes out of the list's ListView and trigger release through the bottom navigation.
 * Chassis IDs, counts and messages expected below come from the records served by the server
 * started in AppTest.
 */
package com.cyviro.boes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyviro.boes.model.BoescTransSetBean;
import com.cyviro.boes.model.SearchBadOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class BadOrderFlowTest extends AppTest {

    /** Signs in, types the criteria into the search screen and opens the list it asks for. */
    private static ListBadOrderActivity list(String prefix, String location, String from, String to, String status) {
        // carrier123 is the password the sign-in tests expect to succeed; without a started search
        // screen nextStarted gives null and the open fails.
        SearchBadOrderActivity search = open(SearchBadOrderActivity.class, nextStarted(signIn("carrier123")));
        // The equipment number field is never typed here, so it goes as empty text.
        type(search, R.id.equipmentPrefix, prefix);
        type(search, R.id.ianaSplcCode, location);
        type(search, R.id.fromTransactionDate, from);
        type(search, R.id.toTransactionDate, to);
        type(search, R.id.status, status);
        click(search, R.id.searchBtn);
        return open(ListBadOrderActivity.class, nextStarted(search));
    }

    private static List<String> column(ListBadOrderActivity list, int id) {
        ListView listView = list.findViewById(R.id.listView);
        List<String> values = new ArrayList<>();
        // getChildCount counts only the rows laid out, not every adapter item, so a column holds
        // just the visible rows.
        for (int i = 0; i < listView.getChildCount(); i++) {
            values.add(((TextView) listView.getChildAt(i).findViewById(id)).getText().toString());
        }
        return values;
    }

    private static View row(ListBadOrderActivity list, int position) {
        return ((ListView) list.findViewById(R.id.listView)).getChildAt(position);
    }

    private static View box(ListBadOrderActivity list, int position) {
        // The box is taken as the first child of the row's rLayout1 group, so reordering that
        // group changes what this returns.
        return ((ViewGroup) row(list, position).findViewById(R.id.rLayout1)).getChildAt(0);
    }

    private static String selectLabel(ListBadOrderActivity list) {
        return ((Button) list.findViewById(R.id.select)).getText().toString();
    }

    private static void release(ListBadOrderActivity list) {
        ((BottomNavigationView) list.findViewById(R.id.navigation_release)).setSelectedItemId(R.id.navigation_release);
        idle();
    }

    /** Edit, then the first row chosen by its box and the second by tapping the row. */
    private static BadOrderReleaseActivity chooseTwoAndRelease(ListBadOrderActivity list) {
        // Clicking select first puts the list into choosing, after which its label counts the
        // choices as Selected(n).
        click(list, R.id.select);
        box(list, 0).performClick();
        row(list, 1).performClick();
        // Lets the row tap's handlers finish before the label is read.
        idle();
        assertEquals("Selected(2)", selectLabel(list));
        release(list);
        // The release screen is opened from the intent the list started, which carries the chosen
        // records and the criteria.
        return open(BadOrderReleaseActivity.class, nextStarted(list));
    }

    @Test
    public void searchOpensTheListForTheCriteria() {
        // All five criteria together narrow the result to a single row.
        ListBadOrderActivity list = list("FLXZ", "198000", "2026-09-01", "2026-09-30", "Out of Service");
        assertEquals(List.of("FLXZ410185"), column(list, R.id.chassisId));
        assertEquals(List.of("Port Newark Terminal"), column(list, R.id.facility));
    }

    @Test
    public void scrollingToTheLastRowLoadsTheNextPage() {
        ListBadOrderActivity list = list("", "", "", "", "");
        ListView listView = list.findViewById(R.id.listView);
        // The first page holds 10 records.
        assertEquals(10, listView.getAdapter().getCount());

        // Selecting position 9, the last row of the first page, makes the list fetch the next 10;
        // item 10, the first of page two, has id "1011".
        listView.setSelection(9);
        idle();
        assertEquals(20, listView.getAdapter().getCount());
        assertEquals("1011", ((BoescTransSetBean) listView.getAdapter().getItem(10)).getBoesTranId());
    }

    @Test
    public void choosingByBoxAndByRowHandsOnEachRecordOnce() {
        ListBadOrderActivity list = list("TRHU", "883000", "", "", "");
        BadOrderReleaseActivity releaseScreen = chooseTwoAndRelease(list);

        List<BoescTransSetBean> chosen = (List<BoescTransSetBean>)
                releaseScreen.getIntent().getSerializableExtra("selectedBadOrderList");
        // The chosen records arrive once each and in row order: 1001 chosen by its box, 1010 by
        // the row tap.
        assertEquals(2, chosen.size());
        assertEquals("1001", chosen.get(0).getBoesTranId());
        assertEquals("1010", chosen.get(1).getBoesTranId());
        // The criteria travel along so the release screen can reopen the list for them.
        assertEquals("TRHU", ((SearchBadOrder) releaseScreen.getIntent().getSerializableExtra("searchBadOrder")).getEquipmentPrefix());
    }

    @Test
    public void releaseMakesTheChosenRecordsReleased() {
        ListBadOrderActivity list = list("DCLZ", "883000", "", "", "");
        BadOrderReleaseActivity releaseScreen = chooseTwoAndRelease(list);
        // Both release fields are filled, so the server accepts the request.
        type(releaseScreen, R.id.authorizedBy, "Ann Lee");
        type(releaseScreen, R.id.comments, "Repaired");
        click(releaseScreen, R.id.releaseBtn);

        // The toast shows the server's success message, which counts the two records.
        assertEquals("2 bad order(s) released", ShadowToast.getTextOfLatestToast());
        // isFinishing shows that finish() ran after the success.
        assertTrue(releaseScreen.isFinishing());
        ListBadOrderActivity listAgain = open(ListBadOrderActivity.class, nextStarted(releaseScreen));
        // The reopened list, searched with the same criteria, shows the two records first, now
        // with status Released.
        assertEquals(List.of("DCLZ410037", "DCLZ410370"), column(listAgain, R.id.chassisId).subList(0, 2));
        assertEquals(List.of("Released", "Released"), column(listAgain, R.id.status).subList(0, 2));
    }

    @Test
    public void releaseWithoutAChoiceSaysToChooseOne() {
        ListBadOrderActivity list = list("TRHU", "", "", "", "");
        click(list, R.id.select);
        release(list);
        // With nothing chosen the list shows its own message from resources and starts no screen.
        assertEquals(list.getString(R.string.msg_error_select_at_least_one_bad_order), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(list));
    }

    @Test
    public void aRowThatIsNotOutOfServiceHasNoBox() {
        ListBadOrderActivity list = list("TRHU", "198000", "", "", "");
        // For these criteria row 0 is Released and row 1 Out of Service.
        assertEquals(List.of("Released", "Out of Service"), column(list, R.id.status).subList(0, 2));
        click(list, R.id.select);
        // Only the Out of Service row gets a visible box; the other's is INVISIBLE, which keeps
        // its space in the row.
        assertEquals(View.INVISIBLE, box(list, 0).getVisibility());
        assertEquals(View.VISIBLE, box(list, 1).getVisibility());
        // Tapping the Released row does not choose it, so the label stays Selected(0).
        row(list, 0).performClick();
        assertEquals("Selected(0)", selectLabel(list));
    }

    @Test
    public void backFromTheListShowsTheSameCriteria() {
        ListBadOrderActivity list = list("FLXZ", "704000", "2026-10-01", "2026-11-30", "Out of Service");
        // Back from the list starts the search screen with the criteria, which refills its fields.
        click(list, R.id.backBtn);
        SearchBadOrderActivity search = open(SearchBadOrderActivity.class, nextStarted(list));
        assertEquals("FLXZ", ((EditText) search.findViewById(R.id.equipmentPrefix)).getText().toString());
        assertEquals("704000", ((EditText) search.findViewById(R.id.ianaSplcCode)).getText().toString());
        assertEquals("2026-11-30", ((EditText) search.findViewById(R.id.toTransactionDate)).getText().toString());
        assertEquals("Out of Service", ((EditText) search.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void theListSaysWhenNothingMatchesAndNeedsAToken() {
        ListBadOrderActivity list = list("ZZZZ", "", "", "", "");
        // A search that matches nothing shows the no-records message from resources.
        assertEquals(list.getString(R.string.msg_error_no_records_found), ShadowToast.getTextOfLatestToast());

        // commit() clears the saved token at once, before the next screen reads it.
        list.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
        // Built with no extras and no token, the list starts LoginActivity and finishes itself.
        ListBadOrderActivity withoutToken = Robolectric.buildActivity(ListBadOrderActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(withoutToken).getComponent().getClassName());
        assertTrue(withoutToken.isFinishing());
    }

    @Test
    public void aRefusedOrOfflineReleaseSaysWhy() {
        BadOrderReleaseActivity releaseScreen = chooseTwoAndRelease(list("FLXZ", "883000", "", "", "Out of Service"));
        // authorizedBy is still empty here; the server refuses, the non-200 branch shows its first
        // error and no screen starts.
        click(releaseScreen, R.id.releaseBtn);
        assertEquals("Authorized by is required", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(releaseScreen));

        // Once offline, the click never builds a request; the connectivity check alone starts
        // NoInternetActivity.
        goOffline();
        type(releaseScreen, R.id.authorizedBy, "Ann Lee");
        click(releaseScreen, R.id.releaseBtn);
        assertEquals(NoInternetActivity.class.getName(), nextStarted(releaseScreen).getComponent().getClassName());
    }
}
