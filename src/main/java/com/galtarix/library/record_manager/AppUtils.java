/*
 * Static helpers for UI code: slicing compact date and time strings into display forms, number
 * formatting and lenient parsing, current date and time stamps, weekday labels from string
 * resources, a connectivity check, an RxJava subscription helper, and toasts. Most parsing helpers
 * catch their own failures and return the input unchanged, 0 or a fallback instead of throwing.
 * Toasts pass through the single shared Toast in showMessage. showToast reaches it by starting a
 * ToastThread, which posts a ShowMessageTask to the activity's UI thread.
 */
package com.galtarix.library.record_manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.ui.gongsabanjang.Constants;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@Keep
public class AppUtils {
    private static final String TAG = "AppUtils";
    public static boolean DEBUG_MODE = true;

    /**
     * Reused across calls, so a new message replaces the text of the toast already created instead
     * of stacking another.
     */
    private static Toast toast;

    /**
     * Carries a context and message from showToast; the context must be an Activity, because run
     * casts it to post work to that activity's UI thread.
     */
    static class ToastThread extends Thread {
        final Context context;
        final String message;

        ToastThread(Context context, String message) {
            this.context = context;
            this.message = message;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(
                  new ShowMessageTask(this)
            );
            super.run();
        }

        class ShowMessageTask implements Runnable {
            final ToastThread toastThread;

            ShowMessageTask(ToastThread toastThread) {
                this.toastThread = toastThread;
            }

            @Override
            public void run() {
                showMessage(toastThread.context, toastThread.message, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Pads values below 10 with a leading zero: 3 gives 03, 12 stays 12.
     */
    public static String MonthChangeString(int month)
    {
        String mn = "";
        if( month < 10 ){
            mn ="0"+month;
        }
        else{
            mn = month+"";
        }
        return mn;
    }

    /**
     * Only input of exactly eight characters is split as yyyyMMdd; other lengths come back
     * unchanged, and null throws before the try. 12345678 gives 56-78 in short form and 1234-56-78
     * otherwise.
     */
    public static String formatDate(String date, boolean shortType ) {
        if( date.length() != 8 )
            return date;
        try {
            if( shortType ){
                date = date.substring( 4, 6 ) + "-" + date.substring( 6, 8 );
            }
            else {
                date = date.substring( 0, 4 ) + "-" + date.substring( 4, 6 ) + "-" + date.substring( 6, 8 );
            }
        }
        catch( Throwable e ) {
        }
        return date;
    }

    /**
     * Slices like formatDate but appends suffix strings from the application resources. The result
     * is assigned only after the whole concatenation succeeds, so if a resource lookup throws, the
     * original input is returned untouched.
     */
    public static String formatDateHangle(String date, boolean shortType ) {
        if( date.length() != 8 )
            return date;
        try {
            Resources res = GlobalContextHolder.getApplicationResources();
            if( shortType ){
                date = date.substring( 4, 6 ) + res.getString(StringIds.monthSuffix ) + date.substring( 6, 8 )+res.getString(StringIds.daySuffix);
            }
            else {
                date = date.substring( 0, 4 ) + res.getString(StringIds.yearSuffix ) + date.substring( 4, 6 )+ res.getString(StringIds.monthSuffix ) + date.substring( 6, 8 )+res.getString(StringIds.daySuffix);
            }
        }
        catch( Throwable e ) {
        }
        return date;
    }

    /**
     * Only four-character input changes: 1234 becomes 12:34.
     */
    public static String formatTime(String time) {
        if( time.length() != 4 )
            return time;
        try {
            // 1. 시간 합치기
            time = time.substring( 0, 2 ) + ":" + time.substring( 2, 4 );
        }
        catch( Throwable e ) {
        }
        return time;
    }

    /**
     * Groups digits in threes, 1234567 giving 1,234,567; input that Integer.valueOf rejects,
     * including null and values outside int range, is returned as given.
     */
    public static String getCommaString( String value ){
        String answer = value;
        try {
          answer = new DecimalFormat("#,###").format(Integer.valueOf(value));
          } catch (Exception e) {
        }
        return answer;
    }

    /**
     * A new SimpleDateFormat per call avoids sharing that non-thread-safe class; output uses the
     * default time zone.
     */
    public static String getCurrentDate() {
        long myTime = System.currentTimeMillis();
        SimpleDateFormat myDate = new SimpleDateFormat( "yyyyMMdd" );
        Date myDate2 = new Date( myTime );
        return myDate.format( myDate2 );
    }

    public static String getCurrentTime() {
        long myTime = System.currentTimeMillis();
        SimpleDateFormat myDate = new SimpleDateFormat( "HHmmss" );
        Date myDate2 = new Date( myTime );
        return myDate.format( myDate2 );
    }

    /**
     * Parses yyyyMMdd leniently, so out-of-range fields roll over rather than fail, then maps
     * Calendar.DAY_OF_WEEK (1 Sunday to 7 Saturday) to its resource name in parentheses.
     * Unparsable input prints the trace and returns Constants.EMPTY.
     */
    public static String getDateDay( String date ) {
        String day = Constants.EMPTY;

        try {
            Date date1 = new SimpleDateFormat( "yyyyMMdd" ).parse( date );
            Calendar cal = Calendar.getInstance();
            cal.setTime( date1 );

            int week = cal.get( Calendar.DAY_OF_WEEK );
            Resources res = GlobalContextHolder.getApplicationResources();
            switch( week ) {
                case 1:
                    day ="("+res.getString(StringIds.sunday ) +")";
                    break;
                case 2:
                    day ="("+res.getString(StringIds.monday )  + ")";
                    break;
                case 3:
                    day ="("+res.getString(StringIds.tuesday )  + ")";
                    break;
                case 4:
                    day ="("+res.getString(StringIds.wednesday )  + ")";
                    break;
                case 5:
                    day ="("+res.getString(StringIds.thursday )  + ")";
                    break;
                case 6:
                    day ="("+res.getString(StringIds.friday ) + ")";
                    break;
                case 7:
                    day ="("+res.getString(StringIds.saturday ) + ")";
                    break;
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Treats startTime as epoch seconds and returns the elapsed seconds as text: current 1000 and
     * start 400 gives 600. Non-numeric input gives 0.
     */
    public static String getDiffTime( String startTime ) {
        try {
            long compareTime = Long.valueOf( startTime );
            long curTime = System.currentTimeMillis() / 1000;
            return String.valueOf(curTime - compareTime);
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Returns 0 for null or non-numeric text, so a real 0 and bad input look the same to the
     * caller.
     */
    public static int getInt( String value ) {
        try {
            return Integer.valueOf(value);
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getIntegerDate( String date ) {
        String result = date.replace( "년 ", "" ).replace( "월 ", "" ).replace( "일", "" );
        return result;
    }

    /**
     * Integer percentage of s1 over s2, truncated; a zero denominator gives 0, and non-numeric
     * text throws NumberFormatException. With quarter set and a sum below 10, the result is
     * divided by 10 again: 3 over 4 gives 75, or 7 in that case.
     */
    public static int getProgressValue( String s1, String s2 ,boolean quarter ) {
        int numerator = Integer.valueOf( s1 );
        int denominator = Integer.valueOf( s2 );
        if( denominator == 0 ) {
            return 0;
        }
        if( quarter && numerator + denominator < 10 ) {
            return (numerator * 100) / denominator / 10;
        }

        return (numerator * 100) / denominator;
    }

    /**
     * Appends zeros so the input fills the pattern's time part, then returns epoch seconds in the
     * default time zone; a parse failure prints the trace and returns 0.
     */
    public static long getTime( String date ) {
        long result = 0;
        SimpleDateFormat format = new SimpleDateFormat( "yyyy년MM월dd일 hhmmss" );
        Date d = null;
        try {
            d = format.parse( date + " 000000" );
            long timestamp = d.getTime();
            result = timestamp / 1000;
        } catch( ParseException e ) {
            e.printStackTrace();
            return 0;
        }
        return result;
    }

    /**
     * Unlike getTime, a ParseException reaches the caller.
     */
    public static long getTimeStamp( String body, String format ) throws ParseException {
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat( format );
        return simpleDataFormat.parse( body ).getTime() / 1000;
    }

    /**
     * Returns true as soon as an active NetworkInfo exists, without checking its type or state; a
     * null context or a missing service gives false.
     */
    public static boolean isConnectingToInternet( Context context ) {
        if (context == null){
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        if( connectivityManager != null ) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if( networkInfo != null ) {
                networkInfo.getType();
                return true;
            }
        }
        return false;
    }

    public static boolean isHangeul_Inclusion( String str ) {
        // True if at least one character falls in the listed Hangul jamo or syllable ranges; null
        // throws.
        if( str.matches( ".*[ㄱ-ㅎㅏ-ㅣ가-힣]+.*" ) ) {
            return true;
        }
        return false;
    }

    /**
     * Accepts anything Double.parseDouble does, such as 1e3 or NaN; null or unparsable text gives
     * false.
     */
    public static boolean isNumber( String value ) {
        try {
            double d = Double.parseDouble( value );
        } catch( Exception e ) {
            return false;
        }
        return true;
    }

    public static boolean isStartDayBackEndDay( String startDay, String backEndDay ) {
        // When backEndDay equals Constants.EMPTY, the && stops before parsing; otherwise both must
        // be integer text. 20 and 15 give true, equal values false.
        return !backEndDay.equals(Constants.EMPTY) && Integer.parseInt( startDay ) - Integer.parseInt( backEndDay ) > 0;
    }


    public static <T> void subscribe(final rx.Observable<T> single, final rx.Observer<T> observer ) {
        // Runs the source on a new thread and delivers results on the main thread; toSingle sends
        // the observer an error unless exactly one item is emitted.
        single.subscribeOn( rx.schedulers.Schedulers.newThread() )
                .toSingle()
                .observeOn( rx.android.schedulers.AndroidSchedulers.mainThread() )
                .subscribe( observer );
    }

    static void showMessage( Context context, String errorMessage, int time ) {
        // The time argument only applies when the shared toast is first made; later calls keep
        // that toast and swap its text.
        if( AppUtils.toast == null )
            AppUtils.toast = Toast.makeText( context, errorMessage, time );
        else
            AppUtils.toast.setText( errorMessage );
        AppUtils.toast.show();
    }

    public static void showToast(Context context, String message) {
        AppUtils.ToastThread thread = new AppUtils.ToastThread(context, message);
        thread.start();
    }

    public static int todayMakeDate() {
        int result = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1; padding month and day keeps the string
            // in yyyyMMdd form before parseInt.
            String todayDate = calendar.get( Calendar.YEAR ) + MonthChangeString( ( calendar.get( Calendar.MONTH ) + 1 ) ) + MonthChangeString( calendar.get( Calendar.DAY_OF_MONTH ) );

            result = Integer.parseInt( todayDate );
        } catch( Exception e ) {
            e.printStackTrace();
            return 0;
        }
        return result;
    }

    public static void showToast(Context context, String message, int timerValue) {
        final Toast[] toast = new Toast[1];
        Handler handler = null;
        // Creates one short toast per 2000 ms of timerValue, all at once: 5000 gives loop values
        // 0, 2000 and 4000, so three toasts; zero or negative gives none.
        for (int timer = 0; timer < timerValue; timer += 2000) {
            toast[0] = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast[0].show();
            if (handler == null){
                // new Handler() binds to the calling thread's Looper; after timerValue ms it
                // cancels the toast toast[0] then holds, the last one made.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast[0].cancel();
                    }
                }, timerValue);
            }
        }
    }
}
