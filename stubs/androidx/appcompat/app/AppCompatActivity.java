/*
 * Stand-in for androidx.appcompat's AppCompatActivity. The real AAR's classes need the R classes that
 * only an Android build makes; the app's activities use nothing of it beyond FragmentActivity's Activity.
 */
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
