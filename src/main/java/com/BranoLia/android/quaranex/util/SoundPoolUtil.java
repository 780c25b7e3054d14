/*
 * Plays short sound effects keyed by SoundType through one SoundPool. The eagerly created
 * singleton loads each clip at construction and maps its SoundType to a sound ID, then sleeps two
 * seconds while the loads finish. Playback is skipped when the int pref "silent" is nonzero;
 * otherwise it uses the current music volume as a ratio from 0 to 1. Looping plays record their
 * stream ID so suspend can pause them. Errors during loading or playback are swallowed.
 */
package com.BranoLia.android.quaranex.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.BranoLia.android.quaranex.R;
import com.rentenia.application.IwyApplication;

import java.util.HashMap;
import com.rentenia.util.PrefUtil;

public class SoundPoolUtil {
  /**
   * Created during class initialization, so whichever thread first touches this class waits for
   * all the loads plus the two-second sleep.
   */
  private static SoundPoolUtil mSoundPoolUtil = new SoundPoolUtil();
  private SoundPool mSoundPool;
  /**
   * Sound IDs returned by load. AWARD is never loaded, so playing it unboxes null, throws, and the
   * catch leaves it silent.
   */
  private HashMap<SoundType, Integer> mSoureMap;
  /**
   * Stream IDs of looping plays, one per SoundType; starting a new loop of the same type replaces
   * the earlier ID.
   */
  private HashMap<SoundType, Integer> mStreamMap = new HashMap<SoundType, Integer>();

  private SoundPoolUtil() {
    // maxStreams is 1, so only one sound plays at a time and starting another may stop the one
    // playing.
    mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    mSoureMap = new HashMap<SoundType, Integer>();
    try {
      mSoureMap.put(SoundType.LEVEL_UP, mSoundPool.load(IwyApplication.getInstance(), R.raw.level_up, 0));
      mSoureMap.put(SoundType.GAME_START, mSoundPool.load(IwyApplication.getInstance(), R.raw.game_start, 0));
      mSoureMap.put(SoundType.GET_MEDAL, mSoundPool.load(IwyApplication.getInstance(), R.raw.get_medal, 0));
      mSoureMap.put(SoundType.GET_OK, mSoundPool.load(IwyApplication.getInstance(), R.raw.get_ok, 0));
      mSoureMap.put(SoundType.LOGIN_EVERY_DAY, mSoundPool.load(IwyApplication.getInstance(), R.raw.login_every_day, 0));
      mSoureMap.put(SoundType.LOOSEN, mSoundPool.load(IwyApplication.getInstance(), R.raw.loosen, 0));
      mSoureMap.put(SoundType.PUB, mSoundPool.load(IwyApplication.getInstance(), R.raw.pub_ok, 0));
      mSoureMap.put(SoundType.PULL_DOWN, mSoundPool.load(IwyApplication.getInstance(), R.raw.pull_down, 0));
      mSoureMap.put(SoundType.RECEIVE_MSG, mSoundPool.load(IwyApplication.getInstance(), R.raw.receive_msg, 0));
      mSoureMap.put(SoundType.RADAR, mSoundPool.load(IwyApplication.getInstance(), R.raw.radar, 0));
      mSoureMap.put(SoundType.REGISTRATION, mSoundPool.load(IwyApplication.getInstance(), R.raw.registration, 0));

      try {
        // load() decodes asynchronously, and this wait gives the clips time to become playable; an
        // interrupt just cuts the wait short.
        Thread.sleep(2000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    } catch (Exception e) {

    }

  }

  public static SoundPoolUtil Instance() {
    if (mSoundPoolUtil == null) {
      mSoundPoolUtil = new SoundPoolUtil();
    }
    return mSoundPoolUtil;
  }

  /**
   * 播放音乐
   *
   * @param sound
   */
  public void playSounds(SoundType sound) {
    // 是否静音
    int silent = PrefUtil.instance().getIntPref("silent");
    // A missing "silent" key reads as 0, so sound is on by default.
    if (silent == 0) {
      AudioManager am = (AudioManager) IwyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
      float fMaxVolumn, fCurrVolumn, fVolumnRatio;
      fMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      fCurrVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
      // For example, volume 6 of a maximum 15 gives 0.4 for both channels.
      fVolumnRatio = fCurrVolumn / fMaxVolumn;
      try {
        // Priority 1, loop 0 (play once), rate 1.0.
        mSoundPool.play(mSoureMap.get(sound), fVolumnRatio, fVolumnRatio, 1, 0, 1f);
      } catch (Exception e) {

      }
    }
  }

  public void playLoopSounds(SoundType sound) {
    int silent = PrefUtil.instance().getIntPref("silent");
    if (silent == 0) {
      AudioManager am = (AudioManager) IwyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
      float fMaxVolumn, fCurrVolumn, fVolumnRatio;
      fMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      fCurrVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
      fVolumnRatio = fCurrVolumn / fMaxVolumn;
      try {
        // Loop -1 repeats until paused; the returned stream ID is kept so suspend can find it.
        mStreamMap.put(sound, mSoundPool.play(mSoureMap.get(sound), fVolumnRatio, fVolumnRatio, 1, -1, 1f));
      } catch (Exception e) {

      }
    }

  }

  /**
   * Pauses the last recorded loop of that type; if none was recorded, get returns null and the
   * resulting exception is swallowed.
   */
  public void suspend(SoundType sound) {
    try {
      mSoundPool.pause(mStreamMap.get(sound));
    } catch (Exception e) {

    }

  }

}
