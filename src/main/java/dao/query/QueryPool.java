/*
 * Caches one query per thread id for a fixed SQL string and a template parameter array.
 * forCurrentThread returns the caller's cached query with its parameters reset from the template.
 * It builds a new one with createQuery when the entry is missing or its weak reference was
 * cleared. reuseQuery keeps a query only when the caller is its owner thread. Cache access locks
 * on queryCache.
 */
package dao.query;

import android.util.SparseArray;

import org.greenrobot.greendao.AbstractDao;

import java.lang.ref.WeakReference;

import app.text.decode.StringDecoder;

/**
 * Base class for per-thread query caches
 * 
 */
public abstract class QueryPool<T, Q extends AbstractQuery<T>> {
    public final AbstractDao<T, ?> dao;
    public final String sql;
    public final String[] parameters;
    public final SparseArray<WeakReference<Q>> queryCache;

    public QueryPool(AbstractDao<T, ?> dao, String sql, String[] sourceParameters) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = sourceParameters;
        this.queryCache = new SparseArray<>();
    }


    public abstract Q createQuery();

    public Q reuseQuery(Q query) {
        if (Thread.currentThread() == query.ownerThread) {
            // Restores the template values so parameters set during an earlier use don't carry
            // over. The copy covers the template's length.
            System.arraycopy(parameters, 0, query.parameters, 0, parameters.length);
            return query;
        } else {
            // Wrong thread for use as is
            return forCurrentThread();
        }
    }

    public Q forCurrentThread() {
        // Falls back to the Java thread id when myTid returns 0. Ids outside int range are
        // rejected because SparseArray keys are ints.
        int threadId = android.os.Process.myTid();
        if(threadId == 0) {
            long id = Thread.currentThread().getId();
            if(id < 0 || id > Integer.MAX_VALUE) {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 119) + id);
            }
            threadId = (int) id;
        }
        synchronized (queryCache) {
            WeakReference<Q> queryRef = queryCache.get(threadId);
            Q query = queryRef != null ? queryRef.get() : null;
            if (query == null) {
                // Removes entries whose query was already garbage-collected before adding a new
                // one, so cleared references don't accumulate.
                purgeStaleRefs();
                query = createQuery();
                queryCache.put(threadId, new WeakReference<>(query));
            } else {
                System.arraycopy(parameters, 0, query.parameters, 0, parameters.length);
            }
            return query;
        }
    }

    public void purgeStaleRefs() {
        synchronized (queryCache) {
            // Walks backwards so that removing an entry doesn't shift indices still to be visited.
            for (int i = queryCache.size() - 1; i >= 0; i--) {
                WeakReference<Q> ref = queryCache.valueAt(i);
                if (ref.get() == null) {
                    queryCache.remove(queryCache.keyAt(i));
                }
            }
        }
    }

}
