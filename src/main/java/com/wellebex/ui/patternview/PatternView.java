/*
 * Draws a 3×3 unlock grid and turns one touch gesture into an ordered list of cells, reporting
 * each step to the listener. onTouchEvent drives the gesture: a down resets and starts it, and
 * every sampled point from moves and the up goes through addCellAt, which hit-tests with hitCell
 * and appends via addCell. The pattern list and the drawn grid are kept in step, and onDraw paints
 * from them, with the display mode choosing the colour.
 */
package com.wellebex.ui.patternview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3×3 手势密码盘：按下开始，划过的点依次连入（跨过未连的中间点时一并连入），抬起完成；
 * 经 {@link OnPatternListener} 回报。Wrong 模式把已连的点和线画成红色，直到 clearPattern。
 */
public class PatternView extends View {

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	public enum DisplayMode {
		Correct, Wrong
	}

	/** 盘上的一点（行、列均为 0..2），每点只有一个实例 */
	public static final class Cell {
		/**
		 * Nine instances are built once in the static block and handed out by of(), so cells can
		 * be compared with == and are shared across views.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];

		static {
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 3; c++) {
					CELLS[r][c] = new Cell(r, c);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/**
		 * There is no range check: a row or column outside 0..2 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(" + row + "," + column + ")";
		}
	}

	/** 命中半径：离点中心不超过格子边长的这一比例才算划过该点，斜划不会误碰相邻的点 */
	private static final float HIT_RATIO = 0.35f;
	private static final int COLOR_WRONG = 0xFFE53935;
	private static final int COLOR_DOT = 0xFFBDBDBD;

	/**
	 * Cells in the order they were joined; at most nine, since addCell accepts each cell only
	 * once.
	 */
	private final List<Cell> pattern = new ArrayList<Cell>(9);
	/**
	 * Mirrors pattern by row and column for constant-time duplicate checks and for drawing;
	 * resetPattern clears both together.
	 */
	private final boolean[][] drawn = new boolean[3][3];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	/**
	 * True between a down and its up; moves and ups outside a gesture are ignored, and onDraw
	 * draws the trailing line only while this is set.
	 */
	private boolean inProgress;
	/**
	 * The last touch position, read by onDraw to draw the line from the last joined cell to the
	 * finger.
	 */
	private float touchX, touchY;

	public PatternView(Context context) {
		super(context);
	}

	public PatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void setInputEnabled(boolean enabled) {
		inputEnabled = enabled;
	}

	/** 清空已连的点，回到 Correct 模式 */
	public void clearPattern() {
		// Unlike resetPattern, this also redraws and notifies the listener.
		resetPattern();
		invalidate();
		if (listener != null) {
			listener.onPatternCleared();
		}
	}

	/**
	 * A silent reset with no redraw and no callback, so ACTION_DOWN can clear without firing
	 * onPatternCleared before onPatternStart.
	 */
	private void resetPattern() {
		pattern.clear();
		for (boolean[] row : drawn) {
			Arrays.fill(row, false);
		}
		displayMode = DisplayMode.Correct;
		inProgress = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the event go to other handlers while input is off.
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch always discards the previous pattern and any Wrong mode.
			resetPattern();
			inProgress = true;
			if (listener != null) {
				listener.onPatternStart();
			}
			addCellAt(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (!inProgress) {
				return true;
			}
			// Batched historical points are replayed so a fast swipe does not skip cells that fell
			// between delivered samples.
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addCellAt(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			if (!inProgress) {
				return true;
			}
			addCellAt(event.getX(), event.getY());
			inProgress = false;
			// 没有连到任何点的一次触摸不算一次绘制
			if (!pattern.isEmpty() && listener != null) {
				// The listener receives a copy, so changes it makes do not reach the view's own
				// list.
				listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture is discarded and reported through onPatternCleared, never
			// onPatternDetected.
			clearPattern();
			break;
		}
		touchX = event.getX();
		touchY = event.getY();
		invalidate();
		return true;
	}

	private void addCellAt(float x, float y) {
		Cell cell = hitCell(x, y);
		// A touch between dots, outside the grid, or on an already joined cell adds nothing.
		if (cell == null || drawn[cell.row][cell.column]) {
			return;
		}
		if (!pattern.isEmpty()) {
			// 同行、同列或对角上隔一个点时，中间的点一并连入
			Cell last = pattern.get(pattern.size() - 1);
			int dr = cell.row - last.row, dc = cell.column - last.column;
			// Last (0,0) to new (2,2) gives dr=2 and dc=2, so (1,1) is added first; (0,0) to (0,2)
			// adds (0,1); (0,0) to (1,2) gives dr=1 and adds nothing in between.
			if ((dr == 0 || Math.abs(dr) == 2) && (dc == 0 || Math.abs(dc) == 2)) {
				// addCell ignores the middle cell if it is already joined, so crossing a used dot
				// adds only the new one.
				addCell(Cell.of(last.row + dr / 2, last.column + dc / 2));
			}
		}
		addCell(cell);
	}

	private void addCell(Cell cell) {
		if (drawn[cell.row][cell.column]) {
			return;
		}
		drawn[cell.row][cell.column] = true;
		pattern.add(cell);
		if (listener != null) {
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	private Cell hitCell(float x, float y) {
		float w = cellWidth(), h = cellHeight();
		// Math.floor rather than an int cast, so a touch just left of or above the grid gives -1
		// and is rejected instead of truncating to 0.
		int column = (int) Math.floor((x - getPaddingLeft()) / w);
		int row = (int) Math.floor((y - getPaddingTop()) / h);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		// For example, a 300×300 view without padding has 100 px cells; a touch at (160,140) lands
		// in row 1, column 1, whose centre is (150,150), about 14 px away, within the 35 px
		// radius, so (1,1) is hit.
		float dx = x - centerX(column), dy = y - centerY(row), r = Math.min(w, h) * HIT_RATIO;
		return dx * dx + dy * dy <= r * r ? Cell.of(row, column) : null;
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + cellWidth() * (column + 0.5f);
	}

	private float centerY(int row) {
		return getPaddingTop() + cellHeight() * (row + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Stroke and dot sizes scale with the smaller cell side, so a non-square view still gets
		// round, evenly weighted dots.
		float unit = Math.min(cellWidth(), cellHeight());
		int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : getResources().getColor(R.color.wellebex_app_color_primary);
		paint.setStrokeWidth(unit * 0.06f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
		}
		// The trailing line follows the finger only while drawing; after the up it is no longer
		// drawn.
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
		}
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				paint.setStyle(Paint.Style.STROKE);
				// Joined dots take the mode colour and get a filled centre; the others stay grey
				// outlines.
				paint.setColor(drawn[r][c] ? color : COLOR_DOT);
				canvas.drawCircle(centerX(c), centerY(r), unit * 0.3f, paint);
				if (drawn[r][c]) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerX(c), centerY(r), unit * 0.1f, paint);
				}
			}
		}
	}
}
