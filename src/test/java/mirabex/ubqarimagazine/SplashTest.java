/*
 * Drives the Splash launch screen under Robolectric against the local MagazineServer. Online, the
 * front page's ad ids land in StaticData and MyApplication.db, and the years screen follows.
 * Offline, Splash shows a dialog that cannot be cancelled: the neutral button goes to offline
 * favourites, the positive button finishes, and the negative button retries the fetch. Tests that
 * stop MagazineServer restart it in finally, so a failing wait cannot leave later tests without a
 * server.
 */
package mirabex.ubqarimagazine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import magazineserver.MagazineServer;
import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.activities.Activity_Year;
import mirabex.ubqarimagazine.activities.Activity_favLIstOffline;
import mirabex.ubqarimagazine.activities.MyApplication;
import mirabex.ubqarimagazine.activities.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestBase {

    @Test
    public void startOnlineStoresAdIdsAndOpensYears() throws Exception {
        // The expected strings are the values MagazineServer's front page reports for the first
        // year and the ad units.
        launchToYears();
        assertEquals("2016", StaticData.yearList.get(0).getName());
        assertEquals("stub-banner-one", StaticData.bannerOne);
        assertTrue(MyApplication.db.getBoolean("addStatus"));
        assertEquals("stub-interstitial", MyApplication.db.getString("interstitialAd"));

        // A later launch restores the stored ids before its own fetch.
        StaticData.appId = "";
        Robolectric.buildActivity(Splash.class).setup();
        // Checked straight after setup, with no idle or wait, so the id must come from the stored
        // copy and not from a fetch reply.
        assertEquals("stub-app-id", StaticData.appId);
    }

    /** Launches Splash without a network; its dialog must be showing. */
    static Splash launchOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection, which sends Splash to its
        // offline dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(dialog().isShowing());
        // Not cancelable, so back cannot dismiss it and the user must pick one of the buttons.
        assertFalse(shadowOf(dialog()).isCancelable());
        return splash;
    }

    static AlertDialog dialog() {
        // Always the most recently shown dialog, so once Splash shows a second one this returns
        // the new dialog, not the first.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Clicks only queue some of their effects; idling the main looper runs them, so finishing
        // and started activities are visible to the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineDialogGoesOfflineOrExits() throws Exception {
        Splash splash = launchOffline();
        click(dialog(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(StaticData.isOfflineMode);
        assertTrue(splash.isFinishing());
        startNext(Activity_favLIstOffline.class);

        splash = launchOffline();
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedFetchShowsDialogAgainAndRetryFetches() throws Exception {
        launchOffline();
        final AlertDialog first = dialog();
        // With the server down the retry cannot connect; the finally restarts it even if the wait
        // fails.
        MagazineServer.stop();
        try {
            click(first, AlertDialog.BUTTON_NEGATIVE);
            // The result arrives after click has already idled the looper, so the test polls until
            // the failure toast appears.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.getTextOfLatestToast() != null;
                }
            });
        } finally {
            MagazineServer.start();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unexpected Error"));
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());

        click(again, AlertDialog.BUTTON_NEGATIVE);
        // With the server back, the same retry button now fills yearList, and Activity_Year is
        // expected next.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !StaticData.yearList.isEmpty();
            }
        });
        startNext(Activity_Year.class);
    }

    @Test
    public void emptyFrontPageBringsTheDialog() throws Exception {
        HttpServer empty = startEmptyServer();
        try {
            Robolectric.buildActivity(Splash.class).setup();
            // Runs main-thread tasks delayed by up to three seconds before polling for the dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() != null;
                }
            });
        } finally {
            // Runs even when the wait fails, so the next test finds the usual server.
            restoreServer(empty);
        }
        assertTrue(dialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unexpected Error"));
    }

    @Test
    public void leavingBeforeAFailedFetchShowsNoDialog() throws Exception {
        Splash splash = launchOffline();
        AlertDialog first = dialog();
        MagazineServer.stop();
        try {
            // Clicked without click(), so no looper idling happens before the back press leaves
            // the screen.
            first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            splash.onBackPressed();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.getTextOfLatestToast() != null;
                }
            });
        } finally {
            MagazineServer.start();
        }
        // The failure toast still appears, but no new dialog follows once the screen has been
        // left.
        assertSame(first, ShadowDialog.getLatestDialog());
    }
}
