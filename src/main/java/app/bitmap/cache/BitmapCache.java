/*
 * Loads images by URL, keeps the downloaded or recompressed files on disk, and keeps an in-memory
 * map from URL to file path. load first checks that a cached file decodes, then whether a download
 * for the same URL is already running, and otherwise starts an OkHttp request. Listeners for one
 * URL are collected in pendingCallbacks, and the OkHttp callback settles them all at once through
 * notifyLoaded or notifyError on the main handler. Large or heavily sampled images are re-encoded
 * by compressAndSave, small ones are written as received, and both paths go through
 * writeDiskCache, which fills filePathCache.
 */
package app.bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.MainHandler;
import app.asset.crypto.Md5Util;
import app.base.SingletonBase;
import app.task.LoadTask;
import app.task.TaskExecutor;

/**
 * BitmapCache
 * 一个图片的加载、缓存工具。图片的加载使用OkHttp，图片缓存到本地磁盘，内存中缓存文件路径。
 */

public class BitmapCache extends SingletonBase {

    // 加载URL返回Bitmap的接口，或错误
    public interface CacheListener {
        /**
         * Runs on the main handler. After a network load, every listener gets its own mutable
         * RGB_565 copy. A disk load hands over the decoded bitmap itself.
         */
        public void onLoaded(String url, Bitmap bitmap);

        /**
         * The calling thread depends on the path: the caller's thread or a worker thread in
         * loadFromDisk, and the main handler in notifyLoaded and notifyError.
         */
        public void onError(String url, String error);
    }

    // 网络请求客户端
    public OkHttpClient httpClient = new OkHttpClient();

    // 图片文件缓存，只缓存文件路径
    public LruCache<String, String> filePathCache = new LruCache<String, String>(0x1f4);

    // 图片的加载回调
    public ConcurrentHashMap<String, CopyOnWriteArraySet<CacheListener>> pendingCallbacks = new ConcurrentHashMap<>();

    // 通过另一线程载入图片，只有在确认本地有图片文件时才使用
    public final void loadFromDisk(final String url, final CacheListener listener) {
        // Precondition: the URL already has a path in filePathCache. Without one, onError fires at
        // once on the caller's thread. Otherwise the file is decoded at full size in a LoadTask on
        // TaskExecutor.
        if (null == filePathCache || filePathCache.get(url) == null) {
            listener.onError(url, StringDecryptor.get(new byte[]{}, 89));
        } else {
            // 在后台任务中解码
            TaskExecutor.getInstance().execute(new LoadTask() {
                @Override
                public void run() {
                    // The path is read again on the worker thread because the file may have
                    // disappeared since load checked it, for example when prepareDirectory cleared
                    // the directory.
                    if (new File(filePathCache.get(url)).exists()) {
                        try {
                            Logger2.log(StringDecryptor.get(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 106) + filePathCache.get(url));
                            Bitmap cachedBitmap = BitmapFactory.decodeFile(filePathCache.get(url));
                            Logger2.log(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 49) + (cachedBitmap == null));
                            Logger2.log(StringDecryptor.get(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 83) + cachedBitmap.getByteCount() + StringDecryptor.get(new byte[]{}, 41) + formatByteCount(cachedBitmap.getByteCount()));
                            if (cachedBitmap != null) {
                                // Only a successful decode is posted to the main thread. The
                                // return ends the task, so no error follows.
                                MainHandler.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            listener.onLoaded(url, cachedBitmap);
                                        } catch (Throwable t) {
                                            t.printStackTrace();
                                        }
                                    }
                                });
                                return;
                            }
                        } catch (Throwable t) {
                            // Errors here are reported directly on the worker thread, not through
                            // MainHandler.
                            listener.onError(url, StringDecoder.decode(new byte[]{}, 46));
                            t.printStackTrace();
                        }
                    } else {
                        listener.onError(url, StringDecryptor.get(new byte[]{}, 88));
                    }
                }
            });
        }
    }

    public final void notifyLoaded(final String url, final Bitmap bitmap) {
        // This check runs on the calling thread. If the URL has no pending entry, nothing is
        // posted, and the caller keeps ownership of the bitmap.
        if (pendingCallbacks.containsKey(url)) {

            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The set is looked up again on the main thread, so listeners added by load
                    // before this runnable runs are also served.
                    CopyOnWriteArraySet<CacheListener> cbs = pendingCallbacks.get(url);
                    if (cbs != null && cbs.size() > 0) {
                        Bitmap copy = null;
                        for (CacheListener cb : cbs) {
                            try {
                                // Every listener gets a separate mutable RGB_565 copy, so the
                                // shared source can be recycled below. A null copy or an exception
                                // turns into an error for that one listener only.
                                copy = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (null != copy) {
                                    cb.onLoaded(url, copy);
                                } else {
                                    cb.onError(url, StringDecryptor.get(new byte[]{}, 139));
                                }
                            } catch (Exception e) {
                                cb.onError(url, StringDecoder.decode(new byte[]{}, 142));
                            }
                        }
                        // The set is cleared before the source bitmap is recycled. Listeners hold
                        // only their copies from here on.
                        cbs.clear();
                        if (null != bitmap) {
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    }

                    // Removing the entry lets the next load for this URL go to the disk cache or
                    // start a fresh request, instead of joining this finished one.
                    removePending(url);
                }
            });
        }
    }

    public final void notifyError(final String url, final String error) {
        if (pendingCallbacks.containsKey(url)) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Like notifyLoaded, this reads the listener set on the main thread and
                    // removes the URL afterwards, so a later load can retry.
                    CopyOnWriteArraySet<CacheListener> cbs = pendingCallbacks.get(url);
                    if (cbs != null && cbs.size() > 0) {
                        for (CacheListener cb : cbs) {
                            cb.onError(url, error);
                        }
                        cbs.clear();
                    }

                    removePending(url);
                }
            });
        }
    }

    // 准备缓存目录
    public final void prepareDirectory(File dir) {
        // A missing directory is created. An existing one is emptied only when filePathCache has
        // no entries, because files left from before cannot be found through the in-memory map.
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            if (filePathCache.size() == 0) {
                File[] files = dir.listFiles();
                if (null != files && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }
    }

    // 磁盘化缓存图片
    public final void writeDiskCache(Context context, String url, byte[] bytes) {
        // writeDiskCache calls this on every write, so the first write after the path cache is
        // empty clears older files in the app-private directory.
        File dir = context.getDir(StringDecryptor.get(new byte[]{}, 232), Context.MODE_PRIVATE);
        prepareDirectory(dir);

        try {
            // The file name is the MD5 hash of the URL, so writing the same URL again overwrites
            // the same file.
            String fileName = Md5Util.md5Hash(url);
            File imageFile = new File(dir.getAbsolutePath(), fileName);
            Logger2.log(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 79) + imageFile.getAbsolutePath());

            // try-with-resources closes the stream. The path goes into filePathCache only if
            // nothing above threw, so a failed write leaves isCached false.
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                fos.write(bytes);
                Logger2.log(StringDecoder.decode(new byte[]{}, 60), StringDecryptor.get(new byte[]{}, 108) + formatByteCount(imageFile.length()));
                fos.flush();
            }

            // 刷新本地缓存
            filePathCache.put(url, imageFile.getAbsolutePath());
        } catch (IOException e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 114), StringDecryptor.get(new byte[]{}, 155) + e.getMessage());
        }
    }

    public final void removePending(String url) {
        // Removes the whole listener set for this URL.
        pendingCallbacks.remove(url);
    }

    // 文件是否被缓存
    public final boolean isCached(String url) {
        // Checking that the file decodes means a full decode of the image, and the bitmap is
        // thrown away. A path whose file is missing or unreadable counts as not cached.
        if (filePathCache.get(url) != null && BitmapFactory.decodeFile(filePathCache.get(url)) != null) {
            return true;
        } else {
            return false;
        }
    }

    // 返回BitmapCache
    public static BitmapCache getInstance() {
        // Delegates to SingletonBase with this class.
        return SingletonBase.getInstance(BitmapCache.class);
    }

    @Deprecated
    public BitmapCache() {
        new LruCache<String, String>(0x1f4);
    }

    // 根据URL，先确认本地存在图片缓存。否则启用OkHttp请求图片；若请求中的同时又收到了多个相同URL的请求，则响应所有的回调。
    public void load(final Context context, String url, final CacheListener listener) {
        // The unmodified URL stays the key for pendingCallbacks, filePathCache, the disk file name
        // and the Glide fallback. Only the HTTP request uses the encoded form.
        String originalUrl = url;
        // 如果URL已被本地缓存
        if (isCached(url)) {
            // 1. 本地缓存
            Logger2.log(StringDecryptor.get(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 99) + url);
            // Case 1: a decodable file exists, so no network work happens.
            loadFromDisk(url, listener);
        } else if (pendingCallbacks.containsKey(url)) {
            // 2. 正在下载，追加回调
            Logger2.log(StringDecryptor.get(new byte[]{}, 21), StringDecryptor.get(new byte[]{}, 210) + url);
            // Case 2: a download is running. The listener joins its set, and CopyOnWriteArraySet
            // ignores a listener instance that is already in it.
            CopyOnWriteArraySet<CacheListener> cbs = pendingCallbacks.get(url);
            if (cbs == null) {
                cbs = new CopyOnWriteArraySet<>();
            }
            cbs.add(listener);
        } else {
            try {
                // 按需对路径最后一段进行URL编码
                int pathEnd = url.lastIndexOf(StringDecoder.decode(new byte[]{}, 76)) + 1;
                if (pathEnd > 0) {
                    String path = url.substring(pathEnd);
                    if (needsUrlEncoding(path)) {
                        // Only the tail after the last separator is encoded. The scheme, host and
                        // earlier segments are kept as they are.
                        path = URLEncoder.encode(path, StringDecoder.decode(new byte[]{}, 22));
                    }
                    url = url.substring(0, pathEnd) + path;
                }

                // 3. 新的网络请求
                final String imgUrl = url;
                // An invalid URL makes the builder throw. The outer catch reports that through
                // notifyError.
                Request request = new Request.Builder().get().url(imgUrl).build();
                Logger2.log(StringDecryptor.get(new byte[]{}, 163), StringDecryptor.get(new byte[]{}, 142) + originalUrl);
                Logger2.log(StringDecryptor.get(new byte[]{}, 168), StringDecryptor.get(new byte[]{}, 41) + imgUrl);

                // 记住请求和回调
                CopyOnWriteArraySet<CacheListener> cbs = new CopyOnWriteArraySet<>();
                cbs.add(listener);
                // The set is registered before enqueue, so loads for the same URL that arrive
                // during the download take the append branch.
                pendingCallbacks.put(originalUrl, cbs);

                // enqueue returns at once. onFailure and onResponse run on OkHttp's background
                // threads, which is why the blocking Glide call below is allowed.
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network or connection failures reach every pending listener.
                        notifyError(originalUrl, StringDecoder.decode(new byte[]{}, 14) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The whole body is read into memory and decoded from it up to three
                            // times.
                            byte[] bytes = response.body().bytes();
                            ByteArrayInputStream bais = null;

                            // 获取大小
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A bounds-only decode fills outWidth and outHeight without allocating
                            // pixels. calculateInSampleSize needs those values.
                            options.inJustDecodeBounds = true;

                            bais = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(bais, null, options);
                            bais.close();

                            // This is the size in 80 KB units, minus one. For example, 50 KB gives
                            // 51200/81920 - 1 = -1, and 200 KB gives 204800/81920 - 1 = 1.
                            int sizeResult = (bytes.length / (1024 * 80)) - 1;
                            // The sample size aims for at most 262144 pixels. A 4000x3000 image
                            // gives ceil(sqrt(12000000/262144)) = 7, which rounds up to 8.
                            int scale = calculateInSampleSize(options, -1, 1024 * 256);

                            options.inSampleSize = scale;
                            if (scale > 1) {
                                // With sampling, the byte count is divided by scale squared as an
                                // estimate of the decoded size. For example, 400 KB at scale 2
                                // gives 102400/81920 - 1 = 0.
                                sizeResult = (bytes.length / (scale * scale)) / (1024 * 80) - 1;
                            }
                            Logger2.log(StringDecoder.decode(new byte[]{}, 36), StringDecryptor.get(new byte[]{}, 207) + formatByteCount(bytes.length));
                            if (sizeResult > 1) {
                                Logger2.log(StringDecryptor.get(new byte[]{}, 226), StringDecryptor.get(new byte[]{}, 130) + options.inSampleSize);
                            }

                            options.inJustDecodeBounds = false;

                            // Sampled images, and images at least about 80 KB, are decoded with
                            // sampling and recompressed. Smaller, unsampled ones are stored as
                            // received.
                            if (scale >= 2 || sizeResult >= 0) {
                                bais = new ByteArrayInputStream(bytes);
                                Bitmap b = BitmapFactory.decodeStream(bais, null, options);
                                bais.close();

                                if (b != null) {
                                    Logger2.log(StringDecryptor.get(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 34));
                                    // The starting quality is 90, the value compressAndSave's JPEG
                                    // loop is written around. The returned bitmap is not used
                                    // here. b itself is sent to notifyLoaded, which recycles it
                                    // after copying.
                                    compressAndSave(context, 0x5a, originalUrl, b);

                                    if (b != null) {
                                        // 通知回调
                                        notifyLoaded(originalUrl, b);
                                        return;
                                    }
                                }
                            } else {
                                Logger2.log(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 152));
                                // Small images are cached byte for byte, so the file matches the
                                // response body.
                                writeDiskCache(context, originalUrl, bytes);

                                Logger2.log(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 183) + filePathCache.get(originalUrl));
                                File file = new File(filePathCache.get(originalUrl));
                                Logger2.log(StringDecoder.decode(new byte[]{}, 115), file.exists() + StringDecryptor.get(new byte[]{}, 249) + filePathCache.get(originalUrl) + StringDecryptor.get(new byte[]{}, 238) + file.getTotalSpace());

                                // 缓存文件无法解码时，直接解码原始字节
                                if (null == BitmapFactory.decodeFile(filePathCache.get(originalUrl))) {
                                    Logger2.log(StringDecryptor.get(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 243));
                                    decodeBytes(bytes);
                                }

                                // The bitmap handed to listeners is decoded from the bytes in
                                // memory, at full size, whatever happened with the file.
                                bais = new ByteArrayInputStream(bytes);
                                Bitmap bitmap = BitmapFactory.decodeStream(bais);
                                bais.close();
                                if (null != bitmap) {
                                    notifyLoaded(originalUrl, bitmap);
                                    return;
                                } else {
                                    // 再次尝试通过Glide加载
                                    Future<Bitmap> future = Glide.with(context)
                                            .asBitmap()
                                            .load(originalUrl)
                                            .submit();
                                    // Glide fetches the unencoded URL again and blocks this OkHttp
                                    // thread until it finishes. A failure leaves bitmap null.
                                    try {
                                        bitmap = future.get();
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }

                                    if (null != bitmap) {
                                        notifyLoaded(originalUrl, bitmap);
                                        return;
                                    }
                                }
                            }

                            // Reached when no branch delivered a bitmap, for example when the
                            // sampled decode returned null.
                            notifyError(originalUrl, StringDecryptor.get(new byte[]{}, 214));
                        } catch (Throwable t) {
                            t.printStackTrace();
                            // Any exception in response handling, including a failed body read,
                            // becomes an error for all pending listeners.
                            notifyError(originalUrl, StringDecoder.decode(new byte[]{}, 180) + t.getMessage());
                        }
                    }
                });
            } catch (Throwable t) {
                // Covers synchronous failures before enqueue, such as URL encoding or request
                // building.
                notifyError(originalUrl, StringDecoder.decode(new byte[]{}, 245) + t.getMessage());
            }
        }
    }

    // 判断路径是否需要URL编码
    public boolean needsUrlEncoding(String s) {
        // The pattern is compiled on every call. One match anywhere in the segment is enough to
        // trigger encoding.
        if ((Pattern.compile(StringDecryptor.get(new byte[]{}, 32))).matcher(s).find()) {
            return true;
        }
        return false;
    }

    // 保持原图，将字节数组解码成Bitmap返回
    public static Bitmap decodeBytes(byte[] bytes) {
        // Decodes at full resolution (inSampleSize 1) and returns null when the bytes are not a
        // supported image.
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        InputStream bis = new ByteArrayInputStream(bytes);

        // The soft reference exists only until the next line. The returned bitmap is held strongly
        // by the caller.
        SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(bis, null, options));
        bitmap = softRef.get();
        try {
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 计算合适的inSampleSize：不超过8时取2的幂，否则向上取8的倍数
    public static int calculateInSampleSize(BitmapFactory.Options options, int min, int maxPixel) {
        // Values up to 8 become the next power of two: 3 becomes 4, 7 becomes 8, and 1 stays 1.
        // Larger values round up to a multiple of 8, so 10 becomes 16.
        int size = computeInitialSampleSize(options, min, maxPixel);
        int result = size > 8 ? ((size + 7) / 8) * 8 : 1;
        while (result < size) {
            result <<= 1;
        }
        return result;
    }

    // 将字节数格式化为带单位的字符串
    public static String formatByteCount(long bytes)
    {
        // Applies one DecimalFormat pattern and appends a unit suffix chosen by 1024-based
        // thresholds.
        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, 238));
        String zero = StringDecoder.decode(new byte[]{}, 35);
        // Zero returns a fixed string and skips the formatting.
        if (bytes == 0) {
            return zero;
        }
        String string;
        // Example: 1536 bytes fails this test and goes to the next branch, which formats
        // 1536/1024.0 = 1.5. Negative counts fall into this first branch.
        if (bytes < 1024) {
            string = decimalFormat.format((double) bytes) + StringDecryptor.get(new byte[]{}, 241);
        } else if (bytes < 1024 * 1024) {
            string = decimalFormat.format(bytes / 1024.0) + StringDecryptor.get(new byte[]{}, 201);
        } else if (bytes < 1024 * 1024 * 1024) {
            string = decimalFormat.format(bytes / (1024.0 * 1024.0)) + StringDecoder.decode(new byte[]{}, 181);
        } else {
            string = decimalFormat.format(bytes / (1024.0 * 1024.0 * 1024.0)) + StringDecoder.decode(new byte[]{}, 210);
        }
        return string;
    }

    // 根据最小边长和最大像素数估算初始采样率；参数为-1表示不限制
    public static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Both limits can be turned off with -1. load and compressAndSave pass only a pixel limit,
        // so in practice the lower bound decides the result.
        double w = options.outWidth;
        double h = options.outHeight;
        // 按最大像素数计算的下限
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // 按最小边长计算的上限
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        // When the two limits conflict, the pixel limit wins. This prefers a smaller image over a
        // larger one.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With only maxNumOfPixels set, upperBound is 128, and lowerBound is returned if it does
        // not exceed that.
        if ((maxNumOfPixels == -1) &&
                (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    // 压缩Bitmap，直接保存为本地图片缓存
    public final Bitmap compressAndSave(Context context, int quality, String realUrl, Bitmap bitmap) {
        // Without an IOException, the result is the input bitmap or, when a PNG is shrunk, a newly
        // decoded smaller one. Either way the final bytes are written through writeDiskCache under
        // realUrl.
        Bitmap result = bitmap;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                // Opaque images become JPEG. The loop condition reads as (size > 80 KB and quality
                // > 5) or quality == 90. With 90 passed in, the first pass always runs, then
                // quality drops by 5 per pass, trying 85, 80 and so on, until the output fits in
                // 81920 bytes or quality reaches 5.
                Logger2.log(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 22));
                // 质量为90时先压缩一次，之后超过80K时逐步降低质量
                while (baos.toByteArray().length > 1024 * 0x50 && quality > 0x5 || quality == 0x5a) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    quality -= 5;
                }
            } else {
                Logger2.log(StringDecryptor.get(new byte[]{}, 197), StringDecryptor.get(new byte[]{}, 37));
                // Images with alpha stay PNG. PNG is lossless, so the quality argument has no
                // effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
                // A PNG over 80 KB is sampled down toward 65536 pixels and decoded as RGB_565,
                // which drops the alpha channel, then encoded again.
                if (baos.toByteArray().length > 80 * 1024) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 47) + formatByteCount(baos.toByteArray().length));

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
                    options.inSampleSize = calculateInSampleSize(options, -1, 256 * 256);

                    options.inJustDecodeBounds = false;
                    // 图片色彩降为565
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    // The smaller bitmap is what gets returned. The input bitmap is not recycled
                    // here.
                    result = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
                    baos.reset();
                    result.compress(Bitmap.CompressFormat.PNG, quality, baos);
                }
            }

            // 保存到磁盘
            writeDiskCache(context, realUrl, baos.toByteArray());
            // Closing a ByteArrayOutputStream has no effect. The bytes have already been written
            // to disk.
            baos.close();

            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
