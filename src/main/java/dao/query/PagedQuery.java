package dao.query;

import org.greenrobot.greendao.AbstractDao;

import java.util.Date;

import app.text.decode.StringDecoder;

/**
 * Base class for queries with paging support.
 * 
 */
public abstract class PagedQuery<T> extends AbstractQuery<T> {
    public final int limitIndex;
    public final int offsetIndex;
    
    public PagedQuery(AbstractDao<T, ?> dao, String sql, String[] initialValues,
            int limitIndex, int offsetIndex) {
        super(dao, sql, initialValues);
        this.limitIndex = limitIndex;
        this.offsetIndex = offsetIndex;
    }

    @Override
    public AbstractQuery setParameter(int index, Object parameter) {
        return setParameterChecked(index, parameter);
    }

    public PagedQuery<T> setBoolean(int index, Boolean parameter) {
        return setParameterChecked(index, parameter != null ? (parameter ? 1 : 0) : null);
    }

    public PagedQuery<T> setDate(int index, Date parameter) {
        return setParameterChecked(index, parameter != null ? parameter.getTime() : null);
    }

    public PagedQuery<T> setParameterChecked(int index, Object parameter) {
        if (index >= 0 && (index == limitIndex || index == offsetIndex)) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, 232) + index);
        } else {
            return (PagedQuery<T>) super.setParameter(index, parameter);
        }
    }

    /**
     * Sets the limit as the number of results to return.
     * 
     * @param limit The maximum number of results to return.
     */
    public void setLimit(int limit) {
        checkThread();
        if (limitIndex == -1) {
            throw new IllegalStateException(
                    StringDecoder.decode(new byte[]{}, 180));
        } else {
            parameters[limitIndex] = Integer.toString(limit);
        }
    }

    /**
     * Sets the offset as the first result to use. Use together with {@link #setLimit(int)} for
     * pagination.
     * 
     * @param offset Number of rows to jump over.
     */
    public void setOffset(int offset) {
        checkThread();
        if (offsetIndex == -1) {
            throw new IllegalStateException(
                    StringDecoder.decode(new byte[]{}, 231));
        }
        parameters[offsetIndex] = Integer.toString(offset);
    }

}
