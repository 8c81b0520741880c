/*
 * Holds every field needed to create a user and passes them all to client.createUser in one call
 * when executed. A result other than RESULT_OK is rethrown as an ApiException carrying that
 * result, so callers see failure only as an exception.
 */
package com.talbeza.android.scotto.api;

class ProfileRequest implements AccountRequest {
    final SyncManager owner;    
    final String userId;
    final String password;
    final String email;
    final String userName;
    final boolean flagOne;
    final boolean flagTwo;
    final int numberOne;
    final int numberTwo;
    final int numberThree;
    final int numberFour;
    final int numberFive;
    final int numberSix;
    
    ProfileRequest(SyncManager owner, String userId, String password,
            String email, String userName, 
            boolean flagOne, boolean flagTwo,
            int numberOne, int numberTwo, int numberThree, int numberFour,
            int numberFive, int numberSix) {
        super();
        this.owner = owner;
        this.userId = userId;
        this.password = password;
        this.email = email;
        this.userName = userName;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.numberOne = numberOne;
        this.numberTwo = numberTwo;
        this.numberThree = numberThree;
        this.numberFour = numberFour;
        this.numberFive = numberFive;
        this.numberSix = numberSix;
    }

    @Override
    public void execute(SwingApiClient client) throws ApiException {
        // The argument order differs from the constructor. Here email comes before password, while
        // the constructor takes password before email. Swapping either order silently mixes the
        // two strings.
        ApiResult createResult = client.createUser(userId, email,
                password, userName,
                flagOne, flagTwo,
                numberOne, numberTwo, numberThree, numberFour,
                numberFive, numberSix);
        if(ApiResult.RESULT_OK != createResult)
            throw new ApiException(createResult);
    }

}
