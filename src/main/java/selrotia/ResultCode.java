/*
 * Lists operation outcomes; isSuccess accepts both SUCC values and rejects FAIL and null.
 */
package selrotia;

public enum ResultCode {
  FAIL
  ,SUCC
  ,SUCC_ALREADYVISIBLE;
  
  public static boolean isSuccess( final ResultCode result ) {
    return result != null && 
      (result == SUCC || result == SUCC_ALREADYVISIBLE);
  }
}
