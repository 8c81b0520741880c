/*
 * Holds one club's settings (type, subtype, loft, lie, face, shaft length) plus static helpers
 * that decode a packed club number, where number / 100 is the category and number % 100 the number
 * within it. getCategory and getNumber feed buildNickname, which turns a packed number into a
 * short label. getTypeCode drives three bit-field index getters, and toSnapshot and fromSnapshot
 * copy fields to and from a DataMigrationTask.
 */
package com.talbeza.android.scotto.base;

import android.content.Context;
import android.content.res.Resources;

import com.talbeza.android.scotto.R;
import com.talbeza.android.sensor.core.SensorLogger;

import java.io.Serializable;
import java.util.Locale;

public class ClubProperties implements Serializable, Cloneable {

    public boolean isPutter = false;

    public boolean isApproach = false;

    public int index;

    public int number;

    public float loft;

    public float lie;

    public float face;

    public float shaftLength;

    // 0:Driver,1:FW,2:Hyb,3:Iron,4:Putter
    public char clubType;

    public char clubSubtype;

    /**
     * Splits a packed club number, e.g. 305 gives category 3 and remainder 5.
     */
    private static int divisor = 100;

    /**
     * Gives the packed value for a bare category, e.g. 2 becomes 200, with the remainder part left
     * at zero.
     */
    public static int toRawValue(int number) {
        return number * divisor;
    }

    public static int getCategory(int number) {
        return number / divisor;
    }

    /**
     * Category 3 numbers are shifted by 20 and category 4 by 100 to match the values buildNickname
     * tests, e.g. 302 gives 2 + 20 = 22 and 410 gives 10 + 100 = 110.
     */
    public static int getNumber(int number) {
        char category = (char) (number / divisor);
        number = number % divisor;
        switch (category) {
            case 3:
                number += 20;
                break;
            case 4:
                number += 100;
                break;
            default:
                break;
        }
        return number;
    }

    /**
     * Club type 4 maps to 0x71 and every other type to 0x7b; the three getters below read bit
     * fields of this code.
     */
    public static int getTypeCode(ClubProperties clubProperties) {
        switch (clubProperties.clubType) {
            case 4:
                return 0x71;
            default:
                return 0x7b;
        }
    }

    /**
     * Bits 0–1 of the type code: 1 for type 4, 3 otherwise.
     */
    public static int getLoftIndex(ClubProperties clubProperties) {
        return (getTypeCode(clubProperties) & 0x03) >> 0;
    }

    /**
     * Bits 2–3: 0 for type 4, 2 otherwise.
     */
    public static int getLieIndex(ClubProperties clubProperties) {
        return (getTypeCode(clubProperties) & 0x0c) >> 2;
    }

    /**
     * Bits 4–7: 7 for both codes.
     */
    public static int getFaceIndex(ClubProperties clubProperties) {
        return (getTypeCode(clubProperties) & 0xf0) >> 4;
    }

    /**
     * Picks an entry of the club-type string array. Type 3 uses index 5 when a simple name is
     * wanted and index 3 otherwise, and type 8 uses index 6, so the array needs at least seven
     * entries. Any unlisted type returns an empty string.
     */
    public static String getClubTypeName(Context context, int clubType, boolean useSimpleName) {
        String name = "";
        String[] clubNames = context.getResources().getStringArray(R.array.array_club_types);
        switch (clubType) {
            case 0:
                name = clubNames[0];
                break;
            case 1:
                name = clubNames[1];
                break;
            case 2:
                name = clubNames[2];
                break;
            case 3:
                if (useSimpleName)
                    name = clubNames[5];
                else
                    name = clubNames[3];
                break;
            case 4:
                name = clubNames[4];
                break;
            case 8:
                name = clubNames[6];
                break;
        }
        return name;
    }

    private static String buildNickname(Resources resources, int number) {
        String nickname = "";

        int club_category = getCategory(number);
        int club_number = getNumber(number);

        if (club_category == 0) {
            nickname = String.format(Locale.ENGLISH, "%dW", club_number);
        } else if (club_category == 1) {
            nickname = String.format(Locale.ENGLISH, "%dUT", club_number);
        } else if (club_category == 2) {
            nickname = String.format(Locale.ENGLISH, "%dI", club_number);
        } else if (club_category == 3) {
            if (club_number == 20) {
                nickname = "PW";
            } else if (club_number == 22) {
                nickname = "SW";
            } else if (club_number == 21) {
                nickname = "AW";
            }
        } else if (club_category == 4) {
            // ヘッド種類の表示
            if (club_number == 100) {
                nickname = resources.getString(R.string.club_nickname_putter_head_ping);
            } else if (club_number == 101) {
                nickname = "BPT";
            } else if (club_number == 102) {
                nickname = "CPT";
            } else if (club_number == 110) {
                nickname = resources.getString(R.string.club_nickname_putter_head_l_form);
            } else if (club_number == 120) {
                nickname = resources.getString(R.string.club_nickname_putter_head_mallet);
            }
        }
        return nickname;
    }

    public static String getNickname(Context context, int number) {
        return buildNickname(context.getResources(), number);
    }

    /**
     * Each type char is truncated to a byte in the first two slots of the snapshot's types array;
     * index, number and the two flags are not carried over.
     */
    public DataMigrationTask toSnapshot() {
        DataMigrationTask snapshot = new DataMigrationTask();
        snapshot.types[0] = (byte) clubType;
        snapshot.types[1] = (byte) clubSubtype;
        snapshot.loft = loft;
        snapshot.lie = lie;
        snapshot.face = face;
        snapshot.shaftLength = shaftLength;
        return snapshot;
    }

    /**
     * A stored byte survives the round trip as the same char only if it is 0–127, since a negative
     * byte widens to a large char value.
     */
    public void fromSnapshot(DataMigrationTask snapshot) {
        clubType = (char) snapshot.types[0];
        clubSubtype = (char) snapshot.types[1];
        loft = snapshot.loft;
        lie = snapshot.lie;
        face = snapshot.face;
        shaftLength = snapshot.shaftLength;
    }

    /**
     * Shallow copy through Object.clone; if the checked exception is thrown, it is logged to both
     * loggers and null is returned.
     */
    @Override
    public Object clone() {
        Object cloneObj = null;
        try {
            cloneObj = super.clone();
        } catch (CloneNotSupportedException e) {
            ErrorReporter.getInstance().registerLog("ClubProperties", e.toString());
            SensorLogger.getInstance().error(e.toString());
        }
        return cloneObj;
    }

}
