/*
 * Runs the launch screen: it checks for a wifi or mobile connection, restores saved ad identifiers
 * into StaticData, and then either fades in the logo and fetches the front-page data or shows the
 * offline dialog. The fetch in callWebservice starts only when the fade animation ends. On success
 * it fills StaticData.yearList, saves the ad fields to MyApplication.db, opens Activity_Year and
 * finishes. Each failure reopens the offline dialog, whose Retry button calls callWebservice
 * again, so fetch and dialog can repeat until a fetch succeeds or the user goes offline or exits.
 */
package mirabex.ubqarimagazine.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import mirabex.ubqarimagazine.CricleProgressBarCustom;
import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.DataStructure.WebData;
import mirabex.ubqarimagazine.R;

public class Splash extends AppCompatActivity {

    ImageView splashLogo;
    CricleProgressBarCustom progressBar;
    /**
     * Written only by checktype and read once in onCreate to choose between the fetch and the
     * offline dialog.
     */
    Boolean network=false;
    MyApplication myApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        myApplication=new MyApplication();

        splashLogo=(ImageView)findViewById(R.id.splashLogo);
        // Must run before the network check below, which reads the flag it sets.
        checktype();

        progressBar = (CricleProgressBarCustom) findViewById(R.id.progressBar);


        // Ad identifiers saved by an earlier successful fetch are loaded here so StaticData has
        // them before this launch's fetch finishes; on a first run without the saved flag they are
        // left untouched.
        if(MyApplication.db.getBoolean("addStatus")){

            StaticData.appId=MyApplication.db.getString("appId");
            StaticData.bannerOne= MyApplication.db.getString("bannerOne");
            StaticData.bannerTwo= MyApplication.db.getString("bannerTwo");
            StaticData.interstitialAd= MyApplication.db.getString("interstitialAd");
        }

        if(network) {
            MyApplication.requestNewInterstitial();
            // The fetch is not started here; waitingmethod starts it when the logo fade ends.
            waitingmethod();
        }
        else{
            // With no connection the fetch is skipped, and the user picks offline reading, retry
            // or exit from the dialog.
            offlineMsg();
            progressBar.setVisibility(View.GONE);
        }

    }


    //Method to call webservice when ever need

    public void callWebservice(){

        progressBar.setVisibility(View.VISIBLE);
        // Cleared first so a retry after a failed attempt does not append a second copy of the
        // years.
        StaticData.yearList.clear();

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://dev.server.example/ubqari/getFrontPage.php", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                Gson gson = new Gson();

                progressBar.setVisibility(View.GONE);

                StaticData.yearData=gson.fromJson(responseString,WebData.class);
                // An empty body or one without years is handled as a failed fetch.
                if (StaticData.yearData == null || StaticData.yearData.year == null) {
                    // Reuses the failure path with a null throwable; the status here is a success
                    // code such as 200, so it falls to the last branch and shows the general error
                    // toast.
                    onFailure(statusCode, headers, responseString, null);
                    return;
                }
                // Appended only after parsing succeeded, so yearList stays empty on a bad
                // response.
                StaticData.yearList.addAll(StaticData.yearData.year);

                // This flag is what onCreate checks on the next launch before reading the four
                // strings saved below.
                MyApplication.db.putBoolean("addStatus",true);
                MyApplication.db.putString("appId", StaticData.yearData.appId);
                MyApplication.db.putString("bannerOne", StaticData.yearData.bannerOne);
                MyApplication.db.putString("bannerTwo",StaticData.yearData.bannerTwo);
                MyApplication.db.putString("interstitialAd",StaticData.yearData.interstitialAd);
                StaticData.appId=StaticData.yearData.appId;
                StaticData.bannerOne=StaticData.yearData.bannerOne;
                StaticData.bannerTwo=StaticData.yearData.bannerTwo;
                StaticData.interstitialAd=StaticData.yearData.interstitialAd;

                Intent intent = new Intent(Splash.this, Activity_Year.class);
                startActivity(intent);
                Splash.this.progressBar.setVisibility(View.GONE);

                // Finishing removes the splash from the back stack, so going back from the year
                // list does not return here.
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                progressBar.setVisibility(View.GONE);


                // Every failure brings the offline dialog back, unless the user has already left
                // the splash. The toast below only adds a message that depends on the status.
                if (!isFinishing()) offlineMsg();


                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                if(statusCode==404){
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                }
                // when Http response code is '500'
                else if(statusCode==500){
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end   "+throwable, Toast.LENGTH_LONG).show();
                }
                // when Http response code other than 404, 500
                else{
                    Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //method to check for an active wifi or mobile data connection

    public void checktype(){

        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) { // connected to the internet
            // A null active network means no connection at all; connection types other than wifi
            // and mobile match neither branch and leave network false.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                // connected to wifi
                network=true;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                // connected to the mobile provider's data plan
                network=true;
            }
        }
    }


    public void offlineMsg(){

        // Not cancelable, so back or an outside tap does not dismiss it; the user must pick one of
        // the three buttons.
        new AlertDialog.Builder(this)
                .setTitle("No Connection Found!")
                .setMessage("In offline mode you can read your favourite list articles")
                .setCancelable(false)
                .setNeutralButton("Go to offline", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent= new Intent(Splash.this, Activity_favLIstOffline.class);

                        startActivity(intent);
                        StaticData.isOfflineMode=true;


                        // Finishing keeps the splash out of the back stack behind the offline
                        // list.
                        Splash.this.finish();


                    }
                })
                .setNegativeButton("Retry", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Retry does not rerun checktype; it goes straight to the fetch, whose
                        // failure handler opens this dialog again.
                        callWebservice();
                    }
                })


                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        Splash.this.finish();
                    }
                }).create().show();




    }

    public void waitingmethod(){

        /*Code to implement fade in anim on logo*/
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        // With a 200 ms offset and a 2200 ms duration, the logo is fully visible about 2400 ms
        // after the animation starts, and only then does the fetch begin.
        fadeIn.setStartOffset(200);
        fadeIn.setDuration(2200);
        // Passing false lets the fade keep its own accelerate interpolator instead of one shared
        // by the set.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        splashLogo.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // This is the only place the first fetch starts when a connection was found.
                callWebservice();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
