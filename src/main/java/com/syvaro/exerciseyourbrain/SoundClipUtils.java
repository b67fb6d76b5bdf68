/*
 * Loads four short game clips into one SoundPool and plays them at a volume fixed from the music
 * stream's level when the object is built. The constructor must run first: it builds the pool,
 * registers a listener that sets the shared loaded flag, and queues the clip loads. Every play
 * method does nothing until that flag is set. The timeout and last-seconds plays keep their stream
 * IDs so the matching stop methods can end them, and release frees the pool when the owner is
 * done.
 */
package com.syvaro.exerciseyourbrain;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundClipUtils {

    private static final int streamType = AudioManager.STREAM_MUSIC;

    /**
     * Cap on clips sounding at once; past it, SoundPool stops the lowest-priority stream to make
     * room.
     */
    private static final int MAX_STREAMS = 4;

    private int soundRight, soundWrong, soundTimeout, soundLastSeconds;

    private float volume;
    private boolean loaded;
    private boolean isBackgroundSoundStarted = false;

    private SoundPool soundPool;
    private int timeoutSoundStreamID;
    private int lastSecondStreamID;

    public SoundClipUtils ( Context ctx, AudioManager audioManager ) {

        float currentVolumeIndex  = audioManager.getStreamVolume(streamType);
        float maxVolumeIndex      = audioManager.getStreamMaxVolume(streamType);
        // Ratio of current to maximum index, so 6 of 15 gives 0.4; it is read only here, so later
        // changes to device volume are not picked up.
        volume = ( currentVolumeIndex / maxVolumeIndex );

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            AudioAttributes audioAttrib = new AudioAttributes
                    .Builder()
                    .setUsage( AudioAttributes.USAGE_GAME )
                    .setContentType( AudioAttributes.CONTENT_TYPE_SONIFICATION )
                    .build();

            SoundPool.Builder builder= new SoundPool.Builder();
            builder.setAudioAttributes(audioAttrib).setMaxStreams( MAX_STREAMS );

            this.soundPool = builder.build();
        }
        else {
            soundPool = new SoundPool(MAX_STREAMS, streamType, 0);
        }

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {

                // Set when any one sample finishes loading, with status not checked, so it does
                // not show that all four clips are ready.
                loaded = true;
            }
        });

        soundRight       = this.soundPool.load( ctx, R.raw.right, 1 );
        soundWrong       = this.soundPool.load ( ctx, R.raw.wrong, 1 );
        soundTimeout     = this.soundPool.load ( ctx, R.raw.timeout, 2 );
        soundLastSeconds = this.soundPool.load ( ctx, R.raw.ticktock ,1 );

    }

    public void playRight() {
        if (loaded) {
            soundPool.play(soundRight, volume, volume, 1, 0, 1f);
        }
    }

    public void playWrong() {
        if (loaded) {
            soundPool.play(soundWrong, volume, volume, 1, 0, 1f);
        }
    }

    public void playTimeout() {
        if ( loaded ) {
            // Play priority 2, above the 1 used by the other clips, so this stream is favoured
            // when the stream cap is reached; the returned ID is what stopTimeout stops.
            timeoutSoundStreamID = soundPool.play( soundTimeout,volume,volume,2,0,1f);
        }
    }

    public void playLastSeconds() {
        if ( loaded ) {
            // The ID is kept so stopLastSeconds can cut the ticking short.
            lastSecondStreamID = soundPool.play( soundLastSeconds,volume,volume,1,0,1f);
        }
    }

    public void stopTimeout() {
        soundPool.stop( timeoutSoundStreamID );
    }

    public void stopLastSeconds() {
        soundPool.stop( lastSecondStreamID );
    }

    /**
     * Frees the SoundPool and its clips; called when the screen that made this is destroyed.
     */
    public void release() {
        soundPool.release();
    }

}
