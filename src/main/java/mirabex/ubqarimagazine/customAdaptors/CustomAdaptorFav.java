/*
 * Supplies list rows for a list of ArticleFav items, each row showing only the article title in
 * the font selected by StaticData.fonttype. Positions double as item ids, and each getView call
 * inflates its row from the articles layout.
 */
package mirabex.ubqarimagazine.customAdaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mirabex.ubqarimagazine.DataStructure.ArticleFav;
import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.R;

public class CustomAdaptorFav extends BaseAdapter {
    private ArrayList<ArticleFav> myDataList;
    private Context context;
    /**
     * Holds the title view of the row built most recently; each getView call overwrites it.
     */
    TextView title;

    public CustomAdaptorFav(ArrayList<ArticleFav> mylist, Context context) {
        this.myDataList = mylist;
        this.context=context;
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
        // The position serves as the id, so an item's id changes if the list is reordered.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.customadaptor_articles, null);
        title = (TextView)view.findViewById(R.id.articalTitle);
        title.setText(myDataList.get(position).getArticletitle());


        // Values 1 to 5 each pick a font file from assets; any other value, such as 0, keeps the
        // layout's default typeface.
        if (StaticData.fonttype==1) {

            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/nastalic.ttf");
            title.setTypeface(type);

        }
        else if(StaticData.fonttype==2){
            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/jnasta.ttf");
            title.setTypeface(type);
        }
        else if(StaticData.fonttype==3){
            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/fnn.ttf");
            title.setTypeface(type);
        }
        else if(StaticData.fonttype==4){
            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/pnn.ttf");
            title.setTypeface(type);
        }
        else if(StaticData.fonttype==5){
            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/uasian.ttf");
            title.setTypeface(type);
        }
        return view;
    }
}
