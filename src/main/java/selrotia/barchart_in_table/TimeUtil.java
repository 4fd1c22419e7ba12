/*
 * Provides static conversions between seconds and minutes, hours or days, plus the shared
 * cancelled flag that CancelListener sets and the CriticalPath loops poll.
 */
package selrotia.barchart_in_table;

class TimeUtil {

   static boolean cancelled ;

   /**
    * Example: 7200.0 with HRS gives 2.0. A null value comes back null, a null unit leaves the
    * value unchanged, and SECS falls to the default divisor of 1.
    */
   public static Double fromSeconds (Double dValue, TimeUnit unit) {
      // from SECONDS to unit
      Double dRetval = dValue ;
      if (unit==null)
         return dRetval;
      long divisor=1;
      switch (unit) {
        case MINS: divisor=60 ; break ;
        case HRS:  divisor=60*60 ; break ;
        case DAYS: divisor=60*60*24 ; break ;
        default: divisor=1 ; break ;  // SECONDS ==> 1
        }
      if (dValue != null) {
         dRetval = dValue / divisor ;
         }
      return dRetval;
      }

   /**
    * Example: 1.5 with DAYS gives 1.5 * 86400 = 129600.0.
    */
   public static Double toSeconds (Double dValue, TimeUnit unit) {
      // from unit to SECONDS
      Double dRetval = dValue ;
      if (unit==null)
         return dRetval;
      long divisor=1;
      switch (unit) {
        case MINS: divisor=60 ; break ;
        case HRS:  divisor=60*60 ; break ;
        case DAYS: divisor=60*60*24 ; break ;
        default: divisor=1 ; break ;  // SECONDS ==> 1
        }
      if (dValue != null) {
         dRetval = dValue * divisor ;
         }
      return dRetval;
      }

   /**
    * Example: 7200.0 with SECS and a personCount of 2 gives 7200/3600 = 2, then 1.0. HRS takes the
    * default factor of 1, and a personCount of 0 yields Infinity or NaN under double division.
    */
   public static Double toUnitRate (Double dValue, TimeUnit unit, double personCount) {
      // dValue is divided by a unit factor and then by personCount:
      // SECS: 3600, MINS: 60, HRS: 1, DAYS: 1/24
      double divisor1=1 ;
      Double dRetval = dValue ;
      if (unit==null)
         return dRetval;
      switch (unit) {
         case SECS: divisor1=60*60 ; break ;
         case MINS: divisor1=60 ; break ;
         case DAYS: divisor1=1/24d; break ;
         default: break ;
         }
      double teil1 ;
      if (dValue != null) {
         teil1= dValue/divisor1 ;
         dRetval = teil1/personCount ;
         }
      return dRetval;
      }
}
