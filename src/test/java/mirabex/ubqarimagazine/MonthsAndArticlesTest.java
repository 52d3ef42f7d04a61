/*
 * Drives the app from the years list through a year's months, a month's articles and an article
 * page, against MagazineServer's fixed replies. Year row 0 has two months, January 2016 has id 11
 * with 12 articles, and ids 99 and 999 give a 404. The tests cover success, a 404 followed by
 * retry, empty bodies, a reply that arrives after the tabs are destroyed, and the article page's
 * zoom, share and favourite buttons. They also cover an inline image that loads without blocking
 * the page.
 */
package mirabex.ubqarimagazine;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import mirabex.ubqarimagazine.DataStructure.ArticlesDataStructure;
import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.activities.Activity_ArticlesDetails;
import mirabex.ubqarimagazine.activities.Activity_ArticlesList;
import mirabex.ubqarimagazine.activities.Activity_tab;
import mirabex.ubqarimagazine.database.DatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MonthsAndArticlesTest extends AppTestBase {

    /** Runs the app to the tabs of the year in this row; an unknown yearId may replace its id. */
    static Activity_tab openTab(int row, String yearId) throws Exception {
        ListView years = (ListView) launchToYears().findViewById(R.id.frag_yearLv);
        shadowOf(years).performItemClick(row);
        // The override happens after the click has set yearId but before the tab starts, so the
        // tab fetches the months for the given id instead.
        if (yearId != null) {
            StaticData.yearId = yearId;
        }
        return startNext(Activity_tab.class).get();
    }

    static RecyclerView monthGrid(Activity_tab tab) throws Exception {
        final RecyclerView grid = (RecyclerView) tab.findViewById(R.id.frag_likecourcesRV);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for an adapter and at least one laid-out card. An empty reply can never
                // meet this, so the empty-body test waits for the adapter alone.
                return grid.getAdapter() != null && grid.getChildCount() > 0;
            }
        });
        return grid;
    }

    static ListView articles(final Activity_ArticlesList list) throws Exception {
        final ListView listView = (ListView) list.findViewById(R.id.activity_articlesLv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // An attached adapter means a reply was handled by onSuccess, since only onSuccess
                // attaches one.
                return listView.getAdapter() != null;
            }
        });
        // onSuccess hides the spinner before it attaches the adapter, so the spinner must already
        // be gone.
        assertEquals(View.GONE, list.findViewById(R.id.activity_articlesProgresBar).getVisibility());
        return listView;
    }

    @Test
    public void monthsOfTheYearFillTheGrid() throws Exception {
        RecyclerView grid = monthGrid(openTab(0, null));
        // Year row 0 has two months, and card 0 is January 2016.
        assertEquals(2, grid.getAdapter().getItemCount());
        View card = grid.getChildAt(0);
        assertEquals("January", ((TextView) card.findViewById(R.id.cardViewMonthTv)).getText().toString());
        assertEquals("2016", ((TextView) card.findViewById(R.id.cardViewYearTv)).getText().toString());
    }

    @Test
    public void failedMonthFetchOffersRetry() throws Exception {
        // Id 99 makes the month request fail with a 404, which shows the retry button.
        Activity_tab tab = openTab(0, "99");
        final View retry = tab.findViewById(R.id.retryB);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return retry.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Requested resource not found", ShadowToast.getTextOfLatestToast());

        // Pointing back to year id 1 before the retry makes the second request succeed.
        StaticData.yearId = "1";
        retry.performClick();
        // The retry button hides itself at once, before any reply arrives.
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(2, monthGrid(tab).getAdapter().getItemCount());
    }

    @Test
    public void emptyMonthsAndArticlesRepliesLeaveTheirListsEmpty() throws Exception {
        ListView years = (ListView) launchToYears().findViewById(R.id.frag_yearLv);
        // The empty server goes in after the years have loaded, so only the month and article
        // requests get empty bodies.
        HttpServer empty = startEmptyServer();
        try {
            shadowOf(years).performItemClick(0);
            final RecyclerView grid = (RecyclerView) startNext(Activity_tab.class).get().findViewById(R.id.frag_likecourcesRV);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return grid.getAdapter() != null;
                }
            });
            // An empty body leaves the grid with an adapter but no months.
            assertEquals(0, grid.getAdapter().getItemCount());

            // Any id will do, because every reply is empty. The articles screen is built directly
            // rather than reached through a click.
            StaticData.monthId = "11";
            assertEquals(0, articles(Robolectric.buildActivity(Activity_ArticlesList.class).setup().get()).getAdapter().getCount());
        } finally {
            restoreServer(empty);
        }
    }

    /** The reply that comes after the tabs are gone must not crash the app. */
    @Test
    public void monthsReplyAfterLeavingTheTabsIsDropped() throws Exception {
        shadowOf((ListView) launchToYears().findViewById(R.id.frag_yearLv)).performItemClick(0);
        // A failing id keeps the retry button available, so the test can start a fresh request at
        // a moment it chooses.
        StaticData.yearId = "99";
        ActivityController<Activity_tab> tab = startNext(Activity_tab.class);
        final View retry = tab.get().findViewById(R.id.retryB);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return retry.getVisibility() == View.VISIBLE;
            }
        });
        // Retry starts a new request, and the tab is then destroyed before the reply can come. The
        // sleep and idle let that late reply be handled, and the test passes if doing so throws
        // nothing.
        retry.performClick();
        tab.pause().stop().destroy();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingAMonthListsItsArticles() throws Exception {
        // Clicking the first card must set StaticData.monthId to January's id, 11, before the
        // articles screen starts.
        monthGrid(openTab(0, null)).getChildAt(0).performClick();
        assertEquals("11", StaticData.monthId);
        Activity_ArticlesList list = startNext(Activity_ArticlesList.class).get();
        assertEquals("January 2016", list.getSupportActionBar().getTitle());

        ListView listView = articles(list);
        // All 12 rows come from the shared articlesList.
        assertEquals(12, listView.getAdapter().getCount());
        assertEquals(12, StaticData.articlesList.size());
        // Index 10 hides card_view_Add and index 11 shows it, which fixes where the ad row falls.
        assertEquals(View.GONE, listView.getAdapter().getView(10, null, listView).findViewById(R.id.card_view_Add).getVisibility());
        assertEquals(View.VISIBLE, listView.getAdapter().getView(11, null, listView).findViewById(R.id.card_view_Add).getVisibility());
    }

    @Test
    public void failedArticlesFetchSaysSo() throws Exception {
        // Id 999 makes the articles request fail with a 404.
        StaticData.monthId = "999";
        final Activity_ArticlesList list = Robolectric.buildActivity(Activity_ArticlesList.class).setup().get();
        waitFor(new Callable<Boolean>() {
            // onFailure attaches no adapter, so the hidden spinner, together with the toast, is
            // the only sign that the failure was handled.
            public Boolean call() {
                return list.findViewById(R.id.activity_articlesProgresBar).getVisibility() == View.GONE;
            }
        });
        assertEquals("Requested resource not found", ShadowToast.getTextOfLatestToast());
    }

    /** The fragment of the page the details pager shows. */
    static Fragment currentPage(Activity_ArticlesDetails details) {
        // The page is found by the switcher tag built from the pager id and the current index. The
        // result is null if no fragment carries that tag.
        ViewPager pager = (ViewPager) details.findViewById(R.id.articlesDetailsPager);
        return details.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.articlesDetailsPager + ":" + pager.getCurrentItem());
    }

    @Test
    public void readingAnArticleZoomsSharesAndAddsToFavourites() throws Exception {
        monthGrid(openTab(0, null)).getChildAt(0).performClick();
        ListView listView = articles(startNext(Activity_ArticlesList.class).get());
        // The click goes to the row's rl view, not to the list item itself.
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.rl).performClick();
        Activity_ArticlesDetails details = startNext(Activity_ArticlesDetails.class).get();

        View page = currentPage(details).getView();
        assertEquals("Article 1", ((TextView) page.findViewById(R.id.mainTv)).getText().toString());
        assertEquals("January", ((TextView) page.findViewById(R.id.month)).getText().toString());
        assertEquals("2016", ((TextView) page.findViewById(R.id.year)).getText().toString());
        TextView description = (TextView) page.findViewById(R.id.description);
        assertTrue(description.getText().toString().startsWith("Text of article 1."));
        // The article's HTML holds one img tag, which becomes one ImageSpan.
        final ImageSpan[] images = ((Spanned) description.getText()).getSpans(0, description.length(), ImageSpan.class);
        assertEquals(1, images.length);
        // The span's drawable has no height until the image arrives, so this wait covers the
        // download.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return images[0].getDrawable().getBounds().height() > 0;
            }
        });

        // Child 1 of ZoomControls is the button that must enlarge the text. One press must add
        // exactly 1sp, converted to pixels, within 0.01.
        float size = description.getTextSize();
        ((ZoomControls) page.findViewById(R.id.zoomControls)).getChildAt(1).performClick();
        assertEquals(size + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1,
                details.getResources().getDisplayMetrics()), description.getTextSize(), 0.01);

        page.findViewById(R.id.buttonShare).performClick();
        // Share starts a chooser, and the actual send intent is carried in its EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a blank line, then the raw HTML content with its tags left
        // in.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Article 1\n\n<p>Text of article 1."));

        // Adding a favourite sets the shared flag and stores the row, and the title is read back
        // through a separate handler.
        page.findViewById(R.id.buttonFav).performClick();
        assertTrue(StaticData.addOrRmoveOperationPerformInFavourite);
        assertEquals("Article 1", new DatabaseHandler(details).getAllFavourites().get(0).getArticletitle());
    }

    @Test
    public void articleShowsBeforeItsSlowImageArrives() throws Exception {
        // Accepts connections but never answers; the timer ends the wait if the page blocks.
        final ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // A daemon timer closes the silent socket after 5 seconds, so a page that blocks on its
        // image cannot hang the test for longer than that.
        new Timer(true).schedule(new TimerTask() {
            public void run() {
                try {
                    silent.close();
                } catch (IOException e) {
                }
            }
        }, 5000);
        // A single article goes straight into the shared list, bypassing the network. Its img
        // points at the silent socket's port.
        StaticData.articlesList.add(new Gson().fromJson("{\"articleid\":\"7\",\"articlecontent\":\"Text<img src="
                + "'http://dev.server.example:" + silent.getLocalPort() + "/a.png'>\"}", ArticlesDataStructure.class));
        // Built directly, with currentPosition at 0 from the reset, so page 0 shows this article.
        Activity_ArticlesDetails details = Robolectric.buildActivity(Activity_ArticlesDetails.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // An open socket means the page appeared before the 5-second timer fired, so it did not
        // wait for the image.
        assertFalse("the page waited for its image", silent.isClosed());
        final TextView description = (TextView) currentPage(details).getView().findViewById(R.id.description);
        assertTrue(description.getText().toString().startsWith("Text"));

        // Closing the socket ends the hanging fetch, and the span's drawable must still gain
        // height afterwards.
        silent.close();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The range 0 to 5 covers "Text" plus the one placeholder character that stands
                // for the image.
                return ((Spanned) description.getText()).getSpans(0, 5, ImageSpan.class)[0].getDrawable().getBounds().height() > 0;
            }
        });
    }
}
