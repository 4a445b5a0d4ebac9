/*
 * Reads a tables XML file from the root class path with dom4j. Each child of db-config is stored
 * in the shared DbConfig singleton, keyed by tag name. Each table element becomes a list of
 * DbField built from its column attributes. Every table is passed to a GenerateTable rule, which
 * defaults to TablesRule. That default queries the database, so the database must already be
 * available.
 */
package com.jalralio.db.core;

import com.jfinal.kit.PathKit;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 数据库表生成类<br>
 * 默认读取启动目录即{@link PathKit#getRootClassPath()}下的tables.xml<br>
 * 在tables.xml的根标签{@link Document#getRootElement()}下<br>
 * 包含标签db-config(数据库配置信息标签)及标签table(<br>
 * 表信息标签)，table标签内包含有column标签(字段信息)。
 */
public class DbGenerate {
	/**
	 * tables文件读取路径 <br>
	 * 相对启动目录即{@link PathKit#getRootClassPath()}
	 */
	private String filePath = "tables.xml";
	
	/**
	 * Shares one static DbConfig, so values set here are seen by every reader of DbConfig.db.
	 */
	private final DbConfig config = DbConfig.db;
	private GenerateTable rule = null;
	
	public DbGenerate(String filePath){
		this.filePath = filePath;
	}
	/**
	 * @param filePath 自定义文件目录
	 * @param rule 自定义规则文件
	 */
	public DbGenerate(String filePath,GenerateTable rule){
		this.filePath = filePath;
		this.rule = rule;
	}
	
	public DbGenerate(){}
	
	/**
	 * tables.xml读取
	 * 对document的转换<br>
	 * 第一步：装配数据库信息，并存入map集合便于调用<br>
	 * 第二步：装配数据表信息，交由规则类处理<br>
	 */
	public void generate(){
		//io处理类
		SAXReader reader = new SAXReader();
		//xml文件对象
		Document document = null;
		try {
			//xml文件文件
			document = reader.read(new File(PathKit.getRootClassPath() + "/" + filePath));
		} catch (DocumentException e) {
			// A missing or malformed file surfaces as an unchecked exception.
			throw new RuntimeException(e);
		}
		//跟节点标签
		Element root = document.getRootElement();
		
		//db-config标签
		Element dbConfig = root.element("db-config");
		//子标签集合
		List<Element> configs = dbConfig.elements();
		//将数据库配置信息放入数据库配置对象
		for(Element element : configs){
			// The tag name is the key. For example, <table-prefix> t_ </table-prefix> stores t_,
			// which getTablePrefix returns.
			config.set(element.getName(), element.getText().trim());
		}
		//table子标签集合
		List<Element> tables = root.elements("table");
		
		//数据表信息生成
		this.generateTables(tables);
	}
	
	/**
	 * 验证数据库表，及对数据表的生成
	 * @param tables table表对象集合
	 */
	public void generateTables(List<Element> tables){
		//默认规则类
		if(rule == null) rule = new TablesRule();
		List<Element> columnElement = null;
		List<DbField> columns = null;
		Iterator<Attribute> attrs = null;
		Attribute attr = null;
		DbField field = null;
		// The rule chosen above is kept on the instance and reused on later calls.
		for (Element element : tables) {
			String tableName = element.attributeValue("name");
			columnElement = element.elements("column");
			columns = new ArrayList<DbField>(columnElement.size());
			for(Element ele : columnElement){
				attrs = ele.attributeIterator();
				field = new DbField();
				
				while(attrs.hasNext()){
					attr = attrs.next();
					// Every column attribute is copied, so name="title" makes getColumnName return
					// title.
					field.set(attr.getName(), attr.getValue());
				}
				columns.add(field);
			}
			
			// The rule receives the raw name from the XML, without the table prefix.
			rule.rule(config,tableName,columns);
		}
		
	}
}
