package com.beltevik.sdk.helper;

import java.util.Calendar;

/**
 * Reads the birth date of a mainland ID number (18 digits: yyyyMMdd at 6..13; 15 digits: yyMMdd
 * at 6..11, 19yy) and tells its holder's age today and whether it is 18 or older. An unreadable
 * number has age -1 and is not adult.
 */
public class IdCardValidator {

    public boolean isAdult(String idcard) {
        return ageOf(idcard) >= 18;
    }

    public int ageOf(String idcard) {
        if (idcard == null) {
            return -1;
        }
        String id = idcard.trim();
        String birth;
        if (id.length() == 18) {
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            birth = "19" + id.substring(6, 12);
        } else {
            return -1;
        }
        int year;
        int month;
        int day;
        try {
            year = Integer.parseInt(birth.substring(0, 4));
            month = Integer.parseInt(birth.substring(4, 6));
            day = Integer.parseInt(birth.substring(6, 8));
        } catch (NumberFormatException e) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int m = now.get(Calendar.MONTH) + 1;
        if (m < month || (m == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }
}
