/*
 * Saves the range chosen in a range picker dialog into the filtering screen. It branches on
 * currentLayout, the row FilterClickListener stored, and for each metric sets the activity's min
 * and max fields, redraws that row's summary, then writes both ends to preferences. Each metric
 * has its own pair of start and end keys.
 */
package com.talbeza.android.scotto.storedata;

import android.content.DialogInterface;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

/**
 * 検索値用ダイアログのリスナ。
 */
class FilterValueListener implements DialogInterface.OnClickListener {
    final StoreDataFilteringActivity activity;

    FilterValueListener(StoreDataFilteringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast assumes this listener is only attached to RangePickerDialog instances; any
        // other dialog throws ClassCastException.
        RangePickerDialog rpDialog = (RangePickerDialog)dialog;
        // currentLayout must already be set; FilterClickListener sets it when the row is tapped.
        switch (activity.currentLayout.getId()) {
            case R.id.filter_layout_swingspeed:
                // Swing speed is passed through formatValue and parsed back, so the fields keep
                // only the precision of the formatted text.
                activity.swingSpeedMin = Utility.parseDecimal(Utility.formatValue(rpDialog.getStartValue()));
                activity.swingSpeedMax = Utility.parseDecimal(Utility.formatValue(rpDialog.getEndValue()));
                StoreDataFilteringActivity.accessShowRangeSummary(activity, activity.currentLayout, activity.swingSpeedMin, activity.swingSpeedMax, SwingGraphType.HEAD_SPEED);
                // Swing speed is saved divided by the swing_speed_unit resource while the field
                // and summary keep the undivided value; with a unit of 0.5, a minimum of 40 is
                // saved as 80.0. Double.valueOf throws NumberFormatException if that resource
                // isn't numeric.
                Utility.savePreference(activity.context, "stashSearchSwingspeedStart" , String.valueOf(activity.swingSpeedMin / Double.valueOf(activity.getString(R.string.swing_speed_unit))));
                Utility.savePreference(activity.context, "stashSearchSwingspeedEnd" , String.valueOf(activity.swingSpeedMax / Double.valueOf(activity.getString(R.string.swing_speed_unit))));
                break;
            case R.id.filter_layout_stimp:
                // Stimp goes through formatValueA, the same formatter FilterNumberPickerDialog
                // displays its values with.
                activity.stimpMin = Utility.parseDecimal(Utility.formatValueA(rpDialog.getStartValue()));
                activity.stimpMax = Utility.parseDecimal(Utility.formatValueA(rpDialog.getEndValue()));
                StoreDataFilteringActivity.accessShowRangeSummary(activity, activity.currentLayout, activity.stimpMin, activity.stimpMax, SwingGraphType.STIMP);
                // String.valueOf on a double writes 7.5 as "7.5" and 8 as "8.0".
                Utility.savePreference(activity.context, "stashSearchStimpStart" , String.valueOf(activity.stimpMin));
                Utility.savePreference(activity.context, "stashSearchStimpEnd" , String.valueOf(activity.stimpMax));
                break;
            case R.id.filter_layout_faceangle:
                // Face angle, swing arc, loft angle and lie angle keep the picker values unrounded
                // and summarize them as ATTACK_SWING.
                activity.faceAngleMin = rpDialog.getStartValue();
                activity.faceAngleMax = rpDialog.getEndValue();
                StoreDataFilteringActivity.accessShowRangeSummary(activity, activity.currentLayout, activity.faceAngleMin, activity.faceAngleMax, SwingGraphType.ATTACK_SWING);
                Utility.savePreference(activity.context, "stashSearchFaceangleStart" , String.valueOf(activity.faceAngleMin));
                Utility.savePreference(activity.context, "stashSearchFaceangleEnd" , String.valueOf(activity.faceAngleMax));
                break;
            case R.id.filter_layout_swingarc:
                activity.swingArcMin = rpDialog.getStartValue();
                activity.swingArcMax = rpDialog.getEndValue();
                StoreDataFilteringActivity.accessShowRangeSummary(activity, activity.currentLayout, activity.swingArcMin, activity.swingArcMax, SwingGraphType.ATTACK_SWING);
                Utility.savePreference(activity.context, "stashSearchSwingarcStart" , String.valueOf(activity.swingArcMin));
                Utility.savePreference(activity.context, "stashSearchSwingarcEnd" , String.valueOf(activity.swingArcMax));
                break;
            case R.id.filter_layout_loftangle:
                activity.loftAngleMin = rpDialog.getStartValue();
                activity.loftAngleMax = rpDialog.getEndValue();
                StoreDataFilteringActivity.accessShowRangeSummary(activity, activity.currentLayout, activity.loftAngleMin, activity.loftAngleMax, SwingGraphType.ATTACK_SWING);
                Utility.savePreference(activity.context, "stashSearchLoftangleStart" , String.valueOf(activity.loftAngleMin));
                Utility.savePreference(activity.context, "stashSearchLoftangleEnd" , String.valueOf(activity.loftAngleMax));
                break;
            case R.id.filter_layout_distance:
                // Distance keeps the raw picker values like the angles but gets the DISTANCE
                // summary type.
                activity.distanceMin = rpDialog.getStartValue();
                activity.distanceMax = rpDialog.getEndValue();
                StoreDataFilteringActivity.accessShowRangeSummary(activity, activity.currentLayout, activity.distanceMin, activity.distanceMax, SwingGraphType.DISTANCE);
                Utility.savePreference(activity.context, "stashSearchDistanceStart" , String.valueOf(activity.distanceMin));
                Utility.savePreference(activity.context, "stashSearchDistanceEnd" , String.valueOf(activity.distanceMax));
                break;
            case R.id.filter_layout_lieangle:
                activity.lieAngleMin = rpDialog.getStartValue();
                activity.lieAngleMax = rpDialog.getEndValue();
                StoreDataFilteringActivity.accessShowRangeSummary(activity, activity.currentLayout, activity.lieAngleMin, activity.lieAngleMax, SwingGraphType.ATTACK_SWING);
                Utility.savePreference(activity.context, "stashSearchLieAngleStart" , String.valueOf(activity.lieAngleMin));
                Utility.savePreference(activity.context, "stashSearchLieAngleEnd" , String.valueOf(activity.lieAngleMax));
                break;
            // Every other row id lands here and is stored as attack angle; this includes
            // filter_layout_blow, which FilterClickListener also opens a range dialog for but
            // which has no case of its own.
            default:
                activity.attackAngleMin = rpDialog.getStartValue();
                activity.attackAngleMax = rpDialog.getEndValue();
                StoreDataFilteringActivity.accessShowRangeSummary(activity, activity.currentLayout, activity.attackAngleMin, activity.attackAngleMax, SwingGraphType.ATTACK_SWING);
                Utility.savePreference(activity.context, "stashSearchAttackangleStart" , String.valueOf(activity.attackAngleMin));
                Utility.savePreference(activity.context, "stashSearchAttackangleEnd" , String.valueOf(activity.attackAngleMax));
                break;
        }
    }
}
