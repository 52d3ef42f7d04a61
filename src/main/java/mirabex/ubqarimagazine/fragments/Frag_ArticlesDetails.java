/*
 * Shows one article page: title, month, year and an HTML body, with zoom, share and favourite
 * buttons. onCreateView reads the arguments the pager built, finds the views, then setValues fills
 * them. Images in the HTML are fetched by ImageGetter and LoadImage tasks; each task fills a
 * placeholder drawable and resets the body text so the image appears. The favourite button deletes
 * or adds a row through DatabaseHandler, depending on StaticData.whoCallDActivity_ArticleDetails.
 * It then sets StaticData.addOrRmoveOperationPerformInFavourite so Frag_Fav reloads on resume.
 */
package mirabex.ubqarimagazine.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import mirabex.ubqarimagazine.DataStructure.ArticleFav;
import mirabex.ubqarimagazine.DataStructure.StaticData;
import mirabex.ubqarimagazine.R;
import mirabex.ubqarimagazine.database.DatabaseHandler;

public class Frag_ArticlesDetails extends Fragment {

    ZoomControls zoomControls;
    /**
     * Starting description size in sp. Each zoom click moves it by 1. Zooming in has no upper
     * bound; zooming out stops at 1.
     */
    int textSize = 20;
    TextView title;
    public TextView description;
    TextView month;
    TextView year;
    Button buttonFav;
    Button buttonShare;
    DatabaseHandler db;
    String idS, titleS, monthS, yearS, descriptionS;
    Context context;
    /**
     * LoadImage reads ScreenW to size downloaded images to the screen width.
     */
    int ScreenW, ScreenH;
    LinearLayout ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_articledetails, container, false);
        // The screen width is read before setValues starts any image download that will use it.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ScreenW = dm.widthPixels;
        ScreenH = dm.heightPixels;
        // The pager always sets these arguments. A missing key yields a null string.
        Bundle b = getArguments();
        idS = b.getString("id");
        titleS = b.getString("title");
        monthS = b.getString("month");
        yearS = b.getString("year");
        descriptionS = b.getString("content");
        zoomControls = (ZoomControls) view.findViewById(R.id.zoomControls);
        title = (TextView) view.findViewById(R.id.mainTv);
        month = (TextView) view.findViewById(R.id.month);
        year = (TextView) view.findViewById(R.id.year);
        description = (TextView) view.findViewById(R.id.description);

        buttonFav = (Button) view.findViewById(R.id.buttonFav);
        buttonShare = (Button) view.findViewById(R.id.buttonShare);
        ll = (LinearLayout) view.findViewById(R.id.bottomLL);
        db = new DatabaseHandler(getActivity());
        context = getActivity();

        // setValues writes into the views found above, so it has to run after every findViewById.
        setValues();

        // Offline mode hides the whole bottom layout, along with the buttons inside it.
        if (StaticData.isOfflineMode) {
            ll.setVisibility(View.GONE);
        }

        buttonFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from favourites, the button removes this article; setValues has already
                // relabelled it. The page stays in the pager until Frag_Fav reloads MyFavList.
                if (StaticData.whoCallDActivity_ArticleDetails) {
                    db.deleteFavourite(idS);
                    Toast.makeText(getActivity(), " Removed From Favourites List", Toast.LENGTH_SHORT).show();
                    // Frag_Fav.onResume checks this flag to rebuild its list from the database.
                    StaticData.addOrRmoveOperationPerformInFavourite = true;
                } else {

                    // Argument order here is year, then month. addFavourite stores the StaticData
                    // month and year regardless of these values.
                    db.addFavourite(new ArticleFav(idS, titleS, descriptionS, yearS, monthS));
                    Toast.makeText(getActivity(), " Added To Favourites List", Toast.LENGTH_SHORT).show();
                    StaticData.addOrRmoveOperationPerformInFavourite = true;
                }

            }
        });
        zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSize = textSize + 1;
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                description.invalidate();
            }
        });
        zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: at 1, zooming out computes max(1, 0) = 1, so the size stays 1.
                textSize = Math.max(1, textSize - 1);
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                description.invalidate();
            }
        });
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Ubqari Magazaine";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
                // The raw content string is shared, not the parsed text shown on screen, so any
                // HTML markup in it goes along as plain text.
                String sAux =titleS+"\n\n"+descriptionS;
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(sharingIntent, "Share using"));

            }
        });
        return view;
    }

    public void setValues() {
        title.setText(titleS);
        month.setText(monthS);
        year.setText(yearS);
        // fromHtml calls ImageGetter once per img tag on this thread. Each call starts its image
        // download and returns at once; the image shows when the download ends.
        Spanned spanned = Html.fromHtml(descriptionS, new ImageGetter(getActivity()), null);
        description.setText(spanned);

        // Values 1 to 5 load a bundled font for both the body and the title. Any other value keeps
        // the layout's font.
        if (StaticData.fonttype == 1) {
            Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/nastalic.ttf");
            description.setTypeface(type);
            type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/nastalic.ttf");
            title.setTypeface(type);
            Log.e("a", "" + StaticData.fonttype);
        } else if (StaticData.fonttype == 2) {
            Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/jnasta.ttf");
            description.setTypeface(type);
            type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/jnasta.ttf");
            title.setTypeface(type);
            Log.e("a", "" + StaticData.fonttype);
        } else if (StaticData.fonttype == 3) {
            Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fnn.ttf");
            description.setTypeface(type);
            type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fnn.ttf");
            title.setTypeface(type);
            Log.e("a", "" + StaticData.fonttype);
        } else if (StaticData.fonttype == 4) {
            Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/pnn.ttf");
            description.setTypeface(type);
            type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/pnn.ttf");
            title.setTypeface(type);
            Log.e("a", "" + StaticData.fonttype);
        } else if (StaticData.fonttype == 5) {
            Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/uasian.ttf");
            description.setTypeface(type);
            type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/uasian.ttf");
            title.setTypeface(type);
            Log.e("a", "" + StaticData.fonttype);
        } else {
            Log.e("a", "" + StaticData.fonttype);
        }

        // In favourites mode the same button deletes, so its label is changed to match.
        if (StaticData.whoCallDActivity_ArticleDetails) {
            buttonFav.setText("Remove From Fav");
        }
    }

    /**
     * An inner (non-static) class, so each LoadImage it starts can reach the fragment's
     * description, ScreenW and context.
     */
    public class ImageGetter implements Html.ImageGetter {
        Context context;

        public ImageGetter(Context contexts) {
            this.context = contexts;
        }

        @Override
        public Drawable getDrawable(String source) {

            Log.d("source", source);
            // The span keeps this empty drawable; LoadImage puts the image in it once downloaded.
            LoadImage loadImage = new LoadImage();
            loadImage.mDrawable = new LevelListDrawable();
            loadImage.execute(source);
            return loadImage.mDrawable;
        }
    }

    /**
     * Downloads and decodes one URL off the UI thread. onPostExecute sizes the bitmap to the screen
     * width, puts it in mDrawable and lays the description out again.
     */
    class LoadImage extends AsyncTask<String, Void, Bitmap> {
        /**
         * Created empty by ImageGetter before execute. The span holds this same object, so
         * changing it later changes what the text draws.
         */
        private LevelListDrawable mDrawable;
        Bitmap bitmap;
        URL url;

        /**
         * A URL that cannot be parsed raises MalformedURLException, a kind of IOException. It is
         * caught here like a failed download, and the task returns null.
         */
        @Override
        protected Bitmap doInBackground(String... args) {
            try {
                url = new URL(args[0]);
                InputStream in = url.openConnection().getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // decodeStream returns null when the data is not an image
                if (bitmap != null) {
                    Log.d("image", bitmap.toString());
                    Log.d("bitmap", bitmap.toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.d("ContentValues", "onPostExecute drawable " + mDrawable);
            Log.d("ContentValues", "onPostExecute bitmap " + bitmap);

            if (bitmap != null) {

                Log.d("ContentValues", "onPostExecuteafter" + bitmap);

            }
            // After a failed download bitmap is null, and the drawable has no image to draw.
            Drawable d1 = new BitmapDrawable(context.getResources(), bitmap);
            int imgH = d1.getIntrinsicHeight();
            int imgW = d1.getIntrinsicWidth();
            int padding = 10;
            // Example: ScreenW 1080 and a 600x400 image give realWidth 1080 - 20 - 60 = 1000 and
            // realHeight 400*1000/600 = 666, giving bounds (10, 0, 1010, 666). An image of zero
            // intrinsic width would divide by zero here.
            int realWidth = ScreenW - (padding * 2);
            realWidth = realWidth - 60;
            // Integer division rounds the height down. The width is fixed and the height keeps the
            // image's aspect ratio.
            int realHeight = (imgH * realWidth) / imgW;
            Log.e("realWidth", " : " + realWidth + "  :realHeight" + "  :" + realHeight);
            // Before this the drawable is at level 0 with no matching entry, so it draws nothing.
            // Adding d1 for level range 1..1 and then setting level 1 selects it.
            mDrawable.addLevel(1, 1, d1);
            mDrawable.setBounds(padding, 0, padding + realWidth, realHeight);
            mDrawable.setLevel(1);
            // Setting the same text again makes the TextView lay out its spans anew, so the
            // placeholder's new bounds take space and the image is drawn.
            description.setText(description.getText());

        }
    }


}
