/*
 * Shows the list of years from StaticData.yearList, hosts a banner ad, and on launch may show one
 * pending message dialog whose fields are read from MyApplication.db. Picking a year stores its id
 * and name in StaticData and opens Activity_tab, finishing this screen; the offline button instead
 * opens the offline favourites list. The pending message is chosen by the stored "title": "update"
 * compares the installed version name with a stored one, "newapp" checks whether a package is
 * installed, "general" always shows a dialog, and any other value just blanks the stored fields.
 * Every path that closes a dialog blanks "title", so the same message is not shown again on the
 * next launch.
 */
package mirabex.ubqarimagazine.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.R;
import mirabex.ubqarimagazine.customAdaptors.CustomAdaptor_Year;

/**
 * Registers itself as the list's item click listener, so year picks arrive in onItemClick.
 */
public class Activity_Year extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private AdView mAdView;
    Button offlineBt;
    Button retryB;
    SharedPreferences preferences;
    RelativeLayout ad_viewRL;
    LinearLayout linearLayout;
    ListView listView;
    static ACProgressFlower dialogAC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_year);
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        ad_viewRL = (RelativeLayout) findViewById(R.id.ad_viewRL);

        listView = (ListView) findViewById(R.id.frag_yearLv);
        retryB = (Button) findViewById(R.id.retryB);
        offlineBt = (Button) findViewById(R.id.offlineBt);

        findViewById(R.id.ad_view);
        // The request is only built here; nothing is sent until loadAd runs on the configured view
        // below.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        // Create an ad.
        mAdView = new AdView(this);

        // Size and unit id are set before loadAd, and the unit id comes from StaticData.bannerOne.
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(StaticData.bannerOne);
        // The SDK is initialized with StaticData.appId before the ad starts loading.
        MobileAds.initialize(getApplicationContext(),StaticData.appId);
        // The ad view is created in code and placed into the ad_viewRL container from the layout.
        ad_viewRL.addView(mAdView);
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);




        // Both branches build the same CustomAdaptor_Year over StaticData.yearList, so either way
        // the list shows the shared year list and onItemClick can index it by position.
        if (StaticData.userClickOnSetting) {
            final CustomAdaptor_Year yearAdaptor = new CustomAdaptor_Year(StaticData.yearList, getApplicationContext());
            listView.setAdapter(yearAdaptor);

        } else populateData();

        // Retry only hides the panel held in linearLayout.
        retryB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
            }
        });
        offlineBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                Intent intent = new Intent(Activity_Year.this, Activity_favLIstOffline.class);
                startActivity(intent);
                // The flag is set to true here and set back to false in onItemClick when a year is
                // picked.
                StaticData.isOfflineMode = true;
                // Finishing keeps this screen off the back stack once offline mode starts.
                finish();
            }
        });

        listView.setOnItemClickListener(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The saved font choice is copied into StaticData.fonttype, defaulting to 0 when no value
        // is stored.
        StaticData.fonttype = preferences.getInt("font", 0);
        // Stays empty if the package lookup throws, and that value is then used in the comparison
        // below.
        String versionName = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            Log.e("versionName",versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("title",MyApplication.db.getString("title"));
        // Pending messages are dispatched on the stored "title"; "heading", "detail", "url" and
        // "imageUrl" hold the dialog's content.
        if(MyApplication.db.getString("title").equals("update")){

            // A matching version name means this build is already the advertised one, so the
            // message is dropped without a dialog.
            if(versionName.equals(MyApplication.db.getString("versionName"))){
                MyApplication.db.putString("title","");
                MyApplication.db.putString("heading","");
                MyApplication.db.putString("detail","");
                MyApplication.db.putString("url","");
            }else {

                final Dialog dialog =new Dialog(Activity_Year.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.frag_updatevision);
                // Not cancelable, so back cannot dismiss it; the user must press one of the two
                // buttons, and each one blanks the stored fields.
                dialog.setCancelable(false);
                // Full width, content height, with a transparent window so only the layout's own
                // background shows.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView title = (TextView) dialog.findViewById(R.id.title);
                TextView detail = (TextView) dialog.findViewById(R.id.detail);
                Button installBt = (Button) dialog.findViewById(R.id.upgradeBt);
                Button notBt = (Button) dialog.findViewById(R.id.notBt);
                ImageView iView = (ImageView)dialog.findViewById(R.id.iView);

                // The image is loaded only when a URL is stored, with spaces turned into %20; for
                // example "a b.png" becomes "a%20b.png".
                if(!MyApplication.db.getString("imageUrl").equals("")) {
                    String img = MyApplication.db.getString("imageUrl").replaceAll(" ", "%20");
                    Picasso.with(this).load(img).into(iView);
                }

                title.setText(MyApplication.db.getString("heading"));
                detail.setText(MyApplication.db.getString("detail"));

                installBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hands the stored URL to whatever app handles ACTION_VIEW, then dismisses
                        // and blanks the message.
                        Intent ii = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(MyApplication.db.getString("url")));
                        startActivity(ii);
                        dialog.dismiss();
                        MyApplication.db.putString("title","");
                        MyApplication.db.putString("heading","");
                        MyApplication.db.putString("detail","");
                        MyApplication.db.putString("url","");

                    }
                });
                notBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyApplication.db.putString("title","");
                        MyApplication.db.putString("heading","");
                        MyApplication.db.putString("detail","");
                        MyApplication.db.putString("url","");
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        }
        else if(MyApplication.db.getString("title").equals("newapp")){

         // "pName" holds a package name; if that package is already installed, the message is
         // dropped without a dialog.
         boolean isappinstalledornot =  appInstalledOrNot(MyApplication.db.getString("pName"));
            if(isappinstalledornot){
                MyApplication.db.putString("title","");
                MyApplication.db.putString("heading","");
                MyApplication.db.putString("detail","");
                MyApplication.db.putString("url","");
            }else{
                final Dialog dialog =new Dialog(Activity_Year.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.frag_updatevision);
                dialog.setCancelable(false);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView title = (TextView) dialog.findViewById(R.id.title);
                TextView detail = (TextView) dialog.findViewById(R.id.detail);
                ImageView iView = (ImageView)dialog.findViewById(R.id.iView);
                Button installBt = (Button) dialog.findViewById(R.id.upgradeBt);
                Button notBt = (Button) dialog.findViewById(R.id.notBt);
                // Reuses the update layout and changes only the action button's label.
                installBt.setText("Install Now");
                title.setText(MyApplication.db.getString("heading"));
                detail.setText(MyApplication.db.getString("detail"));
                if(!MyApplication.db.getString("imageUrl").equals("")) {
                    String img = MyApplication.db.getString("imageUrl").replaceAll(" ", "%20");
                    Picasso.with(this).load(img).into(iView);
                }

                installBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent ii = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(MyApplication.db.getString("url")));
                        startActivity(ii);
                        dialog.dismiss();
                        MyApplication.db.putString("title","");
                        MyApplication.db.putString("heading","");
                        MyApplication.db.putString("detail","");
                        MyApplication.db.putString("url","");
                        MyApplication.db.putString("imageUrl","");

                    }
                });
                notBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyApplication.db.putString("title","");
                        MyApplication.db.putString("heading","");
                        MyApplication.db.putString("detail","");
                        MyApplication.db.putString("url","");
                        MyApplication.db.putString("imageUrl","");
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
        else if(MyApplication.db.getString("title").equals("general")){
            // General messages use a different layout, where the close control is an ImageView
            // rather than a button.
            final Dialog dialog =new Dialog(Activity_Year.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.frag_customnoti);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView title = (TextView) dialog.findViewById(R.id.title);
            TextView detail = (TextView) dialog.findViewById(R.id.detail);
            Button installBt = (Button) dialog.findViewById(R.id.upgradeBt);
            ImageView notBt = (ImageView) dialog.findViewById(R.id.notBt);
            ImageView iView = (ImageView)dialog.findViewById(R.id.iView);
            // A stored button title of "no" hides the action button; any other value becomes its
            // label.
            if(MyApplication.db.getString("bTitle").equals("no")){
                installBt.setVisibility(View.GONE);
            }else{
                installBt.setText(MyApplication.db.getString("bTitle"));
            }
            title.setText(MyApplication.db.getString("heading"));
            detail.setText(MyApplication.db.getString("detail"));
            if(!MyApplication.db.getString("imageUrl").equals("")) {
                String img = MyApplication.db.getString("imageUrl").replaceAll(" ", "%20");
                Picasso.with(this).load(img).into(iView);
            }
            installBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent ii = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(MyApplication.db.getString("url")));
                    startActivity(ii);
                    dialog.dismiss();
                    MyApplication.db.putString("title","");
                    MyApplication.db.putString("heading","");
                    MyApplication.db.putString("detail","");
                    MyApplication.db.putString("url","");
                    MyApplication.db.putString("imageUrl","");

                }
            });
            notBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyApplication.db.putString("title","");
                    MyApplication.db.putString("heading","");
                    MyApplication.db.putString("detail","");
                    MyApplication.db.putString("url","");
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else {

            // Any other title, including an already blanked one, just resets the stored fields.
            MyApplication.db.putString("title","");
            MyApplication.db.putString("heading","");
            MyApplication.db.putString("detail","");
            MyApplication.db.putString("url","");

        }
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed before the activity's own teardown.
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes StaticData.yearList directly, which is the list the adapter was
        // built from.
        StaticData.yearId = StaticData.yearList.get(position).getId();
        StaticData.year = StaticData.yearList.get(position).getName();

        // When the user came from settings, the running Activity_tab is closed through its static
        // closeIt and the flag is reset, so a fresh Activity_tab opens with the new year.
        if (StaticData.userClickOnSetting) {
            Activity_tab.closeIt();
            StaticData.userClickOnSetting = false;
        }
        Intent intent = new Intent(this, Activity_tab.class);
        startActivity(intent);
        // Finishing keeps the year list off the back stack.
        finish();

        StaticData.isOfflineMode = false;

    }

    /**
     * Binds StaticData.yearList to the list view; it is the same adapter setup as the settings
     * branch in onCreate.
     */
    public void populateData() {

        final CustomAdaptor_Year yearAdaptor = new CustomAdaptor_Year(StaticData.yearList, getApplicationContext());
         listView.setAdapter(yearAdaptor);
    }

    /**
     * Returns true when PackageManager knows the given package name; NameNotFoundException means
     * it is not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }
}
