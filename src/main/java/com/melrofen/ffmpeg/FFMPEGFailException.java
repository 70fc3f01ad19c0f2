package com.melrofen.ffmpeg;

/**
 * Thrown when FFMPEG execution failed.
 */
@SuppressWarnings("serial")
public class FFMPEGFailException extends Exception
{
}
