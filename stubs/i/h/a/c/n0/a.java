// Stand-in for Jackson's com.fasterxml.jackson.databind.json.JsonMapper under the obfuscated name i.h.a.c.n0.a.
package i.h.a.c.n0;

public class a extends i.h.a.c.u {
}
