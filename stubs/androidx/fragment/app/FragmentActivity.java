/*
 * Stand-in for androidx.fragment's FragmentActivity. The real AAR's classes need the R classes that
 * only an Android build makes; the app's activities use nothing of it beyond android.app.Activity.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
