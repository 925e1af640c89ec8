package com.pribera.android.games.lib.elements;

import java.util.ArrayList;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One image (or none) with items of one base size, drawn at base size times their draw scale.
 * Each item also keeps motion values: direction, speed, power and a dead counter.
 */
public class SpriteStatic extends Elements {

	private static class Motion {
		int directionX;
		int directionY;
		float speed;
		float power;
		/** -1: no pointer owns the item. */
		int deadCounter = -1;
	}

	private Bitmap _bitmap;
	private float _baseWidth;
	private float _baseHeight;
	private final ArrayList<Motion> _motion = new ArrayList<Motion>();
	private final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	/** Resource id 0 gives no image; otherwise the base size is the bitmap size times scale. */
	public SpriteStatic(int maxItems, int resIdDrawable, int unused, Elements.Owner owner, float scale) {
		super(maxItems, owner);
		_bitmap = Atlas.decode(owner.getContext(), resIdDrawable);
		if (_bitmap != null) {
			_baseWidth = _bitmap.getWidth() * scale;
			_baseHeight = _bitmap.getHeight() * scale;
		}
	}

	/** Sets the base size of every item, as given. */
	public void setSize(int width, int height, int unused) {
		_baseWidth = width;
		_baseHeight = height;
	}

	public void setWidth(int width) {
		_baseWidth = width;
	}

	/** Item 0's width as drawn. */
	public int getWidth() {
		return (int) itemWidth(0);
	}

	/** Item 0's height as drawn. */
	public int getHeight() {
		return (int) itemHeight(0);
	}

	@Override
	protected float itemWidth(int item) {
		return _baseWidth * item(item).scale;
	}

	@Override
	protected float itemHeight(int item) {
		return _baseHeight * item(item).scale;
	}

	private Motion motion(int item) {
		while (_motion.size() <= item) _motion.add(new Motion());
		return _motion.get(item);
	}

	public void setDirectionX(int item, int direction) {
		motion(item).directionX = direction;
	}

	public int getDirectionX(int item) {
		return motion(item).directionX;
	}

	public void setDirectionY(int item, int direction) {
		motion(item).directionY = direction;
	}

	public int getDirectionY(int item) {
		return motion(item).directionY;
	}

	public void setSpeed(int item, float speed) {
		motion(item).speed = speed;
	}

	public float getSpeed(int item) {
		return motion(item).speed;
	}

	public void setPower(int item, float power) {
		motion(item).power = power;
	}

	public float getPower(int item) {
		return motion(item).power;
	}

	public void setDeadCounter(int item, int value) {
		motion(item).deadCounter = value;
	}

	public int getDeadCounter(int item) {
		return motion(item).deadCounter;
	}

	/** True if any visible item contains the point. */
	public boolean Tapped(int x, int y) {
		for (int i = 0; i < _count; i++) {
			if (item(i).visible && isTapPoint(i, x, y)) return true;
		}
		return false;
	}

	/** True if the item's drawn rectangle contains the point. */
	public boolean isTapPoint(int item, int x, int y) {
		float left = getXpos(item);
		float top = getYpos(item);
		return x >= left && x <= left + itemWidth(item) && y >= top && y <= top + itemHeight(item);
	}

	/** True while the other item lies within this item's horizontal span. */
	public boolean IsInsideObjectX(int item, SpriteStatic other, int otherItem) {
		float left = getXpos(item);
		float otherLeft = other.getXpos(otherItem);
		return otherLeft >= left && otherLeft + other.itemWidth(otherItem) <= left + itemWidth(item);
	}

	/** A circle over the item as drawn, moved by dx, dy. */
	public Elements.Collider getColliderRound(int item, int dx, int dy) {
		return new Elements.Collider(getXpos(item) + dx, getYpos(item) + dy, itemWidth(item),
				itemHeight(item), true);
	}

	/** Whether the item's circle meets the other collider (circle or box). */
	public boolean colliderCollisionItem(int item, Elements.Collider other) {
		return getColliderRound(item, 0, 0).intersects(other);
	}

	@Override
	protected void drawItem(Canvas canvas, int item) {
		if (_bitmap == null || _bitmap.isRecycled()) return;
		float left = getXpos(item);
		float top = getYpos(item);
		canvas.drawBitmap(_bitmap, null,
				new RectF(left, top, left + itemWidth(item), top + itemHeight(item)), _paint);
	}

	public void recycleResources() {
		if (_bitmap != null) _bitmap.recycle();
		_bitmap = null;
	}
}
