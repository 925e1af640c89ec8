package com.pribera.android.games.lib.elements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Xml;

/**
 * An atlas bitmap and its regions from a raw XML atlas:
 * {@code <TextureAtlas><SubTexture name="n" x="0" y="0" width="10" height="10"/></TextureAtlas>}.
 * A set is every region of one name, in file order (its frames).
 */
final class Atlas {

	final Bitmap bitmap;
	private final HashMap<String, ArrayList<Rect>> _sets = new HashMap<String, ArrayList<Rect>>();

	Atlas(Context context, int resIdDrawable, int resIdRaw) {
		bitmap = decode(context, resIdDrawable);
		InputStream in = context.getResources().openRawResource(resIdRaw);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
				if (ev != XmlPullParser.START_TAG || !"SubTexture".equals(parser.getName())) continue;
				int x = intAttr(parser, "x");
				int y = intAttr(parser, "y");
				Rect r = new Rect(x, y, x + intAttr(parser, "width"), y + intAttr(parser, "height"));
				String name = parser.getAttributeValue(null, "name");
				ArrayList<Rect> frames = _sets.get(name);
				if (frames == null) {
					frames = new ArrayList<Rect>();
					_sets.put(name, frames);
				}
				frames.add(r);
			}
		} catch (XmlPullParserException | IOException e) {
			throw new IllegalArgumentException("Bad atlas resource " + resIdRaw, e);
		} finally {
			close(in);
		}
	}

	private static int intAttr(XmlPullParser parser, String name) {
		String v = parser.getAttributeValue(null, name);
		return v == null ? 0 : Integer.parseInt(v.trim());
	}

	/** The region of one frame of a set, or null for an unknown name or frame. */
	Rect region(String set, int frame) {
		ArrayList<Rect> frames = set == null ? null : _sets.get(set);
		if (frames == null || frame < 0 || frame >= frames.size()) return null;
		return frames.get(frame);
	}

	void recycle() {
		if (bitmap != null) bitmap.recycle();
	}

	/** Decodes a drawable at its own pixel size (inScaled off); resource id 0 gives null. */
	public static Bitmap decode(Context context, int resId) {
		if (resId == 0) return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	/** The whole text of a raw resource, as UTF-8. */
	static String readRaw(Context context, int resId) {
		InputStream in = context.getResources().openRawResource(resId);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read raw resource " + resId, e);
		} finally {
			close(in);
		}
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			// nothing left to do
		}
	}
}
