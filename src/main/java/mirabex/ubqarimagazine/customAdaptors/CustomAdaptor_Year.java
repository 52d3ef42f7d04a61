/*
 * Adapter that shows a list of Year objects, one row per entry with the year's name as its text,
 * reusing the article row layout. An item's position doubles as its id.
 */
package mirabex.ubqarimagazine.customAdaptors;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mirabex.ubqarimagazine.DataStructure.Year;
import mirabex.ubqarimagazine.R;

/**
 * List adapter for the years of the front page. Each row shows the year's name.
 */
public class CustomAdaptor_Year extends BaseAdapter {
    private ArrayList<Year> myDataList;
    private Context context;
    /**
     * This single field is overwritten on every getView call, so it only ever holds the title view
     * of the last row built.
     */
    TextView title;

    public CustomAdaptor_Year(ArrayList<Year> mylist, Context context) {
        this.myDataList = mylist;
        this.context = context;
    }
    @Override
    public int getCount() {
        // The adapter holds the list passed in, not a copy, so the count follows later changes to
        // that list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not used.
        View view = View.inflate(context, R.layout.customadaptor_articles, null);
        title = (TextView) view.findViewById(R.id.articalTitle);
        title.setText(myDataList.get(position).getName());
        return view;
    }
}
