package biz.midevel.findpairs;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class Sounds {
  
  public static final int SOUND_CLICK = 0;
  public static final int SOUND_APPLAUSE = 1;
  
  private SoundPool soundPool;
  private HashMap<Integer, Integer> soundPoolMap;   
  
  boolean inited = false;
  
  public void initSounds(Context context) {
    // At most 4 sounds play at the same time.
    soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
    soundPoolMap = new HashMap<Integer, Integer>();
    try {
      AssetFileDescriptor afd = context.getAssets().openFd("shared/Click.m4a");
      // Fixed keys 0 and 1. Sounds from addSound take keys from 2 upward.
      soundPoolMap.put(SOUND_CLICK, soundPool.load(afd, 1));
      afd.close();

      afd = context.getAssets().openFd("shared/Applause.m4a");
      soundPoolMap.put(SOUND_APPLAUSE, soundPool.load(afd, 1));
      afd.close();

      // Set only if both base sounds opened. Otherwise playSound stays silent for every sound.
      inited = true;

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  public int addSound(Context context, String filename) {
    // The key is the current map size, so initSounds must run first. If a load fails, the key
    // keeps -1, which playSound skips, and the next call gets the next key.
    int ret = soundPoolMap.size();
    soundPoolMap.put(ret, -1);
    try {
      AssetFileDescriptor afd = context.getAssets().openFd(filename);
      soundPoolMap.put(ret, soundPool.load(afd, 1));
      afd.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    } 
    return ret;
  }
  
  public void playSound(int sound, Context context) {
    if (inited) {
      AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
      
      float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
      float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      // Scales by the music stream volume, e.g. 7 of 15 → 0.47.
      float volume = streamVolumeCurrent / streamVolumeMax;
      
      Integer i = soundPoolMap.get(sound);
  
      // Skips keys that were never stored or whose load failed (-1).
      if (i != null && i >=0) {
        soundPool.play(i, volume, volume, 1, 0, 1f);
      }
    }
  }
  
}
