/*
 * Shows the favourite articles stored in the local database, as the screen for offline mode.
 * onCreate reloads StaticData.MyFavList from DatabaseHandler.getAllFavourites, binds it to
 * CustomAdaptorFav and hides the progress bar right away, because the query has already returned.
 * Tapping a row opens Activity_ArticlesDetails, passing the row position and a caller flag through
 * StaticData rather than through intent extras.
 */
package mirabex.ubqarimagazine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.R;
import mirabex.ubqarimagazine.customAdaptors.CustomAdaptorFav;
import mirabex.ubqarimagazine.database.DatabaseHandler;

public class Activity_favLIstOffline extends AppCompatActivity {
    ListView listView;
    ProgressBar progressBar;



    ActionBar actionBar;
    Toolbar toolbar;
    CustomAdaptorFav customAdaptorFav;
    DatabaseHandler db;
    TextView textView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articleslistoffline);
        listView=(ListView)findViewById(R.id.activity_articlesLv);
        toolbar = ( Toolbar ) findViewById (R.id.activity_articlesToolBar );
        setSupportActionBar ( toolbar );
        actionBar=getSupportActionBar ();
        if (actionBar!=null){
            actionBar.setTitle ( "Offline Mode" );
            actionBar.setHomeButtonEnabled ( true );
            getSupportActionBar().setDisplayHomeAsUpEnabled ( true );
        }
        textView = (TextView)findViewById(R.id.titleTv);
        progressBar=(ProgressBar)findViewById(R.id.activity_articlesProgresBar);
        textView.setText("Favourite Articles List");
        // The shared list is emptied first and then replaced by the list the database returns.
        StaticData.MyFavList.clear();

        db= new DatabaseHandler( getApplicationContext());
        StaticData.MyFavList= db.getAllFavourites();
        customAdaptorFav=new CustomAdaptorFav(StaticData.MyFavList,getApplicationContext());
        listView.setAdapter(customAdaptorFav);
        // The progress bar is hidden at once because the favourites were loaded synchronously
        // above.
        progressBar.setVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getApplicationContext(), Activity_ArticlesDetails.class);
                // The flag and position are stored in StaticData; the position indexes
                // StaticData.MyFavList, the list this adapter shows.
                StaticData.whoCallDActivity_ArticleDetails = true;
                StaticData.currentPosition=position;
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        onBackPressed();
        finish();

        return super.onOptionsItemSelected ( item );
    }
}
