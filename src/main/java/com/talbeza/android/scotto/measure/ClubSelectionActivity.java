/*
 * Shows a list of clubs, built from the database plus one fixed putter entry, beside a gender and
 * handedness list, in a select mode or an edit mode that the title bar buttons switch between.
 * rebuildClubList is the central path: it runs on each resume and each mode switch and replaces
 * the club list and both adapters. onActivityResult handles the return from the club editor,
 * highlighting a newly added club or moving the saved selection after a deletion. The chosen club
 * and the club being edited are kept as string preferences. A call-state listener is registered on
 * resume and removed on pause.
 */
package com.talbeza.android.scotto.measure;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.ClubProperties;
import com.talbeza.android.scotto.db.SwingDataDBUtility;

import java.util.ArrayList;
import java.util.Collections;

/**
 * クラブ選択画面です。
 */
public class ClubSelectionActivity extends CommonActivity {
    /**
     * Preference key for the chosen club id; it is stored as a string and parsed as an int with
     * default "1".
     */
    private static final String KEY_SELECTED_CLUB_ID = "selectedClubId";
    /**
     * Preference key for the club being edited; after a deletion it is compared with the chosen
     * club, and it is rewritten here with a neighbouring club's id.
     */
    private static final String KEY_SELECTED_CLUB_ID_FOR_EDIT = "selectedClubIdForEdit";

    // 電話着信時にリスナー
    private PhoneStateListener phoneStateListener;
    /**
     * Application context used for database and preference access; it is assigned in onCreate.
     */
    Context appContext;
    private ClubListAdapter clubAdapter;
    private GenderHandednessAdapter profileAdapter;
    /**
     * Passed to both adapters on every rebuild; true for select mode, false for edit mode.
     */
    boolean selectMode = true;
    private ListView profileList;
    ListView clubList = null;
    /**
     * Replaced on every rebuild, and its indices match the clubList rows, so indices found in it
     * are passed straight to setSelection.
     */
    ArrayList clubs = null;
    /**
     * Decides how rebuildClubList restores the list: 0 on first display checks the saved club and
     * scrolls to it, 1 (edit) keeps the scroll position, and 2 (back to select) keeps the scroll,
     * rechecks the saved club and clears pendingClubId.
     */
    private int mode = 0;
    /**
     * Captured before each mode switch so the freshly set adapter can be scrolled back to where
     * the user was.
     */
    int firstVisiblePosition = 0;
    /**
     * Club id handed to the adapter as the highlighted club; -1 means none.
     */
    private long pendingClubId = -1;

    private Button finishButton;
    private Button rightButton;
    private TextView titleText;
    
    /**
     * {@link ClubEditActivity}アクティビティのIntentを作成し、
     * 新しいクラブの追加をリクエストします。
     */
    final void openNewClubEditor() {
        // Request code 2 is the one handled as the add-or-delete case in onActivityResult.
        Intent clubIntent = new Intent(appContext, ClubEditActivity.class);
        clubIntent.setAction("com.talbeza.android.scotto.measure.ClubEditActivity.ACTION_ADD_NEW_CLUB");
        startActivityForResult(clubIntent, 2);
    }
    
    private void switchToSelectMode() {
    	finishButton.setVisibility(View.INVISIBLE);
    	rightButton.setVisibility(View.VISIBLE);
    	titleText.setText(R.string.club_selection_title);
 	    
        // Read before rebuildClubList, because the rebuild sets a new adapter on the list.
        firstVisiblePosition = clubList.getFirstVisiblePosition();
		selectMode = true;
		mode = 2;
        rebuildClubList();
    }
    
    private void switchToEditMode() {
    	rightButton.setVisibility(View.INVISIBLE);
    	finishButton.setVisibility(View.VISIBLE);
    	titleText.setText(R.string.club_edit_title);
	       
        firstVisiblePosition = clubList.getFirstVisiblePosition();
		selectMode = false;
		mode = 1;
        rebuildClubList();
    }
    public void clickTitleBarFinish(View v) {
    		switchToSelectMode();
    }
    public void clickTitleBarRight(View v) {
    		switchToEditMode();
    }
    public void clickTitleBarLeft(View v) {}
    
    @Override protected void onHomeKeyPressed() {
        super.onHomeKeyPressed();
       
        // The home key also returns the screen to select mode after the base handling.
        switchToSelectMode();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
        // Request 1 only clears the highlighted club and redraws the existing adapter without
        // rebuilding the list.
        case 1:
            pendingClubId = -1;
            clubAdapter.setSelectedClubId(pendingClubId);
            clubAdapter.notifyDataSetChanged();
            break;
            // クラブ新規登録
        case 2:
            pendingClubId = -1;
            // Result 2 means a club was added; its id comes from the extras and is highlighted,
            // staying -1 if there are no extras.
            if (resultCode == 2) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    pendingClubId = extras.getLong("extra_new_club_id");
                }
            }
            // クラブ削除
            else if (resultCode == 3) {
                // Result 3 means a club was deleted; both ids fall back to "1" when the preference
                // is missing.
                int delClubId =Integer.parseInt(Utility.loadPreference(ClubSelectionActivity.this
                        , KEY_SELECTED_CLUB_ID, "1"));
                int currentClubId =Integer.parseInt(Utility.loadPreference(ClubSelectionActivity.this
                        , KEY_SELECTED_CLUB_ID_FOR_EDIT, "1"));
                // Only when the chosen club is the same as the club being edited does the saved
                // selection need to move.
                if(delClubId == currentClubId){
                    
                    // clubs still holds the list built before the editor opened, because
                    // onActivityResult runs before onResume rebuilds it, so the deleted club can
                    // still be found and its neighbour taken.
                    int findDelClubId = findNextClubIndex(delClubId);
                    if(findDelClubId >= 0){
                        int nextClubId = ((ClubItem) clubs.get(findDelClubId)).getClubId();
                        Utility.savePreference(this.appContext
                                , KEY_SELECTED_CLUB_ID,String.valueOf(nextClubId));
                        Utility.savePreference(this.appContext
                                , "selectedClubPosition",String.valueOf(findDelClubId));
                    }

                    // findAdjacentClubIndex returns 0 when it finds no neighbour, so this branch
                    // runs in that case too and saves the id at index 0.
                    int currentClub = findAdjacentClubIndex(delClubId);
                    if(currentClub >= 0){
                        clubList.setSelection(currentClub);
                        int lastClubId  = ((ClubItem) clubs.get(currentClub)).getClubId();
                        Utility.savePreference(this.appContext
                                , KEY_SELECTED_CLUB_ID_FOR_EDIT,String.valueOf(lastClubId));
                    }
                }
            }

            // After a deletion pendingClubId is -1, so no row is highlighted; after an add the new
            // club is.
            clubAdapter.setSelectedClubId(pendingClubId);
            clubAdapter.notifyDataSetChanged();
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.club_selection);
        appContext = getApplicationContext();
        Utility.focusLowerTab((LinearLayout)findViewById(R.id.lower_tab), 0);
        finishButton = (Button) findViewById(R.id.button_title_left_finish);
        rightButton = (Button) findViewById(R.id.button_title_right);
        rightButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.titlebar_title);
        titleText.setText(R.string.club_selection_title);
        clubList = (ListView) findViewById(R.id.clubList);
        profileList = (ListView) findViewById(R.id.profile_view);
        // Row taps in the profile list and the club list go to separate listener objects that
        // receive this activity.
        profileList.setOnItemClickListener(new ClubSelectionAddClickListener(this));
        ClubSelectionSelectClickListener clubSelection = new ClubSelectionSelectClickListener(this);
        clubList.setOnItemClickListener(clubSelection);
        // Created here but only registered in onResume, so calls are watched only while the screen
        // is in front.
        phoneStateListener = new ClubSelectionCallStateListener(this);
    }
    
    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override protected void onPause() {
        super.onPause();
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE unregisters the listener so it gets no call-state events while paused.
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override protected void onResume() {
        super.onResume();

        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Rebuilding on each resume picks up clubs added, edited or deleted in the editor.
        rebuildClubList();
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
    }
    
    /**
     * データベースにあるクラブ情報を元にクラブのリストを作成し、画面を再表示します。
     */
    public void rebuildClubList() {
        int clubType = 0;
        int isAdded = 0;
        int isEdited = 0;
        int isApproach = 1;
        String clubName = null;
        int swingClubId = 0;
        
        // A new list each time, so indices taken from an earlier list do not carry over.
        clubs = new ArrayList();
        
        int mPutter = 4;
        
        {
            // Each row is {type, highlight}; the single row adds a putter entry whose club id is
            // -1, which the index searches below skip as no real club.
            int[][] ary = {
                    //種類,ハイライト
                    {mPutter,0}
            };
            int loop = ary.length;
            for(int i=0; i<loop; i++){
                ClubItem ci = new ClubItem();
                // The type is converted through ClubProperties.toRawValue before being stored,
                // unlike database rows, which store clubType directly.
                ci.setTypeCode(ClubProperties.toRawValue(ary[i][0]));
                ci.setClubId(-1);
                ci.setHighlighted(ary[i][1] == 1 ? true : false);
                clubs.add(ci);
            }
        }
        
        // Falls back to the activity itself if the application context was not yet set.
        SwingDataDBUtility du = new SwingDataDBUtility(appContext != null ? appContext : this, false);
        // Joins the club table with the default club table on clubType and isApproach; isAdded is
        // set when the ids differ, isNameEdited when the names differ, and isEdited when brand,
        // length, lie or loft differ.
        Cursor c = du.queryTable(du.getClubTableName() + " tb1" + ", " + du.getDefaultClubTableName() + " tb2",
                new String[] {
                    "tb1._id AS _id"
                    ,"tb1.swingClubName AS swingClubName"
                    ,"tb1.clubType AS clubType"
                    ,"tb1.isApproach AS isApproach"
                    ,"(tb1._id <> tb2._id) AS isAdded"
                    ,"(tb1.swingClubName <> tb2.swingClubName) AS isNameEdited"
                    ,"((tb1.clubBrand <> tb2.clubBrand)"
                     + " OR (tb1.length <> tb2.length)"
                     + " OR (tb1.lie <> tb2.lie)"
                     + " OR (tb1.loft <> tb2.loft)) AS isEdited"
                },
                "tb1.clubType = tb2.clubType"
                + " AND tb1.isApproach = tb2.isApproach",
                new String[]{},
                null, null,
                null);

        while(c != null && c.moveToNext()){
            isApproach = c.getInt(c.getColumnIndex("isApproach")) == 1? 1 : 0;
            // Approach clubs are skipped, so every row kept below has isApproach 0 and
            // setHighlighted always receives false.
            if(isApproach == 1){ continue; } //アプローチクラブを除外
            
            swingClubId = c.getInt(c.getColumnIndex("_id"));
            isAdded = c.getInt(c.getColumnIndex("isAdded")) == 1? 1: 0;
            isEdited = c.getInt(c.getColumnIndex("isNameEdited")) == 1? 1: 0;
            clubName = c.getString(c.getColumnIndex("swingClubName"));
            // Added or renamed clubs keep the stored name; all others get the name from
            // getClubDisplayName.
            if(isAdded != 0 || isEdited != 0){ //スイング計測クラブ名が追加されていたり編集されている場合はDBから取得したクラブ名を使用
                ;
            }else{
                clubName = du.getClubDisplayName(clubName);
            }
            clubType = c.getInt(c.getColumnIndex("clubType"));
            isEdited = c.getInt(c.getColumnIndex("isEdited")) == 1? 1: 0;
            
            ClubItem ci = new ClubItem();
            ci.setClubId(swingClubId);
            ci.setName(clubName);
            ci.setTypeCode(clubType);
            ci.setHighlighted(isApproach == 1 ? true : false);
            ci.setEdited(isEdited == 1? true: false);
            
            clubs.add(ci);
        }
        
        du.closeCursor(c);
        
        // 各クラブ情報をソート
        Collections.sort(clubs, new ClubEntryComparator(this));
        
        // 性別と利き手を表示するリストを設定
        boolean isMan = Utility.isMale(appContext);
        boolean isRightHand = Utility.isRighty(appContext);
        // Both adapters are recreated with the current selectMode, so a mode switch changes how
        // every row is drawn.
        profileAdapter = new GenderHandednessAdapter(this, selectMode, isMan, isRightHand);
        profileList.setAdapter(profileAdapter);
        
        clubAdapter = new ClubListAdapter(this, clubs, selectMode);
        clubAdapter.setSelectedClubId(pendingClubId);
        clubList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        clubList.setAdapter(clubAdapter);
        
        // With mode 0, the saved club's row is checked and scrolled into view; if no row has that
        // id, nothing is checked.
        if(mode == 0){
            int selectClubId = Integer.parseInt(Utility.loadPreference(ClubSelectionActivity.this, KEY_SELECTED_CLUB_ID, "1"));
            for(int i = 0; i < clubs.size(); i++){
                if(((ClubItem) clubs.get(i)).getClubId() == selectClubId){
                    clubList.setItemChecked(i, true);
                    clubList.setSelection(i);
                    break;
                }
                
            }
        }else if(mode == 1){
            clubList.setSelection(firstVisiblePosition);
        }else if(mode == 2){
            clubList.setSelection(firstVisiblePosition);
            int selectClubId = Integer.parseInt(Utility.loadPreference(ClubSelectionActivity.this, KEY_SELECTED_CLUB_ID, "1"));
            for(int i = 0; i < clubs.size(); i++){
                if(((ClubItem) clubs.get(i)).getClubId() == selectClubId){
                    clubList.setItemChecked(i, true);
                    break;
                }
            }
            // Clearing here means the highlight from an add lasts only until the next return to
            // select mode.
            pendingClubId = -1;
        }
    }
    
    /**
     * Finds the index of the first entry after the given id that is a real club (id not -1); if
     * there is none after it, or the id is absent, it takes the first real club in the list and
     * returns -1 only when there are none. With ids [-1, 5, 7, 9], id 7 gives 3 and id 9 gives 1.
     */
    private int findNextClubIndex(int id){
        int choiceIndex = -1;
        int selectId = id;
        
        for(int i=0; i < clubs.size(); i++){
            int clubId = ((ClubItem) clubs.get(i)).getClubId();
            
            if(clubId == selectId){
                for(int count = i + 1; count < clubs.size() ; count++){
                    int nextId = ((ClubItem) clubs.get(count)).getClubId();
                    if(nextId != -1){
                        choiceIndex = count;
                        break;
                    }
                }
                break;
            }
        }

        if(choiceIndex == -1){
        for(int i = 0; i < clubs.size();i ++){
            int posiId = ((ClubItem) clubs.get(i)).getClubId();
                if(posiId != -1){
                    choiceIndex = i;
                    break;
                    }
            }
        }
        return choiceIndex;
    }
    
    /**
     * Looks forward from the given id for a real club, then backward, and returns 0 if neither
     * exists or the id is absent. With ids [-1, 5, 7, 9], id 7 gives 3 and id 9 gives 2.
     */
    private int findAdjacentClubIndex(int id){
        int adjacentClubIndex = 0;
        int selectId = id;
        
        for(int i=0; i < clubs.size(); i++){
            int clubId = ((ClubItem) clubs.get(i)).getClubId();
            
            if(clubId == selectId){
                for(int count = i + 1; count < clubs.size() ; count++){
                    int nextId = ((ClubItem) clubs.get(count)).getClubId();
                    if(nextId != -1){
                        adjacentClubIndex = count;
                        return adjacentClubIndex;
                    }
                }
                for(int count = i - 1; count >= 0 ; count--){
                    int nextId = ((ClubItem) clubs.get(count)).getClubId();
                    if(nextId != -1){
                        adjacentClubIndex = count;
                        return adjacentClubIndex;
                    }
                }
            }
        }
        return adjacentClubIndex;
    }
}
