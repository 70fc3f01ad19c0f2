package com.taldanor.videokit;

import com.taldanor.util.Toolkit;

/**
 * Holds ffmpeg argument templates whose null slots are filled with positions and paths before
 * running.
 */
public final class FfmpegCommands {
  // Singleton infrastructure
  private static FfmpegCommands _instance=null;
  /**
   * Field initializers and the instance initializer run before this body, so every template exists
   * once construction ends.
   */
  protected FfmpegCommands()
  {
    toolkit=new Toolkit();
  }
  /**
   * Lazily creates one shared instance on first call, with no locking, so it expects
   * single-threaded callers.
   */
  public static FfmpegCommands getInstance()
  {
    if(_instance==null) _instance=new FfmpegCommands();
    return _instance;
  }

  // Command argument arrays - null entries are placeholders for arguments
  static String[] cutCopyArgs = null;
  /**
   * Templates are static but get rebuilt by the instance initializer each time an instance is
   * constructed.
   */
  static String[] cutSameQualityArgs = null;
  // Same as above but without duration argument, to cut to end
  private static String[] cutCopyNoDurationArgs = null;
  /**
   * Leaving out "-t" makes the cut run from the start position to the end of the input.
   */
  private static String[] cutSameQualityNoDurationArgs = null;
  private static String[] frameExtractArgs = null;
  private static String[] sameQualityConvertArgs = null;
  private static String[] frameAtTimeArgs = null;

  // Filepaths
  String inputPath=null;
  String outputPath=null;

  Toolkit toolkit=null;

  {
    // Method 1:
    //ffmpeg -acodec copy -vcodec copy -ss [position] -t [duration] -i [inputpath] [outputpath]
    // Cuts a segment starting at position (in seconds) lasting duration
    cutCopyArgs = new String[] {"ffmpeg", // command string placeholder
        "-acodec", "copy", "-vcodec", "copy", // copy audio & video streams, don't transcode
        "-ss", null, // cut position in seconds
        "-t", null, // duration in seconds
        "-i", null, null };// input path, output path

    // Method 2
    // ffmpeg -sameq -ss [position] -t [duration] -i [inputpath] [outputpath]
    // Arguments same as above except no 'copy' arguments
    cutSameQualityArgs = new String[] {"ffmpeg", // command string placeholder
        "-sameq", // use same quality as source
        "-ss", null, // cut position in seconds
        "-t", null, // duration in seconds
        "-i", null, null };// input path, output path

    // Obverse forms of the above (no duration specified, cut to end)
    cutCopyNoDurationArgs = new String[] {"ffmpeg", // command string placeholder
        "-acodec", "copy", "-vcodec", "copy", // copy audio & video streams, don't transcode
        "-ss", null, // cut position in seconds
        "-i", null, null };// input path, output path

    // Output path is always the last element, so callers filling slots must keep this index order.
    cutSameQualityNoDurationArgs = new String[] {"ffmpeg", // command string placeholder
        "-sameq", // use same quality as source
        "-ss", null, // cut position in seconds
        "-i", null, null };// input path, output path

    // Method 3:
    // ffmpeg -i [inputpath] -vframes 1 -y [outputpath]
    frameExtractArgs = new String[] {"ffmpeg",
        "-i", null, // inputPath
        "-vframes", "1", "-y",
        null };

    // Method 4:
    // ffmpeg -sameq -i [inputpath] [outputpath]
    sameQualityConvertArgs = new String[] {"ffmpeg", "-sameq",
        "-i", null, // inputPath
        null };

    // Method 5:
    // ffmpeg -i [inputpath] -ss [position] -vframes 1 [outputpath]
    frameAtTimeArgs = new String[] {"ffmpeg",
        "-i", null, // InputPath
        "-ss", null, // Position argument
        "-vframes", "1",
        null };// Output filepath


  }
}
