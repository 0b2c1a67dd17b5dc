/*
 * Robolectric tests for the place search fields: the local search and the venue search under the
 * home cards, the place picker, and the system search screen. openSearch posts a fix and waits for
 * a holder's search field. type appends to that field and returns the result list without waiting,
 * so each test polls the list's adapter itself. tap clicks a row through a view built by the
 * adapter. Results are checked through the adapter's items, the intents the screens start or
 * return, and the default shared preferences.
 */
package com.david.zeen.fragment.dash;

import static com.david.zeen.TestSupport.fix;
import static com.david.zeen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.david.zeen.activity.extra.NowSearchResultActivity;
import com.david.zeen.activity.extra.UserMainActivity;
import com.david.zeen.activity.map.NavigationCreateActivity;
import com.david.zeen.activity.map.PickLocationActivity;
import com.mapzen.pelias.gson.Feature;
import com.david.zeen.models.four.Venue;
import com.zeen.android.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    /** Home after a fix in Portsmouth, the searches under its cards. */
    private static View openSearch(UserMainActivity main, int holder) {
        // The fix is posted first, and the holder's search field is then polled for, so callers
        // get a holder whose field and result list already exist.
        fix(36.8066, -76.4485);
        waitFor(() -> main.findViewById(holder).findViewById(R.id.search_view) != null);
        return main.findViewById(holder);
    }

    /** Types into the field, after what it holds. */
    private static ListView type(View search, String text) {
        ((EditText) search.findViewById(R.id.search_view)).append(text);
        // No wait happens here, because a search may answer later or not at all; callers decide
        // whether to wait for the adapter or assert that it is null.
        return search.findViewById(R.id.result_list);
    }

    private static void tap(ListView list, int position) {
        // performItemClick needs a row view, so one is built from the adapter with no convertView,
        // letting the click run without layout; the position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void localSearchSuggestsNearTheFixAndSavesTheTappedPlace() {
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        View search = openSearch(main, R.id.local_search_holder);
        ListView list = type(search, "st");
        // With two characters the list has no adapter; the third character appended next is the
        // first to bring suggestions.
        assertNull(list.getAdapter());

        type(search, "a");
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Central Station", ((Feature) list.getAdapter().getItem(0)).getProperties().getName());
        // Tapping the same row twice checks that a repeated tap does not store the place twice.
        tap(list, 0);
        tap(list, 0);
        assertEquals("geo:36.815,-76.455", shadowOf(main).getNextStartedActivity().getDataString());
        String saved = PreferenceManager.getDefaultSharedPreferences(main).getString("features", "");
        // Equal first and last indices show that the saved JSON holds no second copy of the tapped
        // feature.
        assertEquals(saved.indexOf("\"name\":\"Central Station\""), saved.lastIndexOf("\"name\":\"Central Station\""));

        // The clear button empties the field and also drops the list's adapter.
        search.findViewById(R.id.clear_search).performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.search_view)).getText().toString());
        assertNull(list.getAdapter());

        // A fresh screen lists the one saved feature before anything is typed.
        UserMainActivity again = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        ListView savedList = openSearch(again, R.id.local_search_holder).findViewById(R.id.result_list);
        assertEquals(1, savedList.getAdapter().getCount());
    }

    @Test
    public void venueSearchListsVenuesWithDistancesAndNavigates() {
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        View search = openSearch(main, R.id.four_search_holder);
        ListView list = type(search, "cof");
        ((EditText) search.findViewById(R.id.search_view)).getText().delete(2, 3);
        long answered = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertNull(list.getAdapter());

        // Appending "ffee" to "co" makes the query "coffee".
        type(search, "ffee");
        waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, list);
        assertEquals("Harbor Coffee", ((TextView) row.findViewById(R.id.place_name)).getText().toString());
        // Distances are shown in miles with two decimals.
        assertEquals("0.19 mi", ((TextView) row.findViewById(R.id.place_distance)).getText().toString());

        // The row's nav button starts the trip screen with the venue's coordinates as lat_end and
        // lon_end, while a tap on the row itself opens a geo URI.
        row.findViewById(R.id.place_nav).performClick();
        Intent trip = shadowOf(main).getNextStartedActivity();
        assertEquals(NavigationCreateActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(36.809, trip.getDoubleExtra("lat_end", 0), 1e-9);
        assertEquals(-76.447, trip.getDoubleExtra("lon_end", 0), 1e-9);

        tap(list, 0);
        assertEquals("geo:36.809,-76.447", shadowOf(main).getNextStartedActivity().getDataString());
        // The tapped venue is also written into the "venues" preference.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getString("venues", "").contains("Harbor Coffee"));
        assertEquals("Harbor Coffee", ((Venue) adapter.getItem(0)).getName());
    }

    @Test
    public void thePlacePickerHandsBackTheTappedPlace() {
        PickLocationActivity pick = Robolectric.buildActivity(PickLocationActivity.class).setup().get();
        // The picker's whole window serves as the search root, since type looks up the field and
        // the result list inside the view it is given.
        ListView list = type(pick.getWindow().getDecorView(), "library");
        waitFor(() -> list.getAdapter() != null);
        tap(list, 0);
        // A tap in the picker returns the place as end_name and end_lon extras and finishes the
        // picker instead of starting a screen.
        assertEquals("Union Library", shadowOf(pick).getResultIntent().getStringExtra("end_name"));
        assertEquals(-76.45, shadowOf(pick).getResultIntent().getDoubleExtra("end_lon", 0), 1e-9);
        assertTrue(pick.isFinishing());
    }

    @Test
    public void aSystemSearchFillsTheFieldAndListsSuggestions() {
        // The query reaches the screen as the SearchManager.QUERY extra of an ACTION_SEARCH intent
        // and fills the field.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "library");
        NowSearchResultActivity now = Robolectric.buildActivity(NowSearchResultActivity.class, search).setup().get();
        ListView list = now.findViewById(R.id.result_list);
        assertEquals("library", ((EditText) now.findViewById(R.id.search_view)).getText().toString());
        waitFor(() -> list.getAdapter() != null);
        tap(list, 0);
        assertEquals("geo:36.82,-76.45", shadowOf(now).getNextStartedActivity().getDataString());

        // A second screen is given a new intent with another action and a new query; no assertion
        // follows, so this only checks that delivering it completes.
        Robolectric.buildActivity(NowSearchResultActivity.class, search).setup()
                .newIntent(new Intent("com.google.android.gms.actions.SEARCH_ACTION").putExtra(SearchManager.QUERY, "mall"));
    }
}
