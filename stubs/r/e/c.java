// Stand-in for SLF4J's org.slf4j.Logger under the obfuscated name r.e.c (the served slf4j-api does the work).
package r.e;

public interface c extends org.slf4j.Logger {
}
