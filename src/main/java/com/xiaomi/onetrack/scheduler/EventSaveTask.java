/*
 * Saves one event through EventCache, then asks EventUploader to dispatch at that event's
 * priority. Everything runs in one guarded block, so any exception is logged instead of escaping
 * the runnable.
 */
package com.xiaomi.onetrack.scheduler;

import app.text.decode.StringDecoder;
import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.util.Logger2;

public class EventSaveTask implements Runnable {
    public final EventCache store;
    public final Event event;

    public EventSaveTask(EventCache store, Event event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // Dispatch runs only after the insert returns without throwing. A failed insert skips
            // both the debug log and the dispatch.
            EventCache.insertEvent(this.store, this.event);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 246) + this.event.getCategory() + StringDecoder.decode(new byte[]{}, 217) + this.event.getProperties().toString());
            EventUploader.getInstance().dispatch(this.event.getPriority(), false);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 108), e);
        }
    }
}
