/*
 * Runs Generator against a live MariaDB schema and inspects the files it writes. The test creates
 * t_gen_user with column comments, a log_2 table, and a same-named table in a second database. It
 * points user.dir at a temporary folder so output lands there, then generates three times with
 * different prefixes. Finally it checks that the model compiles and that the JSP pages list the
 * right columns.
 */
package com.jalralio.generate.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jfinal.kit.PropKit;
import com.jfinal.plugin.activerecord.Db;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generator根据MariaDB中的表生成模型类和后台页面
 */
public class GeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reads a generated file, given relative to the temporary root, as UTF-8 text.
	 */
	private String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void buildProjectWritesModelAndAdminPages() throws Exception {
		PropKit.use("config.properties");
		try (Connection c = DriverManager.getConnection(PropKit.get("url"), PropKit.get("userName"), PropKit.get("passWord"));
				Statement s = c.createStatement()) {
			s.execute("drop table if exists t_gen_user");
			// "if not exists" keeps a leftover log_2 from breaking setup; the finally block drops
			// it.
			s.execute("create table if not exists log_2 (id int primary key)");
			s.execute("create table t_gen_user (id int auto_increment primary key comment 'ID', name varchar(20) comment 'Name', age int)");
			// 另一个库中的同名表不得混入
			s.execute("create database if not exists gen_other");
			s.execute("create table if not exists gen_other.t_gen_user (uid int primary key, extra int)");
		}
		// The src and WebRoot paths asserted below sit under tmp, so Generator resolves its output
		// from user.dir.
		System.setProperty("user.dir", tmp.getRoot().getPath());
		try {
			Generator.build.buildProject("gen/a", "WEB-INF/admin", "test", "t", "t_gen_user");
			// 前缀"t"与"t_"得到相同的类名
			Generator.build.buildModel("gen/b", "test", "t_", "t_gen_user");
			// 无前缀的表名首字母不变，'_'后的数字保留
			Generator.build.buildProject("gen/c", "WEB-INF/admin", "test", "t", "log_2");
		} finally {
			Db.update("drop table t_gen_user");
			Db.update("drop table log_2");
			Db.update("drop database gen_other");
		}
		String model = read("src/gen/a/GenUser.java");
		assertTrue(model, model.contains("package gen.a;") && model.contains("class GenUser extends BaseModel<GenUser>")
				&& model.contains("return \"t_gen_user\";") && model.contains("return \"id\";"));
		assertTrue(new File(tmp.getRoot(), "src/gen/b/GenUser.java").exists());
		assertTrue(new File(tmp.getRoot(), "src/gen/c/log2.java").exists() && new File(tmp.getRoot(), "WebRoot/WEB-INF/admin/log2/index.jsp").exists());
		// The generated model must compile against the test classpath; -proc:none skips annotation
		// processing, and 0 means success.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-cp", System.getProperty("java.class.path"),
				"-d", tmp.getRoot().getPath(), tmp.getRoot().getPath() + "/src/gen/a/GenUser.java"));
		String index = read("WebRoot/WEB-INF/admin/genUser/index.jsp");
		// A commented column uses its comment as header (Name), while an uncommented one keeps its
		// name (age); extra, from gen_other, must not appear.
		assertTrue(index, index.contains("<th>Name</th><th>age</th>") && index.contains("\"id\", \"name\", \"age\"") && !index.contains("extra"));
		String modify = read("WebRoot/WEB-INF/admin/genUser/modify.jsp");
		// The primary key input is rendered read-only, while other inputs stay editable.
		assertTrue(modify, modify.contains("name=\"id\" value=\"${v.get('id')}\" readonly")
				&& modify.contains("name=\"age\" value=\"${v.get('age')}\">"));
	}
}
