package quanotia.krishnamoviemaker.activity;

import android.media.MediaPlayer;

import java.io.IOException;

import unnamed.PreferenceReader;

import quanotia.krishnamoviemaker.R;

class SongEditActivity$6 extends Thread
{
	final SongEditActivity activity;

	SongEditActivity$6(final SongEditActivity songEditActivity)
	{
		this.activity = songEditActivity;
	}

	/**
	 * Runs on a worker thread because prepare() blocks while the file is read.
	 */
	public void run()
	{
		activity.storedValue = PreferenceReader.read(activity.getPreferences(0));
		final MediaPlayer mediaPlayer = new MediaPlayer();
		try
		{
			mediaPlayer.setDataSource(activity.mediaFile.getAbsolutePath());
			mediaPlayer.setAudioStreamType(3);
			mediaPlayer.prepare();
			// Assigned only after prepare() succeeds, so a failed load leaves the field unchanged.
			activity.mediaPlayer = mediaPlayer;
		}
		catch (IOException ex)
		{
			mediaPlayer.release();
			// The error is posted through the handler rather than shown from this worker thread.
			activity.handler.post(new Runnable() {

				@Override
				public void run()
				{
					activity.showError("ReadError", activity.getResources().getText(R.string.read_error), ex);
				}

			});
		}
	}
}
