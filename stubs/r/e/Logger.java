// Stand-in for SLF4J's org.slf4j.Logger under the name r.e.Logger (the served slf4j-api does the work).
package r.e;

public interface Logger extends c {
}
