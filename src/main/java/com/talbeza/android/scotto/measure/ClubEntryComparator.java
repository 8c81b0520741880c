/*
 * Orders ClubItem rows for the club list by four keys in turn: category rank, then unhighlighted
 * rows before highlighted ones, then the heading row (club id -1) first, then secondary rank.
 * Later keys are looked at only when all earlier ones tie.
 */
package com.talbeza.android.scotto.measure;

import java.util.Comparator;

// クラブリストのソートに使用
class ClubEntryComparator implements Comparator{

  ClubEntryComparator(ClubSelectionActivity activity) {
    this.activity = activity;
  }

  ClubSelectionActivity activity;

  @Override
  public int compare(Object object1, Object object2) {
    return compareClubs((ClubItem)object1, (ClubItem)object2);
  }

  public int compareClubs(final ClubItem club1, final ClubItem club2) {
    // カテゴリ順＞ハイライト有無＞見出し行を先頭＞番号順の順に評価
    int result;
    if (club1.typeRank != club2.typeRank) {   // カテゴリでソート
      // Subtraction gives the sign. For example, ranks 2 and 5 give -3, so the first item sorts
      // earlier.
      result = club1.typeRank - club2.typeRank;
    } else {
      if (club1.highlighted != club2.highlighted) {
        // ハイライト有無でソート
        result = (club1.highlighted ? 1 : 0) - (club2.highlighted ? 1 : 0);
      } else {
        // 見出し行は先頭にする
        if ( club1.clubId == -1) {
          // A heading in the first argument is placed first before secondary rank is ever
          // compared.
          result = -1;
        } else {
          if (club2.clubId == -1) {
            result = 1;
          } else {
            // 番号順にソート
            result = club1.secondaryRank - club2.secondaryRank;
          }
        }
      }
    }
    return result;
  }

}
