/*
 * Builds the pages of a swipeable article-detail pager, one new Frag_ArticlesDetails per position,
 * with its arguments copied from the shared StaticData lists.
 * StaticData.whoCallDActivity_ArticleDetails selects the source: MyFavList when true, articlesList
 * otherwise. getCount and getItem both read that flag, so it must stay the same while the pager is
 * showing, or getItem can index past the list that getCount measured.
 */
package mirabex.ubqarimagazine.customPager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.fragments.Frag_ArticlesDetails;

public class CustomPagerForArticlesDetails extends FragmentPagerAdapter {

    public CustomPagerForArticlesDetails(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int pos) {


        Bundle bundle = new Bundle();
        // Favourites carry their own stored month and year, so each page shows the values saved
        // with that row.
        if(StaticData.whoCallDActivity_ArticleDetails)
        {
            bundle.putString("id", StaticData.MyFavList.get(pos).getArticleid());
            bundle.putString("title", StaticData.MyFavList.get(pos).getArticletitle());
            bundle.putString("content", StaticData.MyFavList.get(pos).getArticlecontent());
            bundle.putString("month", StaticData.MyFavList.get(pos).getMonth());
            bundle.putString("year", StaticData.MyFavList.get(pos).getYear());
        }else{
            bundle.putString("id", StaticData.articlesList.get(pos).getArticleid());
            bundle.putString("title", StaticData.articlesList.get(pos).getArticletitle());
            bundle.putString("content", StaticData.articlesList.get(pos).getArticlecontent());
            // Search results can span issues, so each article supplies its own month and year
            // names. A plain issue listing uses the one month and year currently held in
            // StaticData for every page.
            if(StaticData.isSearch){
                bundle.putString("month", StaticData.articlesList.get(pos).getMonthname());
                bundle.putString("year", StaticData.articlesList.get(pos).getYearname());
            }
            else{
                bundle.putString("month", StaticData.month);
                bundle.putString("year", StaticData.year);
            }
        }

        Frag_ArticlesDetails fragobj = new Frag_ArticlesDetails();
        fragobj.setArguments(bundle);
        return fragobj;
    }

    /**
     * Must match the list getItem reads: for example, 3 favourites give 3 pages, whatever the size
     * of articlesList.
     */
    @Override
    public int getCount() {
        if(StaticData.whoCallDActivity_ArticleDetails)
        {
            return StaticData.MyFavList.size();
        }
        return StaticData.articlesList.size();
    }
}
