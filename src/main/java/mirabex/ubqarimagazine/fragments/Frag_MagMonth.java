/*
 * Shows the months of the selected year in a two-column grid, with a banner ad. onCreateView
 * clears StaticData.monthList and starts callWebservice, which sends a GET with StaticData.yearId.
 * On success the JSON is parsed into StaticData.monthData, its MonthName list is appended to
 * monthList, and the grid gets a new RecyclerViewAdapter. On failure a retry button appears, and
 * pressing it repeats the request.
 */
package mirabex.ubqarimagazine.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.DataStructure.WebDataMonth;
import mirabex.ubqarimagazine.R;
import mirabex.ubqarimagazine.customAdaptors.RecyclerViewAdapter;

public class Frag_MagMonth extends Fragment {

    RecyclerView RView;
    RecyclerViewAdapter RcustomAdaptor;
    String s;
    Button retryB;
    ProgressBar progressBar;
    RelativeLayout ad_viewRL;
    private AdView mAdViewtab;
    private GridLayoutManager lLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_magmonth, container, false);
        RView = (RecyclerView) view.findViewById(R.id.frag_likecourcesRV);
        // Two columns: for example, 12 months fill 6 rows.
        lLayout = new GridLayoutManager(getActivity(), 2);

        RView.setHasFixedSize(true);
        RView.setLayoutManager(lLayout);
        ad_viewRL = (RelativeLayout) view.findViewById(R.id.ad_viewRL);

        MobileAds.initialize(getActivity(), StaticData.appId);
        mAdViewtab = new AdView(getActivity());
        mAdViewtab.setAdSize(AdSize.BANNER);

        // Uses bannerOne, while the favourites list uses bannerTwo.
        mAdViewtab.setAdUnitId(StaticData.bannerOne);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        ad_viewRL.addView(mAdViewtab);
        mAdViewtab.loadAd(adRequest);
        retryB = (Button) view.findViewById(R.id.retryB);
        progressBar = (ProgressBar) view.findViewById(R.id.frag_magmonthProgresBar);
        progressBar.setVisibility(View.VISIBLE);
        // The list is cleared only here. The failure path appends nothing, so a retry after a
        // failure cannot duplicate months.
        StaticData.monthList.clear();
        callWebservice();
        retryB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryB.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                callWebservice();
            }
        });

        return view;
    }

    public void callWebservice() {

        // The params are empty because the year id goes in the query string of the URL.
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://dev.backend.example/ubqari/getRealtedMonth.php" + "?" + "id=" + StaticData.yearId, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The handler delivers callbacks to the thread that started the request, here the
                // UI thread, so views can be updated directly. A fragment that has left its screen
                // has no activity, and the reply is dropped.
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);

                Gson gson = new Gson();
                // Gson returns null for an empty body. Without month names the grid stays empty.
                StaticData.monthData = gson.fromJson(responseString, WebDataMonth.class);
                if (StaticData.monthData != null && StaticData.monthData.MonthName != null)
                    StaticData.monthList.addAll(StaticData.monthData.MonthName);
                RcustomAdaptor = new RecyclerViewAdapter(getActivity(), StaticData.monthList);
                RView.setAdapter(RcustomAdaptor);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                retryB.setVisibility(View.VISIBLE);
                // 404 and 500 get their own messages, and the 500 message includes the throwable's
                // text. Any other status gets the generic connectivity message.
                if (statusCode == 404) {
                    Toast.makeText(getActivity(), "Requested resource not found", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getActivity(), "Something went wrong at server end   " + throwable, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
}
