/*
 * Base for activities that show stored swing data, holding the selected swing, an optional compare
 * swing, their SwingRecord arrays and the list passed to the trajectory and speed graph views.
 * loadSwingData finds the swing file's name in the database and loads the file into AppController
 * only once; on failure it shows an error dialog whose request code onActivityResultHandled later
 * uses to delete the record and go back to the list. A four-button mode selector switches between
 * a default and a compare ModeSelectorListener that subclasses supply, and its clicks go to
 * whichever is current. Tab and title-bar handlers clear the shared SwingRecordStore and
 * FilterState before leaving.
 */
package com.talbeza.android.scotto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.android.scotto.base.AppController;
import com.talbeza.android.scotto.base.SwingMotionStore;
import com.talbeza.android.scotto.base.LoadResult;
import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.misc.FilterState;
import com.talbeza.android.scotto.misc.FitTextView;
import com.talbeza.android.scotto.misc.ModeSelectorListener;
import com.talbeza.android.scotto.opengl.AnalyzeSwingTrajectoryView;
import com.talbeza.android.scotto.storedata.AbstractSpeedGraphView;
import com.talbeza.android.scotto.storedata.FaceAngleView;
import com.talbeza.android.scotto.storedata.SwingRecordStore;
import com.talbeza.android.scotto.storedata.FaceAngleGraphConfig;
import com.talbeza.android.scotto.storedata.SwingSpeedGraphConfig;
import com.talbeza.android.scotto.storedata.DistanceGraphConfig;
import com.talbeza.android.scotto.storedata.LoftAngleGraphConfig;
import com.talbeza.android.scotto.storedata.FaceAngleTableConfig;
import com.talbeza.android.scotto.storedata.SwingSpeedTableConfig;
import com.talbeza.android.scotto.storedata.DistanceTableConfig;
import com.talbeza.android.scotto.storedata.LoftAngleTableConfig;
import com.talbeza.android.scotto.storedata.SummaryHost;

import java.util.ArrayList;

/**
 * スイングデータを表示する <br>
 * Activityクラスのスーパークラス
 */
public abstract class CommonStoreDataActivity extends CommonActivity
	implements SummaryHost
{
    /**
     * Tag for this class's debug log lines, taken from the class's simple name.
     */
    private static final String logTag = CommonStoreDataActivity.class.getSimpleName();

    /**
     * Shared zero-length array used instead of null. The setters map null to it, so the has...Data
     * checks and length reads never meet a null array.
     */
    final static private SwingRecord[] EMPTY_SWING_ARRAY = new SwingRecord[0];

    /**
     * The four mode selector buttons stay null until bindModeButtons runs. updateModeButtons
     * checks for that null state before it touches them.
     */
    private Button modeSelectorLeftButton;

    private Button modeSelectorCenterLeftButton;

    private Button modeSelectorCenterRightButton;

    private Button modeSelectorRightButton;

    /**
     * Current click handler for the mode selector, either the default or the compare listener. The
     * clickModeSelector... methods forward to it and do nothing while it is null.
     */
    private ModeSelectorListener modeSelector;
    
    /**
     * Last page position reported by onPageFlicked. highlightModeButton passes it on as the
     * "fragmentPagePos" extra of the next activity.
     */
    protected int fragmentPagePos = 0;

    /**
     * Raw list of swings given to the trajectory and speed graph views. reloadSwingData replaces
     * it with whatever SwingRecordStore.addRecord returns.
     */
    private ArrayList swingDataList = SwingRecordStore.getInstance().getRecords();

    /**
     * Database id of the primary swing, where -1 means none. hasSelectedId and clearSelectedSwing
     * use that value.
     */
    private int selectedId = -1;

    /**
     * Id of the compare swing, where -1 means no compare swing. hasCompareSwing and
     * getMaxSwingCount check this id, not the length of compareSwingData.
     */
    private int compareSwingId = -1;

    /**
     * Records of the primary swing and of the compare swing. padSwingArrays pads these to equal
     * length.
     */
    private SwingRecord[] primarySwingData = EMPTY_SWING_ARRAY;

    private SwingRecord[] compareSwingData = EMPTY_SWING_ARRAY;
    
    /**
     * 先頭を先頭要素でnum個パディングする
     * @param swingData
     * @param num
     * @return padding済みのデータの配列
     */
    public static SwingRecord[] padSwingArray(SwingRecord[] swingData, int num)
    {
        // The result holds num copies of the first element followed by the originals. For example
        // [A,B,C] with num 2 gives [A,A,A,B,C]. When num > 0 the input must be non-empty,
        // otherwise swingData[0] throws ArrayIndexOutOfBoundsException. With num 0 the result is a
        // new array with the same elements.
        SwingRecord[] paddedSwingData = new SwingRecord[swingData.length + num];
        int i = 0;
        for( ; i < num; i++)
        {
            // starting pad values
            paddedSwingData[i] = swingData[0];
        }
        
        // Shifts every original element right by num, so the padding sits only at the front and
        // the last elements keep their places at the end.
        for(int j = 0; j < swingData.length; j++) 
        {
        	// actual values
        	paddedSwingData[j + num] = swingData[j];
        }

        return paddedSwingData;
    }

    /**
     * Setup Previous/Next buttons.
     */
    private void setupPreviousNextButtons() 
    {
        // Turns the selector into Previous/Next plus a right button. This is the layout used
        // whenever the current selector is not the one createDefaultSelector returns. The left
        // button is removed with GONE so the other three take its space.
        modeSelectorLeftButton.setVisibility(View.GONE);
        
        // Padding is computed before the icon and text are set. It centres the icon and label
        // together within the width the button will have.
        int padding = calcButtonPadding(modeSelectorCenterLeftButton, R.string.previous_button_label, R.drawable.sample_up_image);
        modeSelectorCenterLeftButton.setBackgroundResource(R.drawable.three_button_mode_selector_left);
        modeSelectorCenterLeftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sample_up_image, 0, 0, 0);
        modeSelectorCenterLeftButton.setPadding(padding, 0, padding, 0);
        modeSelectorCenterLeftButton.setText(R.string.previous_button_label);
        modeSelectorCenterLeftButton.setVisibility(View.VISIBLE);
               
        // The Next button is set up the same way as Previous, but with the down arrow and the
        // right-end background.
        padding = calcButtonPadding(modeSelectorCenterRightButton, R.string.next_button_label, R.drawable.sample_down_image);
        modeSelectorCenterRightButton.setBackgroundResource(R.drawable.three_button_mode_selector_right);
        modeSelectorCenterRightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sample_down_image, 0, 0, 0);
        modeSelectorCenterRightButton.setPadding(padding, 0, padding, 0);
        modeSelectorCenterRightButton.setText(R.string.next_button_label);
        modeSelectorCenterRightButton.setVisibility(View.VISIBLE);
        
        modeSelectorRightButton.setText(R.string.swing_arc_detail_center_button);
        modeSelectorRightButton.setBackgroundResource(R.drawable.button_mode_selector_map);
        // The 10 px left margin separates the right button from the Previous/Next pair. The
        // default layout in updateModeButtons sets it back to 0.
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) modeSelectorRightButton.getLayoutParams();
        margin.setMargins(10, 0, 0, 0);
        modeSelectorRightButton.setLayoutParams(margin);
        modeSelectorRightButton.setVisibility(View.VISIBLE);       
    }
    
    /**
     * Calculate button padding.
     * 
     * @param button button to calculate padding for
     * @param buttonTextResource button text resource
     * @param iconResource icon resource
     * @return horizontal padding, never negative
     */
    private int calcButtonPadding(Button button, int buttonTextResource, int iconResource) 
    {
        // Uses the measured widths of the views, which read 0 before layout. In that case the
        // width is still 0 after scaling and the result clamps to 0.
        final Resources resources = getResources();
        
        int groupWidth = 0;        
        // Adds up the widths of all children of the selector row to see whether they fill the row.
        LinearLayout modeSelector = (LinearLayout)findViewById(R.id.mode_selector);
        for( int i = 0; i < modeSelector.getChildCount(); i++) 
        {
            groupWidth += modeSelector.getChildAt(i).getWidth(); 
        }
        
        int appButtonWidth = button.getWidth();
        // The 4/3 factor is used when the children do not overflow the row. It fits a button that
        // grows once the left button is hidden in a three-button layout. Example: 90 px becomes
        // 120 px.
        if (groupWidth <= modeSelector.getWidth()) {
            // if the group is not full, widen the button width by 4/3.
            appButtonWidth = (int) (appButtonWidth * 1.3333334F);
        }
        
        // The icon is decoded only to read its width and is recycled at once, so no bitmap is
        // kept.
        Bitmap icon = BitmapFactory.decodeResource(resources, iconResource);
        int iconWidth = icon.getWidth();        
        icon.recycle();
        
        // A Paint with the button's text size measures the label the same way the button will draw
        // it.
        Paint paint = new Paint();
        paint.setTextSize(button.getTextSize());
        float textWidth = paint.measureText(resources.getString(buttonTextResource));
            
        // horizontal free space == appButtonWidth - iconWidth - textWidth
        // padding = free space/2
        int padding = (int)((appButtonWidth - iconWidth - textWidth) / 2.0F) - 4; // fudge factor -4.
        // Worked example: button 120, icon 30, text 50 gives (120-30-50)/2 = 20, minus 4 = 16. Any
        // negative result, for a label wider than the free space, becomes 0.
        return padding >= 0 ? padding : 0;
    }

    
    /**
     * Shows the my and compare silhouette marks of one parameter row only when that row's mode is
     * active. INVISIBLE rather than GONE keeps the marks' space, so the row does not shift.
     */
    private void updateSilhouettes(boolean isSelect,
					                           ImageView mySilhouetteView,
					                           ImageView compareSilhouetteView,
					                           int silhouetteMode)
    {
        // silhouetteMode: 1 = my, 2 = compare, 3 = both
        boolean showBothSilhouette = isSelect && silhouetteMode == 3;
        // Only the exact values 1, 2 and 3 show marks. Any other silhouetteMode, or an unselected
        // row, falls through to both invisible.
        boolean showMySilhouette = isSelect && silhouetteMode == 1;
        boolean showCompareSilhouette = isSelect && silhouetteMode == 2;
        
        Log.d("ParamterCheck", "isSelect:" + isSelect + " showBothSilhouette:" + showBothSilhouette + " showMySilhouette:" + showMySilhouette
        		+ " showCompareSilhouette:" + showCompareSilhouette + " silhouetteMode:" + silhouetteMode);
        	
        int mySilhouetteVisibilty;
        int compareSilhouetteVisibilty;
        
        if (showBothSilhouette)
        {
            mySilhouetteVisibilty = View.VISIBLE;
            compareSilhouetteVisibilty = View.VISIBLE;
        }

        else if (showMySilhouette)
        {
            mySilhouetteVisibilty = View.VISIBLE;
            compareSilhouetteVisibilty = View.INVISIBLE;
        }

        else if (showCompareSilhouette)
        {
            mySilhouetteVisibilty = View.INVISIBLE;
            compareSilhouetteVisibilty = View.VISIBLE;
        }

        else
        {
            mySilhouetteVisibilty = View.INVISIBLE;
            compareSilhouetteVisibilty = View.INVISIBLE;
        }
        
        mySilhouetteView.setVisibility(mySilhouetteVisibilty);
        compareSilhouetteView.setVisibility(compareSilhouetteVisibilty);
    }

    /**
     * Styles a parameter row as selected or not. The title always gets white text, with the
     * selected or normal background. In an unselected row the values are also forced to the
     * disable colour.
     */
    private void updateFitTextTitle(boolean isSelect,
			                    TextView scoreTitleView,
			                    FitTextView fitTextViews[])
    {
        int scoreTitleBG = R.drawable.mini_graph_title_normal;
        int paramterColor = 0;
        // The disabled colour is read from resources only when needed. A colour of 0 stands for
        // "no fixed disable colour", so the views' text colours are left as they were.
        if (!isSelect)
        {
            scoreTitleBG = R.drawable.mini_graph_title_normal;
            Resources resouces = getResources();
            paramterColor = resouces.getColor(R.color.disable_paramter_color);
        }
        else
        {
            scoreTitleBG = R.drawable.mini_graph_title_select;
            paramterColor = 0;
        }

        // 0xFFFFFFFF is fully opaque white in ARGB.
        scoreTitleView.setTextColor(0xFFFFFFFF);
        scoreTitleView.setBackgroundResource(scoreTitleBG);

        for (FitTextView fitTextView : fitTextViews)
        {
        	fitTextView.setFixedDisableColor(paramterColor);
        	
        	// Text colour is changed only for unselected rows. A selected row keeps the colour it
        	// had, after setFixedDisableColor(0) has been passed.
        	if (paramterColor != 0)
        	{
                fitTextView.setTextColor(paramterColor);	
        	}
        }
    }

    /**
     * Same styling as updateFitTextTitle, but for FaceAngleView values, which are not FitTextView.
     */
    private void updateFaceAngleTitle(boolean isMySelect,
					                             TextView scoreTitleView,
					                             FaceAngleView fitTextViews[])
    {
        int scoreTitleBG = R.drawable.mini_graph_title_normal;
        int paramterColor = 0;
        if (!isMySelect)
        {
            scoreTitleBG = R.drawable.mini_graph_title_normal;
            Resources resouces = getResources();
            paramterColor = resouces.getColor(R.color.disable_paramter_color);
        }
        else
        {
            scoreTitleBG = R.drawable.mini_graph_title_select;
            paramterColor = 0;
        }

        scoreTitleView.setTextColor(0xFFFFFFFF);
        scoreTitleView.setBackgroundResource(scoreTitleBG);

        for (FaceAngleView fitTextView : fitTextViews)
        {
        	fitTextView.setFixedDisableColor(paramterColor);
        	
        	if (paramterColor != 0)
        	{
                fitTextView.setTextColor(paramterColor);	
        	}
        }
    }
    
    ///////////////
    // Accessors //
    ///////////////
    /**
     * @return swingRecord details with padding applied
     */
    protected SwingRecord[] getPrimarySwingData()
    {
        return primarySwingData;
    }

    /**
     * @return true if has primary swing data
     */
    protected boolean hasPrimarySwingData()
    {
        // True once a non-empty record array has been set. clearPrimarySwingData returns it to
        // false.
        return primarySwingData.length > 0;
    }

    protected void clearPrimarySwingData()
    {
        primarySwingData = EMPTY_SWING_ARRAY;
    }

    protected boolean hasCompareSwing()
    {
        // Depends only on the id, so it can be true while compareSwingData is still empty.
        return compareSwingId != -1;
    }

    protected int getCompareSwingId()
    {
        return compareSwingId;
    }

    protected void clearCompareSwingId()
    {
        setCompareSwingId(-1);
    }    

    protected void clearCompareSwingData()
    {
        compareSwingData = EMPTY_SWING_ARRAY;
    }

    protected boolean hasCompareSwingData()
    {
        return compareSwingData.length > 0;
    }

    /**
     * Gets compare swingRecord details with padding applied
     * @return compare swingRecord details
     */
    protected SwingRecord[] getCompareSwingData()
    {
        return compareSwingData;
    }

    /**
     * Gets the overall max number of swings for the primary and compare swing data.
     * @return the maximum number of swings
     */
    protected int getMaxSwingCount()
    {
        // The compare length counts only when a compare id is set. Otherwise a leftover
        // compareSwingData is ignored.
        if( hasCompareSwing() )
        {
            return Math.max( compareSwingData.length, primarySwingData.length);
        }
        else
        {
            return primarySwingData.length;
        }
    }

    /**
     * Clears swingDataList.
     */
    protected void clearSwingDataList()
    {
        // Empties the list object this activity holds. Any other holder of the same object sees
        // the change.
        swingDataList.clear();
    }

    /**
     * Returns whether or not there are multiple SwingData in the list.
     * @return true if swingDataList has multiple SwingData.
     */
    public boolean hasMultipleSwingData()
    {
        // Guards removeSecondSwingData, which needs at least two entries.
        return swingDataList.size() > 1;
    }

    /**
     * Removes the second entry from swingDataList.
     */
    protected void removeSecondSwingData()
    {
        // Throws IndexOutOfBoundsException when the list has fewer than two entries. Callers check
        // hasMultipleSwingData first.
        swingDataList.remove(1);
    }

    abstract protected int toCompareActivityId(int id);

    /**
     * SwingRecordStoreからSwingDataListを取得し直す
     */
    public void reloadSwingData()
    {
        // Rebuilds the store from the current ids and arrays. It clears the store first so old
        // entries are dropped. The primary swing is added with index 0 before the compare swing
        // with index 1, and swingDataList keeps the list returned by the last call.
        SwingRecordStore.getInstance().clear();
        swingDataList = SwingRecordStore.getInstance().addRecord(getSelectedId(), "", "", 0, primarySwingData);
        if( hasCompareSwing() )
        {
              swingDataList = SwingRecordStore.getInstance().addRecord(getCompareSwingId(), "", "", 1, compareSwingData);
        }
    }
    
    /**
     * Pads the shorter array at the front until both have the same length.
     */
    protected void padSwingArrays() 
    {
        // leading padding for the shorter array
        int mySwingDataLength = getPrimarySwingData().length;
        // When the primary is longer, the compare array must be non-empty, because padSwingArray
        // copies its first element.
        int compareSwingDataLength = getCompareSwingData().length;
        
        // With equal lengths the else branch runs with a pad of 0 and only replaces
        // primarySwingData with a copy of itself. Example: primary 5, compare 3 gives the compare
        // array 2 leading copies, so both hold 5.
        if (mySwingDataLength > compareSwingDataLength) {
            // add pad values to compareSwingData
            setCompareSwingData(padSwingArray(getCompareSwingData(), 
              mySwingDataLength - compareSwingDataLength));
        } 
        else {
            // add pad values to mySwingData
            setPrimarySwingData(padSwingArray(getPrimarySwingData(), 
              compareSwingDataLength - mySwingDataLength));
        }
        
    }
    
    abstract protected void reloadData();

    abstract protected void finishCompare();

    abstract protected void setMapSelected(boolean enabled);

    abstract protected  boolean isCompareMode();
    abstract protected  boolean isMapSelected();
    
    abstract protected int toBaseActivityId(int index);
    
    abstract protected void prepareTabSwitch();
    
    @Override
    public void onPageFlicked(int pos)
    {
    	Log.d(logTag, "onPageFlicked pos = " + pos);
    	// Remembered so highlightModeButton can reopen the next activity on the same page.
    	fragmentPagePos = pos;
    }
    
    /**
     * Must run after the content view is set, since it looks the buttons up by id. It ends by
     * installing the default selector, so the mode selector starts in its default state.
     */
    protected void bindModeButtons() {
        modeSelectorLeftButton = (Button)findViewById(R.id.mode_selector_left);
        modeSelectorCenterLeftButton = (Button)findViewById(R.id.mode_selector_center_left);
        modeSelectorCenterRightButton = (Button)findViewById(R.id.mode_selector_center_right);
        modeSelectorRightButton = (Button)findViewById(R.id.mode_selector_right);        
        resetModeSelector();
    }
    
    /**
     * Returns true when any button is still unbound, that is before bindModeButtons has found all
     * four, and changes nothing then. Returns false after laying the buttons out.
     */
    protected boolean updateModeButtons() {
        
        if (   modeSelectorLeftButton        != null 
            && modeSelectorCenterLeftButton  != null
            && modeSelectorCenterRightButton != null
            && modeSelectorRightButton       != null) {
            
            // Reference comparison: the default layout is chosen only when createDefaultSelector
            // returns the very object held in modeSelector.
            if (getModeSelector() != createDefaultSelector()) {
                setupPreviousNextButtons();
            }
            else {
                boolean compareMode = isCompareMode();
                boolean mapSelected = isMapSelected();
            
                Log.d(logTag, "isCompare = " + String.valueOf(compareMode));
                
                // The left (summary) button is hidden in compare mode. Its background shows the
                // map-selected state from isMapSelected.
                modeSelectorLeftButton.setVisibility(compareMode ? View.GONE : View.VISIBLE);
                modeSelectorLeftButton.setText(R.string.mode_selector_summary);
                modeSelectorLeftButton.setBackgroundResource(mapSelected 
                  ? R.drawable.button_mode_selector_map_selected 
                  : R.drawable.button_mode_selector_map );
                
                modeSelectorCenterLeftButton.setText(R.string.mode_selector_headlocus);
                modeSelectorCenterLeftButton.setBackgroundResource(R.drawable.three_button_mode_selector_left);
                // Clears the icon and padding that setupPreviousNextButtons may have set, so
                // toggling back restores plain text buttons.
                modeSelectorCenterLeftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                modeSelectorCenterLeftButton.setPadding(0, 0, 0, 0);
                modeSelectorCenterLeftButton.setVisibility(View.VISIBLE);
                
                modeSelectorCenterRightButton.setText(R.string.mode_selector_putter_shaft);
                modeSelectorCenterRightButton.setBackgroundResource(R.drawable.three_button_mode_selector_center);
                modeSelectorCenterRightButton.setVisibility(View.VISIBLE);
                modeSelectorCenterRightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                modeSelectorCenterRightButton.setPadding(0, 0, 0, 0);
                
                modeSelectorRightButton.setText(R.string.mode_selector_graph);
                modeSelectorRightButton.setBackgroundResource(R.drawable.three_button_mode_selector_right);
                // Sets the 10 px left margin from the Previous/Next layout back to 0.
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) modeSelectorRightButton.getLayoutParams();
                margin.setMargins(0, 0, 0, 0);
                modeSelectorRightButton.setLayoutParams(margin);
                modeSelectorRightButton.setVisibility(View.VISIBLE);
            }
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * Discards updateModeButtons' result, so a call before the buttons are bound does nothing.
     */
    public void refreshModeButtons() {
        updateModeButtons();
    }
    
    public Button getLeftButton() {
        return modeSelectorLeftButton;
    }
    
    public Button getCenterLeftButton() {
        return modeSelectorCenterLeftButton;
    }
    
    public Button getCenterRightButton() {
        return modeSelectorCenterRightButton;
    }
    
    public Button getRightButton() {
        return modeSelectorRightButton;
    }    
    
    public abstract void clickCompareButton(View view);
    
    /**
     * Makes the compare listener current. refreshModeButtons must be called afterwards for the
     * buttons to match.
     */
    public void switchToCompareSelector() {
        modeSelector = createCompareSelector();
    }
    
    public void resetModeSelector() {
        modeSelector = createDefaultSelector();
    }
    
    public abstract ModeSelectorListener createDefaultSelector();
    public abstract ModeSelectorListener createCompareSelector();
     
    public ModeSelectorListener getModeSelector() {
        return modeSelector;
    }
    
    /**
     * Maps a mode selector position to a mode index, depending on compare mode.
     */
    public int getModeIndex(int position, boolean compareMode) {
        // Row 0 is used outside compare mode and maps positions 0,1,2,3 to 1,0,2,3. Row 1 is for
        // compare mode and maps them to 3,2,0,1. Example: position 2 gives 2 normally but 0 in
        // compare mode. A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        final int[][] modeIndices = {
            { 1, 0, position, position },
            { 3, 2, 0, 1 }
          };
        return modeIndices[compareMode ? 1 : 0][position];
    }
    
    /**
     * Returns the AppController id of the swing data for database row loadId, or -1 when loading
     * did not happen. Each failure shows a dialog whose request code (100 to 105)
     * onActivityResultHandled handles when it closes.
     */
    protected int loadSwingData(int loadId, boolean loadOfflineMode, Runnable errorCallback)
    {
        String filePath = null;

        // -1 means no swing is selected, so nothing is queried and -1 goes back to the caller.
        if (loadId == -1) {
        	return -1;
        }
        
        // errorCallback.run() is called unconditionally on read failures below, so a null callback
        // is replaced first.
        if (errorCallback == null) {
        	errorCallback = new NoOpRunnable(this);
        }
        
        SwingDataDBUtility util = new SwingDataDBUtility(this, loadOfflineMode);
        String where = "_id = ?";
        // Reads only the fileName column of the swingtb row whose _id equals loadId, passed as a
        // bound argument.
        Cursor cursor = util.queryTable("swingtb", 
                new String[] { "fileName" }, 
                where, 
                new String[] { String.valueOf(loadId) }, 
                null, 
                null, 
                null);
        // If several rows match, the last one wins. If none matches, filePath stays null and is
        // passed on as null.
        while (cursor != null && cursor.moveToNext()) {
            filePath = cursor.getString(cursor
                    .getColumnIndex("fileName"));
        }
        // The cursor is closed before any file work, so it is not held open while the dialogs are
        // shown.
        util.closeCursor(cursor);

        // 読み込み済みのデータが無ければファイルから読み込む
        int swingDataId = AppController.getInstance().findSwingDataId(filePath);
        // An id already found for this path is returned at once, so a file already loaded is not
        // read again.
        if (-1 == swingDataId) {

            // ファイルをロード
            SwingMotionStore swingData = new SwingMotionStore();

            // The file is read only when the external storage state is MEDIA_MOUNTED. Every other
            // state listed below shows a dialog with request code 105, does not run errorCallback
            // and leaves -1 to return. A state not listed here returns -1 with no dialog.
            String sdState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(sdState)) {
                // Each failed load result gets its own request code: not found 100, not exists
                // 101, exception 102, cannot read 103, invalid header 104. For these codes
                // onActivityResultHandled deletes the stored record when the user confirms.
                LoadResult loadResult = swingData.load(filePath);
                if (LoadResult.LOAD_FILE_CAN_NOT_READ == loadResult) {
                    showErrorDialogForResult(R.string.dialog_message_file_can_not_read,
                            R.string.dialog_title_sdcard_read_error,
                            1, 103);
                    Log.d(logTag, "loadFile(): logger.loadFile failed");
                    errorCallback.run();
                } else if (LoadResult.LOAD_FILE_NOT_EXISTS == loadResult) {
                    showErrorDialogForResult(R.string.dialog_message_file_not_exist,
                            R.string.dialog_title_sdcard_read_error,
                            1,
                            101);
                    errorCallback.run();
                } else if (LoadResult.LOAD_FILE_NOT_FOUND == loadResult) {
                    showErrorDialogForResult(R.string.dialog_message_file_not_found,
                            R.string.dialog_title_sdcard_read_error,
                            1,
                            100);
                    errorCallback.run();
                } else if (LoadResult.LOAD_FILE_EXCEPTION == loadResult) {
                    showErrorDialogForResult(R.string.dialog_message_file_read_failure,
                            R.string.dialog_title_sdcard_read_error,
                            1,
                            102);
                    errorCallback.run();
                } else if (LoadResult.LOAD_FILE_INVALID_HEADER == loadResult) {
                    showErrorDialogForResult(R.string.dialog_message_file_read_failure,
                            R.string.dialog_title_sdcard_read_error,
                            1,
                            104);
                    errorCallback.run();
                } else {
                    // 読み込んだファイル内容のデータを登録する
                    swingDataId = AppController.getInstance().addSwingData(swingData);
                }

            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdState)) {
                // 読み込み専用でマウント
                showErrorDialogForResult(R.string.dialog_message_sdcard_state_media_mount_read_only,
                        R.string.dialog_title_sdcard_read_error,
                        0, 105);
            } else if (Environment.MEDIA_REMOVED.equals(sdState)) {
                // 未挿入
                showErrorDialogForResult(R.string.dialog_message_sdcard_state_media_removed,
                        R.string.dialog_title_sdcard_read_error,
                        0, 105);
            } else if (Environment.MEDIA_SHARED.equals(sdState)) {
                // USB接続中で使えない
                showErrorDialogForResult(R.string.dialog_message_sdcard_state_media_shared,
                        R.string.dialog_title_sdcard_read_error,
                        0, 105);
            } else if (Environment.MEDIA_BAD_REMOVAL.equals(sdState)) {
                // 抜けている
                showErrorDialogForResult(R.string.dialog_message_sdcard_state_media_bad_removal,
                        R.string.dialog_title_sdcard_read_error,
                        0, 105);
            } else if (Environment.MEDIA_CHECKING.equals(sdState)) {
                // チェック中、確認中）
                showErrorDialogForResult(R.string.dialog_message_sdcard_state_media_cheking,
                        R.string.dialog_title_sdcard_read_error,
                        0, 105);
            } else if (Environment.MEDIA_NOFS.equals(sdState)) {
                // 初期化されていない
                showErrorDialogForResult(R.string.dialog_message_sdcard_state_media_nofs,
                        R.string.dialog_title_sdcard_read_error,
                        0, 105);
            } else if (Environment.MEDIA_UNMOUNTABLE.equals(sdState)) {
                // マウントできない
                showErrorDialogForResult(R.string.dialog_message_sdcard_state_media_unmountable,
                        R.string.dialog_title_sdcard_read_error,
                        0, 105);
            } else if (Environment.MEDIA_UNMOUNTED.equals(sdState)) {
                // アンマウント
                showErrorDialogForResult(R.string.dialog_message_sdcard_state_media_unmounted,
                        R.string.dialog_title_sdcard_read_error,
                        0, 105);
            }
        }
        
        // Either the cached id, a newly registered id, or -1 after any failure.
        return swingDataId;
    }

    protected void setSelectedId(int selectedId)
    {
        this.selectedId = selectedId;
    }

    protected void setTrajectoryData(AnalyzeSwingTrajectoryView trajectoryView)
    {
        if( trajectoryView != null )
        {
            // Passes the list object itself, so later changes to swingDataList's contents reach
            // the view. A null view is skipped.
            trajectoryView.setSwings(swingDataList);
        }
    }

    protected void clearTrajectoryData(AnalyzeSwingTrajectoryView trajectoryView)
    {
        if( trajectoryView != null )
        {
            // A fresh empty list is passed, so the view holds no reference to swingDataList.
            trajectoryView.setSwings(new ArrayList());
        }
    }

    protected void setSpeedGraphData(AbstractSpeedGraphView speedGraphView)
    {
        if( speedGraphView != null )
        {
            // The view is cleared first so swings added before do not pile up with the new list.
            speedGraphView.clearSwings();
            speedGraphView.addSwings(swingDataList);
        }
    }

    public void clearSpeedGraphData(AbstractSpeedGraphView speedGraphView)
    {
        if( speedGraphView != null )
        {
            speedGraphView.clearSwings();
        }
    }

    /**
     * Acts on the result of the error dialogs opened by loadSwingData. The swing id to delete is
     * read back from the "selectedSwingData" preference that highlightModeButton saved.
     */
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data)
    {
        switch( requestCode )
        {
        case 100:
        case 101:
            // Only RESULT_OK and RESULT_CANCELED are handled. Any other result code leaves the
            // activity open.
            if( resultCode == Activity.RESULT_OK )
            {
                // parseInt throws NumberFormatException if the saved preference is not a number.
                // When the preference was never saved, -1 is used.
                int swingDataId = Integer.parseInt(Utility.loadPreference(this, "selectedSwingData", "-1"));
                // DBのレコードを削除
                SwingDataDBUtility util = new SwingDataDBUtility(this, false);
                util.deleteSwingRecord(swingDataId);
                // ひとつ前の画面に戻る
                startStoreDataList(this);
                finish();
            } 
            else if( resultCode == Activity.RESULT_CANCELED )
            {
                // ひとつ前の画面に戻る
                startStoreDataList(this);
                finish();
            }
            break;
        // Unlike codes 100 and 101, read failures also delete the swing data through Utility
        // before removing the database record.
        case 102:
        case 103:
        case 104:
            if( resultCode == Activity.RESULT_OK )
            {
                int swingDataId = Integer.parseInt(Utility.loadPreference(this, "selectedSwingData", "-1"));
                // 参照できないファイルのスイングデータ削除
                Utility.deleteSwingData(this, swingDataId);
                // DBのレコードを削除
                SwingDataDBUtility util = new SwingDataDBUtility(this, false);
                util.deleteSwingRecord(swingDataId);
                // ひとつ前の画面に戻る
                startStoreDataList(this);
                finish();
            }
            else if( resultCode == Activity.RESULT_CANCELED )
            {
                // ひとつ前の画面に戻る
                startStoreDataList(this);
                finish();
            }
            break;
        // Storage not usable: always return to the list, whatever the result.
        case 105:
            // ひとつ前の画面に戻る
            startStoreDataList(this);
            finish();
            break;
        case 106:
            break;
        // Results for any other request code reload the data through the subclass.
        default :
            reloadData();
            break;
        }
    }
    
    /**
     * Stop Logger Service return to swing history.
     */
    @Override 
    public void startStoreDataList(Context context)
    {
        // In compare mode the shared store and filter state are cleared before leaving, so the
        // list screen does not start from the comparison. In every mode the logger is stopped
        // before the parent method navigates.
        if (isCompareMode()) {
            prepareTabSwitch();
            SwingRecordStore.getInstance().clear();
            FilterState.getInstance().clear(true);
        }   
        
        Utility.stopLogger(context);
        super.startStoreDataList(context);
    }
    
    public void updateCompareViews(AbstractSpeedGraphView speedGraphView,
            DisplayMode displayMode,
            int currentSilhouetteMode) 
    {
        // Compares exact classes, so a subclass of one of these configs turns on none of the modes
        // below.
        Class viewModeClass = speedGraphView.getMode().getClass();
        
        boolean isSwingSpeedMode = SwingSpeedGraphConfig.class.equals(viewModeClass)
                || SwingSpeedTableConfig.class.equals(viewModeClass)
                ;
        
        boolean isFaceAngleMode = FaceAngleGraphConfig.class.equals(viewModeClass)
                || FaceAngleTableConfig.class.equals(viewModeClass)
                ;
        
        boolean isLoftAngleMode = LoftAngleGraphConfig.class.equals(viewModeClass)
                || LoftAngleTableConfig.class.equals(viewModeClass)
                ;
               
        boolean isDistanceMode = DistanceGraphConfig.class.equals(viewModeClass)
                || DistanceTableConfig.class.equals(viewModeClass)
                ;
        
        View compareParamContainer;
        // The full layout and the putter-shaft layout each have their own header. Every view below
        // is looked up inside the chosen container.
        if(displayMode == DisplayMode.MODE_FULL){
            compareParamContainer = findViewById(R.id.head_speed_upper_header);
        }
        else{
            compareParamContainer = findViewById(R.id.putter_shaft_upper_header);
        }

        int visibleMode;

        // The compare columns are shown only in compare mode. GONE removes their space otherwise.
        if (isCompareMode()) {
            visibleMode = View.VISIBLE;
        } else {
            visibleMode = View.GONE;
        }

            LinearLayout compareSwingSpeedLayout = (LinearLayout) compareParamContainer
                    .findViewById(R.id.compare_swingspeed_layout);

        TextView swingSpeedScoreTitleView = (TextView) compareParamContainer
                    .findViewById(R.id.swingspeed_score_title);

        ImageView mySpeedSilhouetteView = (ImageView) compareParamContainer
                    .findViewById(R.id.my_speed_silhouette_mark);

        ImageView compareSpeedSilhouetteView = (ImageView) compareParamContainer
                    .findViewById(R.id.compare_speed_silhouette_mark);

        FitTextView mySwingSpeedView = (FitTextView) compareParamContainer
                    .findViewById(R.id.my_swingspeed);

        FitTextView mySwingSpeedUnitView = (FitTextView) compareParamContainer
                .findViewById(R.id.my_swingspeed_unit);
               
            FitTextView compareSwingSpeedView = (FitTextView) compareParamContainer
                    .findViewById(R.id.compare_swingspeed);

            FitTextView compareSwingSpeedUnitView = (FitTextView) compareParamContainer
                    .findViewById(R.id.compare_swingspeed_unit);
              
            // Swing-speed row: the silhouettes and highlight follow isSwingSpeedMode, and the
            // style covers both value and unit views.
            compareSwingSpeedLayout.setVisibility(visibleMode);
           
            updateSilhouettes(isSwingSpeedMode, mySpeedSilhouetteView, compareSpeedSilhouetteView, currentSilhouetteMode);
            
            updateFitTextTitle(isSwingSpeedMode, 
                        swingSpeedScoreTitleView, 
                        new FitTextView[] {
                                           mySwingSpeedView,
                                           mySwingSpeedUnitView,
                           compareSwingSpeedView,
                           compareSwingSpeedUnitView
                            }
                );

            LinearLayout compareLieLayout = (LinearLayout) compareParamContainer
                    .findViewById(R.id.compare_lieangle_layout);
    
            TextView lieScoreTitleView = (TextView) compareParamContainer
                    .findViewById(R.id.lieangle_score_title);
    
            ImageView myLieAngleSilhouetteView = (ImageView) compareParamContainer
                    .findViewById(R.id.my_lieangle_silhouette_mark);
    
            ImageView compareLieAngleSilhouetteView = (ImageView) compareParamContainer
                    .findViewById(R.id.compare_lieangle_silhouette_mark);
    
            FitTextView myLieView = (FitTextView) compareParamContainer
                    .findViewById(R.id.my_lieangle);

            FitTextView compareLieView = (FitTextView) compareParamContainer
                    .findViewById(R.id.compare_lieangle);
    
            compareLieLayout.setVisibility(visibleMode);
            // The lie-angle row's silhouettes and highlight follow isDistanceMode, so it is
            // highlighted when a distance graph or table is shown.
            updateSilhouettes(isDistanceMode, myLieAngleSilhouetteView, compareLieAngleSilhouetteView, currentSilhouetteMode);
                
            updateFitTextTitle(isDistanceMode, 
                             lieScoreTitleView, 
                             new FitTextView[] {
                                myLieView,
                            compareLieView
                            }
                );

        // Face-angle and loft-angle rows exist only in the full layout, so they are updated only
        // in MODE_FULL.
        if (displayMode == DisplayMode.MODE_FULL) {
            
            LinearLayout compareFaceAngleLayout = (LinearLayout) compareParamContainer
                    .findViewById(R.id.compare_faceangle_layout);
    
            TextView faceAngleScoreTitleView = (TextView) compareParamContainer
                    .findViewById(R.id.faceangle_score_title);
    
            ImageView myFaceAngleSilhouetteView = (ImageView) compareParamContainer
                    .findViewById(R.id.my_faceangle_silhouette_mark);
    
            ImageView compareFaceAngleSilhouetteView = (ImageView) compareParamContainer
                    .findViewById(R.id.compare_faceangle_silhouette_mark);

            FaceAngleView myFaceAngleView = (FaceAngleView) compareParamContainer
                    .findViewById(R.id.my_faceangle);

            FaceAngleView compareFaceAngleView = (FaceAngleView) compareParamContainer
                    .findViewById(R.id.compare_faceangle);
    
            compareFaceAngleLayout.setVisibility(visibleMode);
            updateSilhouettes(isFaceAngleMode, myFaceAngleSilhouetteView, compareFaceAngleSilhouetteView, currentSilhouetteMode);
                
            // Face angle values are FaceAngleView, so they need updateFaceAngleTitle rather than
            // updateFitTextTitle.
            updateFaceAngleTitle(isFaceAngleMode, 
                             faceAngleScoreTitleView, 
                             new FaceAngleView[] {
                                                  myFaceAngleView, 
                                                  compareFaceAngleView
                            }
                );  
    
            LinearLayout compareLoftLayout = (LinearLayout) compareParamContainer.findViewById(R.id.compare_loftangle_layout);
            TextView loftScoreTitleView = (TextView) compareParamContainer.findViewById(R.id.loftangle_score_title);
            ImageView myLoftAngleSilhouetteView = (ImageView) compareParamContainer.findViewById(R.id.my_loftangle_silhouette_mark);
            ImageView compareLoftAngleSilhouetteView = (ImageView) compareParamContainer.findViewById(R.id.compare_loftangle_silhouette_mark);
     
           FitTextView myLoftAngleView = (FitTextView) compareParamContainer.findViewById(R.id.my_loftangle);
           FitTextView compareLoftAngleView = (FitTextView) compareParamContainer.findViewById(R.id.compare_loftangle);
            
           compareLoftLayout.setVisibility(visibleMode);    
           updateSilhouettes(isLoftAngleMode, myLoftAngleSilhouetteView, compareLoftAngleSilhouetteView, currentSilhouetteMode);
             
           updateFitTextTitle(isLoftAngleMode, 
                     loftScoreTitleView, 
                     new FitTextView[] {
                           myLoftAngleView, 
                           compareLoftAngleView
                             }
             );  
        }
    }
    
    public void clickModeSelectorLeft(View view) {
        // Clicks are forwarded to whichever selector is current. Before bindModeButtons sets one
        // they are ignored.
        if (modeSelector != null) {
            modeSelector.clickModeSelectorLeft(view);
        }
    }    
    
    public void clickModeSelectorCenterLeft(View view) {
        if (modeSelector != null) {
            modeSelector.clickModeSelectorCenterLeft(view);
        }    
    }
    
    public void clickModeSelectorCenterRight(View view) {
        if (modeSelector != null) {
            modeSelector.clickModeSelectorCenterRight(view);
        }
    }
    
    public void clickModeSelectorRight(View view) {
        if (modeSelector != null) {
            modeSelector.clickModeSelectorRight(view);    
        }
    }
    
    public void clickTitleBarLeft(View view)
    {
        // Clicks on a null or disabled view are ignored.
        if( view != null && view.isEnabled() )
        {
            // In compare mode the button restarts the comparison through the subclass. Otherwise
            // it clears the store and goes back to the list. startStoreDataList stops the logger a
            // second time there.
            if( isCompareMode() )
            {
                clickCompareButton(view);
            }
            else
            {
                Utility.stopLogger(CommonStoreDataActivity.this);
                SwingRecordStore.getInstance().clear();
                startStoreDataList(CommonStoreDataActivity.this);
            }
        }
    }

    public void clickTitleBarRight(View view)
    {
        // Toggles between the default and compare selector, using the same reference comparison as
        // updateModeButtons, then redraws the buttons.
        if (getModeSelector() != createDefaultSelector()) {
            resetModeSelector();
        }
        else {
            switchToCompareSelector();
        }
        refreshModeButtons();
    }

    public void clickTitleBarFinish(View view)
    {
        if( view != null && view.isEnabled() )
        {
            // Tab state and the shared filter are reset before the subclass ends the comparison.
            prepareTabSwitch();
            FilterState.getInstance().clear(true);
            finishCompare();
        }
    }
    
    @Override
    public void clickTab2ButtonLeft(View view)
    {
        // Also ignores a click when the view already has focus. It then runs the same path as
        // clickTabButtonLeft, calling the parent's clickTabButtonLeft.
        if (view != null && view.isEnabled() && !view.isFocused()) {
        	prepareTabSwitch();
                SwingRecordStore.getInstance().clear();
                FilterState.getInstance().clear(true);
                super.clickTabButtonLeft(view);
        }
    }

    @Override
    public void clickTabButtonCenter(View view)
    {
        if( view != null && view.isEnabled() )
        {
        	// Every tab switch first lets the subclass prepare, then clears the shared store and
        	// filter, so the next tab starts with no swings loaded.
        	prepareTabSwitch();
                SwingRecordStore.getInstance().clear();
                FilterState.getInstance().clear(true);
                super.clickTabButtonCenter(view);
        }
    }

    @Override
    public void clickTabButtonLeft(View view)
    {
        Log.d(logTag, "clickTabButtonLeft()");
        if( view != null && view.isEnabled() )
        {
        	prepareTabSwitch();
                SwingRecordStore.getInstance().clear();
                FilterState.getInstance().clear(true);
                super.clickTabButtonLeft(view);
        }
    }

    @Override
    public void clickTabButtonRight(View view)
    {
        if( view != null && view.isEnabled() )
        {
        	prepareTabSwitch();
                SwingRecordStore.getInstance().clear();
                FilterState.getInstance().clear(true);
                super.clickTabButtonRight(view);
        }
    }

    /**
     * @return true if a selected id is set
     */
    protected boolean hasSelectedId()
    {
        return selectedId != -1;
    }

    protected int getSelectedId()
    {
        return selectedId;
    }

    public void clearSelectedSwing()
    {
        setSelectedId(-1);
    }

    /**
     * Sets the ID of the compare swing.
     * @param compareSwingId
     */
    protected void setCompareSwingId(int compareSwingId)
    {
        this.compareSwingId = compareSwingId;
    }

    /**
     * Sets the primary swing data.
     * @param primarySwingData
     */
    protected void setPrimarySwingData(SwingRecord[] primarySwingData)
    {
        // null is stored as the empty sentinel so hasPrimarySwingData and the length reads stay
        // valid.
        this.primarySwingData = primarySwingData == null ? EMPTY_SWING_ARRAY : primarySwingData;
    }

    /**
     * Sets the compare swingRecord data (if applicable).
     * @param compareSwingData
     */
    protected void setCompareSwingData(SwingRecord[] compareSwingData)
    {
        this.compareSwingData = compareSwingData == null ? EMPTY_SWING_ARRAY : compareSwingData;
    }

    protected void updateTitleBar(int titleBarText)
    {
        View titleBarLayout = findViewById(R.id.titlebar_layout);
        // Does nothing when the layout has no title bar.
        if( titleBarLayout != null )
        {
            TextView titleView = (TextView) titleBarLayout.findViewById(R.id.titlebar_title);
            
            // In compare mode the title comes from the given title id through
            // Utility.getTitleResId. Otherwise Utility.showSelectedIndex fills the title view.
            if (isCompareMode()) {
                titleView.setText(getString(Utility.getTitleResId(titleBarText)));
            }
            else {
                Utility.showSelectedIndex(titleView);
            }

            // The left button (retry compare) is shown only in compare mode. The right up/down
            // button and its arrow are shown only outside it.
            Button left = (Button) titleBarLayout.findViewById(R.id.button_title_left);
            left.setText(isCompareMode() ? R.string.titlebar_btn_label_retry_compare : R.string.titlebar_btn_label_list );
            left.setVisibility(isCompareMode() ? View.VISIBLE : View.GONE);

            Button right = (Button) titleBarLayout.findViewById(R.id.button_title_right);
            
            right.setText(R.string.titlebar_btn_label_updown);
            right.setVisibility(isCompareMode() ? View.GONE : View.VISIBLE);
            
            ImageView rightImage = (ImageView) titleBarLayout.findViewById(R.id.button_title_right_image);
            // The down arrow shows while the default selector is current, and the up arrow while
            // the compare selector is.
            rightImage.setImageResource(getModeSelector() == createDefaultSelector() ? R.drawable.lower_arrow : R.drawable.upper_arrow);
            rightImage.setVisibility(isCompareMode() ? View.GONE : View.VISIBLE);
            
            Button swingHistoryBtn = (Button) titleBarLayout.findViewById(R.id.store_button_title_left);
            swingHistoryBtn.setVisibility(isCompareMode() ? View.GONE : View.VISIBLE);
            
            Button finishBtn = (Button) titleBarLayout.findViewById(R.id.button_title_left_finish);
            finishBtn.setVisibility(isCompareMode() ? View.VISIBLE : View.GONE);
            
        }
    }
    
    /**
     * Highlights the chosen mode button, stores the selection and starts the given activity.
     */
    protected void highlightModeButton(SelectorPosition superButton, int selectedSwingData, int storeDataActivityId, Class cls) {
     
            // Views are disabled first, so further clicks are ignored while the next activity
            // starts. Then the chosen button gets its selected background and the other two their
            // normal ones. The left button is not changed.
            setEnableViews(false);
            getCenterLeftButton().setBackgroundResource(
                                                        superButton == SelectorPosition.CENTER_LEFT
                                                        ? R.drawable.three_button_mode_selector_left_selected
                                                        : R.drawable.three_button_mode_selector_left );
            getCenterRightButton().setBackgroundResource(
                                                        superButton == SelectorPosition.CENTER_RIGHT
                                                        ? R.drawable.three_button_mode_selector_center_selected
                                                        : R.drawable.three_button_mode_selector_center );
            getRightButton().setBackgroundResource(
                                                  superButton == SelectorPosition.RIGHT
                                                  ? R.drawable.three_button_mode_selector_right_selected
                                                  : R.drawable.three_button_mode_selector_right );

            // The two preferences are what the next screen and onActivityResultHandled read back.
            // "selectedSwingData" is the id later deleted on an error result.
            Utility.savePreference(this, "storeDataActivityId", String.valueOf(storeDataActivityId));
            Utility.savePreference(this, "selectedSwingData", String.valueOf(selectedSwingData));
               
            Intent intent = new Intent(this, cls);
            intent.putExtra("fragmentPagePos", fragmentPagePos);
            // This activity finishes after starting the next one, so the two do not stack and Back
            // does not return here.
            startActivity(intent);
            finish();
        }
}
