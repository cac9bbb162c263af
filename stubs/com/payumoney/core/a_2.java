// Stand-in for the PayUmoney SDK's payment configuration (billing, not rebuilt here): keeps the
// titles the app sets for the payment pages, under the names the app calls.
package com.payumoney.core;

public class a_2 {
    private static final a_2 instance = new a_2();
    private String statusTitle;
    private String pageTitle;

    public static a_2 b() {
        return instance;
    }

    public void a(String title) {
        statusTitle = title;
    }

    public void e(String title) {
        pageTitle = title;
    }
}
