/*
 * Runs the code generator end to end: ReadTable reads a table's columns, CodeGenerate writes
 * entity and service sources under the source root, the system Java compiler builds them into a
 * temporary folder, and the loaded classes are checked through their annotations and by saving,
 * reading and deleting rows. One test uses the existing S_ROLE table with two relations; the other
 * creates its own table to cover a bigint key and a decimal column. After each test the generated
 * sources and that table are removed.
 */
package com.framework.system.code.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.framework.system.code.po.EntityInfo;
import com.framework.system.code.po.RelationInfo;
import com.framework.system.db.dao.annotation.ColumnDescription;
import com.framework.system.db.dao.annotation.RelationlDescription;
import com.framework.system.db.dao.annotation.TableDescription;
import com.framework.system.db.dao.operator.BaseOperator;
import com.framework.system.db.manager.DBManager;
import com.framework.system.db.query.PageList;
import com.framework.system.db.query.QueryCondition;
import com.framework.system.util.ClassUtil;
import com.framework.system.util.FileUtil;
import com.framework.system.util.StringUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generates into src/main/java/test/.../junit, compiles what was written and runs it against the
 * database of db/start.sh; the generated files are removed afterwards.
 */
public class CodeGenerateTest {

	/**
	 * Compiled classes go to a fresh folder that JUnit deletes after each test.
	 */
	@Rule
	public TemporaryFolder classes = new TemporaryFolder();

	@After
	public void removeGenerated() {
		// if exists lets this run after the test that never creates the table.
		DBManager.getInstance().doSql("drop table if exists S_JUNIT_ITEM");
		delete(new File(FileUtil.getSrcPath(), "test/entity/junit"));
		delete(new File(FileUtil.getSrcPath(), "test/service/junit"));
	}

	/**
	 * Children are deleted first because File.delete fails on a non-empty directory; a missing
	 * path is a no-op, as listFiles then returns null and delete returns false.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * Business package test and entity package junit put the output in test.entity.junit and
	 * test.service.junit, the paths that compile and cleanup use.
	 */
	private static EntityInfo entityInfo(String name, String tableName) {
		EntityInfo entityInfo = new EntityInfo();
		entityInfo.setBussiPackage("test");
		entityInfo.setCreateTime("2026-12-12 00:00:00");
		entityInfo.setEntityName(name);
		entityInfo.setTableName(tableName);
		entityInfo.setTableDescription("junit");
		entityInfo.setEntityPackage("junit");
		entityInfo.setTableUpperName(name.toUpperCase());
		return entityInfo;
	}

	/**
	 * Derives the joined names from joinColumn, e.g. role gives Role and ROLE.
	 */
	private static RelationInfo relation(String relationType, String joinColumn) {
		RelationInfo relation = new RelationInfo();
		relation.setRelation(relationType);
		relation.setJoinColumn(joinColumn);
		relation.setJoinColumnFirstUpper(StringUtil.firstUpperCase(joinColumn));
		relation.setJoinColumnUpper(joinColumn.toUpperCase());
		return relation;
	}

	/** Compiles the generated classes and loads them over the test's own classes. */
	private ClassLoader compile(String... classNames) throws Exception {
		File out = classes.newFolder();
		// The test run's class path lets the generated code compile against the framework classes.
		List<String> args = new ArrayList<String>(Arrays.asList("-d", out.getPath(), "-cp", System.getProperty("java.class.path")));
		for (String className : classNames) {
			args.add(new File(FileUtil.getSrcPath(), className.replace('.', '/') + ".java").getPath());
		}
		// The compiler returns 0 on success; getSystemJavaCompiler is null on a runtime without a
		// compiler, which fails here.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
		// The test's loader is the parent, so annotations and framework types resolve to the same
		// Class objects the assertions use.
		return new URLClassLoader(new URL[] { out.toURI().toURL() }, getClass().getClassLoader());
	}

	private static Object call(Object target, String name, Object... args) throws Exception {
		// Picks the first public method with the name and argument count; argument types are not
		// compared.
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				return method.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static void assertSameProperties(Object expected, Object actual, String... properties) throws Exception {
		for (String property : properties) {
			assertEquals(property, ClassUtil.getPropertyValue(expected, property), ClassUtil.getPropertyValue(actual, property));
		}
	}

	@Test
	public void generatedRoleEntityAndServiceWorkThroughDBManager() throws Exception {
		// function becomes a ManyToMany relation and role a OneToOne relation on the generated
		// entity.
		List<RelationInfo> relations = Arrays.asList(relation(RelationInfo.ManyToMany, "function"), relation(RelationInfo.OneToOne, "role"));
		new CodeGenerate().generatorCodeMessage(new ReadTable().readColumntByTableName("S_ROLE", "test"), entityInfo("Role", "S_ROLE"), relations);
		ClassLoader loader = compile("test.entity.junit.RoleEntity", "test.service.junit.RoleService");
		Class<?> entityClass = loader.loadClass("test.entity.junit.RoleEntity");

		assertEquals("S_ROLE", entityClass.getAnnotation(TableDescription.class).name());
		assertEquals(Arrays.asList("ID", "NAME", "CODE", "CREATE_TIME"), BaseOperator.getInstance().classColumnNameList(entityClass));
		// Relies on the key being the first declared field.
		ColumnDescription key = entityClass.getDeclaredFields()[0].getAnnotation(ColumnDescription.class);
		assertTrue(key.isPrimaryKey() && key.isAutoIncrement());
		RelationlDescription manyToMany = entityClass.getDeclaredField("function").getAnnotation(RelationlDescription.class);
		// Every member of the ManyToMany field's annotation must equal its declared default.
		for (Method member : RelationlDescription.class.getDeclaredMethods()) {
			assertEquals(member.getName(), member.getDefaultValue(), member.invoke(manyToMany));
		}
		// A ManyToMany field is typed List, the OneToOne field Object.
		assertEquals(List.class, entityClass.getDeclaredField("function").getType());
		assertEquals("OneToOne", entityClass.getDeclaredField("role").getAnnotation(RelationlDescription.class).relation());
		assertEquals(Object.class, entityClass.getDeclaredField("role").getType());

		Object service = loader.loadClass("test.service.junit.RoleService").newInstance();
		Object role = entityClass.newInstance();
		ClassUtil.setPropertyValue(role, "name", "junit");
		ClassUtil.setPropertyValue(role, "code", "generated");
		// Set as LocalDateTime, the type the generated setter takes.
		ClassUtil.setPropertyValue(role, "createTime", LocalDateTime.of(2026, 12, 12, 8, 30, 15));
		assertEquals(true, call(service, "save", role));
		// save fills the key in; S_ROLE's ID maps to Integer, widened here for getById's long.
		long id = ((Integer) ClassUtil.getPropertyValue(role, "id")).longValue();
		assertSameProperties(role, call(service, "getById", id), "id", "name", "code", "createTime");
		assertTrue(((List<?>) call(service, "listAll")).size() > 0);
		// Page 1 of size 10 filtered on CODE generated must count exactly this one row.
		PageList page = (PageList) call(service, "queryByCondition", new QueryCondition("CODE", QueryCondition.eq, "generated"), 1, 10);
		assertEquals(1, page.getRecordCount());
		assertEquals(true, call(service, "delete", id));
		// getById gives null once the row is gone.
		assertNull(call(service, "getById", id));
	}

	@Test
	public void generatedEntityWithBigintKeyAndDecimalRoundTrips() throws Exception {
		DBManager db = DBManager.getInstance();
		// Signed bigint maps to Long and decimal to BigDecimal in toJavaType.
		assertTrue(db.doSql("create table S_JUNIT_ITEM (ID bigint not null auto_increment primary key, PRICE decimal(10,2), ITEM_NAME varchar(20))"));
		new CodeGenerate().generatorCodeMessage(new ReadTable().readColumntByTableName("S_JUNIT_ITEM", "test"), entityInfo("Item", "S_JUNIT_ITEM"), new ArrayList<RelationInfo>());
		Class<?> entityClass = compile("test.entity.junit.ItemEntity").loadClass("test.entity.junit.ItemEntity");
		Object item = entityClass.newInstance();
		// BigDecimal 12.50 has scale 2 like decimal(10,2), so equals still holds after the round
		// trip.
		ClassUtil.setPropertyValue(item, "price", new BigDecimal("12.50"));
		ClassUtil.setPropertyValue(item, "itemName", "pen");
		// Saved through DBManager directly; only the entity is compiled in this test.
		assertTrue(db.save(item));
		// The key comes back as Long, matching the bigint mapping.
		Long id = (Long) ClassUtil.getPropertyValue(item, "id");
		assertSameProperties(item, db.getById(id, entityClass), "id", "price", "itemName");
	}
}
