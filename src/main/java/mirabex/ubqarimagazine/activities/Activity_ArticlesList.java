/*
 * Fetches the articles of the month in StaticData.monthId and lists them. onCreate shows the
 * spinner, empties the shared StaticData.articlesList and sends one GET request. On success the
 * JSON reply is appended to that list and an adapter over it is attached. On failure the spinner
 * is hidden and a toast gives the cause, and no adapter is ever attached. The details screen later
 * reads the same shared list by index.
 */
package mirabex.ubqarimagazine.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.DataStructure.WebDataArticles;
import mirabex.ubqarimagazine.R;
import mirabex.ubqarimagazine.customAdaptors.Customadaptor_Articles;

/**
 * Lists the articles of StaticData.monthId, fetched from the server into StaticData.articlesList.
 */
public class Activity_ArticlesList extends AppCompatActivity {

    ListView listView;
    ProgressBar progressBar;
    Toolbar toolbar;
    Customadaptor_Articles customadaptor_articles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articleslist);
        toolbar = (Toolbar) findViewById(R.id.activity_articlesToolBar);
        setSupportActionBar(toolbar);
        // StaticData.month and StaticData.year must be set by the caller. For example, "January"
        // and "2016" give "January 2016", and two nulls give "null null".
        getSupportActionBar().setTitle(StaticData.month + " " + StaticData.year);
        listView = (ListView) findViewById(R.id.activity_articlesLv);
        progressBar = (ProgressBar) findViewById(R.id.activity_articlesProgresBar);
        progressBar.setVisibility(View.VISIBLE);
        // Cleared before the request goes out, so a failed or empty reply leaves the list empty
        // rather than still holding an earlier month's articles.
        StaticData.articlesList.clear();
        callWebservice();
    }

    public void callWebservice() {

        // The params object stays empty; the id travels in the URL itself. For example, monthId 11
        // makes the query string end in id=11.
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://dev.backend.example/ubqari/getRealtedArticles.php" + "?" + "id=" + StaticData.monthId, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The spinner is hidden first, so it disappears even when the reply parses to
                // nothing.
                progressBar.setVisibility(View.GONE);
                // Gson returns null for an empty body, and Articles stays null when its key is
                // missing. In both cases nothing is added, yet an adapter is still attached below,
                // so the screen shows zero rows.
                WebDataArticles articlesData = new Gson().fromJson(responseString, WebDataArticles.class);
                if (articlesData != null && articlesData.Articles != null)
                    StaticData.articlesList.addAll(articlesData.Articles);
                // An adapter is attached even for an empty list. That attachment is what marks the
                // load as finished, both here and in the tests.
                customadaptor_articles = new Customadaptor_Articles(StaticData.articlesList, getApplicationContext());
                listView.setAdapter(customadaptor_articles);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                // Only 404 and 500 get their own messages; every other status code takes the
                // generic message in the else branch.
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    // The throwable's string form is appended to the message text.
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end   " + throwable, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
