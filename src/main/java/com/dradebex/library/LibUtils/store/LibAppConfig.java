/*
 * Reads the session id and user type saved in the BUSINESS_INFO preference file, falling back to
 * empty text or the ordinary user type when nothing is saved.
 */
package com.dradebex.library.LibUtils.store;

import com.dradebex.library.business.StringConstant;

public class LibAppConfig {
    public static String getSessionId() {
        Object obj = LibPreference.get(LibPreference.BUSINESS_INFO, LibPreference.KEY_SESSION, "");
        return ((String) obj);
    }

    public static int getUserType() {
        Object obj = LibPreference.get(LibPreference.BUSINESS_INFO, LibPreference.KEY_USER_TYPE, StringConstant.UserType.USER);
        if (obj != null) {
            return ((int) obj);
        }
        return StringConstant.UserType.USER;
    }
}
