/*
 * Registers models when the application starts. start scans a package for BaseModel subclasses and
 * instantiates each one. An enabled model is mapped to its table and primary key in the
 * ActiveRecordPlugin and gets its SQL template file if one exists. It is then stored in ModelPool
 * under a name derived from the class, which CRUD later looks up. start must run before any
 * request reaches ModelPool.
 */
package com.jalralio.core.jfinal;

import com.jfinal.kit.PathKit;
import com.jfinal.plugin.IPlugin;
import com.jfinal.plugin.activerecord.ActiveRecordPlugin;
import com.jfinal.template.source.FileSourceFactory;
import com.jalralio.utils.ClassUtils;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 *  model批量映射插件
 * 程序加载时生成model映射
 */
public class ModelPlugin implements IPlugin{
	private ActiveRecordPlugin arp = null;
	/**
	 * The default SQL directory sits under the root class path and already ends with a slash.
	 */
	private String baseSqlPath = PathKit.getRootClassPath() + "/dao/mysql/";
	private String packagePath = "model";
	public ModelPlugin(ActiveRecordPlugin arp){
		this.arp = arp;
	}
	/**
	 * @param arp 数据库插件
	 * @param packagePath 实体类存放包名
	 * @param baseSqlPath SQL文件存放目录
	 */
	public ModelPlugin(ActiveRecordPlugin arp,String packagePath,String baseSqlPath){
		this.arp = arp;
		this.packagePath = packagePath;
		// No slash is appended here, so a custom baseSqlPath must end with one for the file check
		// in start to find the .sql files.
		this.baseSqlPath = PathKit.getRootClassPath() + 
				"/"+ baseSqlPath;
	}
	/**
	 * @param arp 数据库插件
	 * @param packagePath 实体类存放包名
	 */
	public ModelPlugin(ActiveRecordPlugin arp,String packagePath){
		this.arp = arp;
		this.packagePath = packagePath;
	}

	@Override
	public boolean start() {
		// baseSqlPath为文件系统路径
		arp.getEngine().setSourceFactory(new FileSourceFactory());
		arp.setBaseSqlTemplatePath(baseSqlPath);
		List<Class<?>> clazzList = ClassUtils.getClasssFromPackage(packagePath);
		List<Class<? extends BaseModel<?>>> modelList = 
				ClassUtils.filterClassOfE(clazzList,BaseModel.class);
		String tableName = null, modelName = null,tableKey = null;
		BaseModel<?> model = null;
		char[] ch = null;
		try {
			for(Class<? extends BaseModel<?>> clazz : modelList){
				if(!BaseModel.class.isAssignableFrom(clazz))
					continue;
				// Each model class needs a public no-argument constructor. Any exception ends the
				// whole scan, start returns false, and models registered so far stay in the pool.
				model = clazz.newInstance();
				if(!model.isEnable()) continue;
				tableName = model.tableName();
				if(tableName == null || ("".equals(tableName.trim()))){
					System.out.println(clazz.getSimpleName()+"表名不可为空");
					continue;
				}
				tableKey = model.tableKey();
				// A blank key falls back to a primary-key column named id.
				if(StringUtils.isNotBlank(tableKey))
					arp.addMapping(tableName.trim(), tableKey, clazz);
				else arp.addMapping(tableName.trim(), "id", clazz);
				// Every occurrence of Model is removed and the first letter is lowered. UserModel
				// becomes User, then user, which is the ModelPool key and the user.sql file name.
				// A class named just Model leaves an empty name, ch[0] throws, and start returns
				// false.
				modelName = clazz.getSimpleName().replace("Model", "");
				ch = modelName.toCharArray();
				//首字母转小写
				if(ch[0] >= 'A' && ch[0] <= 'Z'){
					ch[0] = Character.toLowerCase(ch[0]);
				}
				modelName = new String(ch);
				String sqlPath = modelName + ".sql";
				File sqlFile = new File(baseSqlPath + sqlPath);
				// The template is registered only if the file exists, and by its path relative to
				// the base SQL path.
				if(sqlFile.exists()){
					arp.addSqlTemplate(sqlPath);
				}
				ModelPool.pushModel(modelName,clazz);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public boolean stop() {
		return true;
	}

}
