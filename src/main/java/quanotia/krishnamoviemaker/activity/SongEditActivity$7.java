package quanotia.krishnamoviemaker.activity;

import unnamed.AudioValidator;
import unnamed.ValidationCallback;

import quanotia.krishnamoviemaker.R;

class SongEditActivity$7 extends Thread
{

	final SongEditActivity activity;
	final ValidationCallback callback;

	SongEditActivity$7(final SongEditActivity songEditActivity,
			final ValidationCallback validationCallback) 
	{
		this.activity = songEditActivity;
		this.callback = validationCallback;
	}

	public void run() 
	{
		try {
			activity.audioInfo = AudioValidator.validate(
					activity.mediaFile.getAbsolutePath(), callback);
			// A null result means the validator rejected the file; the message then names its
			// extension.
			if (activity.audioInfo != null) 
			{
				activity.progressDialog.dismiss();
				// With resultRequested set, proceed() runs via the handler; otherwise the activity
				// simply finishes.
				if (activity.resultRequested) 
				{
					activity.handler.post(new Runnable() {
						public void run() {
							activity.proceed();
						}
					});
				} else {
					activity.finish();
				}
			} else {
				activity.progressDialog.dismiss();
				// The last dot-separated part is the extension: "Song.MP3" gives "mp3". A name
				// with no dot, or one ending in a dot like "song.", splits to one element because
				// split drops trailing empty strings.
				String[] split = activity.mediaFile.getName().toLowerCase()
						.split("\\.");
				String str;
				if (split.length < 2) {
					str = activity.getResources().getString(
							R.string.no_extension_error);
				} else {
					str = activity.getResources().getString(
							R.string.bad_extension_error)
							+ " "
							+ split[split.length - 1];
				}
				// str is assigned in two branches, so it is copied into a final local the Runnable
				// can capture.
				final String str2 = str;
				activity.handler.post(new Runnable() {
					public void run() {
						activity.showError("UnsupportedExtension",
								str2, new Exception());
					}
				});
			}
		} catch (Exception ex) {
			activity.progressDialog.dismiss();
			ex.printStackTrace();
			activity.handler.post(new Runnable() {
				public void run() {
					activity.showError("ReadError", activity.getResources()
							.getText(R.string.read_error), ex);
				}
			});
		}

	}

}
