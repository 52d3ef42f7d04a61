/*
 * Checks the years screen Activity_Year and the notice dialog it may show when it is created. The
 * notice is driven by keys stored in MyApplication.db. "title" picks the kind (update, newapp or
 * general), versionName is compared with the installed version, pName is checked against installed
 * packages, and bTitle labels or hides the action button. Each case checks which keys are cleared,
 * so that the notice does not come back on the next launch.
 */
package mirabex.ubqarimagazine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.activities.Activity_Year;
import mirabex.ubqarimagazine.activities.Activity_favLIstOffline;
import mirabex.ubqarimagazine.activities.Activity_tab;
import mirabex.ubqarimagazine.activities.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YearTest extends AppTestBase {

    @Test
    public void pickingAYearOpensItsTabs() throws Exception {
        Activity_Year years = launchToYears();
        ListView listView = (ListView) years.findViewById(R.id.frag_yearLv);
        // Position 1 is the second year from the server's front page.
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("2017", ((TextView) row.findViewById(R.id.articalTitle)).getText().toString());
        // One child: the AdView, which never loads an ad in these tests.
        assertEquals(1, ((RelativeLayout) years.findViewById(R.id.ad_viewRL)).getChildCount());

        shadowOf(listView).performItemClick(1);
        // The chosen row's id and name are copied to StaticData before the tabs start.
        assertEquals("2", StaticData.yearId);
        assertEquals("2017", StaticData.year);
        assertTrue(years.isFinishing());
        startNext(Activity_tab.class);
    }

    @Test
    public void buttonBarRetryHidesItAndOfflineOpensFavourites() {
        Activity_Year years = Robolectric.buildActivity(Activity_Year.class).setup().get();
        years.findViewById(R.id.retryB).performClick();
        // Retry hides the button bar at once, without waiting on any reply.
        assertEquals(View.GONE, years.findViewById(R.id.ll).getVisibility());

        years.findViewById(R.id.offlineBt).performClick();
        assertTrue(StaticData.isOfflineMode);
        assertTrue(years.isFinishing());
        startNext(Activity_favLIstOffline.class);
    }

    /**
     * Writes all eight keys each time, so every case starts from a full notice and no value left
     * by an earlier case leaks in. Heading and detail are fixed because openNotice checks them.
     */
    private static void storeNotice(String title, String bTitle, String versionName, String pName) {
        MyApplication.db.putString("title", title);
        MyApplication.db.putString("heading", "Heading");
        MyApplication.db.putString("detail", "Detail");
        MyApplication.db.putString("url", "http://dev.server.example/notice");
        MyApplication.db.putString("imageUrl", "http://dev.backend.example/ubqari/images/notice one.png");
        MyApplication.db.putString("bTitle", bTitle);
        MyApplication.db.putString("versionName", versionName);
        MyApplication.db.putString("pName", pName);
    }

    /** Opens the years screen and returns the notice it shows, or null when it shows none. */
    private static Dialog openNotice() {
        // Compares counts rather than the latest dialog, since a dialog from an earlier case stays
        // the latest one after it closes.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(Activity_Year.class).setup();
        if (ShadowDialog.getShownDialogs().size() == shown) {
            return null;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Heading", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Detail", ((TextView) dialog.findViewById(R.id.detail)).getText().toString());
        return dialog;
    }

    @Test
    public void updateNoticeOpensItsUrlAndIsCleared() {
        // Version "2.0" differs from the installed "1.0", so the update notice is shown.
        storeNotice("update", "", "2.0", "");
        Dialog dialog = openNotice();
        dialog.findViewById(R.id.upgradeBt).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://dev.server.example/notice", view.getDataString());
        assertFalse(dialog.isShowing());
        // Cleared after the action, so the next launch finds no notice.
        assertEquals("", MyApplication.db.getString("title"));
        assertEquals("", MyApplication.db.getString("url"));
    }

    @Test
    public void noticeRulesPickTheDialogAndWhatIsCleared() {
        // The advertised version is the installed one: dropped unseen.
        storeNotice("update", "", "1.0", "");
        assertEquals(null, openNotice());
        // Even an unseen notice has its stored fields cleared.
        assertEquals("", MyApplication.db.getString("heading"));

        // The advertised app is installed: dropped unseen.
        storeNotice("newapp", "", "", RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(null, openNotice());
        assertEquals("", MyApplication.db.getString("title"));

        // Not installed: offered, and closing also clears the image.
        storeNotice("newapp", "", "", "example.not.installed");
        Dialog dialog = openNotice();
        assertEquals("Install Now", ((TextView) dialog.findViewById(R.id.upgradeBt)).getText().toString());
        dialog.findViewById(R.id.notBt).performClick();
        assertFalse(dialog.isShowing());
        // Unlike the general notice below, closing a newapp notice also clears imageUrl.
        assertEquals("", MyApplication.db.getString("imageUrl"));

        // A general notice with bTitle "no" has only its close control, which keeps the image.
        storeNotice("general", "no", "", "");
        dialog = openNotice();
        assertEquals(View.GONE, dialog.findViewById(R.id.upgradeBt).getVisibility());
        dialog.findViewById(R.id.notBt).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", MyApplication.db.getString("title"));
        assertEquals("http://dev.backend.example/ubqari/images/notice one.png", MyApplication.db.getString("imageUrl"));

        // A general notice names its button.
        storeNotice("general", "Read", "", "");
        assertEquals("Read", ((TextView) openNotice().findViewById(R.id.upgradeBt)).getText().toString());
    }
}
