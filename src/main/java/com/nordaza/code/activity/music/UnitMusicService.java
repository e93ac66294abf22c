/*
 * Plays a list of local MP3 units in a bound service and reports back through broadcasts. A client
 * binds, gets the instance from LocalBinder, supplies list, index, start position and mode with
 * setPlayback, then calls playIndex, which resets the MediaPlayer and prepares asynchronously;
 * MusicPreparedListener then starts sound and applies the stored seek. MusicCompletionListener and
 * MusicErrorListener read and write the package-visible player, playing, playState, playMode and
 * the static pendingSeekMs, so those fields are shared state. Screen updates go out as handler
 * messages that ServiceHandler turns into broadcasts.
 */
package com.nordaza.code.activity.music;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.nordaza.code.base.AppConstants;
import com.nordaza.code.model.musicentity.MusicUnitEntity;
import com.nordaza.code.util.CheckUtil;

import java.io.File;
import java.util.List;

public class UnitMusicService extends Service
{

    /**
     * Created in onBind and again after an error, set to null in onDestroy; several methods use it
     * without a null check.
     */
    MediaPlayer player;
    /**
     * The service's own flag, set by the start, prepare, pause, stop and completion code;
     * isPlaying returns it rather than the player's state.
     */
    boolean playing = false;

    private List<MusicUnitEntity> musicList = null;

    /**
     * Static, so every instance shares it; MusicPreparedListener consumes it and resets it to 0,
     * and completion clears it.
     */
    static long pendingSeekMs = 0;
    private Binder binder = new LocalBinder();
    /**
     * Handler message codes: 1 broadcasts progress, 2 the current index, 3 the duration. The
     * MSG_ constants below are these codes.
     */
    Handler uiHandler = new ServiceHandler(UnitMusicService.this);
    private int currentIndex = 0;
    private long seekMs = 0;

    private final int MSG_PROGRESS = 1;
    private final int MSG_CURRENT_MUSIC = 2;
    private final int MSG_DURATION = 3;
    private UnitMusicService selfRef = null;
    private final BroadcastReceiver controlReceiver = new MusicControlReceiver(this);
    /**
     * Read on completion: 0 replays the finished track, 1 moves on with playNext, other values
     * stop.
     */
    int playMode = 0;
    /**
     * 0 stopped or not started, 1 playing, 2 paused, as set by the start, stop and pause methods
     * and the listeners.
     */
    int playState = 0;
    private boolean foundNextSelected = false;

    @Override
    public IBinder onBind(Intent intent) {
        // The player is built here rather than in onCreate, so it exists only once a client has
        // bound.
        initPlayer();
        return binder;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver stays registered for the service's whole life and is removed in onDestroy.
        register(this, controlReceiver, AppConstants.PLAY_STOP_ACTION, AppConstants.MUSIC_NEXT_PREVIOUS_ACTION,
                AppConstants.MUSIC_MODE_ACTION);

    }

    final void initPlayer()
    {
        // Also called after an error, replacing the player with a fresh one that carries the same
        // three listeners.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MusicPreparedListener(this));
        player.setOnCompletionListener(new  MusicCompletionListener(this));
        player.setOnErrorListener(new MusicErrorListener(this));
    }


    final void playNext()
    {
        if (CheckUtil.isEmpty(player) || CheckUtil.isEmpty(musicList))
        {
            return;
        }

        // Example: five entries, currentIndex 2, entries 0 and 4 selected gives 4; with only 0
        // selected the forward scan fails and the wrap-around picks 0; with none selected
        // currentIndex stays and the same track plays again.
        if ((currentIndex + 1) < musicList.size())
        {
            foundNextSelected = false;
            for (int i = currentIndex + 1; i < musicList.size(); i++)
            {
                if (musicList.get(i).isSelect())
                {
                    currentIndex = i;
                    foundNextSelected = true;
                    break;
                }
            }

            // nothing selected after the current item: wrap around to the start
            if (!foundNextSelected)
            {
                for (int i = 0; i < currentIndex; i++)
                {
                    if (musicList.get(i).isSelect())
                    {
                        currentIndex = i;
                        break;
                    }
                }
            }
        } else
        {
            // From the last entry the search restarts at 0 and may land on the current entry
            // itself.
            for (int i = 0; i < musicList.size(); i++)
            {
                if (musicList.get(i).isSelect())
                {
                    currentIndex = i;
                    break;
                }
            }
        }

        uiHandler.sendEmptyMessage(MSG_CURRENT_MUSIC);

        playIndex(currentIndex);

    }

    /**
     * Moves to the nearest selected entry before currentIndex, wrapping to the end; with nothing
     * selected the same track plays again.
     */
    final void playPrevious()
    {
        if (CheckUtil.isEmpty(player) || CheckUtil.isEmpty(musicList))
        {
            return;
        }
        for (int step = 1; step <= musicList.size(); step++)
        {
            // Adding the size keeps the index non-negative: with five entries and currentIndex 1
            // the steps visit 0, 4, 3, 2 and finally 1 itself.
            int i = (currentIndex - step + musicList.size()) % musicList.size();
            if (musicList.get(i).isSelect())
            {
                currentIndex = i;
                break;
            }
        }
        playIndex(currentIndex);
    }

    /**
     * Play/pause: pauses a playing track, resumes a paused one, and otherwise starts the current
     * entry. The current-music broadcast then tells the screen the new state.
     */
    final void togglePlayback()
    {
        if (CheckUtil.isEmpty(player))
        {
            return;
        }
        if (playState == 1)
        {
            pausePlayback();
        } else if (playState == 2)
        {
            startPlayback();
        } else
        {
            // In state 0 nothing is paused, so the current entry is loaded and prepared again.
            playIndex(currentIndex);
        }
        uiHandler.sendEmptyMessage(MSG_CURRENT_MUSIC);
    }

    /**
     * Registers receiver for these in-app actions.
     */
    static void register(Context context, BroadcastReceiver receiver, String... actions)
    {
        IntentFilter filter = new IntentFilter();
        for (String action : actions)
        {
            filter.addAction(action);
        }
        // The not-exported flag exists from API 33; it keeps broadcasts sent by other apps away
        // from the receiver, and older versions use the overload without it.
        if (Build.VERSION.SDK_INT >= 33)
        {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else
        {
            context.registerReceiver(receiver, filter);
        }
    }



    public void setPlayback(final List<MusicUnitEntity> unitList, int index, long seek, int playMode)
    {
        // Only stores state; nothing plays until playIndex, and the seek waits in pendingSeekMs
        // for the next preparation.
        musicList = unitList;
        currentIndex = index;
        pendingSeekMs = seek;
        this.playMode = playMode;
    }

    public void setMusicList(final List<MusicUnitEntity> unitList)
    {
        musicList = unitList;
    }


    public void playIndex(int index)
    {
        currentIndex = index ;
        // index must not be negative; an index past the end, an empty list or a missing file
        // leaves the player untouched, though currentIndex still changes.
        if (!CheckUtil.isEmpty(musicList) &&  currentIndex < musicList.size() )
        {
            File file = new File(musicList.get(currentIndex).getMp3());
            if (file.exists())
            {
                // Reset returns the player to idle, which setDataSource requires, whatever state
                // the previous track left it in.
                player.reset();
                updateCurrentIndex(currentIndex);
                try
                {
                    player.setDataSource(musicList.get(currentIndex).getMp3());
                    // Playback starts in MusicPreparedListener when preparation finishes; a file
                    // that could not be set is not prepared.
                    player.prepareAsync();
                } catch (Exception e)
                {
                    // The error is only logged; playing and playState keep their previous values.
                    e.printStackTrace();
                }
            }
        }

    }

    private void updateCurrentIndex(int index)
    {
        currentIndex = index ;
        uiHandler.sendEmptyMessage(MSG_CURRENT_MUSIC);
    }

    public void stopPlayback()
    {
        // Acts only while the player is actually playing, so a paused player keeps playState 2.
        if (!CheckUtil.isEmpty(player) && player.isPlaying())
        {
            player.stop();
            playing = false;
            playState = 0;
        }
    }

    public void pausePlayback()
    {
        if (!CheckUtil.isEmpty(player) && player.isPlaying())
        {
            player.pause();
            playing = false;
            playState = 2;
        }

    }


    public void startPlayback()
    {
        // Needs a prepared or paused player; message 1 restarts the 500 ms progress loop.
        player.start();
        playState = 1;
        playing = true;
        uiHandler.sendEmptyMessage(MSG_PROGRESS);
    }

    public void seekTo(int millis)
    {
        player.seekTo(millis);
    }

    public void setPlayMode(int mode)
    {
        playMode = mode;
    }

    public int getPlayState()
    {
        return playState;
    }

    public void setPlayState(int playState)
    {
        this.playState = playState;
    }


    final void sendProgressBroadcast()
    {
        // The loop ends by itself once playing turns false, because nothing then reschedules it.
        if (player != null && playing)
        {
            long total = player.getDuration();
            long current = player.getCurrentPosition();
            Intent intent = new Intent();
            intent.setAction("action_update_progress");
            // Both values are longs here, while sendDurationBroadcast puts ints under its keys, so
            // receivers must read the matching type.
            intent.putExtra("action_update_progress", current);
            intent.putExtra("action_update_duration", total);
            sendBroadcast(intent);

            uiHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 500);
        }
    }

    final void sendDurationBroadcast()
    {
        if (player != null)
        {
            // Sent without checking playing, so it also reports while paused or just prepared.
            int duration = player.getDuration();
            int current_duration = player.getCurrentPosition();
            Intent intent = new Intent();
            intent.setAction("action_update_duration");
            intent.putExtra("action_update_duration", duration);
            intent.putExtra("update_current_duration", current_duration);
            sendBroadcast(intent);
        }
    }

    final void sendCurrentMusicBroadcast()
    {
        Intent intent = new Intent();
        intent.setAction("action_update_current_music");
        intent.putExtra("action_update_current_music", currentIndex);
        sendBroadcast(intent);
    }


    @Override
    public void onDestroy()
    {
        // The player is released and nulled so later null checks see it gone.
        unregisterReceiver(controlReceiver);
        if (player != null)
        {
            player.release();
            player = null;
        }
    }

    class LocalBinder extends Binder implements IBinder
    {
        /**
         * For a same-process bind the client receives this service object directly.
         */
        public UnitMusicService getService()
        {
            return UnitMusicService.this;
        }
    }


    /**
     * Sends both broadcasts at once on the caller's thread instead of through the handler.
     */
    public void broadcastPlaybackInfo()
    {
        sendCurrentMusicBroadcast();
        sendDurationBroadcast();
    }

    public void seekToSeconds(int seekTime)
    {
        if (player != null)
        {
            // Example: 75 seconds seeks to 75000 ms; the same value goes to pendingSeekMs so a
            // later preparation resumes there.
            seekMs = seekTime * 1000;
            player.seekTo((int) seekMs);
            pendingSeekMs = seekMs;
        }
    }


    public long getPendingSeekMs() {
        return this.pendingSeekMs;
    }

    public void setPendingSeekMs(long mS) {
        this.pendingSeekMs = mS;
    }

    public List<MusicUnitEntity> getMusicList() {
        return musicList;
    }

    public void updateMusicList(List<MusicUnitEntity> list) {
        this.musicList = list;
    }


    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }


}
