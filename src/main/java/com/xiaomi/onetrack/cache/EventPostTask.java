package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.bean.EventBatch;
import com.xiaomi.onetrack.bean.EventRecord;
import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.schedule.UploadScheduler;

import java.util.List;

/** Stores the monitor URLs of an ad event, one row each, then asks the pinger to run. */
public class EventPostTask implements Runnable {
    public final EventCache cache;
    public final Event event;

    public EventPostTask(EventCache cache, Event event) {
        this.cache = cache;
        this.event = event;
    }

    @Override
    public void run() {
        List<EventRecord> records = ((EventBatch) event).getEvents();
        if (records == null) {
            return;
        }
        for (EventRecord record : records) {
            EventCache.insertRecord(cache, record);
        }
        UploadScheduler.getInstance().requestUpload();
    }
}
