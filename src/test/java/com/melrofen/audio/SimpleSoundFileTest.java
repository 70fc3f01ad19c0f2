/*
 * Checks SimpleSoundFile's frame-level cutting for each format it reads, MP3 at MPEG-1 and MPEG-2
 * rates, WAV and AMR-NB, and its refusal of files it cannot parse. Inputs are made per test in a
 * temporary folder, by ffmpeg from a 2-second 440 Hz sine or written byte by byte, and outputs are
 * checked by ffprobe packet counts or exact byte lengths. WriteFile takes a start frame and a
 * frame count.
 */
package com.melrofen.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Random;

public class SimpleSoundFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File ffmpeg(String name, String... args) throws Exception {
		File out = new File(tmp.getRoot(), name);
		// Eight fixed arguments, the caller's arguments and the output path need 9 more slots than
		// args.
		String[] cmd = new String[args.length + 9];
		System.arraycopy(new String[] { "ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=2" }, 0, cmd, 0, 8);
		System.arraycopy(args, 0, cmd, 8, args.length);
		cmd[cmd.length - 1] = out.getPath();
		assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
		return out;
	}

	/** Number of audio packets (codec frames) ffprobe reads from the file. */
	private int packets(File f) throws Exception {
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-count_packets", "-select_streams", "a:0",
				"-show_entries", "stream=nb_read_packets", "-of", "csv=p=0", f.getPath()).start();
		// -count_packets makes ffprobe read the whole stream; nb_read_packets is that count for
		// the first audio stream.
		return Integer.parseInt(new BufferedReader(new InputStreamReader(p.getInputStream())).readLine().trim());
	}

	@Test
	public void mp3FramesAreCutExactly() throws Exception {
		File in = ffmpeg("in.mp3", "-metadata", "title=T", "-c:a", "libmp3lame", "-b:a", "128k");
		SimpleSoundFile sound = SimpleSoundFile.create(in.getPath(), null);
		assertEquals(44100, sound.getSampleRate());
		// 1152 samples per frame is the MPEG-1 Layer III frame size.
		assertEquals(1152, sound.getSamplesPerFrame());

		File out = new File(tmp.getRoot(), "out.mp3");
		sound.WriteFile(out, 10, 20);
		// Starting at frame 10 with a count of 20 copies frames 10 to 29, exactly 20 packets.
		assertEquals(20, packets(out));
		// past the end only the frames the file has are written
		sound.WriteFile(out, packets(in) - 5, 100);
		assertEquals(5, packets(out));
	}

	@Test
	public void mpeg2Mp3HasHalfFrames() throws Exception {
		File in = ffmpeg("low.mp3", "-ar", "22050", "-c:a", "libmp3lame", "-b:a", "32k");
		SimpleSoundFile sound = SimpleSoundFile.create(in.getPath(), null);
		assertEquals(22050, sound.getSampleRate());
		// At 22050 Hz ffmpeg writes MPEG-2 frames, which hold half as many samples.
		assertEquals(576, sound.getSamplesPerFrame());
		File out = new File(tmp.getRoot(), "out.mp3");
		sound.WriteFile(out, 0, 7);
		assertEquals(7, packets(out));
	}

	@Test
	public void wavSpanKeepsFormatAndLength() throws Exception {
		File in = ffmpeg("in.wav", "-ac", "2", "-ar", "16000");
		SimpleSoundFile sound = SimpleSoundFile.create(in.getPath(), null);
		assertEquals(16000, sound.getSampleRate());
		// A WAV frame is a block of 1024 samples set by the reader, not a codec unit.
		assertEquals(1024, sound.getSamplesPerFrame());

		File out = new File(tmp.getRoot(), "out.wav");
		sound.WriteFile(out, 3, 5);
		// 5 frames of 1024 stereo 16-bit samples after a 44-byte header
		assertEquals(44 + 5 * 1024 * 4, out.length());
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=sample_rate,channels,duration",
				"-of", "csv=p=0", out.getPath()).start();
		// 5 × 1024 samples at 16000 Hz last 0.32 seconds.
		assertEquals("16000,2,0.320000", new BufferedReader(new InputStreamReader(p.getInputStream())).readLine());
		byte[] inBytes = Files.readAllBytes(in.toPath()), outBytes = Files.readAllBytes(out.toPath());
		int inData = inBytes.length - 2 * 16000 * 2;
		assertEquals(inBytes[inData + 3 * 4096 + 100], outBytes[44 + 100]);
	}

	@Test
	public void amrFramesOfEachModeAreCut() throws Exception {
		// one frame of each speech mode 0-7, a comfort noise frame and an empty frame, twice
		int[] bytes = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0 };
		// bytes and modes pair by index, e.g. mode 7 carries 31 payload bytes and mode 15 none.
		int[] modes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 15 };
		File in = new File(tmp.getRoot(), "in.amr");
		Random random = new Random(3);
		try ( java.io.FileOutputStream s = new java.io.FileOutputStream(in) ) {
			s.write("#!AMR\n".getBytes());
			for ( int round = 0; round < 2; round++ ) {
				for ( int i = 0; i < modes.length; i++ ) {
					byte[] frame = new byte[bytes[i] + 1];
					random.nextBytes(frame);
					// The mode sits in bits 3 to 6 and bit 0x04 is set; mode 7 gives 0x3C, mode 0
					// gives 0x04.
					frame[0] = (byte) ((modes[i] << 3) | 0x04);
					s.write(frame);
				}
			}
		}
		SimpleSoundFile sound = SimpleSoundFile.create(in.getPath(), null);
		assertEquals(8000, sound.getSampleRate());
		// AMR-NB frames are 160 samples at 8000 Hz, 20 ms each.
		assertEquals(160, sound.getSamplesPerFrame());

		File out = new File(tmp.getRoot(), "out.amr");
		sound.WriteFile(out, 7, 4); // modes 7, 8, 15, then 0 of the second round
		byte[] written = Files.readAllBytes(out.toPath());
		// The 6-byte #!AMR header is followed by frames of 32, 6, 1 and 13 bytes, each a payload
		// plus its header byte.
		assertEquals(6 + 32 + 6 + 1 + 13, written.length);
		assertEquals(0x3C, written[6]);
		// The fourth frame begins after 6 + 32 + 6 + 1 bytes and is mode 0, header 0x04.
		assertEquals(0x04, written[6 + 32 + 6 + 1]);
	}

	@Test
	public void unreadableFilesAreRefused() throws Exception {
		// The extension check ignores case and rejects m4a by name alone.
		assertTrue(SimpleSoundFile.isFilenameSupported("/sdcard/a.MP3"));
		assertFalse(SimpleSoundFile.isFilenameSupported("/sdcard/a.m4a"));
		File m4a = ffmpeg("in.m4a", "-c:a", "aac");
		File noise = new File(tmp.getRoot(), "noise.mp3");
		// 4000 zero bytes contain no MP3 frame sync, and the AMR-WB magic differs from the
		// narrowband one, so create must throw IOException for all three files.
		Files.write(noise.toPath(), new byte[4000]);
		File wrongAmr = new File(tmp.getRoot(), "wb.amr");
		Files.write(wrongAmr.toPath(), "#!AMR-WB\n".getBytes());
		for ( File f : new File[] { m4a, noise, wrongAmr } ) {
			try {
				SimpleSoundFile.create(f.getPath(), null);
				fail(f.getName());
			} catch (IOException expected) {
			}
		}
	}
}
