/*
 * Callbacks a history list row uses to ask its host to edit or delete that stored entry.
 */
package com.wellebex.diseasedatabase.v1.listener;

import com.wellebex.diseasedatabase.v1.entity.db.NarrateSicknessShowResultDB;

/**
 * 病史列表一行的编辑、删除
 */
public interface IHistoryOperationListener {

	void editHistory(NarrateSicknessShowResultDB data);

	void deleteHistory(NarrateSicknessShowResultDB data);
}
