// Stand-in for a string-hiding runtime (not served by any registry): the code keeps some strings as
// numbers that this runtime turns back into text. The stand-in decodes nothing: reading a hidden
// string fails, so code that checks against one (ChartPanel's host packages) refuses.
package lib.strings.codec.runtime;

public final class StringDecoder {

    public StringDecoder(long[] hidden) {
    }

    @Override
    public String toString() {
        throw new IllegalStateException("no string decoder here");
    }
}
