package com.pribera.android.games.lib.misc;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseArray;

/**
 * Short effects through a SoundPool, each limited to its own number of streams at once, and one
 * looping music track through a MediaPlayer. Where no player can be made (no media, e.g. under a
 * test host) the music stays silent.
 */
public class SoundPlayer {

	private static final int MAX_STREAMS = 8;

	/** One loaded effect and the streams it plays on; the oldest stream gives way to a new one. */
	private static class Effect {
		int soundId;
		int[] streamIds;
		int next;
	}

	private final Context _context;
	private final SoundPool _soundPool;
	private final SparseArray<Effect> _effects = new SparseArray<Effect>();
	private MediaPlayer _music;

	public SoundPlayer(Context context) {
		_context = context;
		_soundPool = new SoundPool.Builder()
				.setMaxStreams(MAX_STREAMS)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.build())
				.build();
	}

	/**
	 * Loads a raw resource that may then play on up to maxStreams streams at once.
	 */
	public void addSound(int resIdRaw, int maxStreams) {
		Effect effect = new Effect();
		effect.soundId = _soundPool.load(_context, resIdRaw, 1);
		effect.streamIds = new int[Math.max(1, maxStreams)];
		_effects.put(resIdRaw, effect);
	}

	public void playEffect(int resIdRaw) {
		playEffect(resIdRaw, 1.0f);
	}

	/**
	 * Plays a loaded effect once at the given volume (0 to 1); an effect never added is ignored.
	 */
	public void playEffect(int resIdRaw, float volume) {
		Effect effect = _effects.get(resIdRaw);
		if (effect == null)
			return;

		int oldStream = effect.streamIds[effect.next];
		if (oldStream != 0)
			_soundPool.stop(oldStream);
		effect.streamIds[effect.next] = _soundPool.play(effect.soundId, volume, volume, 1, 0, 1.0f);
		effect.next = (effect.next + 1) % effect.streamIds.length;
	}

	/**
	 * Starts the track looping from msecStart at the given volume (0 to 1), replacing any track
	 * playing.
	 */
	public void playMusic(int resIdRaw, int msecStart, float volume) {
		stopMusic();

		_music = MediaPlayer.create(_context, resIdRaw);
		if (_music == null)
			return;

		_music.setLooping(true);
		_music.setVolume(volume, volume);
		if (msecStart > 0)
			_music.seekTo(msecStart);
		_music.start();
	}

	public void stopMusic() {
		if (_music != null) {
			_music.release();
			_music = null;
		}
	}

	public boolean isMusicPlaying() {
		return _music != null && _music.isPlaying();
	}

	/**
	 * The device's music volume as a fraction of its maximum, 0 to 1.
	 */
	public float getVolumeMusicPerc() {
		AudioManager audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (max <= 0)
			return 0f;
		return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
	}

	public void onDestroy() {
		stopMusic();
		_soundPool.release();
	}
}
