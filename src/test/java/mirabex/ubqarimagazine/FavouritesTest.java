/*
 * Tests favourites across the online tabs, the offline list and the database. Favourites are
 * written directly through DatabaseHandler before launch, so the screens find them when they load.
 * The tests check that opening a favourite sets the flag that makes the details pager read
 * MyFavList, that removing it there empties the table, and that the tab reloads on resume. They
 * also check that offline details hide the button bar, and that the store keeps only the first row
 * for a repeated id.
 */
package mirabex.ubqarimagazine;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ListView;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import mirabex.ubqarimagazine.DataStructure.ArticleFav;
import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.activities.Activity_ArticlesDetails;
import mirabex.ubqarimagazine.activities.Activity_favLIstOffline;
import mirabex.ubqarimagazine.activities.Activity_tab;
import mirabex.ubqarimagazine.database.DatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesTest extends AppTestBase {

    private static void storeFavourite(String id, String title) {
        // Month and year are set before the insert because the stored row takes them from
        // StaticData, not from the empty year and month passed in. The last test asserts this,
        // reading back "2016" and "January".
        StaticData.month = "January";
        StaticData.year = "2016";
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addFavourite(new ArticleFav(id, title, "<p>Saved.</p>", "", ""));
    }

    @Test
    public void favouritesTabOpensDetailsThatRemoveAndReloadsOnResume() throws Exception {
        storeFavourite("101", "Article 1");
        // Clicking row 0 of the years list chooses that year for the tab screen that opens next.
        ListView years = (ListView) launchToYears().findViewById(R.id.frag_yearLv);
        shadowOf(years).performItemClick(0);
        ActivityController<Activity_tab> tab = startNext(Activity_tab.class);
        // Position 1 is the favourites page. It already exists because ViewPager by default also
        // creates the neighbour of the page it shows.
        Fragment favourites = tab.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tabPager + ":1");
        ListView list = (ListView) favourites.getView().findViewById(R.id.activity_articlesLv);
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        // The click must set this flag, so the details pager pages through MyFavList rather than
        // articlesList.
        assertTrue(StaticData.whoCallDActivity_ArticleDetails);
        Activity_ArticlesDetails details = startNext(Activity_ArticlesDetails.class).get();
        Button remove = (Button) MonthsAndArticlesTest.currentPage(details).getView().findViewById(R.id.buttonFav);
        // The label shows that the article is already a favourite.
        assertEquals("Remove From Fav", remove.getText().toString());
        remove.performClick();
        // A separate handler reads the table, proving the removal reached the database and not
        // only the screen.
        assertTrue(new DatabaseHandler(details).getAllFavourites().isEmpty());

        // A pause and resume of the tab is the only refresh here, and it must bring the favourites
        // count down to zero.
        tab.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) favourites.getView().findViewById(R.id.activity_articlesLv);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void offlineFavouritesOpenDetailsWithoutTheButtonBar() throws Exception {
        storeFavourite("101", "Article 1");
        SplashTest.launchOffline();
        // In offline mode a dialog appears, and its neutral button leads to the offline favourites
        // list.
        SplashTest.click(SplashTest.dialog(), android.support.v7.app.AlertDialog.BUTTON_NEUTRAL);
        Activity_favLIstOffline offline = startNext(Activity_favLIstOffline.class).get();
        assertEquals("Offline Mode", offline.getSupportActionBar().getTitle());
        ListView list = (ListView) offline.findViewById(R.id.activity_articlesLv);
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Activity_ArticlesDetails details = startNext(Activity_ArticlesDetails.class).get();
        View page = MonthsAndArticlesTest.currentPage(details).getView();
        // bottomLL must be GONE on pages opened from the offline list.
        assertEquals(View.GONE, page.findViewById(R.id.bottomLL).getVisibility());
    }

    @Test
    public void storeKeepsOneRowPerIdAndDeletesByArticleOrId() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // Both inserts use id 101. Only the first is kept, so the title stays "First", and 102
        // adds a second row, for 2 in all.
        storeFavourite("101", "First");
        storeFavourite("101", "Second");
        storeFavourite("102", "Other");
        ArrayList<ArticleFav> all = db.getAllFavourites();
        assertEquals(2, all.size());
        // Rows come back with 101 first here.
        assertEquals("First", all.get(0).getArticletitle());
        assertEquals("2016", all.get(0).getYear());
        assertEquals("January", all.get(0).getMonth());

        // getFavourite takes the id as an int, while storage and deleteFavourite(String) use
        // strings.
        ArticleFav one = db.getFavourite(101);
        assertEquals("First", one.getArticletitle());
        assertEquals("2016", one.getYear());
        assertEquals("January", one.getMonth());

        // Deleting by object removes 101, and deleting the absent id "999" changes nothing, which
        // leaves exactly one row, 102.
        db.deleteFavourite(one);
        db.deleteFavourite("999");
        assertEquals(1, db.getAllFavourites().size());
        db.deleteFavourite("102");
        assertTrue(db.getAllFavourites().isEmpty());
    }
}
