/*
 * Holds one shared Beetl GroupTemplate in the singleton bee and builds a new JFinal render per
 * view; setGroupTemplate must run first.
 */
package com.jalralio.core.beetl;

import com.jfinal.render.Render;

import org.beetl.core.GroupTemplate;
import org.beetl.ext.jfinal3.JFinal3BeetlRender;

/**
 * beetl渲染文件
 * @ClassName: BeetlRender
 */
public class BeetlRender {

	private BeetlRender() {
	}

	public static final BeetlRender bee = new BeetlRender();

	private GroupTemplate groupTemplate = null;

	public Render getRender(String view) {
		// Without a prior setGroupTemplate call every render request fails here.
		if (groupTemplate == null) {
			throw new NullPointerException("groupTemplate is null ");
		}
		return new JFinal3BeetlRender(groupTemplate, view);
	}

	public void setGroupTemplate(GroupTemplate groupTemplate) {
		this.groupTemplate = groupTemplate;
	}
}
