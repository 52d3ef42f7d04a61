/*
 * Covers the settings menu of Activity_tab and its update popup. A font picked in the menu is
 * saved under "font" in the default shared preferences, read back into StaticData.fonttype by
 * Activity_Year, and changes the article titles' typeface. The change-year item routes through
 * Activity_Year and back to fresh tabs. An "AppUpdate" flag set to true makes the tabs show a
 * popup, and both of its buttons clear the flag. List and tab helpers come from
 * MonthsAndArticlesTest.
 */
package mirabex.ubqarimagazine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.activities.Activity_ArticlesList;
import mirabex.ubqarimagazine.activities.Activity_Year;
import mirabex.ubqarimagazine.activities.Activity_tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabTest extends AppTestBase {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static Typeface firstArticleTypeface() throws Exception {
        // The articles screen reads its month from StaticData, so the id must be set before the
        // activity is built; month 11 is one the server's data fills.
        StaticData.monthId = "11";
        ListView list = MonthsAndArticlesTest.articles(Robolectric.buildActivity(Activity_ArticlesList.class).setup().get());
        // A fresh row with a null convertView, so its typeface reflects the current font setting.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.articalTitle)).getTypeface();
    }

    @Test
    public void fontChosenInSettingsIsSavedAndUsed() throws Exception {
        Typeface plain = firstArticleTypeface();
        Activity_tab tab = MonthsAndArticlesTest.openTab(0, null);
        shadowOf(tab).clickMenuItem(R.id.menuFont);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(2);
        // The list position is stored as is: the third item gives 2.
        assertEquals(2, preferences().getInt("font", 0));

        // Reset so the next assert proves Activity_Year reloaded the saved choice and is not just
        // seeing the value the menu left behind.
        StaticData.fonttype = 0;
        Robolectric.buildActivity(Activity_Year.class).setup();
        assertEquals(2, StaticData.fonttype);
        assertNotEquals(plain, firstArticleTypeface());
    }

    @Test
    public void changeYearFromSettingsReplacesTheTabs() throws Exception {
        Activity_tab tab = MonthsAndArticlesTest.openTab(0, null);
        shadowOf(tab).clickMenuItem(R.id.menuChangeYear);
        assertTrue(StaticData.userClickOnSetting);
        Activity_Year years = startNext(Activity_Year.class).get();
        ListView list = (ListView) years.findViewById(R.id.frag_yearLv);
        // The server's data holds two years.
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(1);
        assertTrue(tab.isFinishing());
        assertFalse(StaticData.userClickOnSetting);
        // Position 1 maps to year id "2".
        assertEquals("2", StaticData.yearId);
        startNext(Activity_tab.class);
    }

    private static DialogFragment openPopup() {
        // apply() updates the in-memory preferences at once, so the activity built next already
        // sees the flag.
        preferences().edit().putBoolean("AppUpdate", true).apply();
        Activity_tab tab = Robolectric.buildActivity(Activity_tab.class).setup().get();
        // Lets the popup's fragment transaction run so the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment popup = (DialogFragment) tab.getSupportFragmentManager().findFragmentByTag("AppUpdate");
        assertTrue(popup.getDialog().isShowing());
        return popup;
    }

    @Test
    public void updatePopupShowsWhileAppUpdateAndEitherButtonClearsIt() {
        DialogFragment popup = openPopup();
        popup.getView().findViewById(R.id.notBt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preferences().getBoolean("AppUpdate", true));
        // After dismissal the fragment may have dropped its dialog, so null also counts as closed.
        assertTrue(popup.getDialog() == null || !popup.getDialog().isShowing());

        popup = openPopup();
        popup.getView().findViewById(R.id.upgradeBt).performClick();
        assertFalse(preferences().getBoolean("AppUpdate", true));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=mirabex.ubqarimagazine", store.getDataString());
    }
}
