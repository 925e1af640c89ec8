package com.pribera.android.games.lib.elements;

/**
 * Particle effects are not drawn in this program; only the buffer type of a process hook remains.
 */
public class ParticleEffect {

	/** The spawn data a particle hook receives; this program never fills one. */
	public static class EmitBuffer {
	}
}
