/*
 * Creates the game's drawing surface with update and draw intervals of 12 and 16, and attaches a
 * new AirHockey instance as the view's main process.
 */
package com.pribera.android.airhockey.spine.lib;

import android.content.Context;

import com.pribera.android.games.lib.abstracts.ViewAbstract;
import com.pribera.android.games.lib.abstracts.ViewSurfaceParams;

public class MainViewAirHockey extends ViewAbstract
{
	static final float MIN_VERSION = 2.0f;
	static final int DELTA_UPDATE = 12;
	static final int DELTA_DRAW = 16;
	
	AirHockey _airHockey;
	
	public MainViewAirHockey(Context context)
	{
		super(new ViewSurfaceParams(
				context, DELTA_UPDATE,
				DELTA_DRAW, 1,
				-1, -1,
				true) );
		
		_mainProcess = new AirHockey(this);
	}
}
