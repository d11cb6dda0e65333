/*
 * Feeds synthetic touch strokes to a 300×300 PatternView and checks what its listener reports. It
 * also checks PatternUtils' string and SHA-1 forms of a pattern. draw() turns cell numbers into
 * one down-move-up gesture through the cell centres.
 */
package com.wellebex.ui.patternview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.wellebex.ui.patternview.PatternView.Cell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatternViewTest {

	/** One stroke of a finger through the centres of the cells (numbered row*3+column) */
	public static void draw(PatternView pad, int... cells) {
		// Each cell is a third of the view. With 300×300, cell 5 (row 1, column 2) is touched at
		// (2.5×100, 1.5×100) = (250, 150).
		float w = pad.getWidth() / 3f, h = pad.getHeight() / 3f;
		long t = SystemClock.uptimeMillis();
		// The loop runs once more than there are cells: the first step is DOWN, the middle steps
		// are MOVE, and the extra step is UP on the last cell. Math.min keeps the index in range,
		// and at least one cell is required.
		for (int i = 0; i <= cells.length; i++) {
			int cell = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, w * (cell % 3 + 0.5f), h * (cell / 3 + 0.5f), 0));
		}
	}

	@Test
	public void strokeJoinsPassedOverCellsAndOnlyStrokesThroughCellsAreDraws() {
		PatternView pad = new PatternView(RuntimeEnvironment.getApplication());
		// Layout alone sets the size that draw() divides, without a measure pass.
		pad.layout(0, 0, 300, 300);
		final List<String> told = new ArrayList<>();
		pad.setOnPatternListener(new PatternView.OnPatternListener() {
			public void onPatternStart() {
				told.add("start");
			}

			public void onPatternCleared() {
				told.add("cleared");
			}

			public void onPatternCellAdded(List<Cell> pattern) {
			}

			public void onPatternDetected(List<Cell> pattern) {
				told.add(PatternUtils.patternToString(pattern));
			}
		});
		// corner to corner: the middle cell passed over joins, a cell already joined doesn't join twice
		draw(pad, 0, 2, 8, 6, 0);
		// a touch between the dots joins nothing and is no draw
		long t = SystemClock.uptimeMillis();
		// (100, 100) is the corner shared by cells 0, 1, 3 and 4, away from every centre.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
		// With input off, the next stroke produces no pattern; clearPattern() still reports
		// cleared.
		pad.setInputEnabled(false);
		draw(pad, 0, 1, 2, 5);
		pad.clearPattern();
		assertEquals("[start, 0125876, start, cleared]", told.toString());
	}

	@Test
	public void patternStringsRoundTripAndTheStoredFormIsTheSha1OfTheCellNumbers() {
		// Cells are (row, column), numbered row×3+column: 0, 4, 8, 7 give "0487".
		List<Cell> pattern = Arrays.asList(Cell.of(0, 0), Cell.of(1, 1), Cell.of(2, 2), Cell.of(2, 1));
		assertEquals("0487", PatternUtils.patternToString(pattern));
		assertEquals(pattern, PatternUtils.stringToPattern("0487"));
		// The stored form is the SHA-1 of the cell numbers, written as lowercase hex.
		assertEquals("856db02ff09312e1214274219c38120cc4f15ece", PatternUtils.patternToSha1String(pattern));
	}
}
