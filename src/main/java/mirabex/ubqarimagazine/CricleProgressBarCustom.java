/*
 * An always-indeterminate spinner: the constructor used for layout inflation switches on
 * indeterminate mode, so the view shows motion and never a progress value.
 */
package mirabex.ubqarimagazine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Circular progress indicator shown on the splash screen while the front page loads.
 */
public class CricleProgressBarCustom extends ProgressBar {

    public CricleProgressBarCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
