/*
 * Exercises DBManager against the S_ROLE table: saving, inserting, deleting, querying with
 * conditions, ordering, paging, raw SQL, and transactions run by the caller through
 * DbUtils.getTranManager. Each row written carries CODE junit, the helpers add that condition so
 * other rows in the table don't affect results, and deleteRowsOfTest removes them after every
 * test, including rows written through the two nested entity classes whose code defaults to the
 * same value. Failures surface as false from writes and null from queries, which names turns into
 * an empty list.
 */
package com.framework.system.db.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.framework.system.db.connect.DbUtils;
import com.framework.system.db.dao.annotation.ColumnDescription;
import com.framework.system.db.dao.annotation.TableDescription;
import com.framework.system.db.query.OrderByCondition;
import com.framework.system.db.query.PageList;
import com.framework.system.db.query.QueryCondition;
import com.framework.system.db.transaction.TransactionManager;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * DBManager against the MariaDB server of db/start.sh; every row written here has CODE junit.
 */
public class DBManagerTest {

	private static final String CODE = "junit";

	/**
	 * 51 x characters; the tests expect any write of this name to fail.
	 */
	private static final String TOO_LONG = new String(new char[51]).replace('\0', 'x');

	private DBManager db = DBManager.getInstance();

	/**
	 * Runs after each test, even a failed one, so leftovers don't leak into the next.
	 */
	@After
	public void deleteRowsOfTest() {
		db.delByConditions(RoleEntity.class, new QueryCondition("CODE", QueryCondition.eq, CODE));
	}

	/**
	 * day only varies CREATE_TIME, so rows can be ordered by time.
	 */
	private static RoleEntity role(String name, int day) {
		RoleEntity role = new RoleEntity();
		role.setName(name);
		role.setCode(CODE);
		role.setCreateTime(LocalDateTime.of(2026, 1, day, 10, 30));
		return role;
	}

	/** Saves one role a name, the n-th on day n of January 2026. */
	private List<RoleEntity> saveRoles(String... names) {
		List<RoleEntity> roles = new ArrayList<RoleEntity>();
		for (int i = 0; i < names.length; i++) {
			roles.add(role(names[i], i + 1));
		}
		// saveList fills each role's id, which the tests read back from the returned list.
		assertTrue(db.saveList(roles));
		return roles;
	}

	private static List<String> names(List<Object> rows) {
		List<String> names = new ArrayList<String>();
		// Queries give null when nothing matches or on failure, so null maps to an empty list.
		if (rows != null) {
			for (Object row : rows) {
				names.add(((RoleEntity) row).getName());
			}
		}
		return names;
	}

	private static QueryCondition mine(QueryCondition qc) {
		// Adds the CODE condition to qc itself and returns the same object, so the caller's
		// condition is changed.
		qc.andCondition(new QueryCondition("CODE", QueryCondition.eq, CODE));
		return qc;
	}

	/**
	 * Sorted by NAME ascending so expected lists can be written in order.
	 */
	private List<String> whereByName(QueryCondition qc) {
		return names(db.queryByConditions(RoleEntity.class, mine(qc), new OrderByCondition("NAME", "ASC")));
	}

	private List<String> junitRoles() {
		return names(db.searchListByColumn(RoleEntity.class, "CODE", CODE, "NAME", "ASC"));
	}

	@Test
	public void saveInsertsWithoutKeyAndUpdatesWithKey() {
		RoleEntity role = role("admin", 1);
		// save inserts when the id is null and fills it, then updates the same row once the id is
		// set.
		assertTrue(db.save(role));
		assertNotNull(role.getId());
		role.setName("manager");
		assertTrue(db.save(role));
		RoleEntity back = (RoleEntity) db.getById(role.getId(), RoleEntity.class);
		assertEquals("manager", back.getName());
		assertEquals(CODE, back.getCode());
		assertEquals(role.getCreateTime(), back.getCreateTime());
		// Without an order argument, searchListByColumn still finds the single junit row.
		assertEquals(Arrays.asList("manager"), names(db.searchListByColumn(RoleEntity.class, "CODE", CODE)));
	}

	@Test
	public void insertAndSaveListWriteAllOrNothing() {
		assertTrue(db.insert(role("a", 1)));
		// One bad row makes saveList return false and keeps the good row b out too.
		assertFalse(db.saveList(Arrays.asList(role("b", 2), role(TOO_LONG, 3))));
		assertEquals(Arrays.asList("a"), junitRoles());
		saveRoles("b", "c");
		assertEquals(Arrays.asList("a", "b", "c"), junitRoles());
	}

	@Test
	public void deletesByIdByIdsAndByCondition() {
		List<RoleEntity> roles = saveRoles("a", "b", "c", "d");
		// del removes one id, delList several, delByConditions whatever matches.
		assertTrue(db.del(roles.get(0).getId(), RoleEntity.class));
		assertNull(db.getById(roles.get(0).getId(), RoleEntity.class));
		assertTrue(db.delList(new long[] { roles.get(1).getId(), roles.get(2).getId() }, RoleEntity.class));
		assertEquals(Arrays.asList("d"), junitRoles());
		assertTrue(db.delByConditions(RoleEntity.class, mine(new QueryCondition("NAME", QueryCondition.eq, "d"))));
		assertEquals(Arrays.asList(), junitRoles());
	}

	@Test
	public void readsAllByColumnAndBySql() {
		List<RoleEntity> roles = saveRoles("b", "a", "c");
		// listAll sees the whole table, so only containment is checked.
		List<String> all = names(db.listAll(RoleEntity.class));
		assertTrue(all.containsAll(Arrays.asList("a", "b", "c")));
		// The direction is accepted in lower case.
		assertEquals(Arrays.asList("c", "b", "a"), names(db.searchListByColumn(RoleEntity.class, "CODE", CODE, "NAME", "desc")));
		// Raw SQL; auto-increment keys make the highest ID the last role saved, c.
		List<Object> last = db.queryBySql(RoleEntity.class, "select * from S_ROLE order by ID desc limit 1");
		assertEquals(roles.get(2).getId(), ((RoleEntity) last.get(0)).getId());
	}

	@Test
	public void conditionOperators() {
		saveRoles("a", "b", "c", "d");
		assertEquals(Arrays.asList("b"), whereByName(new QueryCondition("NAME", QueryCondition.eq, "b")));
		// Comparisons on NAME are string comparisons: gt b gives c and d, ge adds b.
		assertEquals(Arrays.asList("c", "d"), whereByName(new QueryCondition("NAME", QueryCondition.gt, "b")));
		assertEquals(Arrays.asList("b", "c", "d"), whereByName(new QueryCondition("NAME", QueryCondition.ge, "b")));
		assertEquals(Arrays.asList("a"), whereByName(new QueryCondition("NAME", QueryCondition.lt, "b")));
		assertEquals(Arrays.asList("a", "b"), whereByName(new QueryCondition("NAME", QueryCondition.le, "b")));
		assertEquals(Arrays.asList("c"), whereByName(new QueryCondition("NAME", QueryCondition.like, "c")));
		// in takes a comma-separated list; regexp takes a pattern matched against NAME.
		assertEquals(Arrays.asList("a", "c"), whereByName(new QueryCondition("NAME", QueryCondition.in, "a,c")));
		assertEquals(Arrays.asList("b", "d"), whereByName(new QueryCondition("NAME", QueryCondition.regexp, "^[bd]$")));
		// The fourth argument is a date format for CREATE_TIME; only the roles saved on the third
		// and fourth days, c and d, pass.
		assertEquals(Arrays.asList("c", "d"), whereByName(new QueryCondition("CREATE_TIME", QueryCondition.ge, "2026-01-03", "%Y-%m-%d")));
		// queryByCondition without an order is expected to give the rows in saved order.
		assertEquals(Arrays.asList("a", "b", "c", "d"), names(db.queryByCondition(RoleEntity.class, new QueryCondition("CODE", QueryCondition.eq, CODE))));
	}

	@Test
	public void pagesCountRecordsAndPages() {
		saveRoles("a", "b", "c", "d", "e");
		// Page 3 of size 2 over 5 rows covers rows 5 and 6, of which only 5 exists; the page count
		// is 5 / 2 rounded up = 3.
		PageList page = db.queryByCondition(RoleEntity.class, new QueryCondition("CODE", QueryCondition.eq, CODE), 3, 2);
		assertEquals(1, page.getResultList().size());
		assertEquals(5, page.getRecordCount());
		assertEquals(3, page.getPageCount());
		OrderByCondition byName = new OrderByCondition("NAME", "DESC");
		page = db.queryByConditions(RoleEntity.class, new QueryCondition("CODE", QueryCondition.eq, CODE), byName, 1, 5);
		assertEquals(Arrays.asList("e", "d", "c", "b", "a"), names(page.getResultList()));
		assertEquals(1, page.getPageCount());
		// Page 4 starts past the last row and gives null.
		assertNull(db.queryByCondition(RoleEntity.class, new QueryCondition("CODE", QueryCondition.eq, CODE), 4, 2));
	}

	@Test
	public void ordersByAChainOfColumns() {
		List<RoleEntity> roles = new ArrayList<RoleEntity>(Arrays.asList(role("b", 1), role("a", 1), role("c", 2)));
		assertTrue(db.saveList(roles));
		OrderByCondition order = new OrderByCondition("CREATE_TIME", "DESC");
		order.andCondition(new OrderByCondition("NAME", "ASC"));
		// CREATE_TIME DESC puts c, saved on day 2, first; a and b share day 1 and the NAME ASC
		// term orders them.
		assertEquals(Arrays.asList("c", "a", "b"), names(db.queryByConditions(RoleEntity.class, new QueryCondition("CODE", QueryCondition.eq, CODE), order)));
	}

	@Test
	public void twoConditionsJoinedByAndOrOr() {
		saveRoles("a", "b", "c", "d");
		QueryCondition junit = new QueryCondition("CODE", QueryCondition.eq, CODE);
		QueryCondition fromC = new QueryCondition("NAME", QueryCondition.ge, "c");
		OrderByCondition byName = new OrderByCondition("NAME", "ASC");
		// Two conditions joined by the given word: CODE junit AND NAME >= c gives c and d.
		assertEquals(Arrays.asList("c", "d"), names(db.queryByConditions(RoleEntity.class, junit, "AND", fromC, byName)));
		QueryCondition a = mine(new QueryCondition("NAME", QueryCondition.eq, "a"));
		QueryCondition d = mine(new QueryCondition("NAME", QueryCondition.eq, "d"));
		assertEquals(2, db.queryByConditions(RoleEntity.class, a, "OR", d).size());
		// No row is both a and d, so the result is null.
		assertNull(db.queryByConditions(RoleEntity.class, a, "AND", d));
		// Page 2 of size 1 over the 2 matches a and d holds d.
		PageList page = db.queryByConditions(RoleEntity.class, a, "OR", d, byName, 2, 1);
		assertEquals(Arrays.asList("d"), names(page.getResultList()));
		assertEquals(2, page.getRecordCount());
		assertEquals(2, page.getPageCount());
		// Without an order the paged form still counts both matches.
		assertEquals(2, db.queryByConditions(RoleEntity.class, junit, "AND", fromC, 1, 5).getRecordCount());
	}

	@Test
	public void operatorsWithoutOrWithTwoValues() {
		List<RoleEntity> roles = saveRoles("a", "b", "c", "d");
		roles.get(0).setName(null);
		// Saving with a null name writes NULL, so role a now has no name.
		assertTrue(db.save(roles.get(0)));
		// isNull and isNotNull take no value; null is passed.
		assertEquals(Arrays.asList((String) null), whereByName(new QueryCondition("NAME", QueryCondition.isNull, null)));
		assertEquals(Arrays.asList("b", "c", "d"), whereByName(new QueryCondition("NAME", QueryCondition.isNotNull, null)));
		// between takes both ends as one comma-separated string and includes them.
		assertEquals(Arrays.asList("b", "c"), whereByName(new QueryCondition("NAME", QueryCondition.between, "b,c")));
		QueryCondition junit = new QueryCondition("CODE", QueryCondition.eq, CODE);
		QueryCondition bOrD = new QueryCondition("NAME", QueryCondition.in, "b,d");
		assertEquals(Arrays.asList("b", "d"), names(db.queryByConditions(RoleEntity.class, junit, "AND", bOrD, new OrderByCondition("NAME", "ASC"))));
		// Deletes the nameless role, leaving b, c and d.
		assertTrue(db.delByConditions(RoleEntity.class, mine(new QueryCondition("NAME", QueryCondition.isNull, null))));
		assertEquals(Arrays.asList("b", "c", "d"), junitRoles());
	}

	@Test
	public void inTakesOneValueThatIsNoList() {
		List<RoleEntity> roles = saveRoles("a", "b", "c");
		// in with one Long value, not a comma list, still matches that id.
		assertEquals(Arrays.asList("b"), whereByName(new QueryCondition("ID", QueryCondition.in, roles.get(1).getId())));
		QueryCondition chained = new QueryCondition("CODE", QueryCondition.eq, CODE);
		// Also works when the in condition is chained with andCondition.
		chained.andCondition(new QueryCondition("ID", QueryCondition.in, roles.get(2).getId()));
		assertEquals(Arrays.asList("c"), names(db.queryByCondition(RoleEntity.class, chained)));
		// in with an empty string matches no row, yet the delete reports success.
		assertTrue(db.delByConditions(RoleEntity.class, mine(new QueryCondition("NAME", QueryCondition.in, ""))));
		assertEquals(Arrays.asList("a", "b", "c"), junitRoles());
	}

	/** S_ROLE with a key that the caller sets. */
	@TableDescription(name = "S_ROLE")
	public static class RoleKeyedByHand {
		/**
		 * Not marked auto-increment, so insert must keep the id the caller set.
		 */
		@ColumnDescription(name = "ID", isPrimaryKey = true)
		private Long id;
		/**
		 * Defaults to junit so deleteRowsOfTest also removes this row.
		 */
		@ColumnDescription(name = "CODE")
		private String code = CODE;

		public Long getId() {
			return id;
		}
		public void setId(Long id) {
			this.id = id;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
	}

	@Test
	public void insertKeepsAKeyThatIsNotAutoIncrement() {
		RoleKeyedByHand role = new RoleKeyedByHand();
		role.setId(Long.valueOf(1000000));
		assertTrue(db.insert(role));
		assertEquals(Long.valueOf(1000000), role.getId());
		// Reads the same S_ROLE row through RoleEntity.
		assertNotNull(db.getById(1000000, RoleEntity.class));
	}

	/** S_ROLE with an auto-increment key whose property is not named id. */
	@TableDescription(name = "S_ROLE")
	public static class RoleKeyedByRoleId {
		/**
		 * Auto-increment key on a property not named id; insert must fill roleId.
		 */
		@ColumnDescription(name = "ID", isPrimaryKey = true, isAutoIncrement = true)
		private Integer roleId;
		@ColumnDescription(name = "CODE")
		private String code = CODE;

		public Integer getRoleId() {
			return roleId;
		}
		public void setRoleId(Integer roleId) {
			this.roleId = roleId;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
	}

	@Test
	public void insertFillsInAKeyThatIsNotNamedId() {
		RoleKeyedByRoleId role = new RoleKeyedByRoleId();
		assertTrue(db.insert(role));
		// The filled-in roleId must find the new row.
		assertNotNull(db.getById(role.getRoleId(), RoleEntity.class));
	}

	@Test
	public void doSqlRunsAStatementOrAListAllOrNothing() {
		saveRoles("a");
		assertTrue(db.doSql("update S_ROLE set NAME = 'b' where CODE = 'junit'"));
		// The second statement fails, so the first is undone and the name stays b.
		assertFalse(db.doSql(Arrays.asList("update S_ROLE set NAME = 'c' where CODE = 'junit'", "update S_ROLE set NO_COLUMN = 1")));
		assertEquals(Arrays.asList("b"), junitRoles());
		// Both statements succeed, so both are kept.
		assertTrue(db.doSql(Arrays.asList("update S_ROLE set NAME = 'c' where CODE = 'junit'", "update S_ROLE set CODE = 'junit' where NAME = 'c'")));
		assertEquals(Arrays.asList("c"), junitRoles());
	}

	@Test
	public void callerTransactionCommitsOrRollsBackEveryCall() throws Exception {
		TransactionManager tx = DbUtils.getTranManager();
		RoleEntity a = role("a", 1);
		// The NoTransaction methods run on the thread's connection without committing, so the
		// caller's commitAndClose decides.
		tx.beginTransaction();
		db.saveNoTransaction(a);
		db.insertNoTransaction(role("b", 2));
		db.doSqlNoTransaction("update S_ROLE set NAME = 'c' where NAME = 'b' and CODE = 'junit'");
		tx.commitAndClose();
		// b was renamed c inside the same transaction before the commit.
		assertEquals(Arrays.asList("a", "c"), junitRoles());

		tx.beginTransaction();
		db.delNoTransaction(a.getId(), RoleEntity.class);
		db.delByConditionsNoTransaction(RoleEntity.class, new QueryCondition("NAME", QueryCondition.eq, "c"));
		db.insertNoTransaction(role("d", 4));
		a.setName("e");
		db.saveNoTransaction(a);
		// a and c are deleted and d inserted; saving the deleted a adds no row, so only d is left
		// and becomes f.
		db.doSqlNoTransaction("update S_ROLE set NAME = 'f' where CODE = 'junit'");
		// junitRoles runs on the same thread's connection, so it sees the uncommitted changes.
		assertEquals(Arrays.asList("f"), junitRoles());
		tx.rollbackAndClose();
		// Rollback undoes every call since beginTransaction, restoring a and c.
		assertEquals(Arrays.asList("a", "c"), junitRoles());
	}

	@Test
	public void failedStatementsGiveFalseOrNullAndWriteNothing() {
		// Each failure is reported by return value, not by an exception, and nothing is written.
		assertFalse(db.save(role(TOO_LONG, 1)));
		assertFalse(db.insert(role(TOO_LONG, 1)));
		assertFalse(db.doSql("insert into NO_TABLE values (1)"));
		assertNull(db.queryBySql(RoleEntity.class, "select * from NO_TABLE"));
		// An unknown column makes the query fail and give null.
		assertNull(db.queryByCondition(RoleEntity.class, new QueryCondition("NO_COLUMN", QueryCondition.eq, 1)));
		assertFalse(db.delByConditions(RoleEntity.class, new QueryCondition("NO_COLUMN", QueryCondition.eq, 1)));
		assertEquals(Arrays.asList(), junitRoles());
	}
}
