/*
 * A bottom popup that plays one audio file, with a play/pause button and a seek bar that follows
 * playback. Callers set the file with setWavFile, then call showAtLocation, which dims the
 * activity window and starts playback. A Timer polls the player every 250 ms to move the seek bar,
 * and closes the popup once playback stops on its own. The isUpdateStop flag is shared by the
 * button, the seek bar touch handler, the timer task and the pause and stop methods, and decides
 * whether a non-playing player means "paused" or "finished". Dismissing stops the audio, cancels
 * the timer and fades the window back to full brightness.
 */
package com.ac.exitpass.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ac.exitpass.R;
import com.ac.exitpass.util.DebugUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPopWindows extends PopupWindow {

    private MediaPlayer mediaPlayer;

    private SeekBar seekBar;
    private View view;
    private Activity activity;

    private ImageView ivAudioBtn;

    /**
     * Poll period in milliseconds for the seek bar, so four progress updates per second.
     */
    private static final int UPDATE_SEEK_BAR_UI_MILLION = 250;
    /**
     * True while playback is paused, stopped or not yet started; the play button uses it to choose
     * between play and pause, and the timer task only self-dismisses while it is false.
     */
    private boolean isUpdateStop = true;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Message code handled by the handler below to apply a new window alpha on the UI thread.
     */
    private final int SET_WINDOWS_ALPHA = 10;
    private static final int APLHA_TO_DARK = 1;
    private static final int APLHA_TO_LIGHT = 2;

    private String wavFile;

    public AudioPopWindows(@NonNull final Activity activity) {
        super(activity);
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.popwindows_audio, null, false);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        ivAudioBtn = (ImageView) view.findViewById(R.id.iv_audio_btn);
        mediaPlayer = new MediaPlayer();
        setOutsideTouchable(true);
        // An ACTION_UP on the dimmed area above the seek bar's top edge closes the popup;
        // returning true consumes every touch on the content view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.seekBar).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // Closing by any route stops the audio if it is still playing, cancels the seek bar timer
        // and fades the activity window back to full alpha.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

                DebugUtil.debug("onDismiss");
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlayAudio();
                }

                stopUpdate();

                handleBackgroundAlpha(activity, APLHA_TO_LIGHT);
            }
        });

        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.popupwindows);
        handleSeekBar(mediaPlayer);
    }

    /**
     * Resets and prepares the player synchronously, so the duration is known at once and becomes
     * the seek bar maximum; progress values are therefore milliseconds of audio.
     */
    public void setWavFile(String wavFile) {
        DebugUtil.debug("setWavFile");
        this.wavFile = wavFile;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(wavFile);
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(activity, "音频文件错误", Toast.LENGTH_LONG).show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Toast.makeText(activity, "音频文件错误", Toast.LENGTH_LONG).show();
        } catch (IOException f) {
            Log.e(getClass().getSimpleName(), "player prepare() failed");
            Toast.makeText(activity, "音频文件错误", Toast.LENGTH_LONG).show();
        }
        seekBar.setMax(mediaPlayer.getDuration());
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!isShowing()) {
            super.showAtLocation(parent, gravity, x, y);
            handleBackgroundAlpha(activity, APLHA_TO_DARK);
            startPlayAudio();
        }
    }

    /**
     * Fades the activity window in 0.01 alpha steps on a background thread, posting each step to
     * the UI-thread handler because window attributes must be set there. Going dark stops once
     * alpha falls to 0.5, so from 1.0 that is about 50 messages; going light stops once alpha
     * reaches 1.0.
     */
    public void handleBackgroundAlpha(Activity activity, final int type) {
        final Window window = activity.getWindow();
        if (window != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        if (type == APLHA_TO_LIGHT) {
                            while (window.getAttributes().alpha < 1.0f) {
                                layoutParams.alpha += 0.01f;
                                Message msg = new Message();
                                msg.what = SET_WINDOWS_ALPHA;
                                msg.obj = layoutParams;
                                handler.sendMessage(msg);
                            }
                        } else if (type == APLHA_TO_DARK) {
                            while (window.getAttributes().alpha > 0.5f) {
                                layoutParams.alpha -= 0.01f;
                                Message msg = new Message();
                                msg.what = SET_WINDOWS_ALPHA;
                                msg.obj = layoutParams;
                                handler.sendMessage(msg);
                            }

                        }
                    }
                }
            }).start();
        }
    }


    /**
     * Wires the seek bar, the play/pause button and the seek bar touch handling to the given
     * player.
     */
    public void handleSeekBar(final MediaPlayer mediaPlayer) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; the timer's own setProgress calls arrive with
                // fromUser false and are ignored.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                        }
                    });
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ivAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play when paused or stopped, pause when playing; the icon shows the action the
                // next tap will take.
                if (isUpdateStop) {
                    ivAudioBtn.setImageResource(R.mipmap.ic_audio_pause);
                    startPlayAudio();

                } else {
                    ivAudioBtn.setImageResource(R.mipmap.ic_audio_play);
                    pausePlayAudio();
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing the seek bar pauses playback so the timer stops moving the thumb during
                // a drag, and lifting the finger resumes. Returning false lets the SeekBar still
                // handle the drag itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!isUpdateStop) {
                        ivAudioBtn.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isUpdateStop) {
                        ivAudioBtn.performClick();
                    }
                }
                return false;
            }
        });

    }

    /**
     * 开始操作seekbar，创建线程
     */
    public void startUpdate() {
        // A fresh Timer and task are built when playback was stopped or when none exist yet; the
        // flag is then cleared so the task treats a later non-playing player as finished.
        if (isUpdateStop || timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (seekBar != null && mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        } else if (!isUpdateStop) {
                            // Once the player is no longer playing, for example at end of file,
                            // the popup closes itself; a pause does not close it. Dismiss must run on the UI thread, so it is
                            // posted.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                        }
                    }
                }
            };
            isUpdateStop = false;
        }

        timer.schedule(timerTask, 0, UPDATE_SEEK_BAR_UI_MILLION);

    }

    /**
     * 停止操作seekbar，销毁线程
     */
    public void stopUpdate() {
        // Cancels and drops both the timer and its task so the next startUpdate builds new ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 获取播放器
     */
    public MediaPlayer getPlayer() {
        return mediaPlayer;
    }


    /**
     * Applies window attributes posted by handleBackgroundAlpha; a no-argument Handler binds to
     * the looper of the thread that constructs the popup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_WINDOWS_ALPHA:
                    if (activity != null) {
                        activity.getWindow().setAttributes((WindowManager.LayoutParams) msg.obj);
                    }
                    break;
            }
        }
    };

    public void startPlayAudio() {
        // A missing or empty file name only shows a toast; the player and the update timer are
        // still started.
        if (wavFile == null || StringUtils.isEmpty(wavFile)) {
            Toast.makeText(activity, "音频文件错误", Toast.LENGTH_LONG).show();
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

        startUpdate();
    }

    public void pausePlayAudio() {
        if (mediaPlayer != null) {
            // The flag is set before pausing so the timer task, on its last runs, sees a paused
            // player and does not dismiss the popup.
            isUpdateStop = true;
            mediaPlayer.pause();
        }
        stopUpdate();
    }

    public void stopPlayAudio() {
        if (mediaPlayer != null) {
            // Same ordering as in pausePlayAudio, so stopping from onDismiss does not trigger
            // another dismiss from the timer task.
            isUpdateStop = true;
            mediaPlayer.stop();
        }
        stopUpdate();
    }
}
