/*
 * Holds the SQL text and a string parameter array for one DAO, and records the thread that built
 * the query. setParameter writes into that array only after checkThread confirms the caller is
 * that same thread. The array is stored by reference, so writes change the caller's array in
 * place.
 */
package dao.query;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.InternalQueryDaoAccess;

import app.text.decode.StringDecoder;

/**
 * Base class for type safe queries.
 * 
 */
public abstract class AbstractQuery<T> {
    /**
     * Converts each element with toString and keeps nulls as null, so n values give n strings. A
     * null array throws NullPointerException at values.length.
     */
    public static String[] toStringArray(Object[] values) {
        int length = values.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            Object object = values[i];
            if (object != null) {
                strings[i] = object.toString();
            } else {
                strings[i] = null;
            }
        }
        return strings;
    }

    public final AbstractDao<T, ?> dao;
    public final InternalQueryDaoAccess<T> queryAccess;
    public final String sql;
    public final String[] parameters;

    public final Thread ownerThread;

    public AbstractQuery(AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        this.dao = dao;
        this.queryAccess = new InternalQueryDaoAccess<>(dao);
        this.sql = sql;
        this.parameters = initialValues;

        ownerThread = Thread.currentThread();
    }

    public AbstractQuery<T> setParameter(int index, Object parameter) {
        checkThread();
        if (parameter != null) {
            parameters[index] = parameter.toString();
        } else {
            parameters[index] = null;
        }
        return this;
    }

    // A query may only be used on the thread that created it.
    public void checkThread() {
        if (Thread.currentThread() != ownerThread) {
            throw new DaoException(
                    StringDecoder.decode(new byte[]{}, 124));
        }
    }

}
