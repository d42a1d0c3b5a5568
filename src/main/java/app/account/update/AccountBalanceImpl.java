package app.account.update;

import app.quote.model.IndicatorParams;

/**
 * Balance fields come from the delegate; equity, free margin, floating PNL and margin state are
 * held here. Margin ratio is stored and read here as well.
 */
@lombok.Builder @lombok.Data
public class AccountBalanceImpl implements IndicatorParams {
    IndicatorParams delegate;
    double freeMargin;
    double equity;
    @lombok.Setter double floatingPNL;
    @lombok.Setter double marginRatio;
    @lombok.Setter int marginState;

    @Override public double getBalanceA() {
        return delegate.getBalanceA();
    }

    @Override public double getBalanceB() {
        return delegate.getBalanceB();
    }

    @Override public double getBalanceC() {
        return delegate.getBalanceC();
    }

    @Override public double getEquity() {
        return equity;
    }

    @Override public double getFreeMargin() {
        return freeMargin;
    }

    @Override public double getFloatingPNL() {
        return floatingPNL;
    }

    @Override public double getMarginRatio() {
        // Returns the stored value, as set through setMarginRatio.
        return marginRatio;
    }

    @Override public double getBalanceH() {
        return delegate.getBalanceH();
    }

    @Override public double getBalanceI() {
        return delegate.getBalanceI();
    }

    @Override public int getMarginState() {
        return marginState;
    }
}
