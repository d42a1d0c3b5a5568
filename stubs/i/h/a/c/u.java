// Stand-in for Jackson's com.fasterxml.jackson.databind.ObjectMapper under the obfuscated name i.h.a.c.u.
package i.h.a.c;

import com.fasterxml.jackson.databind.ObjectMapper;

public class u extends ObjectMapper {
}
