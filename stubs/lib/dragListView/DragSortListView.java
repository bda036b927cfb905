/*
 * Stand-in for the DragSortListView library (copied into the original app, not served under this
 * name): a small working replacement. A row is dragged by its handle (the view with id
 * "drag_drop"); moving it over other rows reports drag(from, to), and releasing it over a row
 * reports drop(from, to).
 */
package dragListView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

	public interface DragListener {
		void drag(int from, int to);
	}

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	public interface DragScrollProfile {
		float getSpeed(float w, long t);
	}

	private DragListener dragListener;
	private DropListener dropListener;
	private int dragFrom = INVALID_POSITION;
	private int dragOver = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragListener(DragListener listener) {
		dragListener = listener;
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	/** Rows are not removed by a gesture here, so the listener is not kept. */
	public void setRemoveListener(RemoveListener listener) {
	}

	/** The list does not scroll while dragging, so the profile is not kept. */
	public void setDragScrollProfile(DragScrollProfile profile) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && onHandle(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION && !(ev.getActionMasked() == MotionEvent.ACTION_DOWN && onHandle(ev))) {
			return super.onTouchEvent(ev);
		}
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (position != INVALID_POSITION && position != dragOver) {
				dragOver = position;
				if (dragListener != null) {
					dragListener.drag(dragFrom, position);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			int to = position != INVALID_POSITION ? position : dragOver;
			if (dropListener != null) {
				dropListener.drop(dragFrom, to);
			}
			dragFrom = INVALID_POSITION;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragFrom = INVALID_POSITION;
			break;
		default:
			break;
		}
		return true;
	}

	/** Starts a drag when the touch lands on a row's handle. */
	private boolean onHandle(MotionEvent ev) {
		int x = (int) ev.getX(), y = (int) ev.getY();
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return false;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		View handle = row.findViewById(getResources().getIdentifier("drag_drop", "id", getContext().getPackageName()));
		if (handle == null || handle.getVisibility() != VISIBLE) {
			return false;
		}
		Rect rect = new Rect();
		handle.getDrawingRect(rect);
		offsetDescendantRectToMyCoords(handle, rect);
		if (!rect.contains(x, y)) {
			return false;
		}
		dragFrom = position;
		dragOver = position;
		return true;
	}
}
