/*
 * Checks that a LifeCycleListener added to the ExtensionManager singleton hears MyMainActivity's
 * create, resume and pause, in that order. The activity is built, set up and then paused. The
 * application callbacks are left empty.
 */
package app.extension;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtensionManagerTest {

    @Test
    public void theExtensionsHearTheGameActivityThroughTheModuleHost() {
        List<String> heard = new ArrayList<>();
        ExtensionManager.getInstance().addLifeCycleListener(new ExtensionManager.LifeCycleListener() {
            @Override
            public void onActivityCreate(Activity activity) {
                heard.add("create " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPause(Activity activity) {
                heard.add("pause");
            }

            @Override
            public void onActivityResume(Activity activity) {
                heard.add("resume");
            }

            @Override
            public void onApplicationAttachBaseContext(Application application) {
            }

            @Override
            public void onApplicationCreate(Application application) {
            }
        });

        // setup drives the activity through create, start and resume, and pause adds the last
        // callback. The listener has no start or stop method, so exactly three entries are
        // recorded.
        Robolectric.buildActivity(MyMainActivity.class).setup().pause();

        assertEquals(List.of("create MyMainActivity", "resume", "pause"), heard);
    }
}
