/*
 * Looks up a user ID, and when the lookup returns any text, writes CONFLICT_USER_ID into the
 * owner's shared result field. An empty string leaves that field unchanged.
 */
package com.talbeza.android.scotto.api;

class UserIdConflictCheck implements AccountRequest {
	
    final SyncManager owner;
    final String userId;
    
    UserIdConflictCheck(SyncManager owner, String userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void execute(SwingApiClient client) throws ApiException {
        String returned = client.lookupUserId(userId);
        
        // A non-empty result means the user ID is already taken.
        if(0 != returned.length())
            owner.result = AccountResult.CONFLICT_USER_ID;
        
    }

}
