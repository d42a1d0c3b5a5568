/*
 * Holds shared numeric constants named after golden-ratio values, plus the name of a properties
 * file. Every field is public static final, so callers read them directly and nothing can change
 * them.
 */
package app.chat;

public class FibonacciConstants {
	public static final String CONFIG_FILE_NAME = "ChartServer.properties";
	public static final double ONE = 1.0;
	public static final double GOLDEN_RATIO = 0.6180339888849;
	public static final double HALF = 0.5;
	public static final double INVERSE_PHI_SQUARED = 0.381966011;
	public static final double SQRT5_MINUS_2 = 0.236067977654492;
	public static final double ZERO = 0;
	public static final double PHI =  1.6180339888849;
	public static final double PHI_SQUARED = 2.618033989;
	public static final double PHI_CUBED = 4.236067979;
}
