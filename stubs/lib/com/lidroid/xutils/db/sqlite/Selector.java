/* Stand-in for xUtils 2's Selector: one query on a bean's table, "where column op value" and "order by". */
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> entityType;
	private String whereColumn;
	private String whereOp;
	private Object whereValue;
	private String orderColumn;
	private boolean orderDesc;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** One condition, e.g. where("txt", "=", text) or where("NameSort", "LIKE", "%a%"); the value is bound as a parameter. */
	public Selector where(String columnName, String op, Object value) {
		this.whereColumn = columnName;
		this.whereOp = op;
		this.whereValue = value;
		return this;
	}

	public Selector orderBy(String columnName) {
		return orderBy(columnName, false);
	}

	public Selector orderBy(String columnName, boolean desc) {
		this.orderColumn = columnName;
		this.orderDesc = desc;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The SQL after the table name, with "?" where the value goes. */
	public String toSqlTail(int limit) {
		StringBuilder sql = new StringBuilder();
		if (whereColumn != null) {
			sql.append(" WHERE \"").append(whereColumn).append("\" ").append(whereOp).append(" ?");
		}
		if (orderColumn != null) {
			sql.append(" ORDER BY \"").append(orderColumn).append('"').append(orderDesc ? " DESC" : "");
		}
		if (limit > 0) {
			sql.append(" LIMIT ").append(limit);
		}
		return sql.toString();
	}

	/** The bound values, in order: none, or the where value. */
	public Object[] getArgs() {
		return whereColumn == null ? new Object[0] : new Object[] { whereValue };
	}
}
