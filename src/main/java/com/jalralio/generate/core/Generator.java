/*
 * Renders FreeMarker templates read from the classpath into Java model classes and admin JSP
 * pages, one set per table found through DbModel. buildProject calls buildModel and then
 * buildAdminView. Each asks the lazily created DbModel for metadata, builds a data map and passes
 * it to the private build. That method loads the template through getCacheTemplate and writes the
 * output file. The single instance, its Configuration and its DbModel keep state across calls, so
 * the class is used through Generator.build.
 */
package com.jalralio.generate.core;

import com.jfinal.plugin.activerecord.Record;
import com.jalralio.utils.JarUtils;

import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 代码生成工具
 */
public class Generator {

	private Generator(){}
	/**
	 * The only instance; the private constructor keeps callers to it, so cfg and db are shared by
	 * every call.
	 */
	public final static Generator build = new Generator();
	
	/**
	 * Holds the target file of the latest build call; being static, it is overwritten on each
	 * call.
	 */
	private static File javaFile = null;

	/**
	 * 获取模板
	 * @param path 模板地址
	 * @param templateName 模板名称
	 * @return Template 模板对象
	 * @throws IOException
	 */
	private Template getCacheTemplate(String path,String templateName) throws IOException{
		Template cache = null ;
		try{
			// A template the current loader cannot find raises FileNotFoundException, which is
			// swallowed so the template is read from the classpath below.
			cache = cfg.getTemplate(templateName);
		}catch(FileNotFoundException e){}
		if(cache!=null){ // 判断模板是否存在
			return cache ;
		}
		InputStream in = JarUtils.getResourceAsStreamFromJar(Generator.class, path);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		String line = null ;
		try {
			// readLine drops line terminators, so each line gets a "\n" back.
			while((line=reader.readLine())!=null){
	            sb.append(line+"\n");
	        }
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		StringTemplateLoader stringLoader = new StringTemplateLoader();
		stringLoader.putTemplate(templateName,sb.toString());
		// Installs a fresh loader holding only this template, replacing the loader set by an
		// earlier call.
		cfg.setTemplateLoader(stringLoader);
		return cfg.getTemplate(templateName);
	}
	
	private Configuration cfg = new Configuration();

	/**
	 * 模板生成
	 * @param templateName
	 * @param outPutPath
	 * @param fileName
	 * @param result
	 */
	private void build(String templateUrl,String templateName,String outPutPath,String fileName,Map<String, Object> result){
		try {
			cfg.setObjectWrapper(new DefaultObjectWrapper());
			Template template = getCacheTemplate(templateUrl+"/"+templateName,templateName);
			File outPutFile = new File(outPutPath);
			// mkdirs also creates any missing parent folders of the output path.
			if(!outPutFile.exists()){
				outPutFile.mkdirs();
			}
			javaFile = new File(outPutFile,fileName);
			// An existing file is never overwritten, and nothing is printed for it; delete the
			// file to generate it again.
			if(javaFile.exists()){
				return;
			}
			if(javaFile!=null){
				try (Writer javaWriter = new OutputStreamWriter(new FileOutputStream(javaFile), StandardCharsets.UTF_8)) {
					template.process(result, javaWriter);
					javaWriter.flush();
				} catch (IOException | TemplateException e) {
					// 生成失败时删除不完整的文件，下次可重新生成
					javaFile.delete();
					// Rethrown so the outer catch prints it; build itself never throws, so the
					// caller's loop goes on with the next table.
					throw e;
				}
				System.out.println("文件生成路径："+javaFile.getCanonicalPath());
			}
			// 同时输出到控制台，不关闭System.out
			Writer out = new OutputStreamWriter(System.out);
			// The template is rendered a second time, to the console; the writer is flushed but
			// not closed.
			template.process(result, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TemplateException e) {
			e.printStackTrace();
		}
	}
	
	private DbModel db = null;
	
	/**
	 * 生成项目
	 * @param schemaName
	 * @param dbPrefix
	 * @param dbTableName
	 */
	public void buildProject(String schemaName,String dbPrefix,String dbTableName){
		// Defaults: Java models go under src/model and pages under WebRoot/WEB-INF/page/admin.
		buildProject("model", "WEB-INF/page/admin", schemaName, dbPrefix,dbTableName);
	}
	
	/**
	 * 生成项目
	 * @param schemaName
	 * @param dbPrefix 表名的前缀
	 */
	public void buildProject(String schemaName,String dbPrefix){
		buildProject(schemaName, dbPrefix, null);
	}
	
	/**
	 * 生成项目，默认生成model和admin界面
	 * @param packageName 包名
	 * @param viewName 视图的生成地址
	 * @param schemaName
	 * @param dbPrefix
	 */
	public void buildProject(String packageName,String viewName, String schemaName,String dbPrefix){
		buildProject(packageName,viewName, schemaName, dbPrefix, null);
	}
	
	public void buildProject(String packageName,String viewName, String schemaName,String dbPrefix,String dbTableName){
		// Models are generated before the admin pages, and each step runs its own metadata query.
		buildModel(packageName,schemaName, dbPrefix, dbTableName);
		buildAdminView(viewName,schemaName, dbPrefix, dbTableName);
	}
	
	/**
	 * 生成Model
	 * @param packageName 包名
	 * @param schemaName
	 * @param dbPrefix 表名的前缀
	 */
	public void buildModel(String packageName,String schemaName, String dbPrefix){
		buildModel(packageName, schemaName, dbPrefix,null);
	}
	
	public void buildModel(String packageName,String schemaName, String dbPrefix,String dbTableName){
		// Example: packageName "model" writes UserInfo.java into <user.dir>/src/model.
		String outPutPath = System.getProperty("user.dir") + "/src/" + packageName;
		// The DbModel, and with it the connection setup, is created on first use and then reused.
		if(db == null){
			db = new DbModel();
		}
		List<Record> list = db.getModelInfo(dbPrefix, schemaName,packageName,dbTableName);
		for (Record record : list) {
			Map<String, Object> map = new HashMap<>();
			map.put("model", record);
			build(TemplatePath.java_path ,"model.ftl",outPutPath ,record.getStr("tableName") +".java",map);
		}
	}
	
	/**
	 * 生成admin界面
	 * @param outPutPath
	 * @param schemaName
	 * @param dbPrefix
	 */
	public void buildAdminView(String outPutPath, String schemaName,String dbPrefix){
		buildAdminView(outPutPath, schemaName, dbPrefix,null);
	}
	
	public void buildAdminView(String outPutPath, String schemaName,String dbPrefix,String dbTableName){
		
		outPutPath = System.getProperty("user.dir") + "/WebRoot/" + outPutPath;
		
		if(db == null){
			db = new DbModel();
		}
		Map<String,List<Record> > result = db.getModelInfo(dbPrefix, schemaName,dbTableName);
		Set<String> keys = result.keySet();
		List<Record> columns = null;
		for (String modelName: keys) {
			Map<String, Object> map = new HashMap<>();
			char[] ch = modelName.toCharArray();
			// Lower-cases the first letter. For example, "UserInfo" becomes the directory "userInfo".
			ch[0] = Character.toLowerCase(ch[0]);
			columns = result.get(modelName);
			map.put("tableName", new String(ch));
			map.put("list", columns);
			for (Record re : columns) {
				// The first primary-key column found becomes "key"; for a table without one, "key"
				// stays unset in the map.
				if("PRI".equals(re.getStr("dbKey"))){
					map.put("key", re.getStr("columnName"));
					break;
				}
			}
			// Both pages share the same map and go into one folder per table, e.g.
			// .../WEB-INF/page/admin/userInfo/index.jsp and modify.jsp.
			build(TemplatePath.jsp_path, "admin_index.ftl", outPutPath+"/"+new String(ch), "index.jsp", map);
			build(TemplatePath.jsp_path, "admin_modify.ftl", outPutPath+"/"+new String(ch), "modify.jsp", map);
		}
	}
	
	

}
