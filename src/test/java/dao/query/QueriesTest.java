/*
 * Exercises the dao.query helpers against a minimal greenDAO DAO over an in-memory database. It
 * covers ConditionBuilder's property check and value collection, and PagedQuery's split between
 * bind parameters and its limit and offset slots. It also covers QueryPool's per-thread queries
 * and their owner-thread check. The DAO's overrides return fixed values because no row is ever
 * read or written; only its table name and properties matter.
 */
package dao.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.WhereCondition;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.model2.Book;

@RunWith(RobolectricTestRunner.class)
public class QueriesTest {

    /** A DAO of the app's Book, as greenDAO generates them. */
    public static class BookDao extends AbstractDao<Book, Long> {
        public static final String TABLENAME = "BOOK";

        /**
         * ConditionBuilder checks against these two properties, at ordinals 0 and 1. A property
         * outside them, such as the ordinal-5 ISBN below, is rejected with DaoException.
         */
        public static class Properties {
            public static final Property Title = new Property(0, String.class, "title", false, "TITLE");
            public static final Property Author = new Property(1, String.class, "author", false, "AUTHOR");
        }

        BookDao() {
            // SQLiteDatabase.create(null) opens an in-memory database, and DaoConfig reads
            // TABLENAME and the nested Properties from BookDao.class.
            super(new DaoConfig(new StandardDatabase(SQLiteDatabase.create(null)), BookDao.class));
        }

        /**
         * Entity mapping does nothing useful: readEntity gives an empty Book and every key is
         * null. That is enough here because no test reads rows.
         */
        @Override protected Book readEntity(Cursor cursor, int offset) { return new Book(); }
        @Override protected Long readKey(Cursor cursor, int offset) { return null; }
        @Override protected void readEntity(Cursor cursor, Book entity, int offset) { }
        @Override protected void bindValues(DatabaseStatement stmt, Book entity) { }
        @Override protected void bindValues(SQLiteStatement stmt, Book entity) { }
        @Override protected Long updateKeyAfterInsert(Book entity, long rowId) { return rowId; }
        @Override protected Long getKey(Book entity) { return null; }
        @Override protected boolean hasKey(Book entity) { return false; }
        @Override protected boolean isEntityUpdateable() { return false; }
    }

    private static class Paged extends PagedQuery<Book> {
        Paged(AbstractDao<Book, ?> dao) {
            // The SQL has four placeholders, so the parameters array has four slots. Indices 0 and
            // 1 hold the title and active values; the trailing 2 and 3 mark index 2 as the limit
            // slot and 3 as the offset slot.
            super(dao, "SELECT * FROM BOOK WHERE TITLE=? AND ACTIVE=? LIMIT ? OFFSET ?", new String[4], 2, 3);
        }
    }

    /**
     * JUnit builds a new test instance per test, so each test gets its own DAO and empty database.
     */
    private final BookDao dao = new BookDao();

    @Test
    public void conditionsTakeOnlyTheDaosOwnPropertiesAndCombineTheirValues() {
        ConditionBuilder<Book> where = new ConditionBuilder<>(dao, "T");
        where.addConditions(BookDao.Properties.Title.eq("Dune"), BookDao.Properties.Author.like("F%"));
        // Both conditions use the DAO's own properties, so both are kept.
        assertEquals(2, where.conditions.size());
        assertThrows(DaoException.class,
                () -> where.addConditions(new Property(5, String.class, "isbn", false, "ISBN").eq("x")));

        WhereCondition both = where.combine(" AND ", BookDao.Properties.Title.eq("Dune"),
                BookDao.Properties.Author.eq("Herbert"));
        List<Object> values = new ArrayList<>();
        // Values come out in the order the conditions were given: title, then author.
        both.appendValuesTo(values);
        assertEquals(List.of("Dune", "Herbert"), values);
    }

    @Test
    public void aPagedQueryKeepsItsLimitAndOffsetApartFromItsParameters() {
        Paged query = new Paged(dao);
        query.setParameter(0, "Dune");
        query.setBoolean(1, true);
        query.setLimit(10);
        query.setOffset(20);
        // Trace: slot 0 holds "Dune", slot 1 holds true stored as "1", limit slot 2 holds "10",
        // and offset slot 3 holds "20".
        assertArrayEquals(new String[]{"Dune", "1", "10", "20"}, query.parameters);
        // Dates are stored as milliseconds since the epoch, so new Date(5) gives "5".
        query.setDate(0, new Date(5));
        assertEquals("5", query.parameters[0]);
        // Index 2 is the limit slot, so setting it as an ordinary parameter is refused.
        assertThrows(IllegalArgumentException.class, () -> query.setParameter(2, 3));
    }

    @Test
    public void aQueryBelongsToItsThreadAndThePoolGivesEachThreadItsOwn() throws Exception {
        // The pool keeps the initial values Dune, 0, limit 5, offset 0. createQuery copies them
        // into every new query, so each thread starts from the same parameters.
        QueryPool<Book, Paged> pool = new QueryPool<Book, Paged>(dao, "", new String[]{"Dune", "0", "5", "0"}) {
            @Override
            public Paged createQuery() {
                Paged query = new Paged(dao);
                System.arraycopy(parameters, 0, query.parameters, 0, parameters.length);
                return query;
            }
        };
        Paged mine = pool.forCurrentThread();
        mine.setParameter(0, "Emma");
        // A second call on the same thread hands back the cached instance.
        assertSame(mine, pool.forCurrentThread());
        // The repeated forCurrentThread call restored the pool's initial values, so the earlier
        // "Emma" is gone.
        assertEquals("Dune", mine.parameters[0]);

        AtomicReference<Paged> theirs = new AtomicReference<>();
        AtomicReference<Throwable> misuse = new AtomicReference<>();
        // On the other thread, the pool must give a separate query, and touching the first
        // thread's query must fail.
        Thread other = new Thread(() -> {
            theirs.set(pool.forCurrentThread());
            try {
                mine.setParameter(0, "Emma");
            } catch (Throwable t) {
                misuse.set(t);
            }
        });
        other.start();
        // join makes the worker's writes to both atomic references visible before the assertions
        // read them.
        other.join();
        assertNotSame(mine, theirs.get());
        // setParameter compares the calling thread with the query's owner and throws DaoException
        // on a mismatch.
        assertTrue(misuse.get() instanceof DaoException);
    }
}
