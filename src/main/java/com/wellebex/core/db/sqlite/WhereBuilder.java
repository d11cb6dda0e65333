package com.wellebex.core.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** WHERE 条件：col op value [AND col op value ...] */
public class WhereBuilder {

	/**
	 * Each term is {column, op, value}; terms are joined only with AND.
	 */
	private final List<Object[]> terms = new ArrayList<Object[]>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().and(column, op, value);
	}

	public WhereBuilder and(String column, String op, Object value) {
		terms.add(new Object[] { column, op, value });
		return this;
	}

	/**
	 * 条件 SQL。args 为 null 时值直接写进 SQL（字符串加引号，' 双写），否则写 ? 并把值加入 args。
	 * 值为 null 时 = 写成 IS NULL，其它运算符写成 IS NOT NULL。
	 */
	public String toSql(List<String> args) {
		StringBuilder sb = new StringBuilder();
		for (Object[] t : terms) {
			if (sb.length() > 0) {
				sb.append(" AND ");
			}
			// The column is quoted; op is written as given.
			sb.append(quote((String) t[0])).append(' ');
			Object v = t[2];
			if (v == null) {
				// Any op other than "=" becomes IS NOT NULL, e.g. and("x", "<", null) gives "x" IS
				// NOT NULL.
				sb.append("=".equals(t[1]) ? "IS NULL" : "IS NOT NULL");
				continue;
			}
			if (v instanceof Boolean) {
				// Matches how WellebexDb stores booleans.
				v = (Boolean) v ? 1 : 0;
			}
			sb.append(t[1]).append(' ');
			if (args != null) {
				sb.append('?');
				// Every bound value is text; a column with numeric affinity turns "5" back into 5
				// before comparing.
				args.add(String.valueOf(v));
			} else if (v instanceof Number) {
				sb.append(v);
			} else {
				sb.append('\'').append(String.valueOf(v).replace("'", "''")).append('\'');
			}
		}
		return sb.toString();
	}

	/** 标识符加双引号（key、level 等是关键字） */
	public static String quote(String name) {
		// "*" stays bare so select("*") still means all columns.
		return "*".equals(name) ? name : "\"" + name + "\"";
	}

	@Override
	public String toString() {
		return toSql(null);
	}
}
