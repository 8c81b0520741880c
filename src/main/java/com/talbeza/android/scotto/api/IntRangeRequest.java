/*
 * Sends a profile update where only the last three integers come from this request; every other
 * argument is fixed at null, 0 or -1. Any result other than RESULT_OK is thrown as ApiException.
 */
package com.talbeza.android.scotto.api;

class IntRangeRequest implements AccountRequest {

    
    final int firstValue;
    final int secondValue;
	final int thirdValue;
    final SyncManager owner;
    IntRangeRequest(SyncManager owner,
			int firstValue,
			int secondValue,
            int thirdValue){

        this.owner = owner;
        this.firstValue = firstValue;
        this.secondValue= secondValue;
        this.thirdValue= thirdValue;
   
            }
    
    @Override
    public void execute(SwingApiClient client) throws ApiException{
        // The three constructor values map in order onto the eighth, ninth and tenth updateProfile
        // arguments.
        ApiResult result  = client.updateProfile(
                null,
                 null, 
                 null, 
                 null, 
                 0, 
                 -1, 
                 -1, 
                 firstValue,
                 secondValue, 
                 thirdValue
        );
               if(ApiResult.RESULT_OK != result){
            throw new ApiException(result);
               }
    
   }

}
