/*
 * Fluent description of a SELECT that toSql turns into SQL. WellebexDb.query passes an args list
 * so that values become bound parameters, while toString writes them inline. Column, table and
 * order names are quoted through WhereBuilder.quote, and all conditions are ANDed in one
 * WhereBuilder.
 */
package com.wellebex.core.db.sqlite;

import com.wellebex.core.db.WellebexDb;

import java.util.List;

/** 查询构造：SELECT cols FROM table [WHERE ..] [ORDER BY ..] [LIMIT n]，方法都返回 this */
public class Selector {

	private final Class<?> entityType;
	private String[] columns;
	private WhereBuilder where;
	private String orderBy;
	private boolean desc;
	private int limit;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public Selector select(String... columns) {
		this.columns = columns;
		return this;
	}

	/** 替换之前的条件 */
	public Selector where(String column, String op, Object value) {
		where = WhereBuilder.b(column, op, value);
		return this;
	}

	public Selector and(String column, String op, Object value) {
		if (where == null) {
			// Calling and before any where simply starts the condition.
			return where(column, op, value);
		}
		where.and(column, op, value);
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		this.orderBy = column;
		this.desc = desc;
		return this;
	}

	public Selector limit(int n) {
		this.limit = n;
		return this;
	}

	/** args 为 null 时值内联，否则值作为绑定参数放进 args；first 时只取一行 */
	public String toSql(List<String> args, boolean first) {
		StringBuilder sb = new StringBuilder("SELECT ");
		// Null or empty columns select *. WellebexDb still maps only those columns that match
		// fields.
		if (columns == null || columns.length == 0) {
			sb.append('*');
		} else {
			for (int i = 0; i < columns.length; i++) {
				sb.append(i > 0 ? "," : "").append(WhereBuilder.quote(columns[i]));
			}
		}
		sb.append(" FROM ").append(WhereBuilder.quote(WellebexDb.tableName(entityType)));
		if (where != null) {
			sb.append(" WHERE ").append(where.toSql(args));
		}
		if (orderBy != null) {
			sb.append(" ORDER BY ").append(WhereBuilder.quote(orderBy)).append(desc ? " DESC" : "");
		}
		// first overrides limit, and a limit of 0 or less adds no LIMIT. For example, limit(5)
		// with first true gives LIMIT 1.
		if (first || limit > 0) {
			sb.append(" LIMIT ").append(first ? 1 : limit);
		}
		return sb.toString();
	}

	/** 完整可执行的 SQL，值内联 */
	@Override
	public String toString() {
		return toSql(null, false);
	}
}
