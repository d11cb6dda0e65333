/*
 * Host callback for a tapped symptom; the symptom list casts its parent to this.
 */
package com.wellebex.iguide.v1.listener;

/**
 * 选中症状
 */
public interface ISicknessSelectListener {

	void selectSickness(long sympId, String sickName, long issId);
}
