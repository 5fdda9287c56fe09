/*
 * Stand-in for the game engine's player activity (the engine and its native library are not rebuilt):
 * a plain screen that names the game, whose lifecycle goes through DeeplinkDelegate as the engine's
 * activity does; as one of the game's own activities (IInApp) it carries the ad containers, and it
 * carries the engine's IBase marker. The engine keeps its running instance in sInstance. As game engines
 * do, the class loads the engine's native library when it loads (the stand-in built from
 * stubs/native/gamenative.c, at the path of the system property gamenative.library).
 */
package celb.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;

import app.deeplink.cdkey.DeeplinkDelegate;

public class SKUPlayerAcitvity extends Activity implements LifecycleOwner, IBase, IInApp {

    public static SKUPlayerAcitvity sInstance;

    static {
        System.load(System.getProperty("gamenative.library"));
    }

    private final DeeplinkDelegate delegate = new DeeplinkDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        TextView screen = new TextView(this);
        screen.setText("Game");
        setContentView(screen);
        delegate.onCreate(savedInstanceState, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume(this);
    }

    @Override
    protected void onPause() {
        delegate.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        delegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        delegate.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        delegate.onBack();
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        delegate.showAdOnFocus(hasFocus);
    }

    @Override
    public Lifecycle getLifecycle() {
        return delegate.getLifecycle();
    }
}
