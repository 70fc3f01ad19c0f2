/*
 * Holds the properties of a media file's video and audio streams (size, frame rate, codecs, bit
 * rates, aspect ratios, duration, stream counts) as public fields for direct reads and writes.
 * createDefaultAVInfo builds a starting instance with fixed values, and getAudioChannelCount turns
 * the channel layout text into a channel count.
 */
package com.melrofen.videokit;

public class AVInfo
{
    public int m_Width;
    public int m_Height;
    public double m_FrameRate;
    public int m_RotationAngle;
    public String m_VideoCodecName;
    public int m_VideoCodecId;
    public String m_AudioCodecName;
    public int m_AudioCodecId;
    public int m_AudioSampleRate;
    public String m_PixelFormat;
    public int m_SARNum;
    public int m_SARDen;
    public int m_DARNum;
    public int m_DARDen;
    public int m_AudioBitRate;
    public int m_VideoBitRate;
    public int m_Duration;
    public int m_NumOfVideoStreams;
    public int m_NumOfAudioStreams;
    public String m_AudioChannelLayout;

    /**
     * Compares case-insensitively, so "Stereo" also gives 2. m_AudioChannelLayout must be
     * non-null; the empty layout set by createDefaultAVInfo falls through and yields 5.
     */
    public int getAudioChannelCount()
    {
        // Any layout other than stereo or mono is counted as 5 channels
        int channelCount = 5;

        if (m_AudioChannelLayout.equalsIgnoreCase("stereo"))
        {
            channelCount = 2;
        }
        else if (m_AudioChannelLayout.equalsIgnoreCase("1 channels"))
        {
            channelCount = 1;
        }

        return channelCount;
    }

    public static AVInfo createDefaultAVInfo()
    {
        // m_RotationAngle and both stream counts are not set here and keep Java's default of 0.
        AVInfo avInfo = new AVInfo();
        avInfo.m_Duration = 0;
        avInfo.m_Width = 320;
        avInfo.m_Height = 240;
        // Codec ids start at -1 rather than 0, while the size starts at 320x240 even though
        // duration and bit rates are zero.
        avInfo.m_VideoCodecId = -1;
        avInfo.m_VideoCodecName = "";
        avInfo.m_AudioCodecId = -1;
        avInfo.m_AudioCodecName = "";
        avInfo.m_AudioSampleRate = 0;
        avInfo.m_PixelFormat = "";
        avInfo.m_SARNum = 0;
        avInfo.m_SARDen = 0;
        avInfo.m_DARNum = 0;
        avInfo.m_DARDen = 0;
        avInfo.m_AudioBitRate = 0;
        avInfo.m_VideoBitRate = 0;
        avInfo.m_FrameRate = 0;
        avInfo.m_AudioChannelLayout = "";

        return avInfo;
    }
}
