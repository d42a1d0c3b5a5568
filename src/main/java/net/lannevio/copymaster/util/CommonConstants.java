/*
 * Holds one shared constant, a count limit of ten.
 */
package net.lannevio.copymaster.util;

public class CommonConstants {
    /**
     * 数量限制
     */
    public static final int COUNT_LIMIT = 10;
}
