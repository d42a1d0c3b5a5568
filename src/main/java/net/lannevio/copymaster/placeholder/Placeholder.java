package net.lannevio.copymaster.placeholder;

/**
 * Empty placeholder class.
 */
public class Placeholder {
}
