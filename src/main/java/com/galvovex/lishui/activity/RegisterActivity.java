package com.galvovex.lishui.activity;

/**
 * The register screen; its form is not part of this app yet.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean IsMobileFormat(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
