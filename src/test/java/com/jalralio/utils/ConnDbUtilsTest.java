/*
 * Exercises ConnDbUtils on a throwaway table in the configured database: a multi-row insert with a
 * parameter list, find, findFirst with varargs and with a list, and update returning whether any
 * row changed.
 */
package com.jalralio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * ConnDbUtils读写MariaDB
 */
public class ConnDbUtilsTest {

	@Test
	public void findFindFirstAndUpdate() {
		ConnDbUtils db = ConnDbUtils.newInstance();
		db.update("drop table if exists conn_db_test");
		db.update("create table conn_db_test (id int primary key, name varchar(20))");
		// Two rows in one insert take four list parameters, and the true result shows rows were
		// written.
		assertTrue(db.update(new StringBuffer("insert into conn_db_test values (?, ?), (?, ?)"), Arrays.<Object>asList(1, "a", 2, "b")));
		assertEquals(2, db.find(new StringBuffer("select * from conn_db_test order by id")).size());
		assertEquals("b", db.findFirst("select name from conn_db_test where id = ?", 2).getStr("name"));
		// findFirst returns null when no row matches.
		assertNull(db.findFirst(new StringBuffer("select * from conn_db_test where id = ?"), Arrays.<Object>asList(3)));
		// 没有匹配的行时返回false
		assertFalse(db.update("update conn_db_test set name = 'c' where id = ?", 3));
		db.update("drop table conn_db_test");
	}
}
