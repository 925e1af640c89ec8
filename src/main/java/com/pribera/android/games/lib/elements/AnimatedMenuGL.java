package com.pribera.android.games.lib.elements;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.pribera.android.games.lib.misc.RendererGLSV;

/**
 * A column of buttons drawn from atlas regions, one item per row, from a top-left anchor. Each
 * row takes the button height less the top margin (the transparent top of the art), plus the gap.
 * Item text sits at the text margins of its row, the check image at the check margins when the
 * item is checked. Disabled items are dimmed and not tappable; hidden ones keep their row but are
 * neither drawn nor tappable. The menu itself starts hidden.
 */
public class AnimatedMenuGL extends Elements {

	/** Told the index of a tapped item. */
	public interface MenuListenerGL {
		void menuSelect(AnimatedMenuGL menu, int idx);
	}

	/** How long a tapped button shows its selected form, in ms. */
	private static final long SELECT_SHOW_MS = 150;
	private static final int ALPHA_DISABLED = 96;

	private static class MenuItem {
		String text;
		int command;
		boolean enabled = true;
		boolean checked;
	}

	private final ArrayList<MenuItem> _menuItems = new ArrayList<MenuItem>();
	private MenuListenerGL _listener;
	private RendererGLSV.DrawCall _button;
	private RendererGLSV.DrawCall _buttonSelected;
	private RendererGLSV.DrawCall _buttonCheck;

	private float _x;
	private float _y;
	private float _z;
	private boolean _visible;
	private boolean _autoHide = true;
	private boolean _checkSingleOnly = true;

	private int _marginBtnGap;
	private int _marginBtnTop;
	private int _marginBtnRight;
	private int _marginTextLeft;
	private int _marginTextTop;
	private int _marginCheckLeft;
	private int _marginCheckTop;

	private int _selectedIdx = -1;
	private long _selectedUntil;

	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint _textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF _dst = new RectF();

	/**
	 * x, y: top-left of the first button. The fifth argument is kept for the callers (always 1).
	 * itemCount: the number of items that will be added.
	 */
	public AnimatedMenuGL(Context context, float x, float y, float z, int unused, int itemCount,
			RendererGLSV.DrawCall button, RendererGLSV.DrawCall buttonSelected) {
		super(itemCount, null);
		_x = x;
		_y = y;
		_z = z;
		_button = button;
		_buttonSelected = buttonSelected;
		_textPaint.setColor(0xFFFFFFFF);
		_textPaint.setTextAlign(Paint.Align.LEFT);
	}

	public void setMenuListener(MenuListenerGL listener) {
		_listener = listener;
	}

	public void addItem(String text, int command) {
		MenuItem item = new MenuItem();
		item.text = text;
		item.command = command;
		_menuItems.add(item);
		spawnPlacement(_x, _y, _z);
		placeItems();
	}

	/** The third argument is not used (callers pass null). */
	public void addItem(String text, int command, Object unused) {
		addItem(text, command);
	}

	/** Puts every item at its row: x, y + idx * step. */
	private void placeItems() {
		float step = getStep();
		for (int i = 0; i < _count; i++) {
			Item item = item(i);
			item.x = _x;
			item.y = _y + i * step;
			item.z = _z;
		}
	}

	/** Height of one row: the button less its transparent top, plus the gap. */
	private float getStep() {
		return buttonHeight() - _marginBtnTop + _marginBtnGap;
	}

	private int buttonWidth() {
		return _button != null ? _button.width : 0;
	}

	private int buttonHeight() {
		return _button != null ? _button.height : 0;
	}

	@Override
	protected float itemWidth(int item) {
		return buttonWidth();
	}

	@Override
	protected float itemHeight(int item) {
		return buttonHeight();
	}

	private boolean isIndex(int idx) {
		return idx >= 0 && idx < _menuItems.size();
	}

	public void setItemEnabled(int idx, boolean enabled) {
		if (isIndex(idx)) _menuItems.get(idx).enabled = enabled;
	}

	public void setItemVisible(int idx, boolean visible) {
		if (isIndex(idx)) setVisible(idx, visible);
	}

	public boolean getItemVisible(int idx) {
		return isIndex(idx) && item(idx).visible;
	}

	public void setItemChecked(int idx, boolean checked) {
		if (isIndex(idx)) _menuItems.get(idx).checked = checked;
	}

	public boolean getIsItemChecked(int idx) {
		return isIndex(idx) && _menuItems.get(idx).checked;
	}

	/** Checks idx and clears every other check. */
	public void setSingleItemChecked(int idx) {
		resetItemChecks();
		setItemChecked(idx, true);
	}

	public void resetItemChecks() {
		for (MenuItem item : _menuItems) item.checked = false;
	}

	/** On (the default): a tap checks the tapped item alone, in a menu with a check image. */
	public void setCheckSingleItemOnly(boolean single) {
		_checkSingleOnly = single;
	}

	/** Index of the item with this command, else -1. */
	public int findMenuCommand(int command) {
		for (int i = 0; i < _menuItems.size(); i++) {
			if (_menuItems.get(i).command == command) return i;
		}
		return -1;
	}

	/** Command of the item at idx, else -1. */
	public int getMenuCommand(int idx) {
		return isIndex(idx) ? _menuItems.get(idx).command : -1;
	}

	public void setVisible(boolean visible) {
		_visible = visible;
	}

	public boolean getVisible() {
		return _visible;
	}

	/** On (the default): a tap on an item hides the menu. */
	public void setAutoHideMenu(boolean autoHide) {
		_autoHide = autoHide;
	}

	/** Text size in pixels; antiAlias smooths the text. */
	public void setTextSize(int size, boolean antiAlias) {
		_textPaint.setTextSize(size);
		_textPaint.setAntiAlias(antiAlias);
	}

	public void setMarginBtnGap(int gap) {
		_marginBtnGap = gap;
		placeItems();
	}

	/** Height of the transparent top of the button art; the tappable bar starts below it. */
	public void setMarginBtnTop(int top) {
		_marginBtnTop = top;
		placeItems();
	}

	/** Kept for the callers: the anchor x already places the column. */
	public void setMarginBtnRight(int right) {
		_marginBtnRight = right;
	}

	public void setMarginTextLeft(int left) {
		_marginTextLeft = left;
	}

	/** Top of the text, from the top of the button. */
	public void setMarginTextTop(int top) {
		_marginTextTop = top;
	}

	public void setMarginCheckLeft(int left) {
		_marginCheckLeft = left;
	}

	public void setMarginCheckTop(int top) {
		_marginCheckTop = top;
	}

	public void setButtonImageTexture(RendererGLSV.DrawCall button) {
		_button = button;
		placeItems();
	}

	public void setButtonSelectImageTexture(RendererGLSV.DrawCall buttonSelected) {
		_buttonSelected = buttonSelected;
	}

	public void setButtonCheckImageTexture(RendererGLSV.DrawCall buttonCheck) {
		_buttonCheck = buttonCheck;
	}

	/** Width of the button. */
	public int getWidth() {
		return buttonWidth();
	}

	/** Height of the button (one row without its overlap). */
	public int getHeight() {
		return buttonHeight();
	}

	public float getXposMenu() {
		return _x;
	}

	public float getYposMenu() {
		return _y;
	}

	public void setXYposMenu(float x, float y, float z) {
		_x = x;
		_y = y;
		_z = z;
		placeItems();
	}

	/**
	 * On a visible menu, the index of the enabled, visible item whose bar (below the top margin,
	 * full button width) holds the point, else -1. On a hit: moves the check to the tapped item if
	 * the menu checks single items; on the loop's next turn, tells the listener, then hides the menu
	 * when auto-hide is on.
	 */
	public int tappedIdx(int x, int y) {
		if (!_visible) return -1;
		int idx = -1;
		for (int i = 0; i < _menuItems.size() && i < _count; i++) {
			if (!item(i).visible || !_menuItems.get(i).enabled) continue;
			float left = getXpos(i);
			float top = getYpos(i);
			if (x >= left && x < left + buttonWidth()
					&& y >= top + _marginBtnTop && y < top + buttonHeight()) {
				idx = i;
				break;
			}
		}
		if (idx == -1) return -1;

		if (_buttonCheck != null && _checkSingleOnly) setSingleItemChecked(idx);
		_selectedIdx = idx;
		_selectedUntil = SystemClock.uptimeMillis() + SELECT_SHOW_MS;
		// Told once the release's handling has returned, so the release that starts a game does
		// not dismiss its READY. Hidden after the listener: a Back item climbs one level only
		// while its menu still shows.
		final int tapped = idx;
		_handler.post(new Runnable() {
			@Override
			public void run() {
				if (_listener != null) _listener.menuSelect(AnimatedMenuGL.this, tapped);
				if (_autoHide) _visible = false;
			}
		});
		return idx;
	}

	/** Draws the buttons, then checks and texts on top, when the menu is visible. */
	@Override
	public void drawLayers(Canvas canvas) {
		if (!_visible) return;
		int n = Math.min(_menuItems.size(), _count);
		boolean showSelected = SystemClock.uptimeMillis() < _selectedUntil;

		for (int i = 0; i < n; i++) {
			if (!item(i).visible) continue;
			RendererGLSV.DrawCall dc = _button;
			if (showSelected && i == _selectedIdx && _buttonSelected != null) dc = _buttonSelected;
			if (dc == null) continue;
			_paint.setAlpha(_menuItems.get(i).enabled ? 255 : ALPHA_DISABLED);
			_dst.set(getXpos(i), getYpos(i), getXpos(i) + dc.width, getYpos(i) + dc.height);
			dc.drawRegion(canvas, _dst, _paint);
		}

		Paint.FontMetrics fm = _textPaint.getFontMetrics();
		_paint.setAlpha(255);
		for (int i = 0; i < n; i++) {
			if (!item(i).visible) continue;
			MenuItem item = _menuItems.get(i);
			float left = getXpos(i);
			float top = getYpos(i);
			if (item.checked && _buttonCheck != null) {
				float cx = left + _marginCheckLeft;
				float cy = top + _marginCheckTop;
				_dst.set(cx, cy, cx + _buttonCheck.width, cy + _buttonCheck.height);
				_buttonCheck.drawRegion(canvas, _dst, _paint);
			}
			if (item.text != null && item.text.length() > 0) {
				_textPaint.setAlpha(item.enabled ? 255 : ALPHA_DISABLED);
				canvas.drawText(item.text, left + _marginTextLeft, top + _marginTextTop - fm.ascent,
						_textPaint);
			}
		}
	}
}
