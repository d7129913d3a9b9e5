// Stand-in for xUtils 2's WhereBuilder: "col op ?" terms joined by AND, values bound by DbUtils
// (small working replacement; not the real library).
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (clause.length() > 0) clause.append(" AND ");
        clause.append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(value);
        return this;
    }

    public String getWhereClause() {
        return clause.toString();
    }

    /** Raw values, in order; DbUtils converts them like entity values (Boolean -> 1/0, Date -> millis). */
    public List<Object> getArgs() {
        return args;
    }
}
