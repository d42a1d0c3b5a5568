package net.lannevio.copymaster.basic

/**
 * Marker interface without callbacks
 */
interface PlaceholderView
