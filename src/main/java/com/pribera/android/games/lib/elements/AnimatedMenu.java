package com.pribera.android.games.lib.elements;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A plain Canvas menu of bitmap buttons stacked down from (x, y), each the button bitmap times the
 * scale. The button art carries its own word, so item texts are only labels and are not drawn.
 * A tapped item shows the selected bitmap for the set number of frames.
 */
public class AnimatedMenu {

	/** Told the command of a tapped item. */
	public interface MenuListener {
		void menuSelect(AnimatedMenu menu, int command);
	}

	private final ArrayList<Integer> _commands = new ArrayList<Integer>();
	private MenuListener _listener;
	private Bitmap _button;
	private Bitmap _buttonSelected;
	private final int _x;
	private final int _y;
	private final int _width;
	private final int _height;
	private boolean _visible;
	private boolean _autoHide = true;
	private int _selectFrames;
	private int _selectedIdx = -1;
	private int _selectedFramesLeft;
	private final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final RectF _dst = new RectF();

	/** The third and fourth arguments are kept for the callers (always 1). */
	public AnimatedMenu(int x, int y, int unused1, int unused2, Context context, int resIdButton,
			int resIdButtonSelected, float scale) {
		_x = x;
		_y = y;
		_button = Atlas.decode(context, resIdButton);
		_buttonSelected = Atlas.decode(context, resIdButtonSelected);
		_width = _button != null ? Math.round(_button.getWidth() * scale) : 0;
		_height = _button != null ? Math.round(_button.getHeight() * scale) : 0;
	}

	public void setMenuListener(MenuListener listener) {
		_listener = listener;
	}

	/** How many frames a tapped item shows its selected bitmap. */
	public void setSelectFrames(int frames) {
		_selectFrames = frames;
	}

	/** On (the default): a tap on an item hides the menu. */
	public void setAutoHideMenu(boolean autoHide) {
		_autoHide = autoHide;
	}

	/** The text is a label only: the button art carries the word. */
	public void addItem(String text, int command) {
		_commands.add(command);
	}

	public void setVisible(boolean visible) {
		_visible = visible;
	}

	/** Width of a button as drawn. */
	public int getWidth() {
		return _width;
	}

	public void drawObject(Canvas canvas) {
		if (!_visible) return;
		for (int i = 0; i < _commands.size(); i++) {
			Bitmap bitmap = _button;
			if (i == _selectedIdx && _selectedFramesLeft > 0 && _buttonSelected != null) {
				bitmap = _buttonSelected;
			}
			if (bitmap == null) continue;
			_dst.set(_x, _y + i * _height, _x + _width, _y + (i + 1) * _height);
			canvas.drawBitmap(bitmap, null, _dst, _paint);
		}
		if (_selectedFramesLeft > 0) _selectedFramesLeft--;
	}

	/** Index of the item under the point, else -1; on a hit tells the listener its command. */
	public int Tapped(int x, int y) {
		if (!_visible || x < _x || x >= _x + _width || y < _y) return -1;
		int idx = (y - _y) / Math.max(_height, 1);
		if (idx >= _commands.size()) return -1;

		_selectedIdx = idx;
		_selectedFramesLeft = _selectFrames;
		if (_listener != null) _listener.menuSelect(this, _commands.get(idx));
		if (_autoHide) _visible = false;
		return idx;
	}

	public void recycleResources() {
		if (_button != null) _button.recycle();
		if (_buttonSelected != null) _buttonSelected.recycle();
		_button = null;
		_buttonSelected = null;
	}
}
