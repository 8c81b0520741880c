/*
 * Row data for the club list adapter. A clubId of -1 marks a heading row rather than a real club.
 * The comparator sorts on the package-visible typeRank, secondaryRank and highlighted fields.
 */
package com.talbeza.android.scotto.measure;

import com.talbeza.android.scotto.base.ClubProperties;

// Club List Adaptorに設定するデータ構造クラス
public class ClubItem {

  int    clubId;
  private String  name;
  private int     typeCode;
  int     typeRank;
  int     secondaryRank;
  boolean highlighted;
  private boolean edited;

  // getter/setterメソッド
  public int getClubId() {
    return this.clubId;
  }
  public void setClubId(int clubId) {
    this.clubId = clubId;
  }
  public void setName(String name) {
    this.name = name;
  }
  public String getName() {
    return this.name;
  }
  public void setTypeCode(int typeCode) {
    this.typeCode = typeCode;
    // Both ranks are derived here from the type code through ClubProperties. They stay in step
    // with typeCode only when the code is set through this method.
    this.typeRank = ClubProperties.getCategory(typeCode);
    this.secondaryRank = ClubProperties.getNumber(typeCode);
  }
  public int getTypeCode() {
    return this.typeCode;
  }
  public void setHighlighted(boolean flag) {
    this.highlighted = flag;
  }
  public boolean isHighlighted() {
    return this.highlighted;
  }
  public void setEdited(boolean flag) {
    this.edited = flag;
  }
  public boolean isEdited() {
    return this.edited;
  }

}
