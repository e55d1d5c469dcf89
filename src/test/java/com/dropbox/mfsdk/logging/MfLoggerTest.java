/*
 * Shows MfLogger splitting long messages into 4000-character log lines. 9000 characters give 4000,
 * 4000 and 1000, 4001 give 4000 and 1, and a short message stays one line.
 */
package com.dropbox.mfsdk.logging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MfLoggerTest {

    @Test
    public void logsLongTextIn4000CharacterPieces() {
        MfLogger.logError("x".repeat(9000));
        MfLogger.logError("y".repeat(4001));
        MfLogger.logDebug("done");
        List<Integer> lengths = ShadowLog.getLogsForTag("MFSDK").stream().map(log -> log.msg.length()).collect(Collectors.toList());
        assertEquals(List.of(4000, 4000, 1000, 4000, 1, 4), lengths);
    }
}
