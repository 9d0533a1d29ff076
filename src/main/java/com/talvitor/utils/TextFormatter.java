/*
 * Builds display text for the UI: plain strings for durations and date-times, and SpannableStrings
 * that color, bold or make tappable parts of strings read through ResourceUtils. Each static
 * method stands alone. Span offsets are always computed from the lengths of the same pieces that
 * are concatenated, so they stay correct only while that concatenation order is kept. The terms
 * text needs the caller's TextView and an IClick receiver for its two links.
 */
package com.talvitor.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.talvitor.R;

public class TextFormatter {

    /**
     * The value is inserted as given, with no parsing, so "90" becomes "90 Seconds".
     */
    public static String getFormattedDuration(String duration_in_seconds) {

        return String.format("%s Seconds", duration_in_seconds);

    }

    public static String getFormattedDateTime(long time_stamp) {
        // Normalizing first makes a seconds value and the matching milliseconds value produce the
        // same date and time text.
        long timestamp = getFormattedTimeStamp(time_stamp);
        String formatted_date = DateUtils.getDate("MMMM d, yyyy", timestamp);
        String formatted_time = DateUtils.getTimeFromTimeStamp("h:mm a", timestamp);
        return formatted_date + " " + ResourceUtils.getInstance().getString(R.string.at) + " " + formatted_time;
    }

    // Timestamps in seconds (10 digits) are converted to milliseconds.
    private static long getFormattedTimeStamp(long timestamp) {
        String timestamp_as_string = String.valueOf(timestamp);
        // For example, 1700000000 (10 digits) becomes 1700000000000, while a 13-digit value, or
        // any other length, passes through unchanged.
        if (timestamp_as_string.length() == 10) {
            timestamp_as_string = timestamp_as_string.concat("000");
        }

        return Long.parseLong(timestamp_as_string);
    }

    public static SpannableString getFormattedOldFartsCount(int count) {
        String old_farts_string = ResourceUtils.getInstance().getString(R.string.old_farts);
        String text = old_farts_string + " " + count;

        int color_string = ResourceUtils.getInstance().getColor(R.color.colorBlue_6a68db);

        SpannableString ss1 = new SpannableString(text.toUpperCase());

        // The span starts at the label's length, so it covers the space and the count; a
        // 9-character label with count 12 gives text length 12 and colors offsets 9 to 12, " 12".
        ss1.setSpan(new ForegroundColorSpan(color_string), old_farts_string.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss1;
    }

    public static SpannableString formatTermsAndConditionString(final TextView tvTermsConditions, final IClick iClick) {
        final String text1 = ResourceUtils.getInstance().getString(R.string.txt_by_clicking_get_started_you_agree_to_our) + " ";
        String text2 = ResourceUtils.getInstance().getString(R.string.terms_and_conditions) + " ";
        String text3 = ResourceUtils.getInstance().getString(R.string.privacy_policy);
        // The pieces are joined as text1, text2, text4, text3, so the privacy label follows "and"
        // on a new line; all offsets below assume this order.
        String text4 = "\n" + ResourceUtils.getInstance().getString(R.string.and) + " ";

        SpannableString spanTxt = new SpannableString(text1 + text2 + text4 + text3);

        // Bolds the terms label plus its trailing space, which is the same range as the first
        // link.
        spanTxt.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), text1.length(), (text1 + text2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), (text1 + text2 + text4).length(), spanTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanTxt.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                iClick.onTermsAndConditionClick();
                // A transparent highlight color means the link shows no tap highlight.
                tvTermsConditions.setHighlightColor(android.graphics.Color.TRANSPARENT);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Runs whenever the span is drawn, so the highlight is cleared before any tap; the
                // link is drawn black without an underline instead of the default link look.
                tvTermsConditions.setHighlightColor(android.graphics.Color.TRANSPARENT);
                ds.setColor(ResourceUtils.getInstance().getColor(R.color.colorBlack));
                ds.setUnderlineText(false);
            }
        }, text1.length(), (text1 + text2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanTxt.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                iClick.onPrivacyPolicyClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ResourceUtils.getInstance().getColor(R.color.colorBlack));
                ds.setUnderlineText(false);
            }
        }, (text1 + text2 + text4).length(), spanTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanTxt;
    }

    public static SpannableString getSharedByText(String name) {

        String shared_by_prefix = ResourceUtils.getInstance().getString(R.string.shared_by).toUpperCase();
        // A null name throws a NullPointerException here.
        String shared_by_name = name.toUpperCase();
        SpannableString spannableString = new SpannableString(shared_by_prefix + " " + shared_by_name);
        // EXCLUSIVE_INCLUSIVE extends the bold and black styling to text inserted at the end, and
        // starting at the prefix length includes the separating space.
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), shared_by_prefix.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getInstance().getColor(R.color.colorBlack)), shared_by_prefix.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;

    }

    /**
     * Receives taps from the two links, one method per link.
     */
    public interface IClick {
        void onTermsAndConditionClick();

        void onPrivacyPolicyClick();
    }
}
