package app.ad.view;

import android.app.Activity;
import android.view.View;

/** Where a loader shows its ad: the activity in front and the named ad containers over it. */
public interface AdScreen {
    Activity getActivity();

    /** Puts the view into the ad container of that name. */
    void showView(View view, String containerName);
}
