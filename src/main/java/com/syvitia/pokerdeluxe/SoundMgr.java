/*
 * Singleton that plays the game's looping background music through a MediaPlayer and short effects
 * through a SoundPool. initialize must run before effects can play: it loads six raw clips into
 * the pool once, keyed by resource id, and reads the music and sound switches from PreferencesMgr.
 * The skip setters write those switches back and start or stop the music at once. A separate flag,
 * tied to an activity class, tells callers whether the music should be stopped.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/** Manage all sounds in the game */
public class SoundMgr {
	private static SoundMgr instance = new SoundMgr();

	private MediaPlayer backgroundMusic = null;

	private boolean backgroundMusicStarted = false;

	private SoundPool soundPool = null;
	private Map<Integer, Integer> soundIDMap = new HashMap<Integer, Integer>();

	private boolean skipSoundEffect = false;
	/**
	 * Starts true, so music stays off until the SHOW_MUSIC preference turns it on.
	 */
	private boolean skipBackgroundMusic = true;

	private Class<?> lastStopActClass = null;
	private boolean backgroundMusicPlayFlag = false;

	public static SoundMgr getInstance() {
		return instance;
	}

	public boolean initialize(Context context) {

		// Sound Pool
		if (soundPool == null) {
			// create
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

			int soundID = soundPool.load(context, R.raw.card_flipping, 1);
			soundIDMap.put(R.raw.card_flipping, soundID);

			soundID = soundPool.load(context, R.raw.throw_out_chips, 1);
			soundIDMap.put(R.raw.throw_out_chips, soundID);

			soundID = soundPool.load(context, R.raw.push, 1);
			soundIDMap.put(R.raw.push, soundID);

			soundID = soundPool.load(context, R.raw.collect_chips, 1);
			soundIDMap.put(R.raw.collect_chips, soundID);

			soundID = soundPool.load(context, R.raw.turnstart, 1);
			soundIDMap.put(R.raw.turnstart, soundID);

			soundID = soundPool.load(context, R.raw.turnhurry, 1);
			soundIDMap.put(R.raw.turnhurry, soundID);
		}

		// The current state is passed as the default, so on the first call a missing SHOW_MUSIC
		// leaves music off and a missing SHOW_SOUND leaves effects on.
		skipBackgroundMusic = !PreferencesMgr.getInstance().
				getBoolean(context, PreferencesMgr.SHOW_MUSIC, !skipBackgroundMusic);
		skipSoundEffect = !PreferencesMgr.getInstance().
				getBoolean(context, PreferencesMgr.SHOW_SOUND, !skipSoundEffect);

		return true;
	}

	private void createBackgroundMusic(Context context) {
		if (backgroundMusic != null) {
			return;
		}

		// create background music instance
		backgroundMusic = MediaPlayer.create(context, R.raw.background_music);
		// MediaPlayer.create may return null; playBackgroundMusic then plays nothing.
		if (backgroundMusic != null) {
			backgroundMusic.setLooping(true);
		}
	}

	private void destroyBackgroundMusic() {
		if (backgroundMusic != null) {
			backgroundMusic.release();
		}

		backgroundMusic = null;
	}

	public void playBackgroundMusic(Context context) {
		if (isBackgroundMusicSkiped()) {
			return;
		}

		createBackgroundMusic(context);

		// The started flag keeps a second call from restarting a loop that is already playing.
		if (backgroundMusic == null || backgroundMusicStarted) {
			return;
		}

		backgroundMusic.setVolume(0.5f, 0.5f);
		backgroundMusic.start();
		backgroundMusicStarted = true;
	}

	public void stopBackgroundMusic() {
		if (backgroundMusic == null) {
			return;
		}

		backgroundMusic.stop();
		backgroundMusicStarted = false;

		// Releases the player after stopping, so the next playBackgroundMusic builds a new one and
		// starts the track from the beginning.
		destroyBackgroundMusic();
	}

	public void playSoundEffect(int resourceId) {
		if (skipSoundEffect) {
			return;
		}

		Integer soundID = soundIDMap.get(resourceId);

		// A resource id not loaded in initialize, or any id before initialize has run, finds no
		// entry and plays nothing.
		if (soundID == null) {
			return;
		}

		// Plays at full volume on both channels, lowest priority, with no loop and at normal rate.
		soundPool.play(soundID, 1, 1, 0, 0, 1);
	}

	public void skipSoundEffect(Context context, boolean skip) {
		skipSoundEffect = skip;
		if (skip) {
			PreferencesMgr.getInstance().putBoolean(context,
					PreferencesMgr.SHOW_SOUND, false);
		} else {
			PreferencesMgr.getInstance().putBoolean(context,
					PreferencesMgr.SHOW_SOUND, true);
		}

	}

	public boolean isSoundEffectSkiped() {
		return skipSoundEffect;
	}

	public void skipBackgroundMusic(boolean skip, Context context) {
		skipBackgroundMusic = skip;
		if (skip) {
			PreferencesMgr.getInstance().putBoolean(context,
					PreferencesMgr.SHOW_MUSIC, false);
			stopBackgroundMusic();
		} else {
			PreferencesMgr.getInstance().putBoolean(context,
					PreferencesMgr.SHOW_MUSIC, true);
			playBackgroundMusic(context);
		}

	}

	public boolean isBackgroundMusicSkiped() {
		return skipBackgroundMusic;
	}

	public void setBackgroundMusicPlayFlag( Class<?> cssClass) {
		lastStopActClass = cssClass;
		backgroundMusicPlayFlag = true;
	}

	public void clearBackgroundMusicPlayFlag( Class<?> cssClass) {
		// Only a different activity class clears the flag. If class A sets it, clearing with A
		// keeps it true, while clearing with B makes it false.
		if( lastStopActClass != cssClass ) {
			backgroundMusicPlayFlag = false;
		}
	}

	public boolean needStopBackgroundMusic() {
		return !backgroundMusicPlayFlag;
	}

	public void clear() {
		stopBackgroundMusic();
	}
}
