// Stands in for the volley-ext fork (HTTP/DB): a SELECT on one model class, run by DbTools.findAll/findFirst/count.
package com.android.volley.db.sqlite;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder whereBuilder = null;
	private final StringBuilder orderBy = new StringBuilder();
	private int limit = -1;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(WhereBuilder whereBuilder) {
		this.whereBuilder = whereBuilder;
		return this;
	}

	public Selector where(String column, String op, Object value) {
		this.whereBuilder = WhereBuilder.b(column, op, value);
		return this;
	}

	/** Adds to the where clause (and to the WhereBuilder given to where). */
	public Selector and(String column, String op, Object value) {
		if (whereBuilder == null) {
			return where(column, op, value);
		}
		whereBuilder.and(column, op, value);
		return this;
	}

	public Selector orderBy(String column) {
		return orderBy(column, false);
	}

	public Selector orderBy(String column, boolean desc) {
		if (orderBy.length() > 0) {
			orderBy.append(", ");
		}
		orderBy.append(WhereBuilder.quote(column)).append(desc ? " DESC" : " ASC");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The part after "FROM table": WHERE, ORDER BY and LIMIT, with ? for every value (see getArgs). */
	public String getClauses() {
		StringBuilder sql = new StringBuilder();
		if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
			sql.append(" WHERE ").append(whereBuilder.getSql());
		}
		if (orderBy.length() > 0) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (limit >= 0) {
			sql.append(" LIMIT ").append(limit);
		}
		return sql.toString();
	}

	public String[] getArgs() {
		return whereBuilder == null ? new String[0] : whereBuilder.getArgs();
	}
}
