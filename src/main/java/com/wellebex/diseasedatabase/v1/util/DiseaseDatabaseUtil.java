/*
 * Static queries and writes on the local history table, all through the database held by Ioc. Rows
 * are identified by localId. The allergy and family lookups filter by type as well, so a code or
 * member name matches only rows of that history type, and findFirst returns the first such row.
 */
package com.wellebex.diseasedatabase.v1.util;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.db.sqlite.WhereBuilder;
import com.wellebex.diseasedatabase.v1.entity.db.NarrateSicknessShowResultDB;

import java.util.List;

/**
 * 本地病史表（NarrateSicknessShowResultDB）：sicknessType 1 既往史，2 过敏史，3 家族史
 */
public class DiseaseDatabaseUtil {

	/** 某一类病史，按添加先后 */
	public static List<NarrateSicknessShowResultDB> getDiseaseMessageForType(String sicknessType) {
		return Ioc.getIoc().getDb().findAll(Selector.from(NarrateSicknessShowResultDB.class)
				.where("sicknessType", "=", sicknessType).orderBy("localId", false));
	}

	public static NarrateSicknessShowResultDB getDiseaseForId(int localId) {
		return Ioc.getIoc().getDb().findFirst(Selector.from(NarrateSicknessShowResultDB.class).where("localId", "=", localId));
	}

	/** localId 为 0 时新增（回填 localId），否则按 localId 覆盖 */
	public static void saveOrUpdateSicknessMessage(NarrateSicknessShowResultDB row) {
		Ioc.getIoc().getDb().saveOrUpdate(row);
	}

	public static void deleteSicknessMessageById(int localId) {
		// Deletes by localId alone, whatever the row's type.
		Ioc.getIoc().getDb().delete(NarrateSicknessShowResultDB.class, WhereBuilder.b("localId", "=", localId));
	}

	/** 已记下的这种过敏原，没有时 null */
	public static NarrateSicknessShowResultDB getAllearyDiseaseByAllearyCode(String allergyCode) {
		return Ioc.getIoc().getDb().findFirst(Selector.from(NarrateSicknessShowResultDB.class)
				.where("sicknessType", "=", 2).and("allergyCode", "=", allergyCode));
	}

	/** 这位家庭成员的家族病史，没有时 null */
	public static NarrateSicknessShowResultDB getFamilyDiseaseByMember(String familyMember) {
		return Ioc.getIoc().getDb().findFirst(Selector.from(NarrateSicknessShowResultDB.class)
				.where("sicknessType", "=", 3).and("familyMember", "=", familyMember));
	}
}
