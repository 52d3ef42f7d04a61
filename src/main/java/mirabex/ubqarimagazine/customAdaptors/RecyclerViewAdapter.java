/*
 * Binds a list of Month items to cards that show the month name, the year name and a cover image
 * loaded with Picasso. Tapping a card may first show a loaded interstitial ad, then records the
 * chosen month in StaticData and opens Activity_ArticlesList. The click handler reads the month id
 * and name from StaticData.monthList at the tapped position, not from itemList, so both lists must
 * be in the same order for the right month to open.
 */
package mirabex.ubqarimagazine.customAdaptors;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mirabex.ubqarimagazine.DataStructure.Month;
import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.R;
import mirabex.ubqarimagazine.activities.Activity_ArticlesList;
import mirabex.ubqarimagazine.activities.MyApplication;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {

    private List<Month> itemList;
    private Context context;

    public RecyclerViewAdapter(Context context, List<Month> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview, null);
        return new RecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {

        holder.monthName.setText(itemList.get(position).getMonthname());
        holder.yearName.setText(itemList.get(position).getYearname());
        // Concatenating with an empty string turns a null image value into the text null; spaces
        // are then escaped, so a name like "may cover.jpg" becomes "may%20cover.jpg".
        String img1=""+itemList.get(position).getMonthimage();
        img1 = img1.replaceAll(" ", "%20");
        Picasso.with(context).load(img1).into(holder.monthImage);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An ad is shown at most once each time showAdd is set: the flag is cleared right
                // after showing, and a new interstitial is requested for the next time. If no ad
                // is loaded, the flag stays set and a later tap tries again.
                if(StaticData.showAdd) {
                    if (MyApplication.mInterstitialAd != null && MyApplication.mInterstitialAd.isLoaded()) {
                        MyApplication.mInterstitialAd.show();
                        MyApplication.requestNewInterstitial();
                        StaticData.showAdd=false;
                    }
                }
                // Navigation happens whether or not an ad was shown.
                StaticData.isSearch=false;
                StaticData.currentPositionMonth=position;
                StaticData.monthId=StaticData.monthList.get(position).getWillRealtedThisWithArticle();
                StaticData.month=StaticData.monthList.get(position).getMonthname();
                Intent intent = new Intent(context, Activity_ArticlesList.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Looks up the four card views once per holder, so binding only sets their content.
     */
    public static class RecyclerViewHolders extends RecyclerView.ViewHolder {
        public ImageView monthImage;
        public TextView monthName;
        public TextView yearName;
        public CardView cardView;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            monthImage = (ImageView)itemView.findViewById(R.id.cardViewImage);
            monthName = (TextView)itemView.findViewById(R.id.cardViewMonthTv);
            yearName = (TextView) itemView.findViewById(R.id.cardViewYearTv);
            cardView=(CardView)itemView.findViewById(R.id.card_view);

        }
    }

}
