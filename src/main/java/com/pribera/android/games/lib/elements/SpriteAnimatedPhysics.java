package com.pribera.android.games.lib.elements;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pribera.android.games.lib.misc.RendererGLSV;

/**
 * Items drawn from an atlas: each item shows one set (the regions of one name) at its position.
 * Sizes are region size times the atlas scale, times the item's draw scale where the name says
 * so. Only a set's first frame is drawn. An unknown or empty set name has size 0 and draws nothing.
 */
public class SpriteAnimatedPhysics extends Elements {

	private Atlas _atlas;
	private float _atlasScale = 1f;
	private boolean _centerScaleX;
	private boolean _centerScaleY;
	private boolean _drawPause;
	private final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public SpriteAnimatedPhysics(int maxItems, Elements.Owner owner) {
		super(maxItems, owner);
	}

	/** Loads the atlas bitmap and its raw XML regions; scale applies to every region. */
	public void addAnimationSpriteAliveXmlAtlas(int resIdDrawable, int resIdRaw, Object unused, float scale) {
		_atlas = new Atlas(_owner.getContext(), resIdDrawable, resIdRaw);
		_atlasScale = scale;
	}

	/** The bitmap is decoded when the atlas is added; nothing to do here. */
	public void initTextures(GL10 gl) {
	}

	/** Only a set's first frame is drawn, so looping changes nothing here. */
	public void setAnimationAliveLoop(boolean loop) {
	}

	/** While paused nothing is drawn. */
	public void setDrawPause(boolean pause) {
		_drawPause = pause;
	}

	/** When on, a scaled item is scaled about its centre in x rather than from its left. */
	public void setCenterScaleDrawingX(boolean center) {
		_centerScaleX = center;
	}

	/** When on, a scaled item is scaled about its centre in y rather than from its top. */
	public void setCenterScaleDrawingY(boolean center) {
		_centerScaleY = center;
	}

	/** Adds an item that shows the given set. */
	public int spawnPlacement(float x, float y, float z, String setName) {
		int item = spawnPlacement(x, y, z);
		setCurrentSetnameToDrawAlive(item, setName, false);
		return item;
	}

	public void setCurrentSetnameToDrawAlive(int item, String setName, boolean unused) {
		item(item).setName = setName == null ? "" : setName;
	}

	private Rect region(String setName, int frame) {
		return _atlas == null ? null : _atlas.region(setName, frame);
	}

	/** A frame's width times the atlas scale; 0 for an unknown set. */
	public float getAnimationSpriteWidthAlive(String setName, int frame) {
		Rect r = region(setName, frame);
		return r == null ? 0 : r.width() * _atlasScale;
	}

	/** A frame's height times the atlas scale; 0 for an unknown set. */
	public float getAnimationSpriteHeightAlive(String setName, int frame) {
		Rect r = region(setName, frame);
		return r == null ? 0 : r.height() * _atlasScale;
	}

	/** Size, bitmap and region of a set's first frame; an unknown set gives size 0, no bitmap. */
	public RendererGLSV.DrawCall getTextureAliveInfoBySetName(String setName) {
		RendererGLSV.DrawCall dc = new RendererGLSV.DrawCall();
		Rect r = region(setName, 0);
		if (r != null) {
			dc.width = (int) (r.width() * _atlasScale);
			dc.height = (int) (r.height() * _atlasScale);
			dc.bitmap = _atlas.bitmap;
			dc.src = new Rect(r);
		}
		return dc;
	}

	@Override
	protected float itemWidth(int item) {
		Item it = item(item);
		return getAnimationSpriteWidthAlive(it.setName, 0) * it.scale;
	}

	@Override
	protected float itemHeight(int item) {
		Item it = item(item);
		return getAnimationSpriteHeightAlive(it.setName, 0) * it.scale;
	}

	/** Item 0's width with its draw scale. */
	public int getWidth() {
		return getWidth(0);
	}

	public int getWidth(int item) {
		return (int) itemWidth(item);
	}

	public int getHeight(int item) {
		return (int) itemHeight(item);
	}

	/** The item's height without its draw scale. */
	public int getHeightNoScaling(int item) {
		return (int) getAnimationSpriteHeightAlive(item(item).setName, 0);
	}

	/** The x that mirrors the item across the screen's vertical centre line. */
	public float getMirrorScreenXpos(int item) {
		return _owner.getScreenWidth() - getXpos(item) - itemWidth(item);
	}

	/** The y that mirrors the item across the screen's horizontal centre line. */
	public float getMirrorScreenYpos(int item) {
		return _owner.getScreenHeight() - getYpos(item) - itemHeight(item);
	}

	/** Extra vertical scale of one item. */
	public void setScaleDrawVItem(int item, float scale) {
		item(item).scaleV = scale;
	}

	/** Extra horizontal scale of one item. */
	public void setScaleDrawHItem(int item, float scale) {
		item(item).scaleH = scale;
	}

	/** The item is drawn rotated by this many degrees about its centre. */
	public void setRotateCurrentValue(int item, float degrees) {
		item(item).rotate = degrees;
	}

	/** The rectangle the item is drawn in: draw scale and vertical/horizontal scale applied. */
	private RectF drawRect(int item) {
		Item it = item(item);
		float w = getAnimationSpriteWidthAlive(it.setName, 0);
		float h = getAnimationSpriteHeightAlive(it.setName, 0);
		float dw = w * it.scale * it.scaleH;
		float dh = h * it.scale * it.scaleV;
		float left = _centerScaleX ? it.x + (w - dw) / 2f : it.x;
		float top = _centerScaleY ? it.y + (h - dh) / 2f : it.y;
		return new RectF(left, top, left + dw, top + dh);
	}

	/** A box over the item as drawn, moved by dx, dy. */
	public Elements.Collider getColliderBox(int item, float dx, int dy) {
		RectF r = drawRect(item);
		return new Elements.Collider(r.left + dx, r.top + dy, r.width(), r.height(), false);
	}

	@Override
	protected void drawItem(Canvas canvas, int item) {
		if (_drawPause) return;
		Item it = item(item);
		Rect src = region(it.setName, 0);
		if (src == null || _atlas.bitmap == null) return;
		RectF dst = drawRect(item);
		canvas.save();
		if (it.rotate != 0) canvas.rotate(it.rotate, dst.centerX(), dst.centerY());
		canvas.drawBitmap(_atlas.bitmap, src, dst, _paint);
		canvas.restore();
	}
}
