package com.xiaomi.gamecenter.channel.v1reader;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.xiaomi.gamecenter.channel.ApkFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The trailer reader stops at its hidden file mode (""): the caller gets "" and takes its fallback. */
    @Test
    public void readsTheOwnApkAndGivesEmptyWhenTheReadFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = ApkFiles.zip(dir.getRoot(), null).getPath();

        assertEquals("", ChannelUtil.readChannelId(app));
    }
}
