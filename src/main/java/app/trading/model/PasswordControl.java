/*
 * Holds a password policy as an immutable value: allowed symbol characters, whether reuse is
 * allowed, length bounds, minimum counts of lowercase, uppercase, digit and symbol characters, a
 * maximum age in days, and a first-login change flag. A nested builder collects the values and
 * build() hands them positionally to a package-private constructor; toBuilder() starts a builder
 * pre-filled from an existing policy. The builder applies no defaults and checks nothing. equals,
 * hashCode and toString cover every field.
 */
package app.trading.model;

public final class PasswordControl {
    /**
     * Nothing in this class relates age to maxPasswordAge; each is stored and compared separately.
     */
    private final int age;
    /**
     * This is the only reference field. It is null when the builder never sets it, and equals and
     * hashCode treat null as a distinct value.
     */
    private final String symbolList; /** 密碼允許的特殊字元   */
    private final boolean allowReuse;     /**  是否允許重複使用前次密碼     */
    private final int minLength;   /**  密碼最小長度  */
    private final int maxLength; /**  密碼最大長度   */
    private final int minLowercaseLetter;   /**  密碼最少需包含小寫字母個數    */
    private final int minUppercaseLetter;   /**  密碼最少需包含大寫字母個數     */
    private final int minDigitLetter;    /**  密碼最少需包含數字個數  */
    private final int minSymbolLetter;    /**  密碼最少需包含特殊字元的個數    */
    private final int maxPasswordAge;    /**   最長允許修改時間（天）   */
    private final boolean firstLogin;     /**   是否要求登入時變更密碼    */

    /**
     * A fresh builder leaves every int at 0, every boolean false and symbolList null until the
     * corresponding setter is called.
     */
    public static PasswordControlBuilder builder() {
        return new PasswordControlBuilder();
    }

    public PasswordControlBuilder toBuilder() {
        // Copies all 11 fields, so toBuilder().build() equals the original policy.
        return new PasswordControlBuilder().setAge(this.age).setSymbolList(this.symbolList).setAllowReuse(this.allowReuse).setMinLength(this.minLength).setMaxLength(this.maxLength).setMinLowercaseLetter(this.minLowercaseLetter).setMinUppercaseLetter(this.minUppercaseLetter).setMinDigitLetter(this.minDigitLetter).setMinSymbolLetter(this.minSymbolLetter).setMaxPasswordAge(this.maxPasswordAge).setFirstLogin(this.firstLogin);
    }

    /**
     * The parameters are positional and many are ints. Swapping two in build() still compiles but
     * assigns the wrong limits, so the order must match the call in build().
     */
    PasswordControl(int age, String symbolList, boolean allowReuse, int minLength, int maxLength, int minLowercaseLetter, int minUppercaseLetter, int minDigitLetter, int minSymbolLetter, int maxPasswordAge, boolean firstLogin) {
        this.age = age;
        this.symbolList = symbolList;
        this.allowReuse = allowReuse;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.minLowercaseLetter = minLowercaseLetter;
        this.minUppercaseLetter = minUppercaseLetter;
        this.minDigitLetter = minDigitLetter;
        this.minSymbolLetter = minSymbolLetter;
        this.maxPasswordAge = maxPasswordAge;
        this.firstLogin = firstLogin;
    }

    /**
     * No field here has a "set" flag, so an unset value reaches the policy as Java's zero value.
     * Setters overwrite the previous value and return the same builder.
     */
    public static class PasswordControlBuilder {
        private int age;
        private String symbolList;
        private boolean allowReuse;
        private int minLength;
        private int maxLength;
        private int minLowercaseLetter;
        private int minUppercaseLetter;
        private int minDigitLetter;
        private int minSymbolLetter;
        private int maxPasswordAge;
        private boolean firstLogin;

        PasswordControlBuilder() {
        }

        public PasswordControlBuilder setAge(int age) {
            this.age = age;
            return this;
        }

        public PasswordControlBuilder setSymbolList(String symbolList) {
            this.symbolList = symbolList;
            return this;
        }

        public PasswordControlBuilder setAllowReuse(boolean allowReuse) {
            this.allowReuse = allowReuse;
            return this;
        }

        public PasswordControlBuilder setMinLength(int minLength) {
            this.minLength = minLength;
            return this;
        }

        public PasswordControlBuilder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public PasswordControlBuilder setMinLowercaseLetter(int minLowercaseLetter) {
            this.minLowercaseLetter = minLowercaseLetter;
            return this;
        }

        public PasswordControlBuilder setMinUppercaseLetter(int minUppercaseLetter) {
            this.minUppercaseLetter = minUppercaseLetter;
            return this;
        }

        public PasswordControlBuilder setMinDigitLetter(int minDigitLetter) {
            this.minDigitLetter = minDigitLetter;
            return this;
        }

        public PasswordControlBuilder setMinSymbolLetter(int minSymbolLetter) {
            this.minSymbolLetter = minSymbolLetter;
            return this;
        }

        public PasswordControlBuilder setMaxPasswordAge(int maxPasswordAge) {
            this.maxPasswordAge = maxPasswordAge;
            return this;
        }

        public PasswordControlBuilder setFirstLogin(boolean firstLogin) {
            this.firstLogin = firstLogin;
            return this;
        }

        /**
         * No check is made here, so combinations such as minLength 12 with maxLength 8 are stored
         * exactly as given.
         */
        public PasswordControl build() {
            return new PasswordControl(age, symbolList, allowReuse, minLength, maxLength, minLowercaseLetter, minUppercaseLetter, minDigitLetter, minSymbolLetter, maxPasswordAge, firstLogin);
        }

        @Override
        public String toString() {
            // Prints the builder's current values, which are exactly what build() would produce,
            // since no defaults are substituted.
            return "PasswordControl.PasswordControlBuilder(age=" + this.age + ", symbolList=" + this.symbolList + ", allowReuse=" + this.allowReuse + ", minLength=" + this.minLength + ", maxLength=" + this.maxLength + ", minLowercaseLetter=" + this.minLowercaseLetter + ", minUppercaseLetter=" + this.minUppercaseLetter + ", minDigitLetter=" + this.minDigitLetter + ", minSymbolLetter=" + this.minSymbolLetter + ", maxPasswordAge=" + this.maxPasswordAge + ", firstLogin=" + this.firstLogin + ")";
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PasswordControl)) return false;
        final PasswordControl other = (PasswordControl) o;
        if (this.getAge() != other.getAge()) return false;
        if (this.isAllowReuse() != other.isAllowReuse()) return false;
        if (this.getMinLength() != other.getMinLength()) return false;
        if (this.getMaxLength() != other.getMaxLength()) return false;
        if (this.getMinLowercaseLetter() != other.getMinLowercaseLetter()) return false;
        if (this.getMinUppercaseLetter() != other.getMinUppercaseLetter()) return false;
        if (this.getMinDigitLetter() != other.getMinDigitLetter()) return false;
        if (this.getMinSymbolLetter() != other.getMinSymbolLetter()) return false;
        if (this.getMaxPasswordAge() != other.getMaxPasswordAge()) return false;
        if (this.isFirstLogin() != other.isFirstLogin()) return false;
        final Object this$symbolList = this.getSymbolList();
        final Object other$symbolList = other.getSymbolList();
        if (this$symbolList == null ? other$symbolList != null : !this$symbolList.equals(other$symbolList))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getAge();
        result = result * PRIME + (this.isAllowReuse() ? 79 : 97);
        result = result * PRIME + this.getMinLength();
        result = result * PRIME + this.getMaxLength();
        result = result * PRIME + this.getMinLowercaseLetter();
        result = result * PRIME + this.getMinUppercaseLetter();
        result = result * PRIME + this.getMinDigitLetter();
        result = result * PRIME + this.getMinSymbolLetter();
        result = result * PRIME + this.getMaxPasswordAge();
        result = result * PRIME + (this.isFirstLogin() ? 79 : 97);
        final Object $symbolList = this.getSymbolList();
        result = result * PRIME + ($symbolList == null ? 43 : $symbolList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PasswordControl(age=" + this.getAge() + ", symbolList=" + this.getSymbolList() + ", allowReuse=" + this.isAllowReuse() + ", minLength=" + this.getMinLength() + ", maxLength=" + this.getMaxLength() + ", minLowercaseLetter=" + this.getMinLowercaseLetter() + ", minUppercaseLetter=" + this.getMinUppercaseLetter() + ", minDigitLetter=" + this.getMinDigitLetter() + ", minSymbolLetter=" + this.getMinSymbolLetter() + ", maxPasswordAge=" + this.getMaxPasswordAge() + ", firstLogin=" + this.isFirstLogin() + ")";
    }

    /**
     * Returns the value stored by setAge, separate from getMaxPasswordAge.
     */
    public int getAge() {
        return age;
    }
    public int getMaxPasswordAge(){
        return this.maxPasswordAge;

    }
    public int getMinLength(){
        return this.minLength;

    }
    public int getMaxLength(){
        return this.maxLength;

    }
    public int getMinLowercaseLetter(){
        return this.minLowercaseLetter;

    }
    public int getMinUppercaseLetter(){
        return this.minUppercaseLetter;

    }
    public int getMinDigitLetter(){
        return this.minDigitLetter;

    }
    public int getMinSymbolLetter(){
        return this.minSymbolLetter;

    }

    public String getSymbolList(){
        return this.symbolList;
    }
    public boolean isAllowReuse(){
       return this.allowReuse;

    }
    public boolean isFirstLogin(){
       return this.firstLogin ;

    }
}
