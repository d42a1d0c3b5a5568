package app.adapters;

/**
 * Validates a PROPERTY of a larger model; T1 is the rule's own result type and DOMAIN the type a
 * valid result carries.
 */
public interface PropertyValidator<PROPERTY, T1, DOMAIN> extends Validator<PROPERTY, DOMAIN> {
}
