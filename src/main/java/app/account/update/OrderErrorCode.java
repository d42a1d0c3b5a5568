/*
 * Order error codes, each with a string value equal to its name; AddDealValidators uses the
 * INVALID_AMOUNT values as validation message keys.
 */
package app.account.update;

public enum OrderErrorCode {
	CONTRACT_NOT_FOUND("CONTRACT_NOT_FOUND"),
	ORDER_NOT_FOUND("ORDER_NOT_FOUND"),
	INVALID_AMOUNT_MIN("INVALID_AMOUNT_MIN"),
	INVALID_AMOUNT_INC("INVALID_AMOUNT_INC"),
	
	;
    private final String value;
    private OrderErrorCode(final String value) {
        this.value = value;
    }
    
    public String getValue() {
        return value;
    }
}
