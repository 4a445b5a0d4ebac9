/*
 * Command-line entry that generates models under demo/model and admin pages under WEB-INF/admin
 * from tables prefixed t_.
 */
package demo;

import com.jalralio.generate.core.Generator;

/**
 * 根据demo库的t_user表生成模型和后台页面
 */
public class Generate {

	public static void main(String[] args) {
		Generator.build.buildProject("demo/model", "WEB-INF/admin", "demo", "t_");
	}
}
