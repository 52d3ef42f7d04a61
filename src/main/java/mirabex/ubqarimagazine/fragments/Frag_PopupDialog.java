/*
 * Shows an update prompt in a dialog without a title bar. Both buttons set the "AppUpdate" flag in
 * the default shared preferences to false and then dismiss the dialog. The update button also
 * opens the app's Play Store listing with an ACTION_VIEW intent.
 */
package mirabex.ubqarimagazine.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import mirabex.ubqarimagazine.R;

public class Frag_PopupDialog extends DialogFragment {
    Button updateBt, notBt;
    SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.frag_updatevision, container, false);
        // Window features must be requested before the dialog's content is set, which is why this
        // runs in onCreateView rather than later.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        updateBt = (Button) view.findViewById(R.id.upgradeBt);
        notBt = (Button) view.findViewById(R.id.notBt);
        // Both click handlers below write through this single preferences instance.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        updateBt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = preferences.edit();
                // Both buttons store the same false value, so the flag is cleared whichever one
                // the user picks.
                editor.putBoolean("AppUpdate", false);
                editor.apply();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=mirabex.ubqarimagazine"));
                startActivity(intent);
                // Dismissed after the store intent is launched, so the dialog closes once the user
                // leaves for the listing.
                Frag_PopupDialog.this.dismiss();
            }
        });

        notBt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("AppUpdate", false);
                editor.apply();
                // Unlike the update button, this only records the flag and closes the dialog.
                Frag_PopupDialog.this.dismiss();
            }
        });

        return view;
    }
}
