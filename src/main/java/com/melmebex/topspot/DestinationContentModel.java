package com.melmebex.topspot;

/**
 * A place of the city guide.
 */
public class DestinationContentModel {
}
