package app.account.update;

import am.ik.yavi.builder.ValidatorBuilder;
import am.ik.yavi.constraint.CharSequenceConstraint;
import am.ik.yavi.core.Validator;
import am.ik.yavi.core.Constraint;

import app.quote.model.AnnotatedRecord;
import app.trading.model.ContractObj;
import app.trading.model.PriceSpread;

/**
 * Validation rules for add-deal requests, built on YAVI's ValidatorBuilder.
 */
public class AddDealValidators {
	
	/**
	 * Default underlying rules for Add Order Request
	 */
	public static ValidatorBuilder<AnnotatedRecord> baseRules() {
		// Each entry ties a getter and a field name to a constraint. The field names in error
		// output read "takeProfitGoodTil" and "stopLossGoodTil", not the getter spelling.
		return ValidatorBuilder.<AnnotatedRecord>of()
				.constraint(AnnotatedRecord::getContractCode, "contractCode", Constraint::notNull)
				.constraint(AnnotatedRecord::getAmount, "amount", constraint -> constraint.greaterThan(0d))
				.constraint(AnnotatedRecord::getAcceptPips, "acceptPips", constraint -> constraint.greaterThanOrEqual(0))
				.constraint(AnnotatedRecord::getTakeProfitGoodTill, "takeProfitGoodTil", constraint -> constraint.greaterThanOrEqual(0).lessThanOrEqual(2))
				.constraint(AnnotatedRecord::getStopLossGoodTill, "stopLossGoodTil", constraint -> constraint.greaterThanOrEqual(0).lessThanOrEqual(2))
				.constraint(AnnotatedRecord::getRefOrder, "refOrder", CharSequenceConstraint::notNull)
				.constraint(AnnotatedRecord::getComment, "comment", Constraint::notNull)
			;
	}

	/**
	 * Base rules plus amount checks: the amount must reach the minimum and be a
	 * multiple of the increment
	 */
	public static Validator<AnnotatedRecord> amountRules(ContractObj contract, PriceSpread spread) {
		// Starts from a fresh baseRules() chain each call and adds amount checks for the given
		// contract and spread before finishing with build().
		return AddDealValidators.baseRules()
			.constraint(AnnotatedRecord::getAmount, "amount", constraint -> constraint
				.predicate(AmountValidators.isAtLeastMinimum(contract, spread), OrderErrorCode.INVALID_AMOUNT_MIN.getValue(), "invalid amount. less than threshold")
				.predicate(AmountValidators.isMultipleOfIncrement(contract, spread), OrderErrorCode.INVALID_AMOUNT_INC.getValue(), "invalid amount. should be size of certain number")
			)
			.build();
	}
}
