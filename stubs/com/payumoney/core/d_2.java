// Stand-in for the PayUmoney SDK's payment parameters and their builder (billing, not rebuilt
// here), under the names the app calls.
package com.payumoney.core;

import java.util.HashMap;

public class d_2 {

    /** The parameters of one payment. */
    public static class a {
        private final HashMap<String, String> params;

        a(HashMap<String, String> params) {
            this.params = params;
        }

        public HashMap<String, String> a() {
            return params;
        }

        public void a(String hash) {
            params.put("hash", hash);
        }

        /** Builds the parameters: amount, transaction id, payer, product, return URLs, udf1 to udf10, key and merchant id. */
        public static class a_2 {
            private final HashMap<String, String> params = new HashMap<>();
            private boolean debug;

            private a_2 put(String key, String value) {
                params.put(key, value);
                return this;
            }

            public a_2 a(double amount) { return put("amount", String.valueOf(amount)); }
            public a_2 c(String txnId) { return put("txnid", txnId); }
            public a_2 i(String phone) { return put("phone", phone); }
            public a_2 f(String productInfo) { return put("productInfo", productInfo); }
            public a_2 g(String firstName) { return put("firstName", firstName); }
            public a_2 h(String email) { return put("email", email); }
            public a_2 d(String successUrl) { return put("surl", successUrl); }
            public a_2 e(String failureUrl) { return put("furl", failureUrl); }
            public a_2 j(String udf) { return put("udf1", udf); }
            public a_2 k(String udf) { return put("udf2", udf); }
            public a_2 l(String udf) { return put("udf3", udf); }
            public a_2 m(String udf) { return put("udf4", udf); }
            public a_2 n(String udf) { return put("udf5", udf); }
            public a_2 o(String udf) { return put("udf6", udf); }
            public a_2 p(String udf) { return put("udf7", udf); }
            public a_2 q(String udf) { return put("udf8", udf); }
            public a_2 r(String udf) { return put("udf9", udf); }
            public a_2 s(String udf) { return put("udf10", udf); }
            /**
             * The debug flag is stored but read by nothing here, whereas the SDK picks its test or
             * live environment by it.
             */
            public a_2 a(boolean isDebug) { debug = isDebug; return this; }
            public a_2 a(String key) { return put("key", key); }
            public a_2 b(String merchantId) { return put("merchantId", merchantId); }

            public d_2.a a() throws Exception {
                for (String required : new String[]{"key", "amount", "txnid", "email", "productInfo"}) {
                    if (params.get(required) == null) {
                        throw new Exception("Payment parameter missing: " + required);
                    }
                }
                return new d_2.a(new HashMap<>(params));
            }
        }
    }
}
