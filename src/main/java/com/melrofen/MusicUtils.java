package com.melrofen;

/**
 * Shared definitions of the music screens; MusicBrowserActivity implements Defs.
 */
public class MusicUtils {
	public interface Defs {
	}
}
