/*
 * Exercises the WellebexDb that Ioc supplies, using the DbItem entity. Saving fills in the @Id
 * field, and Selector and WhereBuilder queries filter, order and limit rows. The tests also cover
 * update, saveOrUpdate and deletes by condition, by entity and by class, and raw SQL read into a
 * separate result class. Row order is read through all(), which sorts by localId descending, so
 * lists come back newest first.
 */
package com.wellebex.core.db;

import static org.junit.Assert.*;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.annotation.Id;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.db.sqlite.WhereBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WellebexDbTest {

	private WellebexDb db;

	@Before
	public void setUp() {
		// The ids asserted, 1 to 3 in the first test and 5 in the update test, assume the table is
		// empty when each test starts.
		db = Ioc.getIoc().getDb();
	}

	private static DbItem item(String key, int level) {
		DbItem i = new DbItem();
		i.key = key;
		i.level = level;
		return i;
	}

	/**
	 * Passing true sorts localId descending, as the order e2, b, a2 (ids 5, 2, 1) asserted after
	 * the level-2 delete shows.
	 */
	private List<DbItem> all() {
		return db.findAll(Selector.from(DbItem.class).orderBy("localId", true));
	}

	@Test
	public void saveBackFillsIdAndQueryFilters() {
		DbItem a = item("a", 1), b = item("b", 1), c = item("c", 2);
		a.peId = 7L;
		a.flag = true;
		a.score = 1.5;
		a.when = new Date();
		// saveAll and then save write localId back onto each object in insert order, giving 1, 2,
		// 3.
		db.saveAll(Arrays.asList(a, b));
		db.save(c);
		assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(a.localId, b.localId, c.localId));

		DbItem r = db.findFirst(Selector.from(DbItem.class).where("localId", "=", 1));
		assertEquals("a", r.key);
		// peId is declared in DbBase, so an inherited field is stored and read back as well.
		assertEquals(Long.valueOf(7), r.peId);
		assertTrue(r.flag);
		assertEquals(1.5, r.score, 0);
		// when was set before saving but reads back null.
		assertNull(r.when);
		assertNull(((DbItem) db.findFirst(Selector.from(DbItem.class).where("localId", "=", 2))).peId);

		// The second where replaces the first, leaving level = 1 and flag = false. Row a has flag
		// true, so only b matches; keeping both conditions would match nothing, and an OR would
		// also return c.
		List<DbItem> l = db.findAll(Selector.from(DbItem.class).where("level", "=", 2).where("level", "=", 1)
				.and("flag", "=", false).orderBy("localId", true).limit(5));
		assertEquals(1, l.size());
		assertEquals("b", l.get(0).key);
		// With the descending order, limit 1 keeps the newest level-1 row, b with id 2, rather
		// than a.
		l = db.findAll(Selector.from(DbItem.class).where("level", "=", 1).orderBy("localId", true).limit(1));
		assertEquals("b", l.get(0).key);
		// findFirst gives null when no row matches.
		assertNull(db.findFirst(Selector.from(DbItem.class).where("key", "=", "zz")));
	}

	@Test
	public void updateSaveOrUpdateAndDeletes() {
		DbItem a = item("a", 1);
		a.peId = 7L;
		db.saveAll(Arrays.asList(a, item("b", 1), item("c", 2), item("d", 2)));
		a.key = "a2";
		a.peId = null;
		db.update(a);
		DbItem r = db.findFirst(Selector.from(DbItem.class).where("localId", "=", a.localId));
		assertEquals("a2", r.key);
		assertNull(r.peId);

		DbItem e = item("e", 3);
		// e still has localId 0, so this inserts and takes id 5 after the four saved rows. The
		// second call, with 5 set, updates that row, so the count stays 5.
		db.saveOrUpdate(e);
		assertEquals(5, e.localId);
		e.key = "e2";
		db.saveOrUpdate(e);
		assertEquals(5, all().size());
		assertEquals("e2", all().get(0).key);

		// Deletes c and d by condition, leaving e2, b and a2 in descending id order.
		db.delete(DbItem.class, WhereBuilder.b("level", "=", 2));
		List<DbItem> l = all();
		assertEquals(Arrays.asList("e2", "b", "a2"), Arrays.asList(l.get(0).key, l.get(1).key, l.get(2).key));
		// The sublist holds b and a2, which are removed by their ids, leaving only e2.
		db.deleteAll(l.subList(1, 3));
		assertEquals("e2", all().get(0).key);
		assertEquals(1, all().size());
		db.deleteAll(DbItem.class);
		assertTrue(all().isEmpty());
	}

	@Test
	public void rawSqlOverSelectorAndFindFirstByEntity() {
		// The raw query names the table as the entity's full class name with dots turned into
		// underscores; an empty table gives an empty list.
		assertTrue(db.findAll("SELECT * FROM com_wellebex_core_db_DbItem", DbRow.class, DbItem.class).isEmpty());
		DbItem o = item("O'Brien", 4);
		db.save(o);
		db.save(item("x", 4));
		// The Selector's toString is the SQL it builds. The match on O'Brien shows the apostrophe
		// is quoted correctly in that text.
		String sql = Selector.from(DbItem.class).where("key", "=", "O'Brien").and("level", "=", 4)
				.select("localId", "key", "level").toString();
		// DbRow has no level field; the selected columns are filled into the fields it does have.
		List<DbRow> rows = db.findAll(sql, DbRow.class, DbItem.class);
		assertEquals(1, rows.size());
		assertEquals(o.localId, rows.get(0).localId);
		assertEquals("O'Brien", rows.get(0).key);

		DbItem probe = item("x", 4);
		// findFirst on an entity matches on the probe's values, which finds the saved x at id 2;
		// with level 5 nothing matches.
		assertEquals(2, ((DbItem) db.findFirst(probe)).localId);
		probe.level = 5;
		assertNull(db.findFirst(probe));
	}
}

/** 测试用父类：继承来的字段也要存 */
class DbBase {
	protected String key;
	protected Long peId;
}

class DbItem extends DbBase {
	static int count;
	@Id
	int localId;
	int level;
	boolean flag;
	double score;
	transient String tmp;
	Date when;
}

/** 原始 SQL 的结果类：没有 level 列 */
class DbRow {
	int localId;
	String key;
}
