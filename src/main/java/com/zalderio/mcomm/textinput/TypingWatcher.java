package com.zalderio.mcomm.textinput;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import com.zalderio.mcomm.utils.Logger;

/**
 * Reports text changes and the time of each change to a
 * TypingListener.
 */
public class TypingWatcher implements TextWatcher {
	/**
	 * Must be set before any text change, or the callbacks throw.
	 */
	private TypingListener listener;
	long lastChangeTime = 0;
	Context context;

	public TypingWatcher(Context context) {
		this.context = context;
	}

	public void setListener(TypingListener listener) {
		this.listener = listener;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Passes the time of this change, already recorded by onTextChanged; the listener's
		// debounce counts from it.
		listener.onTypingStopped(lastChangeTime);
		lastChangeTime = System.currentTimeMillis();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Recorded before the listener call so a failing listener still leaves the time updated.
		lastChangeTime = System.currentTimeMillis();
		try {
			// Only this call is guarded; a listener exception here is logged and swallowed.
			listener.onTextCountChanged(count);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("Exception:", e.getMessage());
		}
	}

}
