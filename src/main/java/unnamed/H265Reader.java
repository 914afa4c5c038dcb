package unnamed;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.TrackOutput;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

/**
 * Writes H265 NAL units to a {@link TrackOutput}, each prefixed with a start code.
 */
final class H265Reader implements ElementaryStreamReader {

    private final com.google.android.exoplayer2.util.z nalLengthBuffer;
    private final com.google.android.exoplayer2.util.z nalStartCode;

    private long startTimeUs;

    private long seekPositionUs;

    private int sampleFlags;
    private TrackOutput trackOutput;

    private int bytesWritten;

    private int lastNalUnitType;

    public H265Reader(com.google.android.exoplayer2.source.rtsp.o track) {
        nalLengthBuffer = new com.google.android.exoplayer2.util.z();
        nalStartCode = new com.google.android.exoplayer2.util.z(com.google.android.exoplayer2.util.w.a);
        // unset time
        seekPositionUs = -9223372036854775807L;
        lastNalUnitType = -1;

        this.sourceTrack = track;
    }

    private final com.google.android.exoplayer2.source.rtsp.o sourceTrack;

    @Override
    public native void consume(com.google.android.exoplayer2.util.z data, long timeUs, int flags, boolean isKeyframe)
            throws ParserException;

    @RequiresNonNull("trackOutput")
    private native void parseNalUnit(com.google.android.exoplayer2.util.z nalUnitBuffer, int offset)
            throws ParserException;

    @RequiresNonNull("trackOutput")
    private void writeNalUnit(com.google.android.exoplayer2.util.z nalUnitBuffer) {
        int nalBufferLength = nalUnitBuffer.a();
        bytesWritten += writeNalStartCode();
        trackOutput.c(nalUnitBuffer, nalBufferLength);
        bytesWritten += nalBufferLength;
        // The NAL unit type sits in bits 1-6 of the first header byte.
        int zeroByte = nalUnitBuffer.d()[0];
        int nalUnitType = zeroByte >> 1 & 0x3F;
        sampleFlags = toSampleFlags(nalUnitType);
    }

    private int writeNalStartCode() {
        nalStartCode.P(0);
        int nalStartCodeLength = nalStartCode.a();
        com.google.android.exoplayer2.util.e.e(trackOutput).c(nalStartCode, nalStartCodeLength);
        return nalStartCodeLength;
    }

    // IDR units are key frames (flag 1).
    private static int toSampleFlags(int nalUnitType) {
        switch (nalUnitType) {
            case H265Reader.NAL_UNIT_TYPE_IDR_W_RADL:
            case H265Reader.NAL_UNIT_TYPE_IDR_N_LP:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void packetFinished(long startTimeUs,
                                    int type) {}

    @Override
    public void createTracks(com.google.android.exoplayer2.extractor.n extractorOutput, int trackId) {
        trackOutput = extractorOutput.f(trackId, 2);
        trackOutput.d(sourceTrack.c);
    }

    @Override
    public void seek(long pos, long startTimeUs) {
        this.seekPositionUs = pos;
        bytesWritten = 0;
        this.startTimeUs = startTimeUs;
    }

    private static final int NAL_UNIT_TYPE_IDR_W_RADL = 19;
    private static final int NAL_UNIT_TYPE_IDR_N_LP = 20;

}
