/*
 * Lazily created singleton that fills reusable ffmpeg argument arrays for trimming, frame grabs,
 * thumbnails and format conversion. Each template is a static array whose null slots are
 * overwritten in place on every call, and that same array object is returned. A later call
 * therefore changes a command already handed out, so callers must run or copy it first. The trim
 * and frame-grab calls record the last input and output paths for getInputFile and getOutputFile.
 */
package com.melrofen.videokit;

import com.melrofen.util.Log;
import com.melrofen.util.OutputFileNameGenerator;
import com.melrofen.util.TempFileManager;
import com.melrofen.util.Utility;

public class FFMPEGCommandGenerator {
	// command templates are reused; null slots are filled in per call
	
	private static String []m_TrimOutCommandForSameFormat				= null;
	private static String []m_TrimOutCommandForDifferentFormat			= null;
	private static String []m_TrimWithoutDurationCommandForSameFormat	= null;
	private static String []m_TrimWithoutDurationCommandForDifferentFormat           = null;
	private static String []m_ThumbnailCommand							= null;
	private static String []m_FileConversionCommand						= null;
	private static String []m_FrameGrabberCommand						= null;
	
	private static FFMPEGCommandGenerator s_Instance						= null;
	
	private String m_InputFile											= null;
	private String m_OutputFile											= null;
	
	private OutputFileNameGenerator m_OutputFileNameGenerator			= null;
	
	protected FFMPEGCommandGenerator()
	{
		// Stream copy keeps the codecs without re-encoding; slot 6 gets the start time, 8 the
		// duration, 10 the input and 11 the output.
		m_TrimOutCommandForSameFormat				= new String[] {"ffmpeg", "-acodec", "copy", "-vcodec", "copy", "-ss", null, "-t", null, "-i", null, null};
		// Used when the extensions differ, so ffmpeg re-encodes to the output's format; slots 3,
		// 5, 7 and 8 hold start, duration, input and output.
		m_TrimOutCommandForDifferentFormat			= new String[] {"ffmpeg", "-sameq", "-ss", null, "-t", null, "-i", null, null};
		
		// Like the trim templates but without -t, so the output runs from the start time to the
		// end of the input.
		m_TrimWithoutDurationCommandForSameFormat	= new String[] {"ffmpeg", "-acodec", "copy", "-vcodec", "copy", "-ss", null, "-i", null, null};
		m_TrimWithoutDurationCommandForDifferentFormat           = new String[] {"ffmpeg", "-sameq", "-ss", null, "-i", null, null};
		
		// -vframes 1 writes a single frame and -y overwrites any existing image at the output
		// slot.
		m_ThumbnailCommand							= new String[] {"ffmpeg", "-i", null, "-vframes", "1", "-y", null };
		
		m_FileConversionCommand                     = new String[] {"ffmpeg", "-sameq", "-i", null, null};
		
		// Here -ss follows -i, so ffmpeg seeks in the decoded input rather than before opening it.
		m_FrameGrabberCommand						= new String[] {"ffmpeg", "-i", null, "-ss", null, "-vframes", "1", null};
		
		m_OutputFileNameGenerator	= new OutputFileNameGenerator();
	}
	
	public static FFMPEGCommandGenerator getInstance()
	{
		if(s_Instance == null)
		{
			// The constructor rebuilds the static templates, so each new instance resets them.
			s_Instance = new FFMPEGCommandGenerator();
		}
		
		return s_Instance;
	}
	
	public String[] generateFrameGrabCommand(int startTime, String inputfile)
	{
		m_FrameGrabberCommand[2] = inputfile;
		m_FrameGrabberCommand[4] = Utility.ConvertDurationToFFMPEGTimeStr(startTime);
		
		// The image name is built from the input path and the temp folder given by
		// TempFileManager.
		m_FrameGrabberCommand[7] = m_OutputFileNameGenerator.generateOutputFrameImageName(inputfile, TempFileManager.getInstance().getTempDir());
		
		m_InputFile = inputfile;
		m_OutputFile = m_FrameGrabberCommand[7];
		
		return m_FrameGrabberCommand;
	}
	
	public String[] generateTrimOutCommand(int startTime, int endTime, String inputfile)
	{	
		String[] command = null;
		
		String ext = Utility.getFileExtension(inputfile);
		
		// The choice rests on the input extension alone: for "ogg" the output is named as mp3 and
		// the four-argument overload builds the command, while any other extension keeps its
		// format and uses the stream-copy template.
		if(!ConfigurationManager.getInstance().willFormatBeConvertedToMp3(ext))
		{
			m_TrimOutCommandForSameFormat[6] = Utility.ConvertDurationToFFMPEGTimeStr(startTime);
			// -t takes a length, not an end point, so a start of 10 and an end of 25 give a
			// duration of 15 in the same units.
			m_TrimOutCommandForSameFormat[8] = Utility.ConvertDurationToFFMPEGTimeStr(endTime - startTime);

			m_TrimOutCommandForSameFormat[10] = inputfile;
			
			// generate output file path
			m_TrimOutCommandForSameFormat[11] = 
					m_OutputFileNameGenerator.getOutputFileName(inputfile, null);

			m_InputFile = inputfile;
			m_OutputFile = m_TrimOutCommandForSameFormat[11];
			
			command = m_TrimOutCommandForSameFormat;
		}
		else
		{
			String newOutputFile = m_OutputFileNameGenerator.getOutputFileName(inputfile, "mp3");
			
			command =
			generateTrimOutCommand(startTime, endTime, inputfile, newOutputFile);
		}
		
		return command;
	}
	
	public String[] generateTrimOutCommand(int startTime, int endTime, String inputfile, String outputfile)
	{		
		m_InputFile = inputfile;
		m_OutputFile = outputfile;
		
		Log.d("generateTrimOutCommand, input ext: " + 
				Utility.getFileExtension(inputfile) +
				" output ext: " +
				Utility.getFileExtension(outputfile));
		
		// same format
		if(Utility.getFileExtension(inputfile).equals(Utility.getFileExtension(outputfile)))
		{
			Log.d("generateTrimOutCommand SAME format");
			
			m_TrimOutCommandForSameFormat[6] = Utility.ConvertDurationToFFMPEGTimeStr(startTime);
			m_TrimOutCommandForSameFormat[8] = Utility.ConvertDurationToFFMPEGTimeStr(endTime - startTime);

			m_TrimOutCommandForSameFormat[10] = inputfile;
			m_TrimOutCommandForSameFormat[11] = outputfile;

			return m_TrimOutCommandForSameFormat;					
		}
		else // different format
		{
			Log.d("generateTrimOutCommand DIFFERENT format");
			
			m_TrimOutCommandForDifferentFormat[3] = Utility.ConvertDurationToFFMPEGTimeStr(startTime);
			m_TrimOutCommandForDifferentFormat[5] = Utility.ConvertDurationToFFMPEGTimeStr(endTime - startTime);

			m_TrimOutCommandForDifferentFormat[7] = inputfile;
			m_TrimOutCommandForDifferentFormat[8] = outputfile;

			return m_TrimOutCommandForDifferentFormat;
		}
	}
	
	public String[] generateTrimOutCommand(int startTime, String inputfile, String outputfile)
	{
		m_InputFile = inputfile;
		m_OutputFile = outputfile;
		
		// same format
		if(Utility.getFileExtension(inputfile).equals(Utility.getFileExtension(outputfile)))
		{
			// Only the start time is set, as this template has no duration slot.
			m_TrimWithoutDurationCommandForSameFormat[6] = Utility.ConvertDurationToFFMPEGTimeStr(startTime);
			
			m_TrimWithoutDurationCommandForSameFormat[8] = inputfile;
			m_TrimWithoutDurationCommandForSameFormat[9] = outputfile;
			
			return m_TrimWithoutDurationCommandForSameFormat;
		}
		else // different format
		{
			m_TrimWithoutDurationCommandForDifferentFormat[3] = Utility.ConvertDurationToFFMPEGTimeStr(startTime);
			
			m_TrimWithoutDurationCommandForDifferentFormat[5]  = inputfile;
			m_TrimWithoutDurationCommandForDifferentFormat[6] = outputfile;
			
			return m_TrimWithoutDurationCommandForDifferentFormat;
		}
	}
	
	public String[] generateThumbnailCommand(String inputfile)
	{
		m_ThumbnailCommand[2] = inputfile;
		m_ThumbnailCommand[6] = Utility.GetTempThumbnailImgPath();
		
		Log.d(Utility.combineString(m_ThumbnailCommand));
		
		// Thumbnails are not tracked, so both getters report null after this call.
		m_InputFile = null;
		m_OutputFile = null;
		
		return m_ThumbnailCommand;
	}
	
	public String[] generateFileConversionCommand(String inputfile, String outputFile)
	{
		// This leaves m_InputFile and m_OutputFile unchanged, so the getters still report the
		// previous trim or frame grab.
		m_FileConversionCommand[3] = inputfile;
		m_FileConversionCommand[4] = outputFile;
		
		return m_FileConversionCommand;
	}
	
	public String getInputFile()
	{
		return m_InputFile;
	}
	
	public String getOutputFile()
	{
		return m_OutputFile;
	}
}
