/*
 * Classpath folders of the JSP and Java FreeMarker templates used by Generator.
 */
package com.jalralio.generate.core;

/**
 * 模板相对地址
 */
class TemplatePath {
	public final static String jsp_path = "com/jalralio/generate/template/jsp";
	public final static String java_path = "com/jalralio/generate/template/java";
	
	
}
