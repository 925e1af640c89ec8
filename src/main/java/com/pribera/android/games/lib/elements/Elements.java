package com.pribera.android.games.lib.elements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import android.content.Context;
import android.graphics.Canvas;

/**
 * What every drawn element shares: items spawned in order from 0, each with a position, z,
 * visibility and draw scale, plus point and dynamic values. Subclasses draw one item in drawItem.
 */
public class Elements {

	/** The game process or canvas view a sprite belongs to. */
	public interface Owner {
		Context getContext();
		int getScreenWidth();
		int getScreenHeight();
	}

	/** A circle (round, x/y the top-left of its bounding square) or a box, in screen pixels. */
	public static class Collider {
		public float x;
		public float y;
		public float width;
		public float height;
		public boolean round;

		public Collider(float x, float y, float width, float height, boolean round) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.round = round;
		}

		public boolean intersects(Collider other) {
			if (round && other.round) {
				float dx = (x + width / 2f) - (other.x + other.width / 2f);
				float dy = (y + height / 2f) - (other.y + other.height / 2f);
				float r = width / 2f + other.width / 2f;
				return dx * dx + dy * dy <= r * r;
			}
			if (round || other.round) {
				Collider c = round ? this : other;
				Collider b = round ? other : this;
				float cx = c.x + c.width / 2f;
				float cy = c.y + c.height / 2f;
				float nx = Math.max(b.x, Math.min(cx, b.x + b.width));
				float ny = Math.max(b.y, Math.min(cy, b.y + b.height));
				float r = c.width / 2f;
				return (cx - nx) * (cx - nx) + (cy - ny) * (cy - ny) <= r * r;
			}
			return x <= other.x + other.width && other.x <= x + width
					&& y <= other.y + other.height && other.y <= y + height;
		}
	}

	protected static class Item {
		public float x;
		public float y;
		public float z;
		public boolean visible = true;
		public float scale = 1f;
		public float scaleV = 1f;
		public float scaleH = 1f;
		public float rotate;
		public int pointValue;
		public String setName = "";
	}

	protected final Owner _owner;
	protected final int _maxItems;
	/** Slots made up front, so values set before a spawn stay; _count of them are spawned. */
	protected final ArrayList<Item> _items = new ArrayList<Item>();
	protected int _count;
	protected final DynamicValueStorage _values = new DynamicValueStorage();
	protected float _scaleDrawAll = 1f;

	public Elements(int maxItems, Owner owner) {
		_maxItems = maxItems;
		_owner = owner;
		for (int i = 0; i < maxItems; i++) _items.add(new Item());
	}

	/** The slot of an item; reading past the last slot adds blank ones (the game reads message ids with no sprite). */
	protected Item item(int index) {
		while (index >= _items.size()) _items.add(new Item());
		return _items.get(index);
	}

	/** Adds an item at x, y (its top-left) and returns its index, counting from 0. */
	public int spawnPlacement(float x, float y, float z) {
		Item item = item(_count);
		item.x = x;
		item.y = y;
		item.z = z;
		item.visible = true;
		item.scale = _scaleDrawAll;
		return _count++;
	}

	public int getCurrentItemsCount() {
		return _count;
	}

	public void removePlacementAll() {
		_count = 0;
	}

	/** Width and height of one item as drawn; 0 where the subclass has no size. */
	protected float itemWidth(int item) {
		return 0;
	}

	protected float itemHeight(int item) {
		return 0;
	}

	/** Draws one visible item; the subclass knows how. */
	protected void drawItem(Canvas canvas, int item) {
	}

	/** Draws the visible items back to front: larger z first, equal z in spawn order. */
	public void drawLayers(Canvas canvas) {
		Integer[] order = new Integer[_count];
		for (int i = 0; i < _count; i++) order[i] = i;
		Arrays.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return Float.compare(item(b).z, item(a).z);
			}
		});
		for (int i : order) {
			if (item(i).visible) drawItem(canvas, i);
		}
	}

	public float getXpos(int item) {
		return item(item).x;
	}

	public float getYpos(int item) {
		return item(item).y;
	}

	public void setXpos(int item, float x) {
		item(item).x = x;
	}

	public void setYpos(int item, float y) {
		item(item).y = y;
	}

	public float getCenterXpos(int item) {
		return getXpos(item) + itemWidth(item) / 2f;
	}

	public float getCenterYpos(int item) {
		return getYpos(item) + itemHeight(item) / 2f;
	}

	public void setVisible(int item, boolean visible) {
		item(item).visible = visible;
	}

	public void setScaleDrawAll(float scale) {
		_scaleDrawAll = scale;
		for (Item item : _items) item.scale = scale;
	}

	public void setScaleDrawItem(int item, float scale) {
		item(item).scale = scale;
	}

	public float getScaleDraw(int item) {
		return item(item).scale;
	}

	public void setDefaultPoints(int points) {
		for (Item item : _items) item.pointValue = points;
	}

	public void setPointValue(int item, int value) {
		item(item).pointValue = value;
	}

	public int getPointValue(int item) {
		return item(item).pointValue;
	}

	public void setDynamicValue(int key, int item, int value) {
		_values.setInt(key, item, value);
	}

	public void setDynamicValue(int key, int item, float value) {
		_values.setFloat(key, item, value);
	}

	public void setDynamicValue(int key, int item, boolean value) {
		_values.setBool(key, item, value);
	}

	public int getDynamicValueInt(int key, int item) {
		return _values.getInt(key, item);
	}

	public float getDynamicValueFloat(int key, int item) {
		return _values.getFloat(key, item);
	}

	public boolean getDynamicValueBool(int key, int item) {
		return _values.getBool(key, item);
	}
}
