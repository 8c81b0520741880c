/*
 * Plain holder for one userstb row, filled by LoginAccount.listAccounts, which also records itself
 * as owner.
 */
package com.talbeza.android.scotto.api;

public class AccountEntry {
    final LoginAccount owner;
    public int id;
    public String uuid;
    public String userId;
    public String name;

    public AccountEntry(LoginAccount owner) {
        this.owner = owner;
    }
}
