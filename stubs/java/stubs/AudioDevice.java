package stubs;

import android.media.AudioTrack;
import android.media.MediaFormat;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteBuffer;

/**
 * Stand-in for the phone's audio decoder and audio output, device parts that Robolectric lacks for
 * audio/mpeg: install() registers a decoder that turns each MPEG audio frame into one frame's worth
 * of silent PCM, and the AudioTrack shadow (give it to @Config(shadows = ...)) plays what was
 * written at wall-clock speed.
 */
@Implements(AudioTrack.class)
public class AudioDevice extends ShadowAudioTrack {

    private static final String DECODER = "stub.audio.mpeg.decoder";
    /** 1152 samples of 2 channels of 16 bits: one MPEG-1 layer III frame decoded */
    private static final int PCM_FRAME_BYTES = 1152 * 2 * 2;

    @RealObject
    private AudioTrack track;
    private long framesWritten;
    private long playingSince = -1;

    public static void install() {
        MediaCodecUtil.clearDecoderInfoCache();
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_MPEG);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(DECODER)
                .setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setIsEncoder(false).build())
                .build());
        ShadowMediaCodec.addDecoder(DECODER, new ShadowMediaCodec.CodecConfig(8192, PCM_FRAME_BYTES,
                (in, out) -> {
                    in.position(in.limit());
                    out.put(new byte[Math.min(PCM_FRAME_BYTES, out.remaining())]);
                }));
    }

    private int count(int bytes) {
        if (bytes > 0) {
            framesWritten += bytes / (2L * track.getChannelCount());
        }
        return bytes;
    }

    @Override
    @Implementation
    protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
        return count(super.native_write_byte(data, offset, size, format, blocking));
    }

    @Override
    @Implementation
    protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
        return count(super.native_write_native_bytes(data, position, size, format, blocking));
    }

    @Override
    @Implementation
    protected void play() {
        super.play();
        if (playingSince < 0) {
            playingSince = System.nanoTime();
        }
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        framesWritten = 0;
        playingSince = playingSince < 0 ? -1 : System.nanoTime();
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        if (playingSince < 0) {
            return 0;
        }
        // Here the head position follows wall-clock time since the first play() multiplied by the
        // sample rate, and is capped at the frames written. At 44100 Hz, 0.5 s gives 22050, or
        // fewer if fewer were written. A real AudioTrack reports the frames its output has
        // actually played.
        long played = (System.nanoTime() - playingSince) * track.getSampleRate() / 1_000_000_000L;
        return (int) Math.min(framesWritten, played);
    }
}
