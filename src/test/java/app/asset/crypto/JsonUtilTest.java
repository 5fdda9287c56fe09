package app.asset.crypto;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void readsTheSubKeyOfTheKeysOwnFile() {
        RuntimeEnvironment.getApplication().getSharedPreferences("dialog", Context.MODE_PRIVATE)
                .edit().putInt("layout", 1).apply();

        assertEquals(1, JsonUtil.getInt("dialog", "layout", 0));
        assertEquals(0, JsonUtil.getInt("other", "layout", 0));
    }
}
