/*
 * Builds the rows of an article list: each row shows the article title in the font chosen by
 * StaticData.fonttype, and some rows also reveal a native ad card. Tapping a row records its
 * position in StaticData and opens Activity_ArticlesDetails, so the choice travels through shared
 * static state rather than through the intent.
 */
package mirabex.ubqarimagazine.customAdaptors;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import mirabex.ubqarimagazine.DataStructure.ArticlesDataStructure;
import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.R;
import mirabex.ubqarimagazine.activities.Activity_ArticlesDetails;

public class Customadaptor_Articles extends BaseAdapter {
    private ArrayList<ArticlesDataStructure> myDataList;
    /**
     * These fields hold the views of the row built most recently; the click listener captures the
     * final position parameter, not these fields, so rows built later do not change what an
     * earlier row opens.
     */
    RelativeLayout rl;
    private Context context;
    TextView title, info;
    ImageView im;

    public Customadaptor_Articles(ArrayList<ArticlesDataStructure> mylist, Context context) {
        this.myDataList = mylist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return myDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return myDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.customadaptor_articles, null);
        rl = (RelativeLayout) view.findViewById(R.id.rl);

        // every 11th row also shows a native ad card
        if(position!=0&&position%11==0) {

            // Position 0 is excluded even though 0 % 11 is 0, so the ad card is shown at positions
            // 11, 22, 33 and so on; other rows leave the card as the layout defines it.
            CardView cd = (CardView) view.findViewById(R.id.card_view_Add);
            cd.setVisibility(View.VISIBLE);

            NativeExpressAdView mAdView = (NativeExpressAdView) view.findViewById(R.id.ad_view);
            // Initialization runs again for every ad row that is built.
            MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            assert mAdView != null;
            mAdView.loadAd(adRequest);
        }
        title = (TextView) view.findViewById(R.id.articalTitle);
        title.setText(myDataList.get(position).getArticletitle());

        // Same mapping as the favourites adapter: values 1 to 5 pick an asset font, and any other
        // value keeps the default.
        if (StaticData.fonttype==1) {
            Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/nastalic.ttf");
            title.setTypeface(type);
        } else if (StaticData.fonttype == 2) {
            Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/jnasta.ttf");
            title.setTypeface(type);
        } else if (StaticData.fonttype == 3) {
            Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/fnn.ttf");
            title.setTypeface(type);
        } else if (StaticData.fonttype == 4) {
            Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/pnn.ttf");
            title.setTypeface(type);
        } else if (StaticData.fonttype == 5) {
            Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/uasian.ttf");
            title.setTypeface(type);
        }

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped index is stored globally instead of being sent as an intent extra,
                // along with a false caller flag.
                StaticData.currentPosition = position;
                Intent intent = new Intent(context, Activity_ArticlesDetails.class);
                StaticData.whoCallDActivity_ArticleDetails = false;
                // The adapter holds a plain Context, and starting an activity from a context that
                // is not an Activity needs this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
        return view;
    }

}
