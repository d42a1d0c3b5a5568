package app.quote.model;

/**
 * Indicator settings: nine spans and a count; only the first four spans and the count have
 * setters.
 */
public interface IndicatorParams {
    double getFirstSpan();
    void setFirstSpan(double value);
    double getSecondSpan();
    void setSecondSpan(double value);
    double getThirdSpan();
    void setThirdSpan(double value);
    double getFourthSpan();
    void setFourthSpan(double value);
    int getCount();
    void setCount(int value);
    double getFifthSpan();
    double getSixthSpan();
    double getSeventhSpan();
    double getEighthSpan();
    double getNinthSpan();
}
