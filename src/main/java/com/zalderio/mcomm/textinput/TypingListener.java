package com.zalderio.mcomm.textinput;

/**
 * The typing listener interface is used to notify when the typing is stopped.
 */
public interface TypingListener {
	/**
	 * When typing stopped, timestamp is set.
	 * 
	 * @param timeStamp
	 *            time stamp
	 */
	public void onTypingStopped(long timeStamp);

	/**
	 * When the typing text change, then text is counted.
	 * 
	 * @param count
	 *            changed text count
	 */
	public void onTextCountChanged(int count);

}
