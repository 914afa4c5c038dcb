/*
 * Turns H.265 NAL units from an RTP payload into samples on one video track. createTracks must run
 * first: it opens the track with the payload's format, and every write goes to that track.
 * writeNalUnit writes each unit behind a start code, adds both lengths to a running byte count,
 * and sets the sample flags from the unit's type. seek stores the new positions and resets the
 * byte count to zero.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.rtsp.RtpPayloadFormat;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

/**
 * Writes H265 NAL units to a {@link TrackOutput}, each prefixed with a start code.
 */
final class H265Reader implements ElementaryStreamReader {

    private final ParsableByteArray nalLengthBuffer;
    private final ParsableByteArray nalStartCode;

    private long startTimeUs;

    private long seekPositionUs;

    private int sampleFlags;
    private TrackOutput trackOutput;

    /**
     * Counts start-code and payload bytes written since the last seek; seek resets it to zero.
     */
    private int bytesWritten;

    private int lastNalUnitType;

    public H265Reader(RtpPayloadFormat track) {
        nalLengthBuffer = new ParsableByteArray();
        nalStartCode = new ParsableByteArray(NalUnitUtil.NAL_START_CODE);
        seekPositionUs = C.TIME_UNSET;
        lastNalUnitType = -1;

        this.sourceTrack = track;
    }

    private final RtpPayloadFormat sourceTrack;

    @Override
    public native void consume(ParsableByteArray data, long timeUs, int flags, boolean isKeyframe)
            throws ParserException;

    @RequiresNonNull("trackOutput")
    private native void parseNalUnit(ParsableByteArray nalUnitBuffer, int offset)
            throws ParserException;

    @RequiresNonNull("trackOutput")
    private void writeNalUnit(ParsableByteArray nalUnitBuffer) {
        // The length is read before sampleData, because writing consumes the buffer.
        int nalBufferLength = nalUnitBuffer.bytesLeft();
        bytesWritten += writeNalStartCode();
        trackOutput.sampleData(nalUnitBuffer, nalBufferLength);
        bytesWritten += nalBufferLength;
        // The NAL unit type sits in bits 1-6 of the first header byte.
        int zeroByte = nalUnitBuffer.getData()[0];
        // Example: a header byte of 0x26 gives 0x26 >> 1 = 19, an IDR type, so the key-frame flag
        // is set; a byte of 0x02 gives type 1, so the flags are 0. The type is read from element 0
        // of the backing array, so that array must begin with the unit's header.
        int nalUnitType = zeroByte >> 1 & 0x3F;
        // The flags are overwritten on each write, so they reflect only the most recent unit.
        sampleFlags = toSampleFlags(nalUnitType);
    }

    private int writeNalStartCode() {
        // sampleData consumes the start-code buffer, so it is rewound on each call; without this,
        // every write after the first would add zero start-code bytes.
        nalStartCode.setPosition(0);
        int nalStartCodeLength = nalStartCode.bytesLeft();
        // Throws if createTracks has not run yet.
        Assertions.checkNotNull(trackOutput).sampleData(nalStartCode, nalStartCodeLength);
        return nalStartCodeLength;
    }

    // IDR units are key frames.
    private static int toSampleFlags(int nalUnitType) {
        switch (nalUnitType) {
            case H265Reader.NAL_UNIT_TYPE_IDR_W_RADL:
            case H265Reader.NAL_UNIT_TYPE_IDR_N_LP:
                return C.BUFFER_FLAG_KEY_FRAME;
            // Any other type gets no flags.
            default:
                return 0;
        }
    }

    @Override
    public void packetFinished(long startTimeUs,
                                    int type) {}

    @Override
    public void createTracks(ExtractorOutput extractorOutput, int trackId) {
        // Must run before any NAL unit is written, since writeNalUnit requires trackOutput to be
        // non-null.
        trackOutput = extractorOutput.track(trackId, C.TRACK_TYPE_VIDEO);
        trackOutput.format(sourceTrack.format);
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
