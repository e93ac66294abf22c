// Stands in for the volley-ext fork (HTTP/DB): a WHERE clause whose values are kept apart as SQL parameters.
package com.android.volley.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class WhereBuilder {
	private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();
	private int itemCount = 0;

	private WhereBuilder() {
	}

	/**
	 * op is one of == (or =), != (or <>), <, <=, >, >=, like, not like, in, not in (value a collection
	 * or an array) and between (two values). == null and != null become IS NULL and IS NOT NULL.
	 */
	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().append(column, op, value);
	}

	public WhereBuilder and(String column, String op, Object value) {
		return append(column, op, value);
	}

	public int getWhereItemSize() {
		return itemCount;
	}

	/** The clause with a ? for each value, without the WHERE keyword; "" when empty. */
	public String getSql() {
		return sql.toString();
	}

	/** The values in the order of the ? marks, as SQLite's string arguments. */
	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}

	/** Quotes a validated column or table name; SQL can't be smuggled in through a name. */
	public static String quote(String name) {
		if (name == null || !IDENTIFIER.matcher(name).matches()) {
			throw new IllegalArgumentException("not a column name: " + name);
		}
		return "`" + name + "`";
	}

	private WhereBuilder append(String column, String op, Object value) {
		if (itemCount > 0) {
			sql.append(" AND ");
		}
		sql.append(quote(column)).append(' ');
		String o = op == null ? "" : op.trim().toUpperCase(Locale.US).replaceAll("\\s+", " ");
		if ("==".equals(o) || "=".equals(o)) {
			if (value == null) {
				sql.append("IS NULL");
			} else {
				sql.append("= ?");
				args.add(toArg(value));
			}
		} else if ("!=".equals(o) || "<>".equals(o)) {
			if (value == null) {
				sql.append("IS NOT NULL");
			} else {
				sql.append("<> ?");
				args.add(toArg(value));
			}
		} else if ("<".equals(o) || "<=".equals(o) || ">".equals(o) || ">=".equals(o)
				|| "LIKE".equals(o) || "NOT LIKE".equals(o)) {
			sql.append(o).append(" ?");
			args.add(toArg(value));
		} else if ("IN".equals(o) || "NOT IN".equals(o)) {
			List<Object> values = toList(value);
			sql.append(o).append(" (");
			for (int i = 0; i < values.size(); i++) {
				sql.append(i == 0 ? "?" : ", ?");
				args.add(toArg(values.get(i)));
			}
			sql.append(')');
		} else if ("BETWEEN".equals(o)) {
			List<Object> values = toList(value);
			if (values.size() != 2) {
				throw new IllegalArgumentException("between needs two values");
			}
			sql.append("BETWEEN ? AND ?");
			args.add(toArg(values.get(0)));
			args.add(toArg(values.get(1)));
		} else {
			throw new IllegalArgumentException("unknown operator: " + op);
		}
		itemCount++;
		return this;
	}

	private static List<Object> toList(Object value) {
		List<Object> list = new ArrayList<Object>();
		if (value instanceof Collection) {
			list.addAll((Collection<?>) value);
		} else if (value != null && value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				list.add(Array.get(value, i));
			}
		} else {
			list.addAll(Arrays.asList(value));
		}
		if (list.isEmpty()) {
			throw new IllegalArgumentException("in needs at least one value");
		}
		return list;
	}

	/** Values as the mapper stores them: booleans as 1/0, dates as milliseconds. */
	static String toArg(Object value) {
		if (value == null) {
			throw new IllegalArgumentException("null value needs == or !=");
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		if (value instanceof Date) {
			return String.valueOf(((Date) value).getTime());
		}
		if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		}
		return String.valueOf(value);
	}
}
