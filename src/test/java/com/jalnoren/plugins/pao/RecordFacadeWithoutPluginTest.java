/*
 * With nothing registered behind RecordFacade, each call gives a neutral answer: 0 average power,
 * false from starting decibel recording, mute listening and the record check, and null for both
 * decibel lists. The start and stop calls must only return without throwing.
 */
package com.jalnoren.plugins.pao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The facade where no plug-in is registered (plain JVM, no app started).
 */
public class RecordFacadeWithoutPluginTest {

    @Test
    public void answersDefaultsAndDoesNothing() {
        RecordFacade.startRecord("", 0, 0, 0);
        RecordFacade.stopRecord();
        assertEquals(0f, RecordFacade.getRecordAveragePower(), 0f);
        assertFalse(RecordFacade.startDecibelRecording(100, 30, ""));
        assertNull(RecordFacade.stopDecibelRecording());
        assertNull(RecordFacade.getRecordDecibelsList());
        assertFalse(RecordFacade.isMuteListening());
        assertFalse(RecordFacade.canRecord());
    }
}
