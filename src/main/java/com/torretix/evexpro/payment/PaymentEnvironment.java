/*
 * Fixed settings for the payment gateway. Every constant must override all five abstract getters,
 * so adding an environment means implementing each one. PRODUCTION is the only constant; it
 * returns fixed merchant key, id and salt strings plus the success and failure callback URLs.
 */
package com.torretix.evexpro.payment;

public enum PaymentEnvironment {
    PRODUCTION{
        @Override
        public String getMerchantKey() {
            return "YOUR_MERCHANT_KEY";
        }

        @Override
        public String getMerchantId() {
            return "YOUR_MERCHANT_ID";
        }

        @Override
        public String getSaltKey() {
            return "YOUR_SALT_KEY";
        }

        @Override
        public String getFailureUrl() {
            return "https://www.payumoney.com/mobileapp/payumoney/failure.php";
        }

        @Override
        public String getSuccessUrl() {
            return "https://www.payumoney.com/mobileapp/payumoney/success.php";
        }
    };

    public abstract String getMerchantKey();
    public abstract String getMerchantId();
    public abstract String getSaltKey();
    public abstract String getFailureUrl();
    public abstract String getSuccessUrl();


}
