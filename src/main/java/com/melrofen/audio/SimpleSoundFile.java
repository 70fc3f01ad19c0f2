package com.melrofen.audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads an MP3 (MPEG audio layer III), WAV (PCM) or AMR-NB file as a run of frames, the byte
 * offset and length of each, and writes a span of those frames to a new file as they are, without
 * decoding. MP3 and AMR frames are the codec's own; a WAV frame is 1024 sample blocks.
 */
public class SimpleSoundFile {

	public interface ProgressListener {
		boolean reportProgress(double fractionComplete);
	}

	private static final String[] EXTENSIONS = { "mp3", "wav", "amr" };
	private static final byte[] AMR_MAGIC = "#!AMR\n".getBytes();
	// AMR-NB speech bytes per frame type 0-8 (8 is comfort noise); 15 is an empty frame
	private static final int[] AMR_FRAME_BYTES = { 12, 13, 15, 17, 19, 20, 26, 31, 5, -1, -1, -1, -1, -1, -1, 0 };
	private static final int[] MPEG1_BITRATES = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
	private static final int[] MPEG2_BITRATES = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
	private static final int[] MPEG1_SAMPLE_RATES = { 44100, 48000, 32000 };
	private static final int WAV_SAMPLES_PER_FRAME = 1024;

	private byte[] m_Bytes = null;
	private String m_Type = null;
	private int m_SampleRate = 0;
	private int m_SamplesPerFrame = 0;
	private int m_NumFrames = 0;
	private int[] m_FrameOffsets = new int[256];
	private int[] m_FrameLens = new int[256];
	private byte[] m_WavFormatChunk = null;

	public static boolean isFilenameSupported(String path) {
		String lower = path.toLowerCase();
		for ( String ext : EXTENSIONS ) {
			if ( lower.endsWith("." + ext) )
				return true;
		}
		return false;
	}

	/**
	 * Throws IOException when the file can't be read or holds no frame of its type.
	 */
	public static SimpleSoundFile create(String path, ProgressListener listener) throws IOException {
		if ( !isFilenameSupported(path) )
			throw new IOException("Unsupported format: " + path);
		SimpleSoundFile soundFile = new SimpleSoundFile();
		soundFile.read(new File(path), listener);
		return soundFile;
	}

	public int getSampleRate() {
		return m_SampleRate;
	}

	public int getSamplesPerFrame() {
		return m_SamplesPerFrame;
	}

	private void read(File file, ProgressListener listener) throws IOException {
		m_Bytes = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int done = 0;
			while ( done < m_Bytes.length ) {
				int n = in.read(m_Bytes, done, m_Bytes.length - done);
				if ( n < 0 )
					throw new IOException("Short read: " + file);
				done += n;
			}
		} finally {
			in.close();
		}

		String name = file.getName().toLowerCase();
		m_Type = name.substring(name.lastIndexOf('.') + 1);
		if ( m_Type.equals("wav") )
			readWav();
		else if ( m_Type.equals("amr") )
			readAmr(listener);
		else
			readMp3(listener);

		if ( m_NumFrames == 0 )
			throw new IOException("No " + m_Type + " frames in " + file);
	}

	private void addFrame(int offset, int len) {
		if ( m_NumFrames == m_FrameOffsets.length ) {
			m_FrameOffsets = Arrays.copyOf(m_FrameOffsets, m_NumFrames * 2);
			m_FrameLens = Arrays.copyOf(m_FrameLens, m_NumFrames * 2);
		}
		m_FrameOffsets[m_NumFrames] = offset;
		m_FrameLens[m_NumFrames] = len;
		m_NumFrames++;
	}

	private int u8(int pos) {
		return m_Bytes[pos] & 0xFF;
	}

	private int le32(int pos) {
		return ByteBuffer.wrap(m_Bytes, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	private int le16(int pos) {
		return ByteBuffer.wrap(m_Bytes, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
	}

	private void readWav() throws IOException {
		if ( m_Bytes.length < 12 || !new String(m_Bytes, 0, 4).equals("RIFF") || !new String(m_Bytes, 8, 4).equals("WAVE") )
			throw new IOException("Not a WAV file");
		int blockAlign = 0;
		int pos = 12;
		while ( pos + 8 <= m_Bytes.length ) {
			String id = new String(m_Bytes, pos, 4);
			int size = le32(pos + 4);
			if ( id.equals("fmt ") ) {
				m_WavFormatChunk = Arrays.copyOfRange(m_Bytes, pos, pos + 8 + size);
				m_SampleRate = le32(pos + 12);
				blockAlign = le16(pos + 20);
			} else if ( id.equals("data") && blockAlign > 0 ) {
				int end = Math.min(pos + 8 + size, m_Bytes.length);
				int frameBytes = WAV_SAMPLES_PER_FRAME * blockAlign;
				for ( int off = pos + 8; off < end; off += frameBytes )
					addFrame(off, Math.min(frameBytes, end - off));
				break;
			}
			pos += 8 + size + (size & 1);
		}
		m_SamplesPerFrame = WAV_SAMPLES_PER_FRAME;
	}

	private void readAmr(ProgressListener listener) throws IOException {
		if ( m_Bytes.length < AMR_MAGIC.length || !Arrays.equals(Arrays.copyOf(m_Bytes, AMR_MAGIC.length), AMR_MAGIC) )
			throw new IOException("Not an AMR-NB file");
		m_SampleRate = 8000;
		m_SamplesPerFrame = 160;
		int pos = AMR_MAGIC.length;
		while ( pos < m_Bytes.length ) {
			int len = AMR_FRAME_BYTES[(u8(pos) >> 3) & 0x0F] + 1;
			if ( len <= 0 || pos + len > m_Bytes.length )
				break;
			addFrame(pos, len);
			pos += len;
			if ( (m_NumFrames % 100) == 0 && listener != null && !listener.reportProgress((double) pos / m_Bytes.length) )
				break;
		}
	}

	private void readMp3(ProgressListener listener) {
		int pos = 0;
		// skip an ID3v2 tag: 10 header bytes and a size in 7-bit bytes
		if ( m_Bytes.length > 10 && new String(m_Bytes, 0, 3).equals("ID3") )
			pos = 10 + ((u8(6) << 21) | (u8(7) << 14) | (u8(8) << 7) | u8(9));

		while ( pos + 4 <= m_Bytes.length ) {
			int len = mp3FrameLength(pos);
			if ( len <= 0 ) {
				pos++;
				continue;
			}
			if ( pos + len > m_Bytes.length )
				break;
			// the first frame may be a Xing/Info header, which holds no audio
			String head = new String(m_Bytes, pos, Math.min(len, 48), StandardCharsets.ISO_8859_1);
			if ( m_NumFrames > 0 || !(head.contains("Xing") || head.contains("Info")) )
				addFrame(pos, len);
			pos += len;
			if ( (m_NumFrames % 100) == 0 && listener != null && !listener.reportProgress((double) pos / m_Bytes.length) )
				break;
		}
	}

	/**
	 * Length in bytes of the layer III frame whose header starts at pos, or 0 when there is none;
	 * also takes the frame's sample rate and samples per frame.
	 */
	private int mp3FrameLength(int pos) {
		int b1 = u8(pos + 1), b2 = u8(pos + 2);
		int version = (b1 >> 3) & 3; // 3: MPEG1, 2: MPEG2, 0: MPEG2.5
		int bitrateIndex = b2 >> 4;
		int rateIndex = (b2 >> 2) & 3;
		if ( u8(pos) != 0xFF || (b1 & 0xE0) != 0xE0 || version == 1 || ((b1 >> 1) & 3) != 1
				|| bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3 )
			return 0;
		boolean mpeg1 = version == 3;
		int sampleRate = MPEG1_SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : (version == 2 ? 1 : 2));
		int bitrate = (mpeg1 ? MPEG1_BITRATES : MPEG2_BITRATES)[bitrateIndex] * 1000;
		m_SampleRate = sampleRate;
		m_SamplesPerFrame = mpeg1 ? 1152 : 576;
		return (mpeg1 ? 144 : 72) * bitrate / sampleRate + ((b2 >> 1) & 1);
	}

	/**
	 * Writes numFrames frames from startFrame on, clipped to the frames the file has, with the
	 * header its format needs.
	 */
	public void WriteFile(File outputFile, int startFrame, int numFrames) throws IOException {
		startFrame = Math.max(0, Math.min(startFrame, m_NumFrames));
		numFrames = Math.max(0, Math.min(numFrames, m_NumFrames - startFrame));
		int dataLen = 0;
		for ( int i = startFrame; i < startFrame + numFrames; i++ )
			dataLen += m_FrameLens[i];

		FileOutputStream out = new FileOutputStream(outputFile);
		try {
			if ( m_Type.equals("wav") ) {
				ByteBuffer header = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
				header.put("RIFF".getBytes()).putInt(4 + m_WavFormatChunk.length + 8 + dataLen).put("WAVE".getBytes());
				out.write(header.array(), 0, 12);
				out.write(m_WavFormatChunk);
				header.clear();
				header.put("data".getBytes()).putInt(dataLen);
				out.write(header.array(), 0, 8);
			} else if ( m_Type.equals("amr") ) {
				out.write(AMR_MAGIC);
			}
			for ( int i = startFrame; i < startFrame + numFrames; i++ )
				out.write(m_Bytes, m_FrameOffsets[i], m_FrameLens[i]);
		} finally {
			out.close();
		}
	}
}
