/*
 * Holds pixel sizes for thumbnails and for the range seek bar as mutable static values shared
 * across the GUI. Thumbnail sizes are derived in two steps: reset picks base sizes for the chosen
 * size types, and rescaleConstants multiplies them by the display density. Changing a size type
 * reruns both steps with the last density, so rescaleConstants should run once the real density is
 * known. Until then, the initializer values are used unscaled. Only init sets the seek bar
 * heights.
 */
package com.melrofen.gui;

import android.app.Activity;

import com.melrofen.R;
import com.melrofen.util.Log;
import com.melrofen.util.Utility;
import com.melrofen.videokit.AppPreferences.ThumbnailSizeType;

public class DisplayConstants
{
    public static int IMAGE_THUMBNAIL_ICON_WIDTH = 80;
    public static int IMAGE_THUMBNAIL_ICON_HEIGHT = 60;
    public static int VIDEO_THUMBNAIL_ICON_WIDTH = 60;
    public static int VIDEO_THUMBNAIL_ICON_HEIGHT = 60;
    public static int VIDEO_THUMBNAIL_ICON_PADDING = 4;
    public static int RANGESEEKBAR_HEIGHT = 120;
    public static int RANGESEEKBAR_PROGRESS_LINE_HEIGHT = 15;
    public static int RANGESEEKBAR_PROGRESS_LOAD_LINE_HEIGHT = 4;
    public static int SEEKBAR_LAYOUT = R.layout.seekbar_with_buttons;

    private static ThumbnailSizeType m_ThumbnailSize = ThumbnailSizeType.MEDIUM;
    private static ThumbnailSizeType m_ImageThumbnailSize = ThumbnailSizeType.MEDIUM;
    /**
     * Density used when a size type changes before rescaleConstants has been called.
     */
    private static float m_Latestdensity = 1.5f;

    public static void init(Activity activity)
    {
        // Only these three values come from init; reset and rescaleConstants leave them alone.
        RANGESEEKBAR_HEIGHT = Utility.dpTopx(activity, 80);
        RANGESEEKBAR_PROGRESS_LINE_HEIGHT = Utility.dpTopx(activity, 16);
        RANGESEEKBAR_PROGRESS_LOAD_LINE_HEIGHT = Utility.dpTopx(activity, 4);
    }

    private static void reset()
    {
        // Restores the unscaled base sizes, so repeated rescales start from the same numbers
        // instead of compounding.
        if(m_ImageThumbnailSize == ThumbnailSizeType.SMALL)
        {
            IMAGE_THUMBNAIL_ICON_WIDTH = 64;
            IMAGE_THUMBNAIL_ICON_HEIGHT = 48;
        }
        else if(m_ImageThumbnailSize == ThumbnailSizeType.MEDIUM)
        {
            IMAGE_THUMBNAIL_ICON_WIDTH = 80;
            IMAGE_THUMBNAIL_ICON_HEIGHT = 60;
        }
        else if(m_ImageThumbnailSize == ThumbnailSizeType.LARGE)
        {
            IMAGE_THUMBNAIL_ICON_WIDTH = 96;
            IMAGE_THUMBNAIL_ICON_HEIGHT = 72;
        }

        if(m_ThumbnailSize == ThumbnailSizeType.SMALL)
        {
            VIDEO_THUMBNAIL_ICON_WIDTH = 60;
            VIDEO_THUMBNAIL_ICON_HEIGHT = 60;
        }
        else if(m_ThumbnailSize == ThumbnailSizeType.MEDIUM)
        {
            VIDEO_THUMBNAIL_ICON_WIDTH = 78;
            VIDEO_THUMBNAIL_ICON_HEIGHT = 78;
        }
        else if(m_ThumbnailSize == ThumbnailSizeType.LARGE)
        {
            VIDEO_THUMBNAIL_ICON_WIDTH = 96;
            VIDEO_THUMBNAIL_ICON_HEIGHT = 96;
        }

        VIDEO_THUMBNAIL_ICON_PADDING = 4;
        SEEKBAR_LAYOUT = R.layout.seekbar_with_buttons;
    }

    public static void setThumbnailSize(ThumbnailSizeType thumbnailSizeType)
    {
        Log.d("DisplayConstants.setThumbnailSize: " + thumbnailSizeType);
        m_ThumbnailSize = thumbnailSizeType;
        rescaleConstants(m_Latestdensity);
    }

    public static void setImageThumbnailSize(ThumbnailSizeType thumbnailSizeType)
    {
        Log.d("DisplayConstants.setImageThumbnailSize: " + thumbnailSizeType);
        m_ImageThumbnailSize = thumbnailSizeType;
        rescaleConstants(m_Latestdensity);
    }

    public static void rescaleConstants(float density)
    {
        m_Latestdensity = density;
        reset();

        // For example, MEDIUM video thumbnails at density 2.0 become 78 times 2, which is 156
        // pixels.
        VIDEO_THUMBNAIL_ICON_WIDTH = Math.round(VIDEO_THUMBNAIL_ICON_WIDTH * density);
        VIDEO_THUMBNAIL_ICON_HEIGHT = Math.round(VIDEO_THUMBNAIL_ICON_HEIGHT * density);
        // Padding scales relative to density 1.5: density 2.0 gives round(4 times 1.333), which is
        // 5, and density 1.5 keeps 4.
        VIDEO_THUMBNAIL_ICON_PADDING = Math.round(VIDEO_THUMBNAIL_ICON_PADDING * (density / 1.5f));
        IMAGE_THUMBNAIL_ICON_WIDTH = Math.round(IMAGE_THUMBNAIL_ICON_WIDTH * density);
        IMAGE_THUMBNAIL_ICON_HEIGHT = Math.round(IMAGE_THUMBNAIL_ICON_HEIGHT * density);

        // Below 0.8, for example at density 0.75, the smaller seek bar layout is chosen; otherwise
        // reset has already restored the default layout.
        if(density < 0.8f)
        {
            SEEKBAR_LAYOUT = R.layout.seekbar_with_buttons_0_75;
        }
    }
}
