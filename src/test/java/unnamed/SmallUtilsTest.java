/*
 * Robolectric tests for small helpers: blending two ARGB colours, copying a stream under a
 * progress listener, formatting times by pattern, a run-once task, and autofocus callbacks that
 * post their result to a Handler. Each test builds its own inputs and checks returned values or
 * what reached the Handler; the date test sets the default time zone to UTC.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SmallUtilsTest {
    @Test
    public void interpolatesEachChannelAndTruncates() {
        // Each channel is blended on its own and truncated: red goes from 0x00 to 0xff, and half
        // of 255 is 127.5, kept as 0x7f, while alpha stays 0xff at both ends.
        assertEquals(0xff7f0000, ColorUtils.interpolateColor(0.5f, 0xff000000, 0xffff0000));
        assertEquals(0x00000000, ColorUtils.interpolateColor(0f, 0x00000000, 0xffffffff));
        assertEquals(0xffffffff, ColorUtils.interpolateColor(1f, 0x00000000, 0xffffffff));
    }

    @Test
    public void copiesAStreamAndStopsWhenTheListenerSaysSo() throws Exception {
        byte[] data = new byte[1000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(StreamUtils.copyStream(new ByteArrayInputStream(data), out, null, 64));
        assertArrayEquals(data, out.toByteArray());

        // a listener that refuses before 75% is copied stops the copy
        out.reset();
        assertFalse(StreamUtils.copyStream(new ByteArrayInputStream(data), out, (c, t) -> false, 100));
        // past 75% a refusal no longer stops it
        List<Integer> seen = new ArrayList<>();
        out.reset();
        assertTrue(StreamUtils.copyStream(new ByteArrayInputStream(data), out,
                (c, t) -> { seen.add(c); return c < 800; }, 500));
        // The listener is asked before the first chunk and after each 500-byte chunk, so it sees
        // 0, 500 and 1000; it refuses at 1000, but 1000 of 1000 is past 75%, so the copy still
        // reports success.
        assertEquals(List.of(0, 500, 1000), seen);
    }

    @Test
    public void formatsDatesWithTheirPattern() {
        // UTC makes the expected strings independent of the machine: 86,400,000 ms is one day
        // after the epoch, giving 1970-01-02, and 3,600,000 ms is one hour, giving 01:00.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("1970-01-02", DateFormatCache.format(86_400_000L, "yyyy-MM-dd"));
        assertEquals("01:00", DateFormatUtil.formatDate(3_600_000L, "HH:mm"));
        // a pattern that SimpleDateFormat refuses gives an empty text
        assertEquals("", DateFormatUtil.formatDate(0L, "qq"));
        assertEquals("", DateFormatCache.format(0L, "qq"));
    }

    @Test
    public void runsItsTaskOnceAndSwallowsItsErrors() {
        int[] runs = {0};
        DelayedRunnable once = new DelayedRunnable(() -> runs[0]++, 10);
        once.run();
        once.run();
        assertEquals(1, runs[0]);
        // The task's exception must not escape run(), or this line would fail the test.
        new DelayedRunnable(() -> { throw new IllegalStateException(); }, 0).run();
    }

    @Test
    public void autoFocusResultIsPostedOnceToTheHandler() {
        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The Looper recycles a message once handleMessage returns, so a copy is kept for
                // the checks below.
                got.add(Message.obtain(msg));
            }
        };
        AutoFocusHandler focus = new AutoFocusHandler();
        focus.setHandler(handler, 7);
        focus.onAutoFocus(true, null);
        focus.onAutoFocus(false, null);
        AutoFocusCallbackHandler callback = new AutoFocusCallbackHandler();
        callback.setHandler(handler, 8);
        callback.onAutoFocus(false, null);
        // Advancing the main looper by 1500 ms delivers messages posted with any delay up to that
        // time.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, got.size());
        assertEquals(7, got.get(0).what);
        assertEquals(true, got.get(0).obj);
        assertEquals(8, got.get(1).what);
        assertEquals(false, got.get(1).obj);
    }
}
