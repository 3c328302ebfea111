package com.melmebex.speaker;

/**
 * A speaker of the event.
 */
public class SpeakerModel {
}
