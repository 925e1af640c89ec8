package com.pribera.android.games.lib.elements;

import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A skeletal sprite from an exported skeleton: an atlas, and JSON naming the skins (one atlas
 * region each, with its size), the animations and the bounding boxes (an int key, a rectangle
 * about the skeleton origin). Skins and animations are chosen by {@code name.hashCode()}. An
 * item's position is the skeleton origin; its skin is drawn centred on it.
 */
public class SpriteAnimatedSkeletal extends Elements {

	private static class Skin {
		final String region;
		final float width;
		final float height;

		Skin(String region, float width, float height) {
			this.region = region;
			this.width = width;
			this.height = height;
		}
	}

	private Atlas _atlas;
	private float _scale = 1f;
	private final HashMap<Integer, Skin> _skins = new HashMap<Integer, Skin>();
	private final HashMap<Integer, String> _animations = new HashMap<Integer, String>();
	private final HashMap<Integer, RectF> _boxes = new HashMap<Integer, RectF>();
	private final HashMap<Integer, Integer> _itemSkin = new HashMap<Integer, Integer>();
	private final HashMap<Integer, Integer> _itemAnimation = new HashMap<Integer, Integer>();
	private int _defaultSkin;
	private int _defaultAnimation;
	private boolean _animationLoop;
	private int _texParameterMin;
	private int _texParameterMag;
	private float _deadCounterMax;
	private boolean _changeTextureStarted;
	private final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public SpriteAnimatedSkeletal(int maxItems, Elements.Owner owner) {
		super(maxItems, owner);
	}

	/** Loads the atlas bitmap, its raw XML regions and the raw JSON skeleton; scale applies to all. */
	public void addSpritePartsSpineExport(int resIdDrawable, int resIdRawAtlas, int resIdRawSkeleton, float scale) {
		_atlas = new Atlas(_owner.getContext(), resIdDrawable, resIdRawAtlas);
		_scale = scale;
		try {
			JSONObject root = new JSONObject(Atlas.readRaw(_owner.getContext(), resIdRawSkeleton));
			JSONObject skins = root.optJSONObject("skins");
			if (skins != null) {
				for (Iterator<String> it = skins.keys(); it.hasNext();) {
					String name = it.next();
					JSONObject s = skins.getJSONObject(name);
					String region = s.optString("region", name);
					Rect r = _atlas.region(region, 0);
					_skins.put(name.hashCode(), new Skin(region,
							(float) s.optDouble("width", r == null ? 0 : r.width()),
							(float) s.optDouble("height", r == null ? 0 : r.height())));
				}
			}
			JSONObject animations = root.optJSONObject("animations");
			if (animations != null) {
				for (Iterator<String> it = animations.keys(); it.hasNext();) {
					String name = it.next();
					_animations.put(name.hashCode(), name);
				}
			}
			JSONArray boxes = root.optJSONArray("boundingBoxes");
			if (boxes != null) {
				for (int i = 0; i < boxes.length(); i++) {
					JSONObject b = boxes.getJSONObject(i);
					float x = (float) b.getDouble("x");
					float y = (float) b.getDouble("y");
					_boxes.put(b.getInt("key"), new RectF(x, y, x + (float) b.getDouble("width"),
							y + (float) b.getDouble("height")));
				}
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException("Bad skeleton resource " + resIdRawSkeleton, e);
		}
	}

	/** The bitmap is decoded when the parts are added; nothing to do here. */
	public void initTextures(GL10 gl) {
	}

	public void setAnimationLoop(boolean loop) {
		_animationLoop = loop;
	}

	/** Only kept: there is no GL texture here. */
	public void setGlTexParameterMin(int param) {
		_texParameterMin = param;
	}

	/** Only kept: there is no GL texture here. */
	public void setGlTexParameterMag(int param) {
		_texParameterMag = param;
	}

	public void setDeadCounterMax(float max) {
		_deadCounterMax = max;
	}

	/** The skin of items spawned from now on. */
	public void setDefaultSpriteSkin(int nameHash) {
		_defaultSkin = nameHash;
	}

	/** The animation of items spawned from now on. */
	public void setDefaultAnimation(int nameHash) {
		_defaultAnimation = nameHash;
	}

	/** Adds an item whose skeleton origin is at x, y, with the default skin and animation. */
	@Override
	public int spawnPlacement(float x, float y, float z) {
		int item = super.spawnPlacement(x, y, z);
		_itemSkin.put(item, _defaultSkin);
		_itemAnimation.put(item, _defaultAnimation);
		return item;
	}

	public void setCurrentSpriteSkin(int item, int nameHash) {
		_itemSkin.put(item, nameHash);
	}

	/** Switches the item to a known animation; an unknown one is ignored. */
	public void setAnimationTo(int item, int nameHash, int unused) {
		if (_animations.containsKey(nameHash)) _itemAnimation.put(item, nameHash);
	}

	/** Set when the table texture should change; the view loop reads it each frame. */
	public boolean isChangeTextureStarted() {
		return _changeTextureStarted;
	}

	public void setChangeTextureStart(boolean start) {
		_changeTextureStarted = start;
	}

	/**
	 * The bounding box with this key in screen coordinates, as a box collider; an unknown key gives
	 * an empty collider at the item position.
	 */
	public Elements.Collider getColliderBB(int item, int key, int unused, boolean unused2) {
		Item it = item(item);
		RectF box = _boxes.get(key);
		if (box == null) return new Elements.Collider(it.x, it.y, 0, 0, false);
		float s = _scale * it.scale;
		return new Elements.Collider(it.x + box.left * s, it.y + box.top * s, box.width() * s,
				box.height() * s, false);
	}

	@Override
	protected void drawItem(Canvas canvas, int item) {
		Integer hash = _itemSkin.get(item);
		Skin skin = _skins.get(hash == null ? _defaultSkin : hash);
		if (skin == null || _atlas == null || _atlas.bitmap == null) return;
		Rect src = _atlas.region(skin.region, 0);
		if (src == null) return;
		Item it = item(item);
		float w = skin.width * _scale * it.scale;
		float h = skin.height * _scale * it.scale;
		canvas.drawBitmap(_atlas.bitmap, src,
				new RectF(it.x - w / 2f, it.y - h / 2f, it.x + w / 2f, it.y + h / 2f), _paint);
	}
}
