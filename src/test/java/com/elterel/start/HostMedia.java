/*
 * Makes Robolectric's media shadows report real durations and builds the bytes a device recorder
 * would write. install, tell, the Retriever shadow and the Video shadow all get their numbers from
 * durationOf or duration. Those read the raw bytes and pick MP4, WAV, AMR or ADTS parsing from the
 * leading bytes. recording goes the other way: it writes silent AMR, ADTS or MP4 data whose length
 * duration reads back as about the requested milliseconds. No instance state is shared; the only
 * mutable state is each Video shadow's play counter.
 */
package com.elterel.start;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The host's media as a device has them: the sound a microphone records (silent AAC-LC or AMR
 * frames in the container the recorder was set to) and the real duration of a media file or
 * address, read from its own bytes (MP4/M4A/3GP, AAC ADTS, AMR, WAV), which Robolectric's
 * MediaPlayer, MediaMetadataRetriever and VideoView are told.
 */
public final class HostMedia {
    /** One silent AAC-LC mono frame (a single channel element with no bands, then the end element). */
    private static final byte[] SILENT_AAC = {0x01, 0x40, 0x20, 0x07};
    /**
     * Indexed by the 4-bit rate index that ADTS headers and the MP4 decoder config carry;
     * recording picks an index here and duration turns it back into a rate.
     */
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    /**
     * Indexed by bits 3–6 of an AMR frame's first byte, giving how many bytes follow that byte;
     * index 15 gives 0, so a 0x7C byte is a whole frame on its own.
     */
    private static final int[] AMR_NB_SIZES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
    private static final int[] AMR_WB_SIZES = {17, 23, 32, 36, 40, 46, 50, 58, 60, 5, 0, 0, 0, 0, 0, 0};

    private HostMedia() {
    }

    /** The MediaPlayer knows a source by its duration, as a device reads it from the media. */
    static void install() {
        // The provider is asked for every source the MediaPlayer is given; sources whose duration
        // can't be read get null instead of MediaInfo.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            Integer ms = durationOf(name(source));
            return ms == null ? null : new ShadowMediaPlayer.MediaInfo(ms, 0);
        });
    }

    /** Tells the metadata retriever the file's duration, under its path and its file uri. */
    static void tell(File file) {
        try {
            Integer ms = duration(Files.readAllBytes(file.toPath()));
            if (ms != null) {
                Context app = RuntimeEnvironment.getApplication();
                String value = String.valueOf(ms);
                ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, value);
                // Registered a second time under the file uri's DataSource, so a retriever set
                // from the path or from Uri.fromFile finds the same duration.
                ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(file)),
                        MediaMetadataRetriever.METADATA_KEY_DURATION, value);
            }
        } catch (IOException ignored) {
            // not a readable file: nothing to tell
        }
    }

    /** The metadata retriever (in the start) reads a source's duration from its bytes when it is set. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        @Override
        public void setDataSource(DataSource source) {
            // The duration is stored under this very DataSource, and only when its bytes parse;
            // otherwise the retriever behaves as the plain shadow does.
            Integer ms = durationOf(name(source));
            if (ms != null) {
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
            }
            super.setDataSource(source);
        }
    }

    /** A video view plays its video for the video's duration, then tells the app's completion listener. */
    @Implements(VideoView.class)
    public static class Video extends ShadowVideoView {
        /**
         * A generation counter: each start and pause bumps it, so a completion posted by an
         * earlier start sees a different value and does nothing.
         */
        private int mPlays;

        @Implementation
        @Override
        protected void start() {
            super.start();
            int play = ++mPlays;
            Integer ms = durationOf(getVideoURIString() != null ? getVideoURIString() : getVideoPath());
            if (ms != null) {
                setDuration(ms);
                // Posted on the main looper, so a test must advance that looper by the remaining
                // time. Example: 5000 ms of video at position 1200 fires after 3800 ms, and it
                // never fires with a negative delay.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (play == mPlays && isPlaying() && getOnCompletionListener() != null) {
                        getOnCompletionListener().onCompletion(null);
                    }
                }, Math.max(ms - getCurrentPosition(), 0));
            }
        }

        @Implementation
        @Override
        protected void pause() {
            // Bumped before pausing so the completion already queued by start is dropped; a later
            // start posts a new one for the time that is left.
            mPlays++;
            super.pause();
        }
    }

    private static String name(DataSource source) {
        try {
            // Reads Robolectric's private field reflectively; if the field is absent, null comes
            // back and durationOf then reports no duration.
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return (String) f.get(source);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** A path, a file/content uri or an http address; null when it can't be read or isn't media. */
    static Integer durationOf(String source) {
        if (source == null) {
            return null;
        }
        try {
            byte[] data;
            // Web addresses are downloaded in full, content and file uris go through the app's
            // ContentResolver, and anything else is taken as a file path.
            if (source.startsWith("http://") || source.startsWith("https://")) {
                try (InputStream in = new URL(source).openStream()) {
                    data = in.readAllBytes();
                }
            } else if (source.startsWith("content:") || source.startsWith("file:")) {
                try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(source))) {
                    data = in.readAllBytes();
                }
            } else {
                data = Files.readAllBytes(new File(source).toPath());
            }
            // Any IOException or RuntimeException, including a null stream or bytes a parser can't
            // walk, becomes null rather than failing the test.
            return duration(data);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The duration in ms read from a media file's bytes, null when they are no media it knows (also the stand-in server's reading of uploads). */
    public static Integer duration(byte[] d) {
        ByteBuffer b = ByteBuffer.wrap(d);
        // The ftyp tag sits at offset 4 in MP4, M4A and 3GP files, after the first box's 4-byte
        // size.
        if (d.length >= 12 && "ftyp".equals(ascii(d, 4, 4))) {
            return mp4Duration(b, 0, d.length);
        }
        if (d.length >= 44 && "RIFF".equals(ascii(d, 0, 4)) && "WAVE".equals(ascii(d, 8, 4))) {
            for (int p = 12; p + 8 <= d.length; ) {
                // WAV chunk sizes are little-endian, so the big-endian getInt is byte-reversed.
                int size = Integer.reverseBytes(b.getInt(p + 4));
                if ("data".equals(ascii(d, p, 4))) {
                    // The byte rate is read at offset 28, its place when fmt is the first chunk.
                    // Example: 32000 data bytes at 16000 bytes per second give 2000 ms.
                    int byteRate = Integer.reverseBytes(b.getInt(28));
                    return byteRate <= 0 ? null : (int) (size * 1000L / byteRate);
                }
                p += 8 + size;
            }
            return null;
        }
        if (ascii(d, 0, 9).equals("#!AMR-WB\n") || ascii(d, 0, 6).equals("#!AMR\n")) {
            // Index 5 is '-' only in "#!AMR-WB\n"; in "#!AMR\n" it is the newline, which selects
            // the narrowband table.
            boolean wb = d[5] == '-';
            int frames = 0;
            // Each frame costs one header byte plus its table size, and every frame counts as 20
            // ms, so 50 frames give 1000 ms.
            for (int p = wb ? 9 : 6; p < d.length; frames++) {
                p += 1 + (wb ? AMR_WB_SIZES : AMR_NB_SIZES)[(d[p] >> 3) & 0xF];
            }
            return frames * 20;
        }
        // The check needs 0xFF then a byte whose top four bits are set and whose layer bits are
        // zero, which is an ADTS header.
        if (d.length >= 7 && (d[0] & 0xFF) == 0xFF && (d[1] & 0xF6) == 0xF0) {
            // The rate comes from the first header only and is clamped to the table's last entry.
            int rate = RATES[Math.min((d[2] >> 2) & 0xF, RATES.length - 1)];
            long frames = 0;
            for (int p = 0; p + 7 <= d.length && (d[p] & 0xFF) == 0xFF; frames++) {
                // The 13-bit frame length spans bytes 3–5. Example: bytes 0x40, 0x01, 0x7F give
                // (0<<11)|(1<<3)|(0x7F>>5) = 8|3 = 11.
                int len = ((d[p + 3] & 3) << 11) | ((d[p + 4] & 0xFF) << 3) | ((d[p + 5] & 0xFF) >> 5);
                if (len < 7) {
                    break;
                }
                p += len;
            }
            // Each AAC frame is 1024 samples. Example: 43 frames at 44100 Hz give
            // 43*1024*1000/44100 = 998 ms.
            return (int) (frames * 1024 * 1000 / rate);
        }
        return null;
    }

    /** The movie header's duration: moov/mvhd, in its time scale. */
    private static Integer mp4Duration(ByteBuffer b, int from, int to) {
        for (int p = from; p + 8 <= to; ) {
            // Box sizes are unsigned 32-bit and count their 8-byte header; a size below 8 ends the
            // walk with null.
            long size = b.getInt(p) & 0xFFFFFFFFL;
            String type = ascii(b.array(), p + 4, 4);
            if (size < 8) {
                return null;
            }
            if (type.equals("moov")) {
                // Only the moov body is searched for mvhd, bounded by the moov box's own size.
                return mp4Duration(b, p + 8, (int) (p + size));
            }
            if (type.equals("mvhd")) {
                boolean v1 = b.get(p + 8) == 1;
                // Version 1 widens the creation and modification times to 8 bytes, moving the time
                // scale from offset 20 to 28 and the duration from 24 to 32.
                long scale = b.getInt(p + (v1 ? 28 : 20)) & 0xFFFFFFFFL;
                long duration = v1 ? b.getLong(p + 32) : b.getInt(p + 24) & 0xFFFFFFFFL;
                return scale == 0 ? null : (int) (duration * 1000 / scale);
            }
            p += size;
        }
        return null;
    }

    private static String ascii(byte[] d, int at, int n) {
        // Returns an empty string when the range runs past the end, so a short array fails the tag
        // comparisons instead of throwing.
        return at + n > d.length ? "" : new String(d, at, n, StandardCharsets.ISO_8859_1);
    }

    /** What a device's recorder leaves in its output file after recording ms of quiet. */
    static byte[] recording(int format, int sampleRate, long ms) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (format == MediaRecorder.OutputFormat.AMR_NB || format == MediaRecorder.OutputFormat.AMR_WB) {
            boolean wb = format == MediaRecorder.OutputFormat.AMR_WB;
            out.write((wb ? "#!AMR-WB\n" : "#!AMR\n").getBytes(StandardCharsets.ISO_8859_1));
            // One frame per started 20 ms: 50 ms writes frames at 0, 20 and 40, which reads back
            // as 60 ms.
            for (long t = 0; t < ms; t += 20) {
                out.write(0x7C); // a "no data" frame: 20 ms of silence
            }
            return out.toByteArray();
        }
        int rate = sampleRate > 0 ? sampleRate : 8000;
        int index = 0;
        // Picks the first listed rate not above the request. For example, 22000 skips 24000 and
        // 22050 and lands on 16000 at index 8, and anything under 7350 gets the last entry.
        while (index < RATES.length - 1 && RATES[index] > rate) {
            index++;
        }
        rate = RATES[index];
        // Whole frames only. Example: 1000 ms at 44100 Hz gives 44100/1024 = 43 frames.
        int frames = (int) (ms * rate / 1000 / 1024);
        if (format == MediaRecorder.OutputFormat.AAC_ADTS) {
            int len = 7 + SILENT_AAC.length;
            for (int i = 0; i < frames; i++) {
                // Each header marks an AAC-LC mono frame at the chosen rate index with no CRC. The
                // length 11 is split as 1 in byte 4 and 3 in byte 5's top bits.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, (byte) ((1 << 6) | (index << 2)), (byte) (1 << 6),
                        (byte) (len >> 3), (byte) (((len & 7) << 5) | 0x1F), (byte) 0xFC});
                out.write(SILENT_AAC);
            }
            return out.toByteArray();
        }
        // MPEG_4 / THREE_GPP / DEFAULT: an .m4a with one AAC track
        byte[] ftyp = box("ftyp", cat("M4A ".getBytes(StandardCharsets.ISO_8859_1), ints(0), "isomM4A mp42".getBytes(StandardCharsets.ISO_8859_1)));
        byte[] moov = moov(index, rate, frames, 0);
        // stco needs the absolute offset of mdat's payload, which depends on moov's length. The
        // first build learns that length, which doesn't change with the offset value, and the 8
        // skips mdat's header.
        moov = moov(index, rate, frames, ftyp.length + moov.length + 8);
        ByteArrayOutputStream mdat = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            mdat.write(SILENT_AAC);
        }
        return cat(ftyp, moov, box("mdat", mdat.toByteArray()));
    }

    private static byte[] moov(int index, int rate, int frames, int dataOffset) throws IOException {
        // The same frame arithmetic as duration, so the mvhd duration matches what the ADTS branch
        // would give for these frames.
        int ms = (int) (frames * 1024L * 1000 / rate);
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        // mvhd's time scale is 1000, so its duration field holds milliseconds and mp4Duration
        // returns ms unchanged.
        byte[] mvhd = full("mvhd", cat(ints(0, 0, 1000, ms, 0x10000), shorts(0x100, 0), ints(0, 0), ints(matrix), ints(0, 0, 0, 0, 0, 0, 2)));
        byte[] tkhd = box("tkhd", cat(ints(7, 0, 0, 1, 0, ms, 0, 0), shorts(0, 0, 0x100, 0), ints(matrix), ints(0, 0)));
        byte[] mdhd = full("mdhd", cat(ints(0, 0, rate, frames * 1024), shorts(0x55C4, 0)));
        byte[] hdlr = full("hdlr", cat(ints(0), "soun".getBytes(StandardCharsets.ISO_8859_1), ints(0, 0, 0), "SoundHandler\0".getBytes(StandardCharsets.ISO_8859_1)));
        // A 16-bit decoder config: object type 2 in the top 5 bits, then the 4-bit rate index,
        // then channel count 1.
        int config = (2 << 11) | (index << 7) | (1 << 3);
        byte[] esds = full("esds", new byte[]{3, 25, 0, 0, 0, 4, 17, 0x40, 0x15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 2,
                (byte) (config >> 8), (byte) config, 6, 1, 2});
        byte[] mp4a = box("mp4a", cat(new byte[6], shorts(1), ints(0, 0), shorts(1, 16, 0, 0), ints(rate << 16), esds));
        // The sample tables describe every frame as 1024 samples long and SILENT_AAC's size, all
        // in one chunk at dataOffset.
        byte[] stbl = box("stbl", cat(full("stsd", cat(ints(1), mp4a)), full("stts", ints(1, frames, 1024)),
                full("stsc", ints(1, 1, frames, 1)), full("stsz", ints(SILENT_AAC.length, frames)), full("stco", ints(1, dataOffset))));
        byte[] dinf = box("dinf", full("dref", cat(ints(1), box("url ", ints(1)))));
        byte[] minf = box("minf", cat(full("smhd", ints(0)), dinf, stbl));
        return box("moov", cat(mvhd, box("trak", cat(tkhd, box("mdia", cat(mdhd, hdlr, minf))))));
    }

    private static byte[] box(String type, byte[] body) throws IOException {
        // The size field counts the 8-byte header plus the body.
        return cat(ints(8 + body.length), type.getBytes(StandardCharsets.ISO_8859_1), body);
    }

    /** A box with version 0 and no flags. */
    private static byte[] full(String type, byte[] body) throws IOException {
        return box(type, cat(ints(0), body));
    }

    private static byte[] ints(int... v) throws IOException {
        // DataOutputStream writes big-endian, the byte order MP4 boxes use.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        for (int i : v) {
            out.writeInt(i);
        }
        return b.toByteArray();
    }

    private static byte[] shorts(int... v) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        for (int i : v) {
            out.writeShort(i);
        }
        return b.toByteArray();
    }

    private static byte[] cat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p);
        }
        return out.toByteArray();
    }
}
