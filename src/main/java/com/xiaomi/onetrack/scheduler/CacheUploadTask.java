/*
 * Runnable that hands cached offline events to an UploadListener and then deletes the cache.
 * OfflineEventStore.uploadCache sets the sending flag before submitting it. The flag is reset
 * after the try block, so an exception from loading, delivery or clearing still ends with sending
 * false.
 */
package com.xiaomi.onetrack.scheduler;

import java.util.List;

import org.json.JSONObject;

import app.text.decode.StringDecoder;
import com.xiaomi.onetrack.api.UploadListener;
import com.xiaomi.onetrack.util.Logger2;

public final class CacheUploadTask implements Runnable
{
    public final UploadListener listener;

    public CacheUploadTask(UploadListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        try
        {
            List<JSONObject> list = OfflineEventStore.loadEvents();

            // loadEvents returns null when today's file is absent, so both null and empty skip
            // delivery but still reach the cache clearing.
            if (list != null && list.size() > 0)
            {
                for (JSONObject obj : list)
                {
                    String type = obj.optString(StringDecoder.decode(new byte[] {}, 227));
                    String event = obj.optString(StringDecoder.decode(new byte[] {}, 89));
                    listener.onEvent(type, event);
                }
            }

            // Passing true deletes every cache file, including today's, so nothing is delivered
            // twice.
            OfflineEventStore.clearOldCache(true);
        }
        catch (Exception ex)
        {
            Logger2.warn(StringDecoder.decode(new byte[] {}, 144), StringDecoder.decode(new byte[] {}, 231) + ex.toString());
        }

        OfflineEventStore.setSending(false);
    }
}
