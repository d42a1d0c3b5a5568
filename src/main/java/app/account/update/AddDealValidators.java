package app.account.update;

import app.series.r4;
import d.a.a.c.f2;
import d.a.a.d.d1;
import d.a.a.d.j0;

import app.quote.model.AnnotatedRecord;
import app.trading.model.ContractObj;
import app.trading.model.PriceSpread;

/**
 * Validation rules for add-deal requests, built on the r4 rule builder.
 */
public class AddDealValidators {
	
	/**
	 * Default underlying rules for Add Order Request
	 */
	public static r4<AnnotatedRecord> baseRules() {
		// Each entry ties a getter and a field name to a constraint. The field names in error
		// output read "takeProfitGoodTil" and "stopLossGoodTil", not the getter spelling.
		return r4.<AnnotatedRecord>d()
				.c(AnnotatedRecord::getContractCode, "contractCode", j0::d)
				.b(AnnotatedRecord::getAmount, "amount", constraint -> constraint.a(0d))
				.b(AnnotatedRecord::getAcceptPips, "acceptPips", constraint -> constraint.b(0))
				.b(AnnotatedRecord::getTakeProfitGoodTill, "takeProfitGoodTil", constraint -> constraint.b(0).h(2))
				.b(AnnotatedRecord::getStopLossGoodTill, "stopLossGoodTil", constraint -> constraint.b(0).h(2))
				.c(AnnotatedRecord::getRefOrder, "refOrder", f2::v)
				.c(AnnotatedRecord::getComment, "comment", j0::d)
			;
	}

	/**
	 * Base rules plus amount checks: the amount must reach the minimum and be a
	 * multiple of the increment
	 */
	public static d1<AnnotatedRecord> amountRules(ContractObj contract, PriceSpread spread) {
		// Starts from a fresh baseRules() chain each call and adds amount checks for the given
		// contract and spread before finishing with a().
		return AddDealValidators.baseRules()
			.b(AnnotatedRecord::getAmount, "amount", constraint -> constraint
				.b(AmountValidators.isAtLeastMinimum(contract, spread), OrderErrorCode.INVALID_AMOUNT_MIN.getValue(), "invalid amount. less than threshold")
				.b(AmountValidators.isMultipleOfIncrement(contract, spread), OrderErrorCode.INVALID_AMOUNT_INC.getValue(), "invalid amount. should be size of certain number")
			)
			.a();
	}
}
