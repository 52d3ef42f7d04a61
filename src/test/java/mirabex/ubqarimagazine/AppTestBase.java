/*
 * Base for Robolectric tests that drive the real app end to end against MagazineServer on the
 * local machine. The server starts once per class, and before each test every StaticData field is
 * reset, because static state would otherwise carry over between tests in the same process.
 * Helpers let a test swap in a server that returns empty bodies, pump the main looper until a
 * condition holds, start the activity the app last launched, and walk from Splash to the years
 * screen.
 */
package mirabex.ubqarimagazine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import magazineserver.MagazineServer;
import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.activities.Activity_Year;
import mirabex.ubqarimagazine.activities.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server, resets the app's static state before each test and runs the app
 * from its launcher as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        MagazineServer.start();
    }

    @Before
    public void resetStaticData() {
        StaticData.appId = StaticData.bannerOne = StaticData.bannerTwo = StaticData.interstitialAd = "";
        StaticData.yearList.clear();
        StaticData.monthList.clear();
        StaticData.articlesList.clear();
        StaticData.MyFavList.clear();
        // Reset to null rather than "", which is the fields' default before any screen sets them.
        StaticData.yearId = StaticData.year = StaticData.monthId = StaticData.month = null;
        StaticData.currentPosition = StaticData.fonttype = 0;
        StaticData.isOfflineMode = StaticData.isSearch = StaticData.userClickOnSetting = false;
        StaticData.whoCallDActivity_ArticleDetails = StaticData.addOrRmoveOperationPerformInFavourite = false;
        // showAdd starts as true, unlike the other flags, matching its initial value in
        // StaticData.
        StaticData.showAdd = true;
    }

    /** Puts a server that answers every call with 200 and an empty body in the stand-in's place. */
    protected static HttpServer startEmptyServer() throws IOException {
        MagazineServer.stop();
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        empty.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // A length of -1 means no body is sent, so the app receives status 200 with an
                // empty string.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        empty.start();
        return empty;
    }

    protected static void restoreServer(HttpServer empty) throws IOException {
        // stop(0) closes at once, without waiting for open exchanges, before MagazineServer is
        // started again.
        empty.stop(0);
        MagazineServer.start();
    }

    /** Runs the main looper until the condition holds, for at most about 20 seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 400 rounds of a 50 ms sleep give the 20-second ceiling. Each round first runs pending
        // main-looper tasks, so HTTP callbacks posted there get to run.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of returning quietly.
        assertTrue("condition not reached", condition.call());
    }

    /** Takes the next activity the app started, checks its class and starts it. */
    protected static <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        // Each call removes the intent it returns. When none is left it returns null, and the
        // class check then throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, using the intent the
        // app sent, so any extras it set are seen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Launches Splash online and lets it fade in, fetch the front page and open the years. */
    protected static Splash launchSplash() throws Exception {
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Runs 3 seconds' worth of delayed main-thread tasks, which covers the fade-in before
        // Splash fetches the front page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Splash finishing is taken as the sign that it has moved on to the next screen.
                return splash.isFinishing();
            }
        });
        return splash;
    }

    protected static Activity_Year launchToYears() throws Exception {
        launchSplash();
        // The launch must have started Activity_Year next; otherwise startNext fails the test.
        return startNext(Activity_Year.class).get();
    }
}
