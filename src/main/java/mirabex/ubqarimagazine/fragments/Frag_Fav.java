/*
 * Lists saved favourites with a banner ad, and tapping an item opens the article pager in
 * favourites mode. The list is loaded from DatabaseHandler into StaticData.MyFavList, the same
 * list the pager and its pages read. onResume reloads it when a details page has flagged an add or
 * remove.
 */
package mirabex.ubqarimagazine.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.R;
import mirabex.ubqarimagazine.activities.Activity_ArticlesDetails;
import mirabex.ubqarimagazine.customAdaptors.CustomAdaptorFav;
import mirabex.ubqarimagazine.database.DatabaseHandler;

public class Frag_Fav extends Fragment {

    ListView listView;
    Toolbar toolbar;
    TextView textView;
    ProgressBar progressBar;
    CustomAdaptorFav customAdaptorFav;
    DatabaseHandler db;
    RelativeLayout ad_viewRL;
    private AdView mAdViewtab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_articleslist, container, false);
        ad_viewRL = (RelativeLayout)view.findViewById(R.id.ad_viewRL);

        // The ad view is built in code and added to ad_viewRL, using StaticData's app id and the
        // bannerTwo unit. The device named in addTestDevice receives test ads.
        MobileAds.initialize(getActivity(), StaticData.appId);
        mAdViewtab = new AdView(getActivity());
        mAdViewtab.setAdSize(AdSize.BANNER);

        mAdViewtab.setAdUnitId(StaticData.bannerTwo);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        ad_viewRL.addView(mAdViewtab);
        mAdViewtab.loadAd(adRequest);
        listView = (ListView) view.findViewById(R.id.activity_articlesLv);
        toolbar = (Toolbar) view.findViewById(R.id.activity_articlesToolBar);
        textView = (TextView) view.findViewById(R.id.titleTv);
        progressBar = (ProgressBar) view.findViewById(R.id.activity_articlesProgresBar);
        // This fragment shares its layout with the article list. The list loads synchronously
        // here, so the progress bar and toolbar are hidden.
        progressBar.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        textView.setText("Favourite Articles List");
        // clear() empties the previous list instance before MyFavList is pointed at a fresh list
        // from getAllFavourites.
        StaticData.MyFavList.clear();
        db = new DatabaseHandler(getActivity());
        // getAllFavourites returns a new list. The adapter is built on that new list, not the
        // cleared one.
        StaticData.MyFavList = db.getAllFavourites();
        customAdaptorFav = new CustomAdaptorFav(StaticData.MyFavList, getActivity());
        listView.setAdapter(customAdaptorFav);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Activity_ArticlesDetails.class);
                // Set before starting the activity, so the pager and its pages read MyFavList.
                // currentPosition is the tapped row.
                StaticData.whoCallDActivity_ArticleDetails=true;
                StaticData.currentPosition = position;
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is not cleared here, so once it is set, each later resume reloads the list
        // again.
        if (StaticData.addOrRmoveOperationPerformInFavourite) {
            StaticData.MyFavList.clear();
            db = new DatabaseHandler(getActivity());
            StaticData.MyFavList = db.getAllFavourites();
            // A new adapter is needed because the old one still holds the list that was just
            // cleared.
            customAdaptorFav = new CustomAdaptorFav(StaticData.MyFavList, getActivity());
            listView.setAdapter(customAdaptorFav);
        }

    }
}
