/*
 * Shows one article per page in a swipeable pager, using only shared static state. The adapter
 * decides which list to page through, and the screen then jumps to StaticData.currentPosition,
 * which the caller must set before starting it.
 */
package mirabex.ubqarimagazine.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.R;
import mirabex.ubqarimagazine.customPager.CustomPagerForArticlesDetails;

/**
 * Pages through the articles (or favourites), opened at StaticData.currentPosition.
 */
public class Activity_ArticlesDetails extends AppCompatActivity {

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles_details);
        viewPager = (ViewPager) findViewById(R.id.articlesDetailsPager);
        viewPager.setAdapter(new CustomPagerForArticlesDetails(getSupportFragmentManager()));
        // Called after setAdapter, because ViewPager ignores setCurrentItem while it has no
        // adapter.
        viewPager.setCurrentItem(StaticData.currentPosition);
    }
}
