/*
 * Wraps one MediaPlayer that plays the bundled music1 track on a loop at a fixed volume for each
 * channel. Callers start, pause or toggle it, and must call release when done, after which the
 * player can't be reused.
 */
package velrotra.com.audio;

import android.content.Context;
import android.media.MediaPlayer;

import velrotra.com.pc2016.R;

public class MusicPlayer {
    private MediaPlayer mediaPlayer;
    private boolean loop = true;

    public MusicPlayer(Context context, float volumeleft, float volumeright) {
        // MediaPlayer.create returns an already prepared player, so play can call start with no
        // prepare step.
        mediaPlayer = MediaPlayer.create(context, R.raw.music1);
        mediaPlayer.setLooping(loop);
        mediaPlayer.setVolume(volumeleft, volumeright);
    }

    public void play(){
        mediaPlayer.start();
    }

    public void pause(){
        mediaPlayer.pause();
    }

    public void release(){
        mediaPlayer.release();
    }

    public void togglePlayback(){
        if (mediaPlayer.isPlaying()){
            pause();
        }else {
            play();
        }
    }

}
