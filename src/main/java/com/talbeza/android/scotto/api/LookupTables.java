/*
 * Holds pairwise lookup tables and linear-scan helpers that convert values and key names in either
 * direction. The integer tables pair a source in column 0 with a target in column 1; mapValue
 * searches column 0, and mapValueReverse searches column 1 and returns the other column.
 * fieldKeyNames pairs a key name with a field name and is searched the same way by mapName and
 * mapNameReverse. In every helper, the first matching row wins.
 */
package com.talbeza.android.scotto.api;

public class LookupTables {
    // 値の対応テーブル（各行は {変換元, 変換先}）
    public static final int[][] identityMapA = { { 0, 0 }, { 1, 1 } };
    /**
     * Rows that pair each value with itself return the input in both directions, just as an
     * unmatched value would.
     */
    public static final int[][] identityMapB = { { 0, 0 }, { 1, 1 } };

    /**
     * rotationMap sends 1 to 0, 0 to 1 and 2 to 2; reverseRotationMap sends 2 to 0, 0 to 1 and 1
     * to 2.
     */
    public static final int[][] rotationMap = { { 1,0 }, { 0,1 }, { 2,2 } };
    public static final int[][] reverseRotationMap = { { 2,0 }, { 0,1 }, { 1,2 } };

    /**
     * Codes 100, 110 and 120 become 1, 2 and 3; mapValueReverse(3, codeValueMap) gives 120.
     */
    public static final int[][] codeValueMap = { { 100,1 }, { 110,2 }, { 120,3 } };

    public static final int[][] identityMapC = { { 0,0 }, { 1,1 }, { 2,2 } };

    public static final int[][] identityMapD = { { 0,0 }, { 1,1 } };

    public static final int[][] identityMapE = { { 0,0 }, { 1,1 } };

    /**
     * Exchanges 0 and 1 in either direction: mapValue(1, swapMap) and mapValueReverse(1, swapMap)
     * both give 0.
     */
    public static final int[][] swapMap = { { 1,0 }, { 0,1 } };

    public static final int[][] identityMapF = { { 0,0 }, { 1,1 }, { 2,2 }, { 3,3 } };

    public static final int[][] invertedMap = { { 1,1 }, { 0,0 } };


    // キー名の対応テーブル（各行は {キー名, フィールド名}）
    public static final String[][] fieldKeyNames = { { "latitude","latitude" },
            { "longtitude","longtitude" },
            { "accuracy","accuracy" },
            { "altitude","altitude" },
            { "appName","app_name" },
            { "appVersion","app_version" },
            { "deviceInfo","device_info" },
            { "swingClubName","swing_club_name" },
            { "swingClubSexType","club_sex_type" },
            { "swingClubBrand","club_brand" },
            { "swingClubModelNumber","model_number" },
            { "swingClubType","club_type" },
            { "swingClubLength","club_length" },
            { "swingClubLieAngle","lie_degree" },
            { "swingClubLoftAngle","loft_degree" },
            { "swingClubFaceAngle","face_angle" },
            { "addressFaceAngle","address_face_angle" },
            { "faceAngle","impact_face_angle" },
            { "addressLoftAngle","address_loft_angle" },
            { "impactLoftAngle","impact_loft_angle" },
            { "addressLieAngle","address_lie_angle" },
            { "impactLieAngle","impact_lie_angle" },
            { "swingSpeed","swing_speed" },
            { "wristSpeed","wrist_speed" },
            { "headRoundSpeed","head_round_speed" },
            { "UDHeadDegree","ud_head_degree" },
            { "LRHeadDegree","lr_head_degree" },
            { "FRHeadDegree","fr_head_degree" },
            { "wristTurnCoeffecient","wrist_turn_coeffecient" },
            { "swingArcType","swing_arc_type" },
            { "impactType","impact_type" },
            { "simpleJudge","simple_judge" },
            { "isFavorite","is_favorite" },
            { "handedness","hand" },
            { "tempo","tempo" },
            { "shotLine","shot_line" },
            { "isNew","is_new" },
            { "memo","memo" },
            { "swingDataURL","swing_data_url" },
            { "isPracticeSwing","is_practice_swing" },
            { "providerID","provider_id" },
            { "SwingData","swing_data" },
            { "ballSpinDirection","ball_spin_direction" },
            { "rollDistance","roll_distance" },
            { "stanceWidth","stance_width" },
            { "gapFromAddress","gap_from_address" },
            { "stimpOfGreen","stimp_of_green" },
            { "swingClubGripLength","club_grip_length" }
    };

    /**
     * An unmatched input comes back unchanged, so mapValue(5, codeValueMap) returns 5 rather than
     * failing; an empty table also returns the input.
     */
    static public int mapValue(int srcValue,int[][] targetTable){
        int distValue = srcValue;
        for(int i=0;i<targetTable.length;i++){
            int[] rowData = targetTable[i];
            if(rowData[0] == srcValue){
                distValue = rowData[1]; //対応する値が見つかった場合に変換する
                break;
            }
        }
        return(distValue);
    }

    /**
     * Unlike the int version, a miss returns null. For example, mapName("handedness",
     * fieldKeyNames) gives "hand", but an unknown key gives null. A null srcValue matches no row
     * and also yields null.
     */
    static public String mapName(String srcValue,String[][] fieldKeyNames){
        String distValue = null;
        for(int i=0;i<fieldKeyNames.length;i++){
            String rowData[] = fieldKeyNames[i];
            if(rowData[0].equals(srcValue)){
                distValue = rowData[1];
                break;
            }
        }
        return(distValue);
    }

    /**
     * Searches column 1 and returns column 0 of the first hit; mapValueReverse(1,
     * reverseRotationMap) returns 0 because row {0,1} matches.
     */
    static public int mapValueReverse(int srcValue,int[][] targetTable){
        int distValue = srcValue;
        for(int i=0;i<targetTable.length;i++){
            int[] rowData = targetTable[i];
            if(rowData[1] == srcValue){
                distValue = rowData[0]; //対応する値が見つかった場合に変換する
                break;
            }
        }
        return(distValue);
    }

    /**
     * Maps a field name back to its key name, for example "club_type" to "swingClubType"; a miss
     * or a null input returns null.
     */
    static public String mapNameReverse(String srcValue, String[][] fieldKeyNames){
        String distValue = null;
        for(int i=0;i<fieldKeyNames.length;i++){
            String rowData[] = fieldKeyNames[i];
            if(rowData[1].equals(srcValue)){
                distValue = rowData[0];
                break;
            }
        }
        return(distValue);
    }
}
