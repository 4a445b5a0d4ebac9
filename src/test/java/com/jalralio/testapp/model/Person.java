/*
 * Test model mapping crud_person with primary key id, the table that CrudWebTest creates.
 */
package com.jalralio.testapp.model;

import com.jalralio.core.jfinal.BaseModel;

/**
 * 测试模型
 */
@SuppressWarnings("serial")
public class Person extends BaseModel<Person> {

	@Override
	public String tableName() {
		return "crud_person";
	}

	@Override
	public String tableKey() {
		return "id";
	}
}
