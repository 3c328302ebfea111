package com.melmebex.artwork;

/**
 * One banner ad.
 */
public class ArtworkImageModel {
}
