/*
 * Loads five short game sounds into a SoundPool once, at construction, and plays them by name when
 * the host activity reports sound as enabled. The constructor picks the pool type by API level,
 * registers a load listener, then loads the samples. playSound maps a name to its stored sample id
 * and hands it to playSoundId, which plays only after a load callback has fired. release frees the
 * pool.
 */
package velrotra.com.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import velrotra.com.activity.MainActivity;
import velrotra.com.pc2016.R;

public class SoundEffects {
    private MainActivity activity;
    private Context context;
    private SoundPool mSoundPool;
    private float mVolume = 1f;
    private int clickSoundId, dungSoundId, saiSoundId, nextGameSoundId, timeWarningSoundId;
    private boolean mLoaded = false;
    public SoundEffects(MainActivity activity){
        this.context = activity;
        this.activity = activity;
        // Routes the hardware volume keys to the music stream while this activity is in front;
        // this is the same stream the older pool plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SoundPool.Builder builder= new SoundPool.Builder();
            // At most five sounds play at once; a further play call makes the pool stop one of the
            // running streams.
            builder.setAudioAttributes(audioAttrib).setMaxStreams(5);
            mSoundPool= builder.build();
        } else {
            mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        // The listener runs once for each sample. The first callback sets mLoaded, and from then
        // on any id is played, whether or not its own load has finished.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                mLoaded = true;
            }
        });
        loadSounds();
    }
    public void loadSounds() {
        clickSoundId = mSoundPool.load(context, R.raw.click, 1);
        dungSoundId = mSoundPool.load(context, R.raw.dung, 1);
        saiSoundId = mSoundPool.load(context, R.raw.sai, 1);
        nextGameSoundId = mSoundPool.load(context, R.raw.nextgame, 1);
        timeWarningSoundId = mSoundPool.load(context, R.raw.timewarning, 1);
    }


    public void playSoundId(int soundId){
        if (mLoaded) {
            // Left and right volume are both mVolume, with priority 1, no loop (0) and normal rate
            // (1f).
            mSoundPool.play(soundId, mVolume, mVolume, 1, 0, 1f);
        }
    }
    public void playSound(String sound) {

        // Sound plays only when the activity's sound state equals "sound"; a name outside the five
        // cases returns without playing.
        if(activity.getSoundState().equals("sound")) {

            int soundId;
            switch (sound) {
                case "click":
                    soundId = clickSoundId;
                    break;
                case "dung":
                    soundId = dungSoundId;
                    break;
                case "sai":
                    soundId = saiSoundId;
                    break;
                case "nextgame":
                    soundId = nextGameSoundId;
                    break;
                case "timewarning":
                    soundId = timeWarningSoundId;
                    break;
                default:
                    return;
            }
            playSoundId(soundId);
        }


    }
    public void release(){
        mSoundPool.release();
    }



}
