/*
 * Hosts a two-page pager for the chosen year, with months at index 0 and favourites at index 1,
 * and takes its title from StaticData.year. A static reference to the newest instance lets other
 * code finish it through closeIt. On creation it shows an update dialog when the default
 * preferences hold AppUpdate as true. The menu either opens the year picker, after setting
 * userClickOnSetting, or shows a font chooser that stores the pick both in the "font" preference
 * and in StaticData.fonttype.
 */
package mirabex.ubqarimagazine.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.R;
import mirabex.ubqarimagazine.fragments.Frag_Fav;
import mirabex.ubqarimagazine.fragments.Frag_MagMonth;
import mirabex.ubqarimagazine.fragments.Frag_PopupDialog;

/**
 * Main screen of a chosen year: the months tab and the favourites tab. Its menu changes the year
 * or the font.
 */
public class Activity_tab extends AppCompatActivity {

    /**
     * Each onCreate overwrites this reference, and nothing here clears it. closeIt therefore
     * always targets the most recently created instance.
     */
    static Activity_tab activity_tab;
    ViewPager viewPager;
    Toolbar toolbar;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        activity_tab = this;
        toolbar = (Toolbar) findViewById(R.id.tabToolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(StaticData.year);

        viewPager = (ViewPager) findViewById(R.id.tabPager);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". The tests
        // find the favourites page by that tag.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A new fragment is built only when the fragment manager holds none under that
                // page's tag. After that the stored fragment is reused, and getItem is not called
                // again for it.
                return position == 0 ? new Frag_MagMonth() : new Frag_Fav();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Months" : "Favourites";
            }
        });

        // These are the default shared preferences, not the "MyApplication" file that
        // MyApplication.Store uses. The font choice below is written here as well.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The AppUpdate flag is only read here; nothing in this class writes it.
        if (preferences.getBoolean("AppUpdate", false)) {
            new Frag_PopupDialog().show(getSupportFragmentManager(), "AppUpdate");
        }
    }

    /**
     * Finishes the running tab screen, so that a newly picked year opens a fresh one.
     */
    public static void closeIt() {
        // Null when no tab screen has been created in this process yet.
        if (activity_tab != null) {
            activity_tab.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tab, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuChangeYear) {
            // Set before the year screen starts, so that screen can read from the shared flag how
            // it was opened.
            StaticData.userClickOnSetting = true;
            startActivity(new Intent(this, Activity_Year.class));
            return true;
        } else if (item.getItemId() == R.id.menuFont) {
            // 0 keeps the default typeface; 1 to 5 are the asset fonts in StaticData.fonttype order.
            String[] fonts = {"Default", "Nastalic", "Jnasta", "FNN", "PNN", "Uasian"};
            // The dialog preselects the current StaticData.fonttype. The index of the tapped
            // entry, from 0 to 5, is passed as which.
            new AlertDialog.Builder(this)
                    .setTitle("Font")
                    .setSingleChoiceItems(fonts, StaticData.fonttype, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // apply writes to disk in the background. The static field is set at
                            // once, so the new font counts in this process without rereading the
                            // preferences.
                            preferences.edit().putInt("font", which).apply();
                            StaticData.fonttype = which;
                            dialog.dismiss();
                        }
                    }).show();
            return true;
        }
        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
