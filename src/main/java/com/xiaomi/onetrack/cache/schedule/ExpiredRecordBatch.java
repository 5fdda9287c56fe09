package com.xiaomi.onetrack.cache.schedule;

import com.xiaomi.onetrack.bean.EventRecord;

import java.util.ArrayList;
import java.util.List;

/** One batch of monitor URLs read from the ad-monitor cache, and whether the table is read through. */
public class ExpiredRecordBatch {
    public final int count;
    public final List<EventRecord> events;
    public final boolean finished;

    public ExpiredRecordBatch(int count, ArrayList<EventRecord> events, boolean finished) {
        this.count = count;
        this.events = events;
        this.finished = finished;
    }
}
