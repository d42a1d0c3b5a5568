/*
 * Read-only lookup from names to values. The constructor wraps the given map as unmodifiable, and
 * attribute returns null for any name that is not in it.
 */
package app.validation.api.core;

import java.util.Collections;
import java.util.Map;

/**
 * Named values a validation may read, beyond the value being validated.
 */
public final class ValidationContext {

    private final Map<String, Object> attributes;

    public ValidationContext(Map<String, Object> attributes) {
        this.attributes = Collections.unmodifiableMap(attributes);
    }

    public Object attribute(String name) {
        return attributes.get(name);
    }
}
