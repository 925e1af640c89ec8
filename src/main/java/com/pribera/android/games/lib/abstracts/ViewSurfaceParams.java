package com.pribera.android.games.lib.abstracts;

import android.content.Context;

/**
 * What a game view is built with: its context (the activity) and the loop's logic and frame
 * intervals in milliseconds.
 */
public class ViewSurfaceParams {

	private final Context _context;
	final int deltaUpdate;
	final int deltaDraw;

	public ViewSurfaceParams(Context context, int deltaUpdate, int deltaDraw, int layers) {
		_context = context;
		this.deltaUpdate = deltaUpdate;
		this.deltaDraw = deltaDraw;
	}

	public ViewSurfaceParams(Context context, int deltaUpdate, int deltaDraw, int layers,
			int width, int height, boolean fullScreen) {
		this(context, deltaUpdate, deltaDraw, layers);
	}

	public Context getContext() {
		return _context;
	}
}
