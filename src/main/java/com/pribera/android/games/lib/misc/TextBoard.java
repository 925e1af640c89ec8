package com.pribera.android.games.lib.misc;

import android.content.Context;

/**
 * A text board the game creates once and never uses further: the constructor only keeps its
 * arguments.
 */
public class TextBoard {

	private final Context _context;
	private final Object _source;
	private final int _lines;
	private final int _width;
	private final int _height;
	private final float _scale;

	public TextBoard(Context context, Object source, int lines, int width, int height, float scale) {
		_context = context;
		_source = source;
		_lines = lines;
		_width = width;
		_height = height;
		_scale = scale;
	}
}
