/*
 * Callback that receives an updated progress value as an int.
 */
package com.melrofen.videokit;

public interface IProgressListener {
	public abstract void onProgressChange(int newProgress);
}
