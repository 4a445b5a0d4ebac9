/*
 * End-to-end test of the CRUD controller. It recreates a crud_person table holding three rows,
 * starts Jetty on a free local port with the JFinal filter running TestConfig, and calls actions
 * under /crud/ over HTTP, parsing each JSON answer. All tests share one table and one server, so
 * tests that add rows use ages (40, 90) that the other tests do not filter on. The table and
 * server are removed once, after all tests have run.
 */
package com.jalralio.core.jfinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jfinal.core.JFinalFilter;
import com.jfinal.kit.PropKit;
import com.jfinal.plugin.activerecord.ActiveRecordPlugin;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.c3p0.C3p0Plugin;
import com.jalralio.testapp.TestConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.EnumSet;
import java.util.List;
import java.util.Scanner;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 在Jetty中以JFinal过滤器启动BaseConfig应用，通过HTTP调用CRUD
 */
public class CrudWebTest {

	/**
	 * Serves as the web root, so uploaded files land in a folder that is removed after the class
	 * finishes.
	 */
	@ClassRule
	public static TemporaryFolder webRoot = new TemporaryFolder();

	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// Rows are set up through plain JDBC because Db is usable only after the application's
		// ActiveRecord plugin has started inside the server.
		PropKit.use("config.properties");
		try (Connection c = DriverManager.getConnection(PropKit.get("url"), PropKit.get("userName"), PropKit.get("passWord"));
				Statement s = c.createStatement()) {
			s.execute("drop table if exists crud_person");
			s.execute("create table crud_person (id int auto_increment primary key, name varchar(20), age int)");
			// A fresh auto-increment table gives ids 1 to 3 in insert order, which
			// viewShowsRowById relies on (id 1 is 'a').
			s.execute("insert into crud_person (name, age) values ('a', 1), ('b', 2), ('c', 2)");
		}
		// Port 0 takes any free port; the actual port is read back from the connector after start.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setResourceBase(webRoot.getRoot().getPath());
		context.addFilter(JFinalFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST)).setInitParameter("configClass", TestConfig.class.getName());
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/crud/";
	}

	@AfterClass
	public static void stop() throws Exception {
		// Db works here because the application started by the filter has configured it.
		Db.update("drop table crud_person");
		server.stop();
	}

	/**
	 * A null body sends a GET; otherwise the body is written with the given content type, which
	 * makes HttpURLConnection send a POST. The whole response is read using the \A delimiter and
	 * parsed as JSON.
	 */
	private static JSONObject request(String path, String contentType, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			conn.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			return JSON.parseObject(scanner.useDelimiter("\\A").next());
		}
	}

	private static JSONObject post(String path, String body) throws IOException {
		return request(path, "application/x-www-form-urlencoded", body);
	}

	/**
	 * The where parameter carries a JSON object, URL-encoded so its braces and quotes survive form
	 * encoding.
	 */
	private static String where(String json) throws IOException {
		return "where=" + URLEncoder.encode(json, "UTF-8");
	}

	@Test
	public void viewListPagesRowsMatchingWhere() throws IOException {
		// Age 2 matches 'b' and 'c', so a page size of 1 returns one row while totalRow counts
		// both.
		JSONObject page = post("viewList/person", "page=1&pageSize=1&" + where("{\"age\":2}")).getJSONObject("data");
		assertEquals(1, page.getJSONArray("list").size());
		assertEquals(2, page.getIntValue("totalRow"));
		// offset/limit换算为页码，where中不是字段的键被忽略
		page = post("viewList/person", "offset=1&limit=1&" + where("{\"age\":2,\"nothing\":1}")).getJSONObject("data");
		// Offset 1 with limit 1 gives page 1/1 + 1 = 2, whose single row is 'c'.
		assertEquals(2, page.getIntValue("pageNumber"));
		assertEquals("c", page.getJSONArray("list").getJSONObject(0).getString("name"));
	}

	@Test
	public void viewShowsRowById() throws IOException {
		assertEquals("a", post("view/person", "id=1").getJSONObject("data").getString("name"));
	}

	@Test
	public void modifyInsertsThenUpdates() throws IOException {
		JSONObject saved = post("modify/person", where("{\"name\":\"d\",\"age\":40}"));
		assertTrue(saved.getBooleanValue("success"));
		// The saved model comes back as data, carrying the generated id that the update then uses.
		int id = saved.getJSONObject("data").getIntValue("id");
		// Only age is sent, so the update changes age to 41 and leaves name 'd' as it was.
		assertTrue(post("modify/person", where("{\"id\":" + id + ",\"age\":41}")).getBooleanValue("success"));
		assertEquals("d 41", Db.findFirst("select concat(name, ' ', age) v from crud_person where id = ?", id).getStr("v"));
	}

	@Test
	public void deleteRemovesRowsByIds() throws IOException {
		Db.update("insert into crud_person (name, age) values ('x', 90), ('y', 90)");
		List<Integer> ids = Db.query("select id from crud_person where age = 90");
		assertTrue(post("delete/person", "ids=" + ids.get(0) + "," + ids.get(1)).getBooleanValue("success"));
		assertEquals(0, Db.queryLong("select count(*) from crud_person where age = 90").longValue());
		// A blank ids list is refused before any SQL runs.
		assertFalse(post("delete/person", "ids=").getBooleanValue("success"));
	}

	@Test
	public void refusalsAnswerTheirCodes() throws IOException {
		// Code 415 answers an unknown model and an empty where, 403 a GET to a POST-only action,
		// and 401 a blank required parameter.
		assertEquals("415", post("viewList/nobody", "page=1").getString("code"));
		assertEquals("415", post("modify/person", "where=").getString("code"));
		JSONObject refused = request("onlyPost", null, null);
		assertEquals("403", refused.getString("code"));
		assertFalse(refused.getBooleanValue("success"));
		assertEquals("401", post("check", "name=").getString("code"));
		assertTrue(post("check", "name=a").getBooleanValue("success"));
	}

	@Test
	public void hasFileActionSeesUploadedFile() throws IOException {
		// Hand-built multipart body with boundary b and one file part named photo.png holding abc.
		String body = "--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"photo.png\"\r\n"
				+ "Content-Type: image/png\r\n\r\nabc\r\n--b--\r\n";
		assertEquals("photo.png", request("upload", "multipart/form-data; boundary=b", body).getString("data"));
		// The upload is expected under file/ inside the temporary web root.
		assertTrue(new File(webRoot.getRoot(), "file/photo.png").exists());
	}

	@Test
	public void modelSqlTemplateIsRegistered() {
		// Passes only if startup registered a SQL template named personCount.
		assertNotNull(Db.getSql("personCount"));
	}

	@Test
	public void modelPluginFailsWhenAModelCannotBeCreated() {
		// A separate ActiveRecordPlugin, using the same url with empty credentials, is pointed at
		// the package holding the abstract Broken model; start must return false rather than
		// throw.
		ActiveRecordPlugin arp = new ActiveRecordPlugin("broken", new C3p0Plugin(PropKit.get("url"), "", ""));
		assertFalse(new ModelPlugin(arp, "com/jalralio/testapp/broken").start());
	}
}
