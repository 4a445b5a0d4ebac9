/*
 * Configures the example application. Controllers are scanned from demo.controller and models from
 * demo.model. The Beetl renderer's shared group template loads files from the web root, so
 * template paths such as /hello.html resolve there.
 */
package demo;

import com.jfinal.kit.PathKit;
import com.jfinal.template.Engine;
import com.jalralio.core.beetl.BeetlRender;
import com.jalralio.core.jfinal.BaseConfig;
import com.jalralio.utils.PathConst;

import java.io.IOException;

import org.beetl.core.Configuration;
import org.beetl.core.GroupTemplate;
import org.beetl.core.resource.FileResourceLoader;

/**
 * 示例应用配置
 */
public class DemoConfig extends BaseConfig {

	@Override
	protected void configConstPath(PathConst path) {
		path.setControllerPath("demo.controller");
		path.setModelPath("demo.model");
	}

	/**
	 * Beetl模板从网站根目录读取
	 */
	@Override
	public void configEngine(Engine me) {
		try {
			// An IOException from building the group template is rethrown unchecked, so
			// configuration fails instead of leaving Beetl without templates.
			BeetlRender.bee.setGroupTemplate(new GroupTemplate(new FileResourceLoader(PathKit.getWebRootPath()), Configuration.defaultConfiguration()));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
