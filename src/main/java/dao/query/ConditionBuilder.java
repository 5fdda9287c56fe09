/*
 * Gathers WHERE conditions for one DAO's table and renders them as SQL. addConditions validates
 * each condition and stores it. appendConditions later writes the stored list into a caller's
 * StringBuilder, joined by a separator string, and collects the bound values in the same order as
 * their placeholders. combine renders two or more conditions at once using the table name. The
 * result is a fixed StringCondition, so later changes to its operands have no effect.
 */
package dao.query;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import app.text.decode.StringDecoder;

/**
 * Collects WHERE conditions for DAO queries.
 * 
 */
public class ConditionBuilder<T> {
    public final AbstractDao<T, ?> dao;
    public final String tableName;
    public final List<WhereCondition> conditions;

    public ConditionBuilder(AbstractDao<T, ?> dao, String tableName) {
        this.dao = dao;
        this.tableName = tableName;
        conditions = new ArrayList<>();
    }

    /**
     * Combines conditions using the given operator. Note: if conditions are added to a combine
     * condition later on, it won't have any effect.
     */
    public WhereCondition combine(String operator, WhereCondition c1, WhereCondition c2,
                                  WhereCondition... cn) {
        // The text starts with the decoded prefix and ends with the ')' appended at the end.
        // Values are added in the same order as the text, so for c1, c2, c3 the array holds c1's
        // values, then c2's, then c3's.
        StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[]{-7}, 209));
        List<Object> combinedValues = new ArrayList<>();

        appendCondition(builder, combinedValues, c1);
        builder.append(operator);
        appendCondition(builder, combinedValues, c2);

        for (WhereCondition condition : cn) {
            builder.append(operator);
            appendCondition(builder, combinedValues, condition);
        }
        builder.append(')');
        return new WhereCondition.StringCondition(builder.toString(), combinedValues.toArray());
    }

    /**
     * Compares by reference against the DAO's property array, so an equal-looking Property from
     * another DAO is rejected. With a null dao, every property passes.
     */
    public void checkProperty(Property property) {
        if (dao != null) {
            boolean found = false;
            Property[] properties = dao.getProperties();
            for (Property property2 : properties) {
                if (property == property2) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new DaoException(
                        StringDecoder.decode(new byte[]{}, 234) + property.name + StringDecoder.decode(new byte[]{}, 8) + dao);
            }
        }
    }

    /**
     * Only PropertyCondition instances are checked; other conditions carry no Property and pass as
     * they are.
     */
    public void checkCondition(WhereCondition condition) {
        if (condition instanceof WhereCondition.PropertyCondition) {
            checkProperty(((WhereCondition.PropertyCondition) condition).property);
        }
    }

    /**
     * Each condition is checked before it is stored, so an invalid one stops the call after
     * earlier ones were already added. For example, with a valid condition1 and an invalid second,
     * condition1 stays in the list.
     */
    public void addConditions(WhereCondition condition1, WhereCondition... conditions) {
        checkCondition(condition1);
        this.conditions.add(condition1);
        for (WhereCondition condition : conditions) {
            checkCondition(condition);
            this.conditions.add(condition);
        }
    }

    public void appendConditions(StringBuilder builder, String tablePrefix,
                                    List<Object> combinedValues) {
        ListIterator<WhereCondition> listIterator = conditions.listIterator();
        while (listIterator.hasNext()) {
            // hasPrevious is false only before the first element, so the separator goes between
            // conditions and never before the first one.
            if (listIterator.hasPrevious()) {
                builder.append(StringDecoder.decode(new byte[]{}, 235));
            }
            WhereCondition condition = listIterator.next();
            condition.appendTo(builder, tablePrefix);
            condition.appendValuesTo(combinedValues);
        }
    }

    public void appendCondition(StringBuilder builder, List<Object> combinedValues,
                                   WhereCondition condition) {
        checkCondition(condition);
        condition.appendTo(builder, tableName);
        condition.appendValuesTo(combinedValues);
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

}
