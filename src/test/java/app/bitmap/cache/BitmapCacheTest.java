/*
 * Tests BitmapCache's disk cache. A bitmap saved under a URL is reported cached, and a later load
 * delivers it to the listener on the main thread. compressAndSave writes opaque pictures as JPEG
 * within 80 KB and others as PNG, decoding an oversized PNG again smaller. calculateInSampleSize
 * rounds its result up to a power of two up to 8, then to a multiple of 8.
 */
package app.bitmap.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    /** A picture of noise, which compresses badly: width x height, opaque or not. */
    private static Bitmap noise(int width, int height, boolean opaque) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Opaque pixels fix alpha at 0xFF, otherwise alpha is random too; the fixed seed 7
                // gives the same picture each run.
                bitmap.setPixel(x, y, (opaque ? 0xFF000000 : random.nextInt(256) << 24) | random.nextInt(0x1000000));
            }
        }
        // Sets the alpha flag to match the pixels, so an opaque picture reports no alpha.
        bitmap.setHasAlpha(!opaque);
        return bitmap;
    }

    private static byte[] head(File file) throws Exception {
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        // Two bytes identify the format: JPEG starts FF D8 and the PNG signature starts 89.
        return new byte[]{bytes[0], bytes[1]};
    }

    @Test
    public void aSavedImageLoadsFromTheDiskCacheOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BitmapCache cache = BitmapCache.getInstance();
        String url = "http://127.0.0.1:18091/img/saved.png";
        cache.compressAndSave(context, 90, url, noise(64, 48, true));
        assertTrue(cache.isCached(url));

        Bitmap[] loaded = new Bitmap[1];
        Thread[] on = new Thread[1];
        cache.load(context, url, new BitmapCache.CacheListener() {
            @Override
            public void onLoaded(String loadedUrl, Bitmap bitmap) {
                loaded[0] = bitmap;
                on[0] = Thread.currentThread();
            }

            @Override
            public void onError(String loadedUrl, String error) {
                throw new AssertionError(error);
            }
        });
        // The result is posted to the paused main looper, so it is idled every 10 ms, for up to 2
        // seconds.
        for (int i = 0; i < 200 && loaded[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(loaded[0]);
        assertEquals(64, loaded[0].getWidth());
        // Proves the callback ran on the main looper's thread, not on a loader thread.
        assertSame(Looper.getMainLooper().getThread(), on[0]);
    }

    @Test
    public void opaqueImagesAreSavedAsJpegUnder80KAndOthersAsSmallerPng() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BitmapCache cache = BitmapCache.getInstance();
        String photo = "http://127.0.0.1:18091/img/photo.jpg";
        String icon = "http://127.0.0.1:18091/img/icon.png";

        cache.compressAndSave(context, 90, photo, noise(400, 400, true));
        Bitmap iconResult = cache.compressAndSave(context, 90, icon, noise(400, 400, false));

        File photoFile = new File(cache.filePathCache.get(photo));
        // 80 * 1024 is 81920 bytes.
        assertTrue(photoFile.length() <= 80 * 1024);
        assertEquals((byte) 0xFF, head(photoFile)[0]);
        assertEquals((byte) 0xD8, head(photoFile)[1]);
        // the PNG was over 80 KB: decoded again with a sample size, in RGB_565
        File iconFile = new File(cache.filePathCache.get(icon));
        assertEquals((byte) 0x89, head(iconFile)[0]);
        assertEquals(Bitmap.Config.RGB_565, iconResult.getConfig());
        // Sampling shrank the returned bitmap below the 400 pixel source width.
        assertTrue(iconResult.getWidth() < 400);
        assertFalse(BitmapFactory.decodeFile(iconFile.getPath()).getWidth() >= 400);
    }

    @Test
    public void sampleSizesArePowersOfTwoUpToEightThenMultiplesOfEight() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 900;
        options.outHeight = 900;
        // 900x900 over 256 K pixels: at least 2
        assertEquals(2, BitmapCache.calculateInSampleSize(options, -1, 256 * 1024));
        // at least 3 rounds up to 4
        assertEquals(4, BitmapCache.calculateInSampleSize(options, -1, 900 * 900 / 9));
        // at least 10 rounds up to 16
        assertEquals(16, BitmapCache.calculateInSampleSize(options, -1, 900 * 900 / 100));
    }
}
