/*
 * Drains the event cache in rounds on the calling thread. After a precondition check, each round
 * purges expired rows and fetches one batch. It then deletes the records whose name passes
 * HttpUtils.isUrlReachable and marks the rest failed in EventCache. The loop ends when a batch is
 * empty or flagged finished, or after its round limit. Any Throwable is caught and logged, so the
 * caller never sees an exception.
 */
package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.bean.EventRecord;
import com.xiaomi.onetrack.cache.EventCache;
import com.xiaomi.onetrack.cache.schedule.ExpiredRecordBatch;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.text.decode.StringDecoder;

public class UploadHelper {

    private static final String TAG = null;

    public static void upload() {
        try {
            // Stops before the batch loop when a device flag is set, there is no network, or the
            // cache has no rows.
            if (!checkPreconditions()) {
                return;
            }

            Logger2.log(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 149));


            // Process at most 21 batches per run
            for (int i = 0; i <= 20; ++i) {

                // Expired rows are purged before each query so the batch fetched next does not
                // include them.
                EventCache.getInstance().deleteExpired();

                ExpiredRecordBatch batch = EventCache.getInstance().queryEvents();
                // A null batch, a batch with null events or an empty event list all end the run at
                // once.
                if (batch == null || batch.events == null || batch.events.size() <= 0) {

                    Logger2.log(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 30));
                    return;
                }


                ArrayList<Integer> uploadedList = new ArrayList<>();
                ArrayList<Integer> unUploadedList = new ArrayList<>();
                for (EventRecord record : batch.events) {

                    // Each record is sorted by the result of this per-record check, and only its
                    // id goes into one of the two lists.
                    if (HttpUtils.isUrlReachable(record.getName())) {
                        uploadedList.add(record.getId());
                    } else {
                        unUploadedList.add(record.getId());
                    }
                }
                // The size checks skip cache calls for empty lists; for example, a batch of 3
                // whose checks all pass only calls deleteByIds.
                if (uploadedList.size() > 0) {
                    EventCache.getInstance().deleteByIds(uploadedList);
                }
                if (unUploadedList.size() > 0) {
                    EventCache.getInstance().markFailed(unUploadedList);
                }
                // When the batch is flagged finished, the loop returns before reaching its round
                // limit.
                if (batch.finished) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 32));
                    return;
                }
            }
        } catch (Throwable th) {

            Logger2.log(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 82) + th.getMessage());
        }

    }

    /**
     * Checks run in order and the first failure logs and returns false, so the row count is read
     * only when the flag is clear and the network is up.
     */
    private static boolean checkPreconditions() {

        if (DeviceInfoUtil.isFlagSet(StringDecoder.decode(new byte[]{}, 228))) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 93));
            return false;
        } else if (!NetworkUtils.isNetworkConnected()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 136));
            return false;
        } else if (EventCache.getInstance().getRowCount() == 0) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 25));
            return false;
        }
        return true;
    }
}
