/*
 * Renders source files for one table from Velocity templates. The caller supplies column metadata,
 * entity naming details and relation descriptions. generatorCodeMessage sets up one engine that
 * loads templates from a vm directory under the source root, then calls createTemplate twice, for
 * Entity and then Service. createTemplate puts the three inputs into one map, merges that map into
 * the named template, prints the text and writes it to a path built from the entity's package
 * fields. main fills in sample inputs for a role table and runs the whole flow.
 */
package com.framework.system.code.generate;

import com.framework.system.code.po.Columnt;
import com.framework.system.code.po.EntityInfo;
import com.framework.system.code.po.RelationInfo;
import com.framework.system.util.FileUtil;
import com.framework.system.util.StringUtil;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

public class CodeGenerate {
	public void generatorCodeMessage(List<Columnt> columntList, EntityInfo entityInfo, List<RelationInfo> relationList) {

		String separator = FileUtil.getFileSeparator();
		try {
			//加载 模板
			VelocityEngine ve = new VelocityEngine();
			Properties properties = new Properties();
			// Templates are looked up relative to this directory, so Entity.vm and Service.vm must
			// sit in com/framework/system/code/vm under the source root.
			properties.setProperty("file.resource.loader.path", FileUtil.getSrcPath() + separator + "com" + separator + "framework" + separator + "system" + separator + "code" + separator + "vm"); // 资源文件的路径，这里是source下的全路径 
			// Must run before getTemplate. The one configured engine is passed to both
			// createTemplate calls.
			ve.init(properties);

			// Entity.java
			createTemplate(ve, columntList, entityInfo, relationList, separator, "Entity.vm", "entity", "Entity.java");
			// Service.java
			createTemplate(ve, columntList, entityInfo, relationList, separator, "Service.vm", "service", "Service.java");
		} catch (Exception e) {
			// Failures are only printed here, and the caller gets no return value or exception to
			// detect them.
			e.printStackTrace();
		}
	}

	/**
	 * 生成模版
	 * @param ve 模板引擎
	 * @param columntList 表字段信息
	 * @param entityInfo 实体信息
	 * @param relationList 表关系信息
	 * @param separator 系统分隔符
	 * @param templateName 模板名称
	 * @param packageName 生成存放类型包路径名
	 * @param saveName 保存文件名称,加上后缀
	 */
	private void createTemplate(VelocityEngine ve, List<Columnt> columntList, EntityInfo entityInfo, List<RelationInfo> relationList, String separator, String templateName, String packageName, String saveName) {
		try {
			// Templates reach all inputs through this single map, for example
			// $requestMap.entityInfo or $requestMap.columntList.
			Map requestMap = new HashMap();
			requestMap.put("columntList", columntList);
			requestMap.put("entityInfo", entityInfo);
			requestMap.put("relationList", relationList);
			Template template = ve.getTemplate(templateName, "UTF-8");
			VelocityContext context = new VelocityContext();
			context.put("requestMap", requestMap);
			StringWriter sw = new StringWriter();
			template.merge(context, sw);
			String msg = sw.toString();
			System.out.println(msg);
			sw.close();
			// The path is source root, bussiPackage, packageName, entityPackage, then entity name
			// plus saveName. For main's inputs this is <src>/test/entity/role/ followed by the
			// entity name and Entity.java.
			FileUtil.writeFile(FileUtil.getSrcPath() + separator + entityInfo.getBussiPackage() + separator + packageName + separator + entityInfo.getEntityPackage() + separator + entityInfo.getEntityName() + saveName
					, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		ReadTable r = new ReadTable();
		String tableName = "S_ROLE";
		List<Columnt> columntList = r.readColumntByTableName(tableName, "test");
		CodeGenerate c = new CodeGenerate();
		EntityInfo entityInfo = new EntityInfo();
		entityInfo.setBussiPackage("test");
		Date date = new Date();
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		entityInfo.setCreateTime(formater.format(date));
		entityInfo.setEntityName(StringUtil.firstUpperCase("role"));
		entityInfo.setTableName(tableName);
		entityInfo.setTableDescription("系统角色");
		entityInfo.setEntityPackage("role");
		entityInfo.setTableUpperName("role".toUpperCase());
		// 相关关系信息
		List<RelationInfo> relationList = new ArrayList<RelationInfo>();
		// Two relations are passed to the templates: a ManyToMany on function and a OneToOne on
		// role.
		RelationInfo relation = new RelationInfo();
		relation.setRelation(RelationInfo.ManyToMany);
		relation.setJoinColumn("function");
		relation.setJoinColumnFirstUpper(StringUtil.firstUpperCase("function"));
		relation.setJoinColumnUpper("function".toUpperCase());
		relation.setJionFirst("Y");
		relationList.add(relation);
		RelationInfo relation2 = new RelationInfo();
		relation2.setRelation(RelationInfo.OneToOne);
		relation2.setJoinColumn("role");
		relation2.setJoinColumnFirstUpper(StringUtil.firstUpperCase("role"));
		relation2.setJoinColumnUpper("role".toUpperCase());
		relation2.setJionFirst("Y");
		relationList.add(relation2);
		c.generatorCodeMessage(columntList, entityInfo, relationList);
	}
}
