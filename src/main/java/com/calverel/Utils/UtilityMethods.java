package com.calverel.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Database.Database;
import com.calverel.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the screens: connectivity, toasts, the expired-token exit, the date
 * conversions and the loading row of paged lists.
 */
public class UtilityMethods {

    /**
     * The server writes its dates in this pattern, in its own local time. The server runs on this
     * machine, so its time zone is the device's default one and a date is parsed in that zone.
     */
    private static final String SERVER_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * True when there is an active network that is connected.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Drops a paged list's loading row, the null at its end, and tells the adapter. Answers whether
     * there was one.
     */
    public static boolean removeLoadingRow(List<?> list, RecyclerView.Adapter<?> adapter) {
        if (list.isEmpty() || list.get(list.size() - 1) != null) return false;
        list.remove(list.size() - 1);
        adapter.notifyItemRemoved(list.size());
        return true;
    }

    public static void showToastTastySuccess(String message, Activity activity) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastTastyWarning(String message, Activity activity) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastTastyFailure(String message, Activity activity) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Called on a "TE" status. The stored user is deleted, so the next start finds nobody signed
     * in, and login opens in a fresh task, so Back cannot return to the screens of the old session.
     */
    public static void ExpiredToken(Activity activity) {
        Database db = new Database(activity);
        db.open();
        db.deleteRecord("user", null);
        db.close();

        showToastTastyFailure("Your session has expired. Please log in again.", activity);
        Intent in = new Intent(activity, LoginActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(in);
        activity.finish();
    }

    /**
     * Server date to local "yyyy-MM-dd HH:mm:ss", the form the adapters parse back.
     */
    public static String getLocalDate(String serverDate) {
        return convert(serverDate, new SimpleDateFormat(SERVER_DATE_PATTERN, Locale.US));
    }

    /**
     * Same result as getLocalDate(String); used for chat, comment and expiry times.
     */
    public static String getLocalDateTime(String serverDate) {
        return convert(serverDate, new SimpleDateFormat(SERVER_DATE_PATTERN, Locale.US));
    }

    /**
     * The post's date for display, in the device's medium date form (e.g. "Mar 5, 2024").
     */
    public static String getLocalDate(Activity activity, String serverDate) {
        return convert(serverDate, android.text.format.DateFormat.getMediumDateFormat(activity));
    }

    /**
     * A comment's date and clock time for display, following the device's 12/24-hour setting.
     */
    public static String getLocalDate2(Activity activity, String serverDate) {
        String date = getLocalDate(activity, serverDate);
        try {
            Date d = new SimpleDateFormat(SERVER_DATE_PATTERN, Locale.US).parse(serverDate);
            return date + " " + android.text.format.DateFormat.getTimeFormat(activity).format(d);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * A voice note's date for display, e.g. "05 Mar 2024".
     */
    public static String getCreatedDate(String serverDate) {
        return convert(serverDate, new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()));
    }

    /**
     * A date that is null or not in the server pattern comes back unchanged ("" for null), so a
     * caller that parses it again gets a ParseException it already catches.
     */
    private static String convert(String serverDate, java.text.DateFormat out) {
        try {
            return out.format(new SimpleDateFormat(SERVER_DATE_PATTERN, Locale.US).parse(serverDate));
        } catch (ParseException | NullPointerException e) {
            return serverDate == null ? "" : serverDate;
        }
    }
}
