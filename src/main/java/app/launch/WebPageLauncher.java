/*
 * Opens WebViewActivity for a URL in two ways. launch posts to the main thread and packs url and
 * title into one LaunchParams extra, starting from any Context. openWebPage starts at once with
 * orientation, title and url as three separate extras, but only from an Activity.
 */
package app.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norrorio.WebViewActivity;

import app.base.SingletonBase;
import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.MainHandler;
import app.text.decode.StringDecoder;

public class WebPageLauncher extends SingletonBase {

    public static WebPageLauncher getInstance() {
        return SingletonBase.getInstance(WebPageLauncher.class);
    }

    public void launch(Context toStartContext, String url, String
            title) {
        // The start is deferred to the main thread, so callers may be on any thread, and the
        // context is held until the post runs.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(
                        toStartContext, WebViewActivity.class);
                LaunchParams params = new LaunchParams();
                params.url = url;
                params.title = title;
                intent.putExtra(StringDecoder.decode(new byte[]{}, 183), params);
                toStartContext.startActivity(intent);
            }
        });
    }

    public void openWebPage(Context context, String orientation, String
            title, String url) {
        // Only an Activity context starts the page; otherwise the request is logged with its
        // orientation and dropped.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 198),
                    orientation);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 217), title);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 1), url);
            context.startActivity(intent);
        } else {
            String message = StringDecoder.decode(new byte[]{}, 55) + orientation;
            Logger2.log(StringDecoder.decode(new byte[]{}, 98), message);
        }
    }

    public void launch(Context context, String url) {
        // The page gets a null title.
        launch(context, url, null);
    }
}
