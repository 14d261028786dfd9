/*
 * Plays raw audio resources in two ways. startPlay uses one MediaPlayer for spoken prompts.
 * startEffectPlay uses a SoundPool with up to 20 streams for short effects, and caches each
 * resource's sample id in a map so later calls play it without loading it again. Both paths do
 * nothing when the application value "isVoice" equals "0". The SoundPool is built in the
 * constructor, so the effect path relies on the instance having been constructed normally.
 */
package com.ac.exitpass.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.ac.exitpass.app.CustomApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 音频播放工具类
 */

public class AudioPlayUtil {
    private MediaPlayer mediaPlayer; //用于播放语音

    private Context context;
    private AudioManager audioManager;


    private SoundPool soundPool;//用于播放音效
    /**
     * Maps a raw resource id to the sample id returned by SoundPool.load. The entry exists from
     * the first load call on, even before that load has finished.
     */
    private Map<Integer,Integer> soundPoolMap;
    private boolean isSoundLoadCompleted=false;
    public AudioPlayUtil(Context context){
        this.context =context;
        audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        //初始化SoundPool
        soundPoolMap=new HashMap<Integer, Integer>();
        // Above API 21 the Builder is used; older levels use the constructor with the music stream
        // and a quality of 0.
        if (Build.VERSION.SDK_INT>21) {
            soundPool=new SoundPool.Builder().setMaxStreams(20).build();
        }else {
            soundPool=new SoundPool(20,AudioManager.STREAM_MUSIC,0);
        }
    }

    /**
     * 语音播放
     * @param rawId
     */
    public void startPlay(int rawId)   {
        // Any stored value other than "0" enables playback.
        if (!CustomApplication.getInstance().getValue("isVoice").equals("0")) {
            // A new player is created on every call; the one from an earlier call is released first.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(context, rawId);
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            mediaPlayer.start();
        }
    }

    public void startEffectPlay(final int rawId){
        if (!CustomApplication.getInstance().getValue("isVoice").equals("0")) {
            if (soundPool==null) {
                DebugUtil.error("AudioPlayUtil", "soundPool没有初始化");
                return;
            }
            // The listener is replaced on every call. When a load finishes it plays the sample the
            // map holds for this call's rawId, so the first request for a resource plays only
            // after its asynchronous load completes.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool sp, int sampleId, int status) {
                    isSoundLoadCompleted = true;
                    DebugUtil.error("AudioPlayUtil", rawId + "(" + sampleId + ")资源加载完毕。");
                    // Left and right volume are 1, priority is 0, there is no loop (0) and the
                    // rate is normal (1).
                    sp.play(soundPoolMap.get(rawId), 1, 1, 0, 0, 1);
                }
            });
            // The first request for a resource starts a load and lets the listener play it. Later
            // requests play the cached sample id at once, even if a quick second call arrives
            // before the load has ended.
            if (soundPoolMap.get(rawId)==null) {
                soundPoolMap.put(rawId, soundPool.load(context, rawId, 1));
            }else{
                soundPool.play(soundPoolMap.get(rawId),1,1,0,0,1);
            }
        }
    }



}
