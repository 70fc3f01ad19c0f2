/*
 * Static helpers that read and write the app's settings in SharedPreferences, mapping stored
 * booleans and strings to values or to the two nested enums. The class keeps no state: each call
 * either looks up the default preferences for the given Context or uses a SharedPreferences passed
 * in. Each reader has one fallback for when no preferences object is available and another for
 * when the key is absent, and the two can differ.
 */
package com.melrofen.videokit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences
{
    public static enum ThumbnailSizeType
    {
        SMALL, MEDIUM, LARGE
    }

    public static enum EnumVideoViewStyle
    {
        LIST, GRID
    }

    /**
     * Returns true when no preferences object is available, but false when the key is simply
     * unset.
     */
    public static boolean isAutoSaveGrabbedImagesEnabled(Context context)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        if (sharedPref == null)
        {
            return true;
        }

        return sharedPref.getBoolean("pref.auto_save_grabbed_images", false);
    }

    /**
     * Enabled by default both when the preferences are unavailable and when the key is unset.
     */
    public static boolean isCrashReportingEnabled(Context context)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPref == null)
        {
            return true;
        }

        return sharedPref.getBoolean("pref.crash_reporting", true);
    }

    /**
     * Stores the style as the string "list" or "grid", the same strings getVideoViewStyle reads
     * back. viewStyle must be non-null because equals is called on it.
     */
    public static void setVideoViewStyle(Context context, EnumVideoViewStyle viewStyle)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPref != null)
        {
            SharedPreferences.Editor prefEditor = sharedPref.edit();
            if(viewStyle.equals(EnumVideoViewStyle.LIST))
            {
                prefEditor.putString("pref.videolist_view_style", "list");
            }
            else
            {
                prefEditor.putString("pref.videolist_view_style", "grid");
            }
            // commit writes the change synchronously before the method returns.
            prefEditor.commit();
        }
    }

    /**
     * A passed-in preferences object takes priority, so context is only used when sharedPrefParam
     * is null.
     */
    public static EnumVideoViewStyle getVideoViewStyle(Context context, SharedPreferences sharedPrefParam)
    {
        SharedPreferences sharedPref = null;
        if (sharedPrefParam != null)
        {
            sharedPref = sharedPrefParam;
        }
        else
        {
            sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }

        if (sharedPref == null)
        {
            return EnumVideoViewStyle.LIST;
        }

        String viewStyle = sharedPref.getString("pref.videolist_view_style", "list");
        // Any stored value other than "list" maps to GRID, including unexpected strings.
        if(viewStyle.equals("list"))
            return EnumVideoViewStyle.LIST;
        else
            return EnumVideoViewStyle.GRID;
    }

    /**
     * Null preferences give SMALL, a missing key reads as "medium" and so gives MEDIUM, and any
     * unrecognised string falls through to SMALL.
     */
    public static ThumbnailSizeType getThumbnailSize(SharedPreferences sharedPref)
    {
        if (sharedPref == null)
        {
            return ThumbnailSizeType.SMALL;
        }

        String thumbnailSize = sharedPref.getString("pref.thumbnail_size", "medium");
        if (thumbnailSize.equals("small"))
        {
            return ThumbnailSizeType.SMALL;
        }
        else if (thumbnailSize.equals("medium"))
        {
            return ThumbnailSizeType.MEDIUM;
        }
        else if (thumbnailSize.equals("large"))
        {
            return ThumbnailSizeType.LARGE;
        }

        return ThumbnailSizeType.SMALL;
    }

    /**
     * Same mapping as getThumbnailSize but on its own key; here null preferences give MEDIUM,
     * while an unrecognised value still gives SMALL.
     */
    public static ThumbnailSizeType getImgThumbnailSize(SharedPreferences sharedPref)
    {
        if (sharedPref == null)
        {
            return ThumbnailSizeType.MEDIUM;
        }

        String thumbnailSize = sharedPref.getString("pref.img_thumbnail_size", "medium");
        if (thumbnailSize.equals("small"))
        {
            return ThumbnailSizeType.SMALL;
        }
        else if (thumbnailSize.equals("medium"))
        {
            return ThumbnailSizeType.MEDIUM;
        }
        else if (thumbnailSize.equals("large"))
        {
            return ThumbnailSizeType.LARGE;
        }

        return ThumbnailSizeType.SMALL;
    }
}
