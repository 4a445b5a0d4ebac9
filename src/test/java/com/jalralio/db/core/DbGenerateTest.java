/*
 * Checks that DbGenerate reads tables.xml and calls the rule once per table with its config and
 * columns. Each call is recorded as prefix, schema, table name and column/type pairs.
 */
package com.jalralio.db.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * DbGenerate读取tables.xml并交由规则处理
 */
public class DbGenerateTest {

	@Test
	public void generateHandsConfigAndColumnsToRule() {
		final List<String> seen = new ArrayList<>();
		new DbGenerate("tables.xml", new GenerateTable() {
			@Override
			public void rule(DbConfig config, String tableName, List<DbField> dbField) {
				StringBuilder sb = new StringBuilder(config.getTablePrefix() + config.getSchemaName() + ":" + tableName);
				for (DbField field : dbField) sb.append(" ").append(field.getColumnName()).append("/").append(field.get("type"));
				seen.add(sb.toString());
			}
		}).generate();
		// The expected text means the config gives prefix t_ and schema test, with table user
		// arriving before role.
		assertEquals("[t_test:user id/int name/varchar, t_test:role code/varchar]", seen.toString());
	}
}
